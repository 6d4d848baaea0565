// Stand-in for the content platform SDK (outside SDK, served by no registry): account service: signs in again with the user token the host gave at init.
package com.jaltalor.platform.service;

import com.jaltalor.platform.account.AccountHolder;
import com.jaltalor.platform.sdk.XmlyToken;
import com.jaltalor.platform.utils.AppConfig;
import com.jaltalor.platform.utils.AppContext;

public class ServiceManager {
    public static void init() {
        String token = AppConfig.getInstance(AppContext.get()).getUserToken();
        AccountHolder.getInstance().setAccount(token == null ? null : new XmlyToken("host", token));
    }
}
