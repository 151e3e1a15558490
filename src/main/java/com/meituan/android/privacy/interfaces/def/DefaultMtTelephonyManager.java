/*
 * Wraps the platform TelephonyManager, looked up once from the holder's appContext. A missing
 * context, a failed lookup or a SecurityException from the platform turns getNetworkType into
 * NETWORK_TYPE_UNKNOWN and makes listen do nothing.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;

/**
 * Hands the calls to the platform TelephonyManager; without one, the network type is unknown
 * and listen does nothing.
 */
public class DefaultMtTelephonyManager extends ContextHolder implements MtTelephonyManager {

    public TelephonyManager telephonyManager;

    public DefaultMtTelephonyManager(Context context, String name) {
        super(context, name);
        // With a null appContext the lookup never happens and every call takes the fallback path.
        if (appContext != null) {
            try {
                telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                // telephonyManager stays null
            }
        }
    }

    @Override
    public int getNetworkType() {
        if (telephonyManager == null) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        try {
            return telephonyManager.getNetworkType();
        } catch (SecurityException e) {
            // When the platform refuses for lack of permission, the caller gets unknown instead of
            // the exception.
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        if (telephonyManager == null) {
            return;
        }
        try {
            // A refused registration is swallowed, so the caller cannot tell that the listener
            // will not be called.
            telephonyManager.listen(listener, events);
        } catch (SecurityException e) {
            // the listener is not registered
        }
    }
}
