// Stand-in for the content platform SDK (outside SDK, served by no registry): holder of the third-user callbacks.
package com.jaltalor.platform.sdk.user;

import com.jaltalor.platform.sdk.XmlyToken;

public interface BindThirdUser {
    interface BindThirdUserCallback {
        void onSuccess(XmlyToken token);

        void onFailure(Exception e);
    }

    interface ExistThirdUserCallback {
        void onSuccess(boolean exist);

        void onFailure(Exception e);
    }

    interface TokenThirdUserCallback {
        void onSuccess(XmlyToken token);

        void onFailure(Exception e);
    }
}
