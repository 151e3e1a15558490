/*
 * Holds A/B test group values in static fields that other code reads directly. Each field starts
 * with a fixed default, and a load method fetches the group for one experiment key through
 * ABTestFactory and overwrites that field. initAbTestGroups loads only the dache MMP group, and
 * only on its first call. handleDeepLink can reload the same group when a matching deep link
 * arrives. The other loaders also report the fetched value to the monitor service, and they keep
 * the current value when the fetched one is empty.
 */
package com.meituan.android.qcsc.business.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.config.abtest.ABTestFactory;
import com.meituan.android.qcsc.business.monitor.QcscBaseReport;
import com.meituan.android.qcsc.business.monitor.QcscMonitorService;
import com.meituan.android.qcsc.business.util.CommonUtils;
import com.meituan.android.qcsc.business.util.UrlUtils;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AbTestConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as VALUE_DACHE_MMP, but loadDacheMmpGroup overwrites it with whatever the test
     * returns, even an empty or null value.
     */
    public static String dacheMmpGroup = AbTestConfig.VALUE_DACHE_MMP;

    public static final String KEY_DACHE_MMP = "ab_group_dache_mmp";
    public static final String KEY_QCSC_DACHE_MMP = "ab_group_qcsc_dache_mmp";
    public static final String VALUE_DACHE_MMP = "dache_mmp";
    public static final String VALUE_DACHE_NATIVE = "dache_native";
    public static final String KEY_AGREEMENT_POPUP = "ab_group_qcs_agreement_popup";
    public static final String GROUP_UPPER_A = "A";
    public static final String GROUP_LOWER_A = "a";
    public static final String GROUP_UPPER_B = "B";
    public static final String GROUP_LOWER_B = "b";

    public static final String KEY_ARENA_HIGH_DEVICE_DOWNGRADE = "ab_arena_high_device_type_downgrade";
    public static final String KEY_ARENA_MID_DEVICE_DOWNGRADE = "ab_arena_mid_device_type_downgrade";
    public static final String KEY_ARENA_LOW_DEVICE_DOWNGRADE = "ab_arena_low_device_type_downgrade";
    public static final String KEY_ARENA_ENABLE_PRELOAD = "ab_arena_qcsc_enable_preload";

    /**
     * Read by isAgreementGroupB. It stays lowercase a until loadAgreementPopupGroup gets a
     * non-empty group.
     */
    public static String agreementPopupGroup = GROUP_LOWER_A;

    public static final String KEY_NEW_USER_POPUP = "ab_group_qcshome_newuserpopup";
    public static final String DEFAULT_GROUP_LOWER_B = "b";
    public static String newUserPopupGroup = DEFAULT_GROUP_LOWER_B;

    public static final String KEY_SEND_LOCATION = "ab_group_sendlocation";
    public static final String KEY_HIDE_SEND_LOCATION = "hide_send_location";

    /**
     * Defaults to the value hide_send_location until loadSendLocationGroup receives a non-empty
     * group.
     */
    public static String sendLocationGroup = KEY_HIDE_SEND_LOCATION;

    public static final String KEY_IM_CALL_SHORTCUT = "ab_group_IM_Call_shortcut";
    /**
     * Defaults to B, so isImCallGroupA returns false until a non-empty A or a is loaded.
     */
    public static String imCallShortcutGroup = GROUP_UPPER_B;

    /**
     * Set before the load runs, so a second initAbTestGroups call returns at once even if the
     * first load produced nothing.
     */
    public static boolean initialized = false;

    /**
     * Loads only the dache MMP group. The agreement, new-user, send-location and IM-call groups
     * each change only through their own load method.
     */
    public static void initAbTestGroups(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16590586)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16590586);
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        loadDacheMmpGroup(context);
    }

    public static void handleDeepLink(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 33411)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 33411);
            return;
        }
        // If the activity, its intent or the data URI is missing, there is nothing to inspect.
        if (activity == null || activity.getIntent() == null || activity.getIntent().getData() == null) {
            return;
        }
        Uri uri = activity.getIntent().getData();
        // Only the URI base is compared, so extra query parameters do not affect the match. The
        // group is reloaded only for the cab home link when qcs_channel is group_category or
        // group_search.
        String base = UrlUtils.getUriBase(uri);
        if (TextUtils.equals(base, "imeituan://www.meituan.com/cab/home")) {
            String qcsChannel = uri.getQueryParameter("qcs_channel");
            if (TextUtils.equals(qcsChannel, "group_category") || TextUtils.equals(qcsChannel, "group_search")) {
                loadDacheMmpGroup(activity);
            }
        }
    }

    public static void loadDacheMmpGroup(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7063524)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7063524);
            return;
        }
        if (context == null) {
            return;
        }
        String dacheGroup;
        // The experiment key depends on the host app, so the main app and other hosts are bucketed
        // under different keys.
        if (CommonUtils.isMeituanApp()) {
            dacheGroup = KEY_DACHE_MMP;
        } else {
            dacheGroup = KEY_QCSC_DACHE_MMP;
        }
        String group = ABTestFactory.createABTest(context).getGroup(dacheGroup);
        // Assigned without an empty check, unlike the other loaders in this class.
        dacheMmpGroup = group;
    }

    public static boolean isAbTestDisabled() {
        return false;
    }

    /**
     * Exact, case-sensitive match on lowercase b, so a fetched uppercase B returns false.
     */
    public static boolean isAgreementGroupB() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8415380)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8415380);
        }
        return GROUP_LOWER_B.equals(agreementPopupGroup);
    }

    public static boolean isImCallGroupA() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13967984)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13967984);
        }
        // Case-insensitive, so both A and a count as group A.
        return GROUP_UPPER_A.equalsIgnoreCase(imCallShortcutGroup);
    }

    public static void loadAgreementPopupGroup(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11668401)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11668401);
            return;
        }
        if (null == context)
            return;
        String group = ABTestFactory.createABTest(context).getGroup(KEY_AGREEMENT_POPUP);
        // The value is reported as key=value before the empty check, so an empty result is still
        // recorded, and a null one is recorded as the text null.
        QcscMonitorService.getInstance().report(QcscBaseReport.ReportSource.sdk, QcscBaseReport.ReportCategory.abTest.toString(), QcscBaseReport.DataFlowType.responseData, KEY_AGREEMENT_POPUP + "=" + group);
        // An empty or null group keeps the current value, which is the default unless an earlier
        // load changed it.
        if (!TextUtils.isEmpty(group)) {
            agreementPopupGroup = group;
        }
    }

    public static void loadNewUserPopupGroup(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13590547)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13590547);
            return;
        }
        if (null == context)
            return;
        String group = ABTestFactory.createABTest(context).getGroup(KEY_NEW_USER_POPUP);
        QcscMonitorService.getInstance().report(QcscBaseReport.ReportSource.sdk, QcscBaseReport.ReportCategory.abTest.toString(), QcscBaseReport.DataFlowType.responseData, KEY_NEW_USER_POPUP + "=" + group);
        // Same rule as the agreement loader: only a non-empty group replaces the default b.
        if (!TextUtils.isEmpty(group)) {
            newUserPopupGroup = group;
        }
    }


    public static void loadSendLocationGroup(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2097131)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2097131);
            return;
        }
        if (null == context)
            return;
        String group = ABTestFactory.createABTest(context).getGroup(KEY_SEND_LOCATION);
        QcscMonitorService.getInstance().report(QcscBaseReport.ReportSource.sdk, QcscBaseReport.ReportCategory.abTest.toString(), QcscBaseReport.DataFlowType.responseData, KEY_SEND_LOCATION + "=" + group);
        // Only a non-empty group replaces the current value.
        if (!TextUtils.isEmpty(group)) {
            sendLocationGroup = group;
        }
    }

    public static void loadImCallShortcutGroup(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 5342035)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5342035);
            return;
        }
        if (context == null)
            return;
        String group = ABTestFactory.createABTest(context).getGroup(KEY_IM_CALL_SHORTCUT);
        // Logged locally as well as reported, and both happen before the empty check.
        QcscLogger.log("IM电话引导AB实验值为" + group);
        QcscMonitorService.getInstance().report(QcscBaseReport.ReportSource.sdk, QcscBaseReport.ReportCategory.abTest.toString(), QcscBaseReport.DataFlowType.responseData, KEY_IM_CALL_SHORTCUT + "=" + group);
        if (!TextUtils.isEmpty(group)) {
            imCallShortcutGroup = group;
        }
    }

}
