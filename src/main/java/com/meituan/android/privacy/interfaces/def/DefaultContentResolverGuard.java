package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

/**
 * The content resolver handed out while no service factory is registered: the plain wrapper.
 */
public class DefaultContentResolverGuard extends ContentResolverProxy {

    public DefaultContentResolverGuard(Context context, String name) {
        super(context, name);
    }
}
