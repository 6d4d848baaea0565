package com.galtario.managedevice.bean;

import java.util.List;

/**
 * One phone contact: its name, its numbers and where the number belongs to.
 */
public class ContactsBean {
    private String name;
    private List<String> phone;
    private String location;

    public ContactsBean(String name, List<String> phone, String location) {
        this.name = name;
        this.phone = phone;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }
}
