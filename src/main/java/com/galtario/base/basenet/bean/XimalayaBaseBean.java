package com.galtario.base.basenet.bean;

/**
 * The timestamp and nonce every signed Ximalaya request carries (XmlyUrlUtil.getQueryTextSig).
 */
public class XimalayaBaseBean {

    private long timestamp;
    private String nonce;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
