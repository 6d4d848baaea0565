/*
 * Read-only page reply. data holds this page's records together with total and pages. Each record
 * gives an address entry's id, origin, destination, bak and tag.
 */
package com.galtario.base.bean;

import java.util.List;

/**
 * One page of collected addresses (GET place/{pageNum}/{pageSize}).
 */
public class CollectedAddressBean {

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
         * Has no setters, so records are filled only when the reply is parsed.
         */
        public static class RecordsBean {
            private String id;
            private String origin;
            private String destination;
            private String bak;
            private String tag;

            public String getId() {
                return id;
            }

            public String getOrigin() {
                return origin;
            }

            public String getDestination() {
                return destination;
            }

            public String getBak() {
                return bak;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
