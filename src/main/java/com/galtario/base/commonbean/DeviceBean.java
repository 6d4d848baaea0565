/*
 * Plain mutable record of one device: its address, name, version string, a checked flag, an
 * updating flag and a progress number. The checked and updating flags each have two getter and
 * setter pairs that read and write the same field, so code may use either naming.
 */
package com.galtario.base.commonbean;

public class DeviceBean {


    /**
     * mac : aa
     * deviceName : bb
     * isChecked : true
     * isUpdating : true
     * progress : 1
     */
    private String mac;
    private String deviceName;
    private boolean isChecked;
    private boolean isUpdating = false;
    private int progress;
    /**
     * Stays "1.0" when the no-argument constructor is used and no setter replaces it.
     */
    private String deviceVersion = "1.0";

    public DeviceBean() {
    }

    /**
     * The version is the third argument although it is declared last among the fields, so callers
     * must pass it between the name and the checked flag.
     */
    public DeviceBean(String mac, String deviceName, String deviceVersion, boolean isChecked, boolean
            isUpdating, int progress) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.deviceVersion = deviceVersion;
        this.isChecked = isChecked;
        this.isUpdating = isUpdating;
        this.progress = progress;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    public void setUpdating(boolean updating) {
        isUpdating = updating;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean getIsChecked() {
        return this.isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean getIsUpdating() {
        return this.isUpdating;
    }

    public void setIsUpdating(boolean isUpdating) {
        this.isUpdating = isUpdating;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
}
