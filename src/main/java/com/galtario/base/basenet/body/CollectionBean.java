/*
 * Exposes the reply's code and msg read-only; the class never assigns them.
 */
package com.galtario.base.basenet.body;

/**
 * Reply of POST /collection-songs/addSong.
 */
public class CollectionBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
