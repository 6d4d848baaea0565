// Stand-in for the content platform SDK (outside SDK, served by no registry): a user's access token.
package com.jaltalor.platform.sdk;

import android.text.TextUtils;

public class XmlyToken {
    private final String uid;
    private final String accessToken;

    public XmlyToken(String uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken);
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
