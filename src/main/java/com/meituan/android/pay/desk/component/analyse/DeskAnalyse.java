package com.meituan.android.pay.desk.component.analyse;

import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.paybase.utils.MapBuilder;

/**
 * The desk of the pay under way, as its reports name it.
 */
public final class DeskAnalyse {

    private static String deskInfo;

    private DeskAnalyse() {
    }

    /**
     * A pay process starts on a desk (the cashier's half page names its desk "4"): it is reported
     * and kept for the reports that follow.
     */
    public static void onProcessStart(String action, String desk) {
        deskInfo = desk;
        PayAnalytics.logCustom(action, new MapBuilder().put("desk_info", desk).build());
    }

    /** The desk the pay under way started on, null before one. */
    public static String getDeskInfo() {
        return deskInfo;
    }
}
