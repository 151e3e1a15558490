package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.util.LogUtils;

/**
 * Whether the phone has more than one SIM slot, and the telephony of a slot.
 */
public class DualTelephonyInfoProvider {
    private final Context mContext;
    private final TelephonyManager mTelephonyManager;

    public DualTelephonyInfoProvider(Context context) {
        mContext = context;
        mTelephonyManager = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isDualSIMSupported() {
        try {
            return mTelephonyManager != null && mTelephonyManager.getPhoneCount() > 1;
        } catch (Throwable t) {
            LogUtils.log(DualTelephonyInfoProvider.class, t);
            return false;
        }
    }

    /** The telephony of the SIM in the slot, null when the slot has no active SIM. */
    public TelephonyManager getTelephonyManager(int slotIndex) {
        try {
            android.telephony.SubscriptionManager sm = (android.telephony.SubscriptionManager)
                    mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            android.telephony.SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
            return info == null ? null : mTelephonyManager.createForSubscriptionId(info.getSubscriptionId());
        } catch (Throwable t) {
            LogUtils.log(DualTelephonyInfoProvider.class, t);
            return null;
        }
    }
}
