package com.meituan.android.privacy.proxy;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.DefaultMtTelephonyManager;

/**
 * The telephony manager a registered service factory hands out; its calls declare no permission.
 */
public class TelephonyManagerProxy extends DefaultMtTelephonyManager {

    public String callerId;

    public TelephonyManagerProxy(Context context, String callerId) {
        super(context, callerId);
        this.callerId = callerId;
    }
}
