/*
 * Read-only reply: a single data object with the new tag's id, tag text, userId and two long
 * timestamps. None of these fields has a setter.
 */
package com.galtario.base.bean;

/**
 * Answer to adding an address tag (POST place/tag).
 */
public class AddTagBean {

    /**
     * Null when the reply has no data object, so check it before reading fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String tag;
        private String userId;
        private long createTime;
        private long updateTime;

        public String getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        public String getUserId() {
            return userId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
