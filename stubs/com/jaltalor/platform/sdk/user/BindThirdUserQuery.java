// Stand-in for the content platform SDK (outside SDK, served by no registry): binds a host user id to an SDK account token.
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.XmlyToken;

import java.util.UUID;

public class BindThirdUserQuery {
    public XmlyRequest bind(final String thirdUid, final BindThirdUser.BindThirdUserCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                XmlyToken token = ContentStore.THIRD_USERS.get(thirdUid);
                if (token == null) {
                    token = new XmlyToken("third_" + thirdUid, UUID.randomUUID().toString());
                    ContentStore.THIRD_USERS.put(thirdUid, token);
                }
                callback.onSuccess(token);
            }
        });
        return request;
    }
}
