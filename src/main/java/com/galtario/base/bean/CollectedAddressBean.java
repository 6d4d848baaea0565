package com.galtario.base.bean;

import java.util.List;

/**
 * Reply of GET place/{pageNum}/{pageSize}: one page of collected routes, newest first.
 */
public class CollectedAddressBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;
        private int total;
        private int size;
        private int current;
        private int pages;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public int getSize() {
            return size;
        }

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public static class RecordsBean {
            private String id;
            private String origin;
            private String destination;
            private String bak;
            private String addressTagId;
            private String tag;
            private String createTime;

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

            public String getAddressTagId() {
                return addressTagId;
            }

            public String getTag() {
                return tag;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
