package com.meituan.passport.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports of the operator one-tap sign-in dialogs.
 */
public class PreloginHornUtils {

    /**
     * Shows the default operator sign-in dialog over the activity through the registered
     * OperatorLoginDialogProvider, with the page it is shown for ("cate_page") and where it was
     * asked from ("type": "H5" or "Native").
     */
    public static void reportDefaultDialog(Context context, Map<String, String> params) {
        LogUtils.d("PreloginHornUtils.reportDefaultDialog", "default dialog shown", params == null ? "" : params.toString());
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        List<OperatorLoginDialogProvider> providers = ServiceLoader.load(OperatorLoginDialogProvider.class, "passport.operatorlogin.dialog");
        if (providers != null && !providers.isEmpty()) {
            providers.get(0).showOperatorLoginDialog((FragmentActivity) context, params);
        }
    }

    private static volatile String operatorType;

    /**
     * The operator type the operator sign-in dialog was asked with ("0" for the pages that ask
     * for telecom, else "1").
     */
    public static void setOperatorType(String type) {
        operatorType = type;
    }

    public static String getOperatorType() {
        return operatorType;
    }

    /**
     * Reports that the user left the operator sign-in dialog for another sign-in way.
     */
    public static void reportDialogToOther(Context context) {
        Map<String, Object> values = new HashMap<>();
        values.put("operator_type", operatorType);
        Statistics.getChannel(LoginTracker.CHANNEL).writeModelClick(null, "b_passport_operator_dialog_to_other", values, null);
    }

    /**
     * Whether the remote config turns the get-phone report off; the host has no such config.
     */
    public static boolean isGetPhoneReportDisabled() {
        return false;
    }

    /**
     * The name of an operator by its type: "0" China Telecom, "1" China Mobile, "2" China Unicom.
     */
    public static String getOperatorName(String operatorType) {
        if ("0".equals(operatorType)) {
            return "中国电信";
        } else if ("1".equals(operatorType)) {
            return "中国移动";
        } else if ("2".equals(operatorType)) {
            return "中国联通";
        }
        return "-999";
    }
}
