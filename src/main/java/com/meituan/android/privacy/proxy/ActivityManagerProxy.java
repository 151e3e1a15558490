package com.meituan.android.privacy.proxy;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.DefaultMtActivityManager;

/**
 * The activity manager a registered service factory hands out; its queries declare no permission.
 */
public class ActivityManagerProxy extends DefaultMtActivityManager {

    public String callerId;

    public ActivityManagerProxy(Context context, String callerId) {
        super(context, callerId);
        this.callerId = callerId;
    }
}
