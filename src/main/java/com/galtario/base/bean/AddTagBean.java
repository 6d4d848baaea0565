package com.galtario.base.bean;

/**
 * Reply of POST place/tag: the tag just created.
 */
public class AddTagBean {
    private int code;
    private String msg;
    private AddressTagBean.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AddressTagBean.DataBean getData() {
        return data;
    }
}
