/*
 * Holds seven values about one item, including asset, device model, play time, rate, terminal
 * type, transaction ID and use time. All of them are kept as Strings, so play time, use time and
 * rate are not checked or parsed here. Each field is null until set.
 */
package com.galtario.base.basenet.body;

public class TaiheMusic {

    private String assetId;
    private String deviceModel;
    private String playTime;
    private String rate;
    private String terminalType;
    private String transactionId;
    private String useTime;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * Lists every field in declaration order, so a field added later is left out unless it is also
     * appended here.
     */
    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field is printed as the text null
        // inside them. For example, a bean with only assetId set to a1 gives
        // TaiheMusic{assetId='a1', deviceModel='null', ...}.
        return "TaiheMusic{" +
                "assetId='" + assetId + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", playTime='" + playTime + '\'' +
                ", rate='" + rate + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", useTime='" + useTime + '\'' +
                '}';
    }
}
