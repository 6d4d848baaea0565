// Stand-in for the content platform SDK (outside SDK, served by no registry): the signed-in account (sign-in stand-in, no server).
package com.jaltalor.platform.account;

import com.jaltalor.platform.sdk.XmlyToken;

public class AccountHolder {
    private static final AccountHolder INSTANCE = new AccountHolder();
    private XmlyToken account;

    public static AccountHolder getInstance() {
        return INSTANCE;
    }

    public XmlyToken getAccount() {
        return account;
    }

    public void setAccount(XmlyToken account) {
        this.account = account;
    }
}
