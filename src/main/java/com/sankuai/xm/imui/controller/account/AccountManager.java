package com.sankuai.xm.imui.controller.account;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.login.beans.LoginInfo;

/**
 * The chat UI's view of the account logged in to IM.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The user logged in to IM, 0 while nobody is. */
    public long getCurrentUid() {
        return IMClient.getInstance().getUid();
    }

    /** The login of the current user. */
    public LoginInfo getLoginInfo() {
        LoginInfo info = new LoginInfo();
        info.uid = getCurrentUid();
        return info;
    }
}
