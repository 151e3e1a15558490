/*
 * Helpers for a sign-and-pay step that runs in a hybrid or native page. They check the incoming
 * sign parameters, report downgrades to analytics, remove the hybrid page's fragment, and turn the
 * page's JSON result into either bank info for the pay flow or a PayException for the error
 * handler. Every method first lets PatchProxy run a registered patch in place of its body, and all
 * but isDowngradeEnabled then record the old route with RouteFlowMonitor. The nested callback goes
 * to PayErrorHandler on the non-desk error path, keeping the pay activity's progress indicator in
 * step with the follow-up request.
 */
package com.meituan.android.pay.signpay;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.analyse.AnalyseReporter;
import com.meituan.android.pay.common.analyse.AnalyseSceneProvider;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.pay.fragment.MeituanPayTitansFragment;
import com.meituan.android.pay.fragment.SignPayNeoFragment;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.PayBankProcessor;
import com.meituan.android.pay.process.PayFlowHelper;
import com.meituan.android.pay.utils.BankInfoUtils;
import com.meituan.android.pay.utils.PayErrorHandler;
import com.meituan.android.pay.utils.PayEnvUtils;
import com.meituan.android.pay.utils.PayTrackUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.downgrading.PayCashierHornConfig;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.pay.base.fragment.FragmentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SignPayUtils {
    /**
     * Patch hook that PatchProxy.isSupport checks in every method of this class; when it reports
     * support, the dispatched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Map keys read by the two parameter checks below; launch_url is the only key both checks
     * require.
     */
    public static final String contentIdKey = "content_id";
    public static final String hybridInfoKey = "hybrid_info";
    public static final String launchUrlKey = "launch_url";

    /**
     * Only records the downgrade: page tracking, one click report and two track calls. It does not
     * change pages or flow state itself.
     */
    public static void degradeDataProcess(Activity activity, String launchUrl, String downgradeType, int type, String reason) {
        if (PatchProxy.isSupport(new Object[]{activity, launchUrl, downgradeType, new Integer(type), reason}, null, changeQuickRedirect, 435327)) {
            PatchProxy.accessDispatch(new Object[]{activity, launchUrl, downgradeType, new Integer(type), reason}, null, changeQuickRedirect, 435327);
            return;
        }
        RouteFlowMonitor.reportOldRoute("SignPayUtils", "degradeDataProcess");
        // The page name is stored in PayEnvUtils before the reports that follow, and the scene is
        // read once so trackCode and the click report carry the same value.
        PayEnvUtils.setPageName(ActivityUtils2.getPageName(activity));
        String scene = AnalyseSceneProvider.getScene();
        PayTrackUtils.trackCode(activity, 1180120, scene, null);
        AnalyseReporter.reportClick("c_pay_emhyaxrm", "b_pay_kv4ualxg_mc", "", new BaseAnalyseReporter.AnalyseParamBuilder().add("type", type).add("reason", reason).add("launchUrl", launchUrl).add("isHelloPay", Boolean.TRUE).add("mtpay_scene", scene).add("downgradeType", downgradeType).build(), ActivityUtils2.getPageName(activity));
        PayTrackUtils.trackEvent("paybiz_hybrid_degrade_start", type);
        PayTrackUtils.trackDegrade(activity, type);
    }

    /**
     * Returns true when the map is null or empty, content_id or hybrid_info is missing, or
     * launch_url is null or empty; for example, {launch_url:"u", content_id:1} with no hybrid_info
     * gives true. A launch_url value that is not a String throws ClassCastException.
     */
    public static boolean isHybridSignParamsIllegal(Map<String, Serializable> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 4134489)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 4134489);
        }
        RouteFlowMonitor.reportOldRoute("SignPayUtils", "isHybridSignParamsIllegal");
        return CollectionUtils.isEmpty(map) || map.get(contentIdKey) == null || TextUtils.isEmpty((String) map.get(launchUrlKey)) || map.get(hybridInfoKey) == null;
    }

    /**
     * The native page needs less than the hybrid one: a non-empty launch_url is enough, and
     * content_id and hybrid_info are not checked.
     */
    public static boolean isNativeSignParamsIllegal(Map<String, Serializable> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 5812079)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 5812079);
        }
        RouteFlowMonitor.reportOldRoute("SignPayUtils", "isNativeSignParamsIllegal");
        return CollectionUtils.isEmpty(map) || TextUtils.isEmpty((String) map.get(launchUrlKey));
    }

    public static boolean isDowngradeEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12095446)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12095446);
        }
        // A missing Horn config counts as disabled, so this returns false rather than throwing.
        return PayCashierHornConfig.getInstance().getConfig() != null && PayCashierHornConfig.getInstance().getConfig().isSignPayDowngrade();
    }

    public static void removeHybridFragment(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, null, changeQuickRedirect, 11730466)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity}, null, changeQuickRedirect, 11730466);
            return;
        }
        RouteFlowMonitor.reportOldRoute("SignPayUtils", "removeHybridFragment");
        // A null activity or fragment manager makes this a no-op.
        if (!(fragmentActivity == null || fragmentActivity.getSupportFragmentManager() == null)) {
            Fragment findFragmentById = fragmentActivity.getSupportFragmentManager().findFragmentById(R.id.content);
            // Only the fragment in the R.id.content container is checked, and it is removed only
            // if it is one of the two hybrid page types; any other fragment there is left in
            // place.
            if ((findFragmentById instanceof MeituanPayTitansFragment) || (findFragmentById instanceof SignPayNeoFragment)) {
                FragmentUtils.removeFragment(fragmentActivity, findFragmentById);
            }
        }
    }

    /**
     * resultData comes before resultError: when both are non-empty, only the success branch runs,
     * and when both are empty, only the final report is sent. The casts to FragmentActivity
     * require the activity to be one, or they throw ClassCastException.
     */
    public static void signResultProcess(Activity activity, String resultData, String resultError, String param, String path) {
        if (PatchProxy.isSupport(new Object[]{activity, resultData, resultError, param, path}, null, changeQuickRedirect, 11253274)) {
            PatchProxy.accessDispatch(new Object[]{activity, resultData, resultError, param, path}, null, changeQuickRedirect, 11253274);
            return;
        }
        RouteFlowMonitor.reportOldRoute("SignPayUtils", "signResultProcess");
        // param is a JSON object of string pairs merged into the payment extras before any result
        // is handled, so the handlers below can see them.
        if (!TextUtils.isEmpty(param)) {
            PaymentUtils.putExtraParams(activity, (HashMap) GsonUtils2.getGson().fromJson(param, new TypeToken<HashMap<String, String>>() {
            }.getType()));
        }
        PayEnvUtils.setPageName(ActivityUtils2.getPageName(activity));
        if (!TextUtils.isEmpty(resultData)) {
            BankInfo bankInfo = GsonUtils2.getGson().fromJson(resultData, BankInfo.class);
            // The non-desk path is taken when the desk is off or this bank info is excluded from
            // it. That path also stores the page path as current_url and runs the bank processor
            // before handing off to the flow.
            if (!DeskDataHelper.isDeskEnabled(activity) || BankInfoUtils.isDeskExcluded(bankInfo)) {
                PaymentUtils.putExtraParam(activity, "current_url", path);
                PayBankProcessor.processBankInfo(activity, bankInfo);
                PayFlowHelper.handleResult((FragmentActivity) activity, bankInfo);
            } else {
                PayFlowHelper.handleDeskResult((FragmentActivity) activity, bankInfo);
            }
            BaseAnalyseReporter.reportClick("b_pay_kt4lhuvl_mc", new BaseAnalyseReporter.AnalyseParamBuilder().add("type", "succ").build());
        } else if (!TextUtils.isEmpty(resultError)) {
            BaseAnalyseReporter.reportClick("b_pay_kt4lhuvl_mc", new BaseAnalyseReporter.AnalyseParamBuilder().add("type", "error").build());
            // A resultError that parses to null (for example the JSON text null) skips all
            // handling, but the error click above and the final report are still sent.
            PayException payException = GsonUtils2.getGson().fromJson(resultError, PayException.class);
            if (payException != null) {
                if (DeskDataHelper.isDeskEnabled(activity)) {
                    PayFlowHelper.handleDeskResult((FragmentActivity) activity, payException);
                } else {
                    PaymentUtils.putExtraParam(activity, "current_url", path);
                    // The non-desk error path hands PayErrorHandler a new callback bound to this
                    // activity, so any request it starts drives the progress indicator and result
                    // routing below.
                    PayErrorHandler.handleException(activity, payException, 3, null, new DiscountDowngradeImpl(activity));
                }
            }
        }
        // Sent on every call that is not patched, whatever branch ran, with the raw inputs and the
        // current scene.
        BaseAnalyseReporter.reportClick("b_pay_c2hxz2jj_mc", new BaseAnalyseReporter.AnalyseParamBuilder().add("resultData", resultData).add("resultError", resultError).add("param", param).add("path", path).add("path", path).add("mtpay_scene", AnalyseSceneProvider.getScene()).build());
    }

    // Callback for the request made while handling a sign error; shows progress on the pay activity and forwards the result.
    public static class DiscountDowngradeImpl implements RequestCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The activity that receives the progress calls and the forwarded result; the PayActivity
         * checks and the FragmentActivity cast below depend on its runtime type.
         */
        public Activity activity;

        public DiscountDowngradeImpl(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 14625770)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 14625770);
                return;
            }
            RouteFlowMonitor.reportOldRoute("SignPayUtils-DiscountDowngradeImpl", "constructor");
            this.activity = activity;
        }

        @Override
        public void onRequestException(int i, Exception exc) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), exc}, this, changeQuickRedirect, 1465814)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), exc}, this, changeQuickRedirect, 1465814);
                return;
            }
            RouteFlowMonitor.reportOldRoute("SignPayUtils-DiscountDowngradeImpl", "onRequestException");
            PayErrorHandler.handleException(this.activity, exc, 3, null, this);
        }

        @Override
        public void onRequestFinal(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 7766691)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 7766691);
                return;
            }
            RouteFlowMonitor.reportOldRoute("SignPayUtils-DiscountDowngradeImpl", "onRequestFinal");
            Activity currentActivity = this.activity;
            if (currentActivity instanceof PayActivity) {
                ((PayActivity) currentActivity).hideProgress();
            }
        }

        @Override
        public void onRequestStart(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 15845646)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 15845646);
                return;
            }
            RouteFlowMonitor.reportOldRoute("SignPayUtils-DiscountDowngradeImpl", "onRequestStart");
            Activity currentActivity = this.activity;
            if (currentActivity instanceof PayActivity) {
                ((PayActivity) currentActivity).showProgress(false, PayBaseActivity.PayMode.HELLO_PAY, null);
            }
        }

        @Override
        public void onRequestSucc(int i, Object obj) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, 991731)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, 991731);
                return;
            }
            RouteFlowMonitor.reportOldRoute("SignPayUtils-DiscountDowngradeImpl", "onRequestSucc");
            if (i == 228) {
                PayFlowHelper.handleResult((FragmentActivity) this.activity, obj);
            }
        }
    }
}
