package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

/**
 * The location manager handed out while no service factory is registered: the plain wrapper.
 */
public class DefaultLocationManagerGuard extends LocationManagerProxy {

    public DefaultLocationManagerGuard(Context context, String name) {
        super(context, name);
    }
}
