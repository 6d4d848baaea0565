/*
 * Holds a query's clear flag, the erased fields and the next stage.
 */
package com.galtario.base.basenet.body;

public class XiaoWuPhoneQuery {
    /**
     * Unlike the String fields, this boolean is false until set. Its getter is named
     * isClear_query, following the bean convention for booleans.
     */
    private boolean clear_query;
    private String erased_fields;
    private String next_stage;

    public String getErased_fields() {
        return erased_fields;
    }

    public void setErased_fields(String erased_fields) {
        this.erased_fields = erased_fields;
    }

    public boolean isClear_query() {
        return clear_query;
    }

    public void setClear_query(boolean clear_query) {
        this.clear_query = clear_query;
    }

    public String getNext_stage() {
        return next_stage;
    }

    public void setNext_stage(String next_stage) {
        this.next_stage = next_stage;
    }
}
