/*
 * Carries three string values: clear_query, erased_fields and next_stage.
 */
package com.galtario.base.basenet.body;

public class CallPhoneDTO {

    private String clear_query;
    private String erased_fields;
    private String next_stage;

    public CallPhoneDTO() {
    }

    /**
     * All three parameters are Strings, so passing them in the wrong order still compiles and
     * silently swaps the values. The no-argument constructor above leaves all three null.
     */
    public CallPhoneDTO(String clear_query, String erased_fields, String next_stage) {
        this.clear_query = clear_query;
        this.erased_fields = erased_fields;
        this.next_stage = next_stage;
    }

    public String getClear_query() {
        return clear_query;
    }

    public void setClear_query(String clear_query) {
        this.clear_query = clear_query;
    }

    public String getErased_fields() {
        return erased_fields;
    }

    public void setErased_fields(String erased_fields) {
        this.erased_fields = erased_fields;
    }

    public String getNext_stage() {
        return next_stage;
    }

    public void setNext_stage(String next_stage) {
        this.next_stage = next_stage;
    }
}
