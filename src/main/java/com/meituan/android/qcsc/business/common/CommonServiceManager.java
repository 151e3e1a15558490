package com.meituan.android.qcsc.business.common;

import android.app.Activity;

/**
 * Holds what the host app tells the common business code; null until the host sets it.
 */
public class CommonServiceManager {

    /**
     * Answers which screens are the business's own.
     */
    public interface CommonProvider {
        boolean isTargetActivity(Activity activity);
    }

    public static final CommonServiceManager INSTANCE = new CommonServiceManager();

    public volatile CommonProvider provider;

    public static CommonServiceManager getInstance() {
        return INSTANCE;
    }

    public CommonProvider getProvider() {
        return provider;
    }

    public void setProvider(CommonProvider provider) {
        this.provider = provider;
    }
}
