/*
 * Holds the favourite-songs reply: the status code and the song list are readable, while msg is
 * kept but has no getter.
 */
package com.galtario.managedevice.bean;

import com.galtario.base.basenet.body.CollectionSongBean;

import java.util.List;

/**
 * Reply of POST /collection-songs/getSongs: the user's favourite songs.
 */
public class FavSongInfo {
    private int code;
    private String msg;
    private List<CollectionSongBean> data;

    public int getCode() {
        return code;
    }

    public List<CollectionSongBean> getData() {
        return data;
    }
}
