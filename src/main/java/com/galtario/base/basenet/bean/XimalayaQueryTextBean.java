/*
 * Holds a text query together with device type, system type and several version strings, all as
 * mutable fields reached through getters and setters, on top of whatever XimalayaBaseBean
 * provides. The field names keep their underscores, so the accessors are named after them, such as
 * getDevice_type. Renaming a field without renaming its accessors breaks that match. Every String
 * field starts as null, and sys_type starts as 0, until a setter is called.
 */
package com.galtario.base.basenet.bean;

public class XimalayaQueryTextBean extends XimalayaBaseBean{

    private String text;
    private String device_type;
    private int sys_type;
    private String app_version;
    private String sys_version;
    private String speaker_version;
    private String rom_version;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public int getSys_type() {
        return sys_type;
    }

    public void setSys_type(int sys_type) {
        this.sys_type = sys_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getSys_version() {
        return sys_version;
    }

    public void setSys_version(String sys_version) {
        this.sys_version = sys_version;
    }

    public String getSpeaker_version() {
        return speaker_version;
    }

    public void setSpeaker_version(String speaker_version) {
        this.speaker_version = speaker_version;
    }

    public String getRom_version() {
        return rom_version;
    }

    public void setRom_version(String rom_version) {
        this.rom_version = rom_version;
    }
}
