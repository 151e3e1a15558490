package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

/**
 * The subscription manager handed out while no service factory is registered: the plain wrapper.
 */
public class DefaultSubscriptionManagerGuard extends DefaultSubscriptionManager {

    public DefaultSubscriptionManagerGuard(Context context, String privacyKey) {
        super(context, privacyKey);
    }
}
