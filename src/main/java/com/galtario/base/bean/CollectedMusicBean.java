/*
 * Has the same paging shape as CollectedAddressBean, but each record carries an id, sourceId,
 * sourceName, bak and link. All fields are read-only.
 */
package com.galtario.base.bean;

import java.util.List;

/**
 * One page of collected music (type 1) or FM (type 2) (GET v1/collection/{pageNum}/{pageSize}).
 */
public class CollectedMusicBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null if the reply omits records, so check it before iterating.
         */
        private List<RecordsBean> records;
        private int total;
        private int pages;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        /**
         * Carries the same fields that Collection sends, except type, plus the entry's own id.
         */
        public static class RecordsBean {
            private String id;
            private String sourceId;
            private String sourceName;
            private String bak;
            private String link;

            public String getId() {
                return id;
            }

            public String getSourceId() {
                return sourceId;
            }

            public String getSourceName() {
                return sourceName;
            }

            public String getBak() {
                return bak;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
