/*
 * Has the same shape as CollectionBean: an int code and a msg string, both read-only.
 */
package com.galtario.base.basenet.body;

/**
 * Reply of POST /collection-songs/deleteSong.
 */
public class DeleteCollectionBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
