/*
 * Holds one chat entry as a plain mutable bean: a type code plus whichever payload that entry
 * carries, such as text, a phone number, a contact list, music info or point-of-interest search
 * results. Fields are set through the full constructor or setters and read back through getters,
 * with no validation and no copying.
 */
package com.galtario.managedevice.bean;

import com.galtario.base.player.bean.MusicBean;

import java.util.List;

public class ChatMessageBean {
    /**
     * The type code is stored as given, and nothing here checks it against a set of allowed
     * values.
     */
    private int type;//消息类型
    private String message;//消息内容
    private String phone;//电话
    private String tag;
    private String collectId;
    private List<ContactsBean> phones;//电话集合
    private MusicBean music;//音乐信息
    private List<XiaoWuBean.DataBean.SearchPoiBean> searchPoiBeanList;

    public List<XiaoWuBean.DataBean.SearchPoiBean> getSearchPoiBeanList() {
        return searchPoiBeanList;
    }

    public void setSearchPoiBeanList(List<XiaoWuBean.DataBean.SearchPoiBean> searchPoiBeanList) {
        this.searchPoiBeanList = searchPoiBeanList;
    }

    public ChatMessageBean() {
    }

    /**
     * The full constructor leaves tag and collectId null, and only their setters fill them.
     */
    public ChatMessageBean(int type, String message, String phone, List<ContactsBean> phones, MusicBean music, List<XiaoWuBean.DataBean.SearchPoiBean> searchPoiBeanList) {
        this.type = type;
        this.message = message;
        this.phone = phone;
        // The list is kept by reference, so later changes the caller makes to it show through
        // getPhones.
        this.phones = phones;
        this.music = music;
        this.searchPoiBeanList = searchPoiBeanList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<ContactsBean> getPhones() {
        return phones;
    }

    public void setPhones(List<ContactsBean> phones) {
        this.phones = phones;
    }

    public MusicBean getMusic() {
        return music;
    }

    public void setMusic(MusicBean music) {
        this.music = music;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
