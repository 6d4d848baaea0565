/*
 * Read-only reply whose data carries the saved address's id and bak text; data is null when the
 * reply omits it.
 */
package com.galtario.base.bean;

/**
 * Answer to collecting an address (POST place).
 */
public class CollectAddressBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String bak;

        public String getId() {
            return id;
        }

        public String getBak() {
            return bak;
        }
    }
}
