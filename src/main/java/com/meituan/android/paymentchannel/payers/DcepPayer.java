/*
 * Handles payment through the DCEP app. pay only reports status 1 for channel "dcep", and the
 * launch itself happens in launchDcepApp. That method checks the activity, URL and app install,
 * appends the return scheme as the sourceApplication query parameter, checks that some activity
 * resolves the intent, and then starts it. Failures show a toast or tip, report codes 10003, 10005
 * or 10006 through showFailure, and most also write a CacheDirs.logModuleView entry with a
 * fail_type; a successful start is logged as success.
 */
package com.meituan.android.paymentchannel.payers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paybase.utils.CacheDirs;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paymentchannel.PayChannelManager;
import com.meituan.android.paymentchannel.R;
import com.meituan.android.paymentchannel.utils.AppInstallUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DcepPayer implements Payer {
    public static final String SOURCE_APPLICATION_KEY = "sourceApplication";
    /**
     * The same toast text serves the not-installed, unresolvable-intent and start-exception cases.
     */
    public static final String UNINSTALLED_HINT_MESSAGE = "你尚未安装数字人民币或者数字人民币版本过低，请更换其他支付方式";
    /**
     * These are the fail_type values in the analytics log: 0 for intent resolution or start
     * failures, 1 for app not installed, 2 for a null activity.
     */
    public static final int FAIL_TYPE_NONE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int FAIL_TYPE_NOT_INSTALLED = 1;
    public static final int FAIL_TYPE_NO_ACTIVITY = 2;

    @Override
    public void pay(Activity activity, String urlOrJsonData, String key) {
        if (PatchProxy.isSupport(new Object[] {activity, urlOrJsonData, key}, this, changeQuickRedirect, 11877160)) {
            PatchProxy.accessDispatch(new Object[] {activity, urlOrJsonData, key}, this, changeQuickRedirect, 11877160);
            return;
        }
        // pay does not call launchDcepApp; it only posts status 1 with no failure info.
        PayChannelManager.getInstance().notifyPayResult(activity, "dcep", 1, null);
    }

    public void launchDcepApp(Activity activityContext, String dcepUrl) {
        if (PatchProxy.isSupport(new Object[] {activityContext, dcepUrl}, this, changeQuickRedirect, 8888418)) {
            PatchProxy.accessDispatch(new Object[] {activityContext, dcepUrl}, this, changeQuickRedirect, 8888418);
            return;
        } else if (activityContext == null) {
            // Without an activity nothing can be shown or reported, so only a fail_type 2 log is
            // written.
            CacheDirs.logModuleView("c_PJmoK", "b_pay_xvqrm1ou_mv", "收银台首页-调起数字货币app失败", new BaseAnalyseReporter.AnalyseParamBuilder()
                    .add("result_type", "fail")
                    .add("fail_type", FAIL_TYPE_NO_ACTIVITY)
                    .add("trade_no", BaseAnalyseReporter.getTradeNo()).build());
            return;
        } else if (TextUtils.isEmpty(dcepUrl)) {
            // An empty URL shows a tip and reports 10005 but writes no analytics log.
            DialogUtils.showTip(activityContext, "支付失败，请更换其他支付方式", true);
            showFailure(activityContext, "10005", "参数异常");
            return;
        } else if (!AppInstallUtils.isDcepInstalled(activityContext)) {
            DialogUtils.showToast(activityContext, UNINSTALLED_HINT_MESSAGE);
            showFailure(activityContext, "10003", "APP未安装");
            CacheDirs.logModuleView("c_PJmoK", "b_pay_xvqrm1ou_mv", "收银台首页-调起数字货币app失败", new BaseAnalyseReporter.AnalyseParamBuilder()
                    .add("result_type", "fail")
                    .add("fail_type", FAIL_TYPE_NOT_INSTALLED)
                    .add("trade_no", BaseAnalyseReporter.getTradeNo()).build());
            return;
        }

        // The return scheme comes from string resources; if it is empty, an error is logged and
        // the parameter is still appended with an empty value.
        String sourceApplication = activityContext.getString(R.string.wallet_outside_back_scheme);
        if (TextUtils.isEmpty(sourceApplication)) {
            PayLogger.error("DCEPPayer_execute", "sourceApplication is empty");
            sourceApplication = "";
        }
        Uri dcepDataUri = Uri.parse(dcepUrl)
                .buildUpon()
                .appendQueryParameter(SOURCE_APPLICATION_KEY, sourceApplication)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, dcepDataUri);
        // SINGLE_TOP avoids a second copy when the target is already on top, and NEW_TASK starts
        // it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity matches the intent, this fails early with 10006 rather than letting
        // startActivity throw. A null PackageManager skips the check and leaves failures to the
        // try block.
        if (activityContext.getPackageManager() != null && activityContext.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) == null) {
            DialogUtils.showToast(activityContext, UNINSTALLED_HINT_MESSAGE);
            showFailure(activityContext, "10006", "请求三方SDK异常");
            CacheDirs.logModuleView("c_PJmoK", "b_pay_xvqrm1ou_mv", "收银台首页-调起数字货币app失败", new BaseAnalyseReporter.AnalyseParamBuilder()
                    .add("result_type", "fail")
                    .add("fail_type", FAIL_TYPE_NONE)
                    .add("trade_no", BaseAnalyseReporter.getTradeNo()).build());
            return;
        }
        try {
            // Success is logged only after startActivity returns, and no pay result is reported
            // here.
            activityContext.startActivity(intent);
            CacheDirs.logModuleView("c_PJmoK", "b_pay_xvqrm1ou_mv", "收银台首页-调起数字货币app成功", new BaseAnalyseReporter.AnalyseParamBuilder()
                    .add("result_type", "success")
                    .add("trade_no", BaseAnalyseReporter.getTradeNo()).build());
        } catch (Exception e) {
            // A start that throws gets the same toast, code 10006 and fail_type 0 as an
            // unresolvable intent.
            DialogUtils.showToast(activityContext, UNINSTALLED_HINT_MESSAGE);
            showFailure(activityContext, "10006", "请求三方SDK异常");
            CacheDirs.logModuleView("c_PJmoK", "b_pay_xvqrm1ou_mv", "收银台首页-调起数字货币app失败", new BaseAnalyseReporter.AnalyseParamBuilder()
                    .add("result_type", "fail")
                    .add("fail_type", FAIL_TYPE_NONE)
                    .add("trade_no", BaseAnalyseReporter.getTradeNo()).build());
        }
    }

    /**
     * Wraps the code and message in PayFailInfo and reports status 0 for channel "dcep".
     */
    public final void showFailure(Activity activity, String errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[] {activity, errorCode, errorMsg}, this, changeQuickRedirect, 9713020)) {
            PatchProxy.accessDispatch(new Object[] {activity, errorCode, errorMsg}, this, changeQuickRedirect, 9713020);
            return;
        }
        PayFailInfo payFailInfo = new PayFailInfo();
        payFailInfo.setErrorCodeString(errorCode);
        payFailInfo.setMsg(errorMsg);
        PayChannelManager.getInstance().notifyPayResult(activity, "dcep", 0, payFailInfo);
    }
}
