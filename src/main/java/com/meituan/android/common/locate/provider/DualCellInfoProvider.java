package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * Adds the cells seen through the SIM of another slot to a locate request.
 */
public class DualCellInfoProvider {
    private final Context mContext;
    private final DualTelephonyInfoProvider mDualTelephonyInfoProvider;

    public DualCellInfoProvider(Context context, DualTelephonyInfoProvider dualTelephonyInfoProvider) {
        mContext = context;
        mDualTelephonyInfoProvider = dualTelephonyInfoProvider;
    }

    /** Adds the slot's cells to "cell_towers"; nothing when the slot has no active SIM. */
    public void addCellInfoForLocate(JSONObject holder, int slotIndex) throws Exception {
        TelephonyManager telephonyManager = mDualTelephonyInfoProvider.getTelephonyManager(slotIndex);
        if (telephonyManager == null) {
            return;
        }
        RadioInfoProvider radioInfoProvider = new RadioInfoProvider(mContext, telephonyManager);
        radioInfoProvider.addCellInfoForLocate(holder, radioInfoProvider.getCellInfos(), null);
    }
}
