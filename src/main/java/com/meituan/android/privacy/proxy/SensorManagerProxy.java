package com.meituan.android.privacy.proxy;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.DefaultMtSensorManager;

/**
 * The sensor manager a registered service factory hands out; sensors declare no permission.
 */
public class SensorManagerProxy extends DefaultMtSensorManager {

    public String callerId;

    public SensorManagerProxy(Context context, String callerId) {
        super(context);
        this.callerId = callerId;
    }
}
