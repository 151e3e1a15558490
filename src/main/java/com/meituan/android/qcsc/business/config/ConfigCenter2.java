package com.meituan.android.qcsc.business.config;

import com.meituan.android.qcsc.business.model.user.PrivacyInfo;

/**
 * Configs of the signed-in user that the server sends; an empty one until it arrives.
 */
public class ConfigCenter2 {
    public static final ConfigCenter2 INSTANCE = new ConfigCenter2();

    public PrivacyInfo userConfig = new PrivacyInfo();

    public static ConfigCenter2 getInstance() {
        return INSTANCE;
    }

    public PrivacyInfo getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(PrivacyInfo userConfig) {
        if (userConfig != null) {
            this.userConfig = userConfig;
        }
    }
}
