package com.galtario.base.bean;

/**
 * Reply of POST v1/collection: the collection just stored, with its id.
 */
public class CollectMusicBean {
    private int code;
    private String msg;
    private CollectedMusicBean.DataBean.RecordsBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CollectedMusicBean.DataBean.RecordsBean getData() {
        return data;
    }
}
