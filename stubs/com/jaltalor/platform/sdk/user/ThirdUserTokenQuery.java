// Stand-in for the content platform SDK (outside SDK, served by no registry): the token bound to a host user id (an invalid token when none is bound).
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.XmlyToken;

public class ThirdUserTokenQuery {
    public XmlyRequest query(final String thirdUid, final BindThirdUser.TokenThirdUserCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                XmlyToken token = ContentStore.THIRD_USERS.get(thirdUid);
                callback.onSuccess(token == null ? new XmlyToken(null, null) : token);
            }
        });
        return request;
    }
}
