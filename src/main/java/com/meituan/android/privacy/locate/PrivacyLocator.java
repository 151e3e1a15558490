package com.meituan.android.privacy.locate;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycle;
import com.meituan.android.singleton.ContextSingleton;

/**
 * A location request of one caller token, optionally bound to a lifecycle; also reads the last
 * known location for any token.
 */
public class PrivacyLocator extends LocateRequest {

    public static final PrivacyLocator INSTANCE = new PrivacyLocator(null, null, null);

    public PrivacyLocator(String token, MasterLocator masterLocator, LocateLifecycle lifecycle) {
        super(token, masterLocator, lifecycle);
    }

    public static PrivacyLocator getInstance() {
        return INSTANCE;
    }

    public static PrivacyLocator create(LocateLifecycle lifecycle, String token, MasterLocator masterLocator) {
        return new PrivacyLocator(token, masterLocator, lifecycle);
    }

    public MtLocation getLastKnownLocation(String token) {
        return PrivacyLocationManager.getInstance().getLastKnownLocation(token, ContextSingleton.getContext());
    }
}
