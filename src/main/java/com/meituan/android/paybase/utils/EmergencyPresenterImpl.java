package com.meituan.android.paybase.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paybase.downgrading.DowngradingManager;

/**
 * The wallet's emergency mode, in which its pages show only what still works: the downgrade
 * switch "wallet_emergency" (a name chosen here, as no code names it) set to "1".
 */
public final class EmergencyPresenterImpl {

    private EmergencyPresenterImpl() {
    }

    public static boolean isEmergency(Context context) {
        return TextUtils.equals("1", DowngradingManager.getInstance().getConfig("wallet_emergency"));
    }
}
