package com.galtario.base.bean;

/**
 * Reply of POST place: the collected route with its id.
 */
public class CollectAddressBean {
    private int code;
    private String msg;
    private CollectedAddressBean.DataBean.RecordsBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CollectedAddressBean.DataBean.RecordsBean getData() {
        return data;
    }
}
