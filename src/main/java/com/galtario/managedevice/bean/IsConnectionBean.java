/*
 * Carries the reply's status code and a nested flag telling whether the asked song is collected.
 */
package com.galtario.managedevice.bean;

/**
 * Reply of POST /collection-songs/isCollection.
 */
public class IsConnectionBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isCollection;

        /**
         * Stays false unless the reply sets it, as a boolean field starts out false.
         */
        public boolean isIsCollection() {
            return isCollection;
        }
    }
}
