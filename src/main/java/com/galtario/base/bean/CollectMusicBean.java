package com.galtario.base.bean;

/**
 * Answer to collecting music or FM (POST v1/collection).
 */
public class CollectMusicBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
