package com.meituan.android.privacy.interfaces.def;

import android.content.Context;

import com.meituan.android.privacy.interfaces.SmsManagerGuard;

/**
 * The SMS guard handed out while no service factory is registered: the plain telecom wrapper,
 * as the registered factory hands out its telecom proxy for SMS.
 */
public class DefaultSmsManagerGuard extends DefaultTelecomManager implements SmsManagerGuard {

    public DefaultSmsManagerGuard(Context context, String privacyKey) {
        super(context, privacyKey);
    }
}
