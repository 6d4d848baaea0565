package com.galtario.base.bean;

import java.util.List;

/**
 * Reply of GET v1/collection/{pageNum}/{pageSize}: one page of collected music (type 1) or FM
 * (type 2), newest first.
 */
public class CollectedMusicBean {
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
            private String sourceId;
            private String sourceName;
            private String bak;
            private String link;
            private int type;
            private String createTime;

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

            public int getType() {
                return type;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
