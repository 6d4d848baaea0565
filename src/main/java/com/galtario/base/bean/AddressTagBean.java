/*
 * Reply holding a list of tags. DataBean has a public no-arg constructor and setters, so entries
 * can also be built in the app, but only id and tag can be read back.
 */
package com.galtario.base.bean;

import java.util.List;

/**
 * The user's address tags (GET place/tag).
 */
public class AddressTagBean {

    /**
     * Null when the reply has no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String tag;
        private String userId;
        private long createTime;
        private long updateTime;

        /**
         * Lets code create an entry directly and fill it through the setters below.
         */
        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
