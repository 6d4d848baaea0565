/*
 * Holds the OTA reply: a status code, a message and a list of entries, each naming a device model,
 * its newest version and the package URL.
 */
package com.galtario.managedevice.bean;

import java.util.List;

/**
 * Reply of GET ota: the newest firmware per device model.
 */
public class OtaUpdateBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * versionCode is text; OTAManager puts model and versionCode into the downloaded file's name
     * and downloads from otaUrl.
     */
    public static class DataBean {
        private String model;
        private String versionCode;
        private String otaUrl;

        public String getModel() {
            return model;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getOtaUrl() {
            return otaUrl;
        }
    }
}
