package com.galtario.base.bean;

/**
 * Reply of GET uppApk: the latest app version; data is absent when nothing is published.
 */
public class AppUpdateBean {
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
        private int latestVersion;
        /**
         * 2 forces the update, 1 leaves it to the user.
         */
        private int forceUpdate;
        private String uppDescription;
        private String updateTime;
        private String apkUrl;

        public int getLatestVersion() {
            return latestVersion;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public String getUppDescription() {
            return uppDescription;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getApkUrl() {
            return apkUrl;
        }
    }
}
