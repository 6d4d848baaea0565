// Stand-in for the content platform SDK (outside SDK, served by no registry): sign-in service: answers from the account signed in on this device.
package com.jaltalor.platform.service.login;

import com.jaltalor.platform.account.AccountHolder;
import com.jaltalor.platform.sdk.XmlyToken;

public class LoginStateChecker {
    public interface Callback {
        void onLoginSuccess(String token);

        void onLoginFailure();
    }

    public static void query(Callback callback) {
        XmlyToken account = AccountHolder.getInstance().getAccount();
        if (account != null && account.isValid()) {
            callback.onLoginSuccess(account.getAccessToken());
        } else {
            callback.onLoginFailure();
        }
    }
}
