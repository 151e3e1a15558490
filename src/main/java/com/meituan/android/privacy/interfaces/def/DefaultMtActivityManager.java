package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

/**
 * The activity manager handed out while no service factory is registered: the plain wrapper.
 */
public class DefaultMtActivityManager extends ActivityManagerWrapper {

    public DefaultMtActivityManager(Context context, String businessId) {
        super(context, businessId);
    }
}
