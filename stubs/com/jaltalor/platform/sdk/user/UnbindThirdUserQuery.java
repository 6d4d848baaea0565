// Stand-in for the content platform SDK (outside SDK, served by no registry): removes the binding of a host user id.
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.core.ContentStore;
import com.jaltalor.platform.sdk.XmlyRequest;
import com.jaltalor.platform.sdk.XmlyToken;

public class UnbindThirdUserQuery {
    public XmlyRequest unbind(final String thirdUid, final BindThirdUser.BindThirdUserCallback callback) {
        XmlyRequest request = new XmlyRequest();
        request.post(new Runnable() {
            @Override
            public void run() {
                XmlyToken token = ContentStore.THIRD_USERS.remove(thirdUid);
                if (token == null) {
                    callback.onFailure(new Exception("未绑定：" + thirdUid));
                } else {
                    callback.onSuccess(token);
                }
            }
        });
        return request;
    }
}
