/*
 * A pair of string identifiers, aiuiId and loginId, each null until its setter runs.
 */
package com.galtario.base.basenet.body;

public class KugouBean {

    private String aiuiId;
    private String loginId;

    public String getAiuiId() {
        return aiuiId;
    }

    public void setAiuiId(String aiuiId) {
        this.aiuiId = aiuiId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
