package com.meituan.android.qcsc.business.config;

import com.meituan.android.qcsc.business.model.user.PrivacyInfo;

/**
 * Configs of the signed-in user that the server sends, as {@link UserManager} keeps them; an empty
 * one until they arrive.
 */
public class ConfigCenter2 {
    public static final ConfigCenter2 INSTANCE = new ConfigCenter2();

    public static ConfigCenter2 getInstance() {
        return INSTANCE;
    }

    public PrivacyInfo getUserConfig() {
        return UserManager.getInstance().getCurrentUser();
    }
}
