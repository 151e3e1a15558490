package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

/**
 * The sensor manager handed out while no service factory is registered: the plain wrapper.
 */
public class DefaultMtSensorManager extends DefaultSensorManager {

    public DefaultMtSensorManager(Context context) {
        super(context);
    }
}
