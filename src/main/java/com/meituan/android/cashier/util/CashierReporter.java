/*
 * Static helpers that send cashier telemetry through CashierStatistics and the router's activity
 * traces. The string constants are the values used for the finished status and scene fields. All
 * callers share two pieces of static state: registeredKeys, which lets reportOnceByKey fire once
 * per key for the process, and startTime, which setStartTime should set before reportPageStay
 * measures a duration.
 */
package com.meituan.android.cashier.util;

import android.text.TextUtils;

import com.meituan.android.cashier.common.CashierStatistics;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CashierReporter {
    public final static String STATUS_SUCCESS = "success";
    public final static String STATUS_FAILED = "failed";
    public final static String STATUS_NET_ERROR = "net_error";
    public final static String STATUS_ALREADY_PAYED = "alreadyPayed";
    public final static String STATUS_UNKNOWN = "unknown";

    public final static String SCENE_STANDARD_CASHIER = "standard_cashier";
    public final static String SCENE_STOP_PAYMENT_GUIDE = "stop_payment_guide";
    public final static String SCENE_AUTOMATIC_PAY_GUIDE = "automatic_pay_guide";
    public final static String SCENE_PAY_LATER_GUIDE = "pay_later_guide";
    public final static String SCENE_WEB_CASHIER = "web_cashier";
    public final static String SCENE_UNKNOWN = "unknown";
    /**
     * Grows for the life of the process, since keys are never removed, so a key that has been
     * reported stays suppressed.
     */
    public static final Set<String> registeredKeys = new HashSet<>();
    public static long startTime;

    // Records the message only the first time a given key is seen
    public static void reportOnceByKey(String key, String message) {
        // HashSet.add returns false for a key already present, so a repeat call does nothing. Null
        // or empty keys are skipped without being recorded.
        if (!TextUtils.isEmpty(key) && registeredKeys.add(key)) {
            RouterManager.findActivityTrace(key).notifyLoadSuccess(message);
        }
    }

    public static void reportStandardCashierStartSuccess(String payToken, String status, String scene) {
        Map<String, Object> customData = new HashMap<>();
        // A null or empty status or scene is sent as "unknown" instead of blank.
        customData.put("finished_status", TextUtils.isEmpty(status) ? STATUS_UNKNOWN : status);
        customData.put("finished_scene", TextUtils.isEmpty(scene) ? SCENE_UNKNOWN : scene);
        CashierStatistics.reportModelView("c_PJmoK", "b_pay_standard_cashier_start_succ_mv", "", customData, payToken);
    }


    public static void reportPageStay(String lastResumedPage, String payToken) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // Milliseconds since the last setStartTime call, e.g. a start of 1000 and a current time
        // of 4500 give 3500. With no earlier call, startTime is 0 and the value is the full epoch
        // time.
        stringObjectHashMap.put("duration", System.currentTimeMillis() - startTime);
        stringObjectHashMap.put("lastResumedPage", lastResumedPage);
        CashierStatistics.reportModelView("c_PJmoK", "b_ti8debp1", "", stringObjectHashMap, payToken);
    }

    public static void reportPopCashierCancel(String payToken) {
        CashierStatistics.reportSystemCheck("b_pay_pop_cashier_cancel_sc", null, payToken);
    }

    public static void setStartTime(long time) {
        startTime = time;
    }

}
