/*
 * Sends page and event tags to LxReporter. reportEvent updates a tag with a new map holding the
 * caller's cid and the current time formatted to the second. reportPage removes a tag through
 * removeTag2, and reportDefaultPages calls it for six fixed page names in a set order. Each method
 * first checks for an installed patch redirect; if one exists, the arguments go to it and the
 * normal body is skipped.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class StatReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_CID = "cId";
    public static final String KEY_TIME = "time";
    public static final String ORDER_CENTER_PAGE = "qcsc_mt_order_center";
    public static final String HOME_PAGE = "qcsc_home";
    public static final String PREVIEW_PAGE = "qcsc_preview";
    public static final String SEARCH_DRIVER_PAGE = "qcsc_search_driver";
    public static final String WAIT_PAGE = "qcsc_wait";
    public static final String ONROAD_PAGE = "qcsc_onroad";
    public static final String SEARCH_ADDRESS_NA_PAGE = "qcsc_search_address_na";
    public static final String SEARCH_CITY_NA_PAGE = "qcsc_search_city_na";
    public static final String PAY_NA_PAGE = "qcsc_pay_na";
    public static final String EVALUATE_NA_PAGE = "qcsc_evaluate_na";
    public static final String EMERGENCY_HELP_NA_PAGE = "qcsc_emergency_help_na";
    public static final String MY_CENTER_PAGE = "qcsc_my_center";
    public static final String PAY_RN_PAGE = "qcsc_pay_rn";

    public static void reportDefaultPages() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2072583)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2072583);
        } else {
            // Runs reportPage for the pay RN, pay NA, on-road, search-driver, preview and
            // my-center tags, one after another.
            reportPage(PAY_RN_PAGE);
            reportPage(PAY_NA_PAGE);
            reportPage(ONROAD_PAGE);
            reportPage(SEARCH_DRIVER_PAGE);
            reportPage(PREVIEW_PAGE);
            reportPage(MY_CENTER_PAGE);
        }
    }

    public static void reportEvent(String tag, String cid) {
        if (PatchProxy.isSupport(new Object[]{tag, cid}, null, changeQuickRedirect, 2113392)) {
            PatchProxy.accessDispatch(new Object[]{tag, cid}, null, changeQuickRedirect, 2113392);
            return;
        }
        // A new map is built on every call, so each update carries only this call's cId and time;
        // a null cid is stored as a null value, since HashMap accepts nulls.
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_CID, cid);
        // HH is a 24-hour field, so a call at 14:05:09 gives a time ending in 14:05:09, not
        // 02:05:09.
        map.put(KEY_TIME, DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        LxReporter.updateTag2(tag, map);
    }

    public static void reportPage(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, null, changeQuickRedirect, 2592326)) {
            PatchProxy.accessDispatch(new Object[]{tag}, null, changeQuickRedirect, 2592326);
        } else {
            // Only removes the tag; unlike reportEvent, it sends no map and no timestamp.
            LxReporter.removeTag2(tag);
        }
    }
}
