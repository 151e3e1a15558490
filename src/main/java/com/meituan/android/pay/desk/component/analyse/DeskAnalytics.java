package com.meituan.android.pay.desk.component.analyse;

import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.paybase.utils.MapBuilder;

/**
 * The pay desk's reports: why the desk gave way to another cashier (its downgrade code).
 */
public final class DeskAnalytics {

    private DeskAnalytics() {
    }

    public static void logDowngradeCode(int code) {
        PayAnalytics.logCustom("mtpay_desk_downgrade", new MapBuilder().put("code", code).build());
    }
}
