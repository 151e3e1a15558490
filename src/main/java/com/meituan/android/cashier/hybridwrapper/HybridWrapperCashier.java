/*
 * Decides whether a checkout should open in the hybrid cashier, launches it, and turns the hybrid
 * page's result into the host activity's outcome. isSupported must run first, because it copies
 * request data from the ConfigItemView into fields, parses router info and configuration, and
 * consults debug switches or the remote switch helper; start later reads those same fields to
 * build the launch parameters. onActivityResult maps the returned result to one of three outcomes:
 * a switch to another cashier, a cancel, or a success. The host activity is cast to
 * MTCashierActivity in several places, so it must be one.
 */
package com.meituan.android.cashier.hybridwrapper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.ConfigItemView;
import com.meituan.android.cashier.common.AbstractCashier;
import com.meituan.android.cashier.common.CashierStatistics;
import com.meituan.android.cashier.common.ElderlyModeHelper;
import com.meituan.android.cashier.common.LayoutAreaPresenter;
import com.meituan.android.hybridcashier.HybridCashierLauncher;
import com.meituan.android.hybridcashier.config.HybridCashierHornConfig;
import com.meituan.android.hybridcashier.config.bean.HybridCashierConfig;
import com.meituan.android.hybridcashier.downgrade.DowngradeBean;
import com.meituan.android.neohybrid.Neo;
import com.meituan.android.neohybrid.util.gson.GsonProvider;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.utils.UrlOpenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hybrid cashier entry point, chosen when isSupported returns true.
 */
public class HybridWrapperCashier extends AbstractCashier {

    /**
     * When a dispatch target is registered here, each guarded method hands its arguments to
     * PatchProxy.accessDispatch and returns at once, skipping the body below its check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "HybridWrapperCashier";
    public static final int ERROR_CODE = 1140003;
    public static final String KEY_IS_ROOT = "is_root";
    public static final String KEY_STANDARD_CASHIER = "standard-cashier";
    public static final String KEY_DESTINATION_CASHIER = "destination_cashier";
    public static final String KEY_CONFIGURATION = "configuration";
    public static final String CASHIER_TYPE_HYBRID_STANDARD = "hybrid_standard_cashier";

    /**
     * This and cashierCallback hold the same object and are assigned only in isSupported, so start
     * and the result handlers depend on that call having happened.
     */
    public Activity activity;
    public LayoutAreaPresenter cashierCallback;

    public String bizType;
    public String tradeType;
    public String merchantNo;
    public String redirectUrl;
    public String extraData;
    public String cancelToUrl;
    public String extParam;
    /**
     * Used both by the remote switch check and as the page_name value in start's module-view log.
     */
    public String lastResumedPage;

    /**
     * Set only from the debug JSON or from parseConfiguration. It stays null when the remote
     * switch alone approves, and is handed to the launcher as it is, null included.
     */
    public HybridCashierConfig hybridConfig;
    public HybridCashierRouterInfoBean routerInfo;
    public Uri cashierUri;

    @Override
    public final PayBaseActivity.ProcessType getProcessType(int i) {
        return PayBaseActivity.ProcessType.CASHIER;
    }

    @Override
    public final <T extends FragmentActivity & LayoutAreaPresenter & com.meituan.android.paybase.retrofit.RequestCallback> boolean isSupported(T activity, ConfigItemView configItemView) {
        if (PatchProxy.isSupport(new Object[]{activity, configItemView}, this, changeQuickRedirect, false, "a3b06a27230ce0e4db479ca15ddc7805", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, configItemView}, this, changeQuickRedirect, false, "a3b06a27230ce0e4db479ca15ddc7805");
        }
        // Without a URI there is nothing to read merchant_no or the cancel flag from, so the
        // cashier declines before any field is stored.
        if (configItemView.uri == null) {
            return false;
        }
        String merchantNo = configItemView.uri.getQueryParameter("merchant_no");

        cashierUri = configItemView.uri;
        this.bizType = configItemView.bizType;
        this.tradeType = configItemView.tradeType;
        this.merchantNo = merchantNo;
        this.redirectUrl = configItemView.redirectUrl;
        this.extraData = configItemView.extraData;
        // Keeps the raw query string; finishWithCancel acts on it only when it is exactly "true".
        this.cancelToUrl = configItemView.uri.getQueryParameter("is_cancel_to_url");

        this.activity = activity;
        this.cashierCallback = activity;

        this.extParam = configItemView.extParam;

        // Parsed before the debug checks, so routerInfo is stored even when a debug switch decides
        // the outcome.
        routerInfo = parseRouterInfo(configItemView);
        lastResumedPage = configItemView.lastResumedPage;

        // Debug switches are checked in a fixed priority: forced hybrid with a JSON config, then
        // forced off, then remote switch only, and otherwise the normal path. If the forced-hybrid
        // JSON fails to parse, the exception nulls the config and the method returns false.
        if (Neo.debugger().getBoolean("debug_use_hybrid_cashier")) {
            try {
                hybridConfig = GsonProvider.getGson(true).fromJson(Neo.debugger().getString("debug_hybrid_cashier_config"), HybridCashierConfig.class);
            } catch (Exception e) {
                hybridConfig = null;
            }
            return hybridConfig != null;
        } else if (Neo.debugger().getBoolean("debug_not_hybrid_cashier")) {
            return false;
        } else if (Neo.debugger().getBoolean("debug_use_horn")) {
            return HybridCashierHornConfig.isHybridCashierEnabled(bizType, this.merchantNo, lastResumedPage);
        } else {
            // Router info naming any other destination rejects the request, while missing router
            // info counts as standard. An embedded configuration then wins outright; otherwise the
            // remote switch decides from bizType, merchant number and last page.
            if (!isStandardCashier()) {
                return false;
            }

            hybridConfig = parseConfiguration(routerInfo);
            if (hybridConfig != null) {
                return true;
            }
            return HybridCashierHornConfig.isHybridCashierEnabled(this.bizType, this.merchantNo, lastResumedPage);
        }
    }

    @Override
    public final void start(String s, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{null, map}, this, changeQuickRedirect, false, "954e38a2650946a893ec284088e86271", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{null, map}, this, changeQuickRedirect, false, "954e38a2650946a893ec284088e86271");
            return;
        }
        // Paired with onLoadEnd after the launch attempt, or with onLoadError when the order check
        // fails.
        cashierCallback.onLoadStart("hybrid_cashier");
        // When checkOrderInfo(true) is false, nothing is logged or launched and error 1120019 is
        // reported instead.
        if (((MTCashierActivity) activity).checkOrderInfo(true)) {
            com.meituan.android.paybase.common.analyse.AnalyseUtils.logModuleView("b_pay_z1qe3rbw_mv",
                    new com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder().add("page_name", lastResumedPage).map);
            com.meituan.android.paybase.common.analyse.cat.CatUtils.logRate("paybiz_hybrid_absolutely_request_traffic", 200);
            CashierStatistics.logModuleView("b_pay_wdtare9z_mv", new com.meituan.android.paybase.common.analyse.AnalyseUtils.MapBuilder()
                    .add("cashier_type", "hybrid_cashier")
                    .map
            );
            // Initialisation runs before the launcher is called.
            HybridCashierInit.init(activity);

            // Launch parameters come from the fields stored in isSupported; hybrid_cashier_config
            // may be null here.
            HashMap<String, Object> params = com.meituan.android.neohybrid.neo.report.ReportBuilder.create()
                    .put("hybrid_cashier_uri", cashierUri)
                    .put("hybrid_cashier_config", hybridConfig)
                    .put("ext_param", extParam)
                    .put("last_resumed_page", lastResumedPage)
                    .put("merchant_no", merchantNo)
                    .params;
            boolean flag = HybridCashierLauncher.launch(activity, params);

            // A failed launch is only reported with the cashier URI as reason; loading still ends
            // and no other cashier is tried from here.
            if (!flag) {
                com.meituan.android.neohybrid.neo.report.NeoReporter.reportWithTag("b_pay_hybrid_cashier_launch_fail_mv", "hybrid_cashier", com.meituan.android.neohybrid.neo.report.ReportBuilder.create().putString("reason", cashierUri.toString()));
            }
            cashierCallback.onLoadEnd("hybrid_cashier");
        } else {
            cashierCallback.onLoadError("1120019", "tradeNo or token is null");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "6086ecad9e4fd9f6d1ed66de4f69dc12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "6086ecad9e4fd9f6d1ed66de4f69dc12");
            return;
        }
        // Only request code 92 is handled. Within it, one result code carries a downgrade,
        // RESULT_CANCELED means cancel, and any other value counts as success. For example,
        // RESULT_OK (-1) falls to the default branch and calls finishWithSuccess(-1).
        switch (requestCode) {
            case 92:
                switch (resultCode) {
                    case 11193582: {
                        handleDowngradeMessage(data);
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        finishWithCancel();
                        break;
                    }
                    default: {
                        finishWithSuccess(resultCode);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is saved or restored, so fields set in isSupported are not carried across activity
     * recreation by this class.
     */
    @Override
    public final void onRestoreState(Bundle savedInstanceState) {
        // no-op
    }

    @Override
    public final void onSaveState(Bundle outState) {
        // no-op
    }

    @Override
    public final String getCashierType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00ab0824fb354d27046fd868c77e1897", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00ab0824fb354d27046fd868c77e1897");
        }
        return CASHIER_TYPE_HYBRID_STANDARD;
    }

    /**
     * Reads the downgrade_message extra and asks the activity to switch cashiers; a null intent is
     * ignored.
     */
    private void handleDowngradeMessage(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "9cc2c5b46b1e9dca2f4eca84afd11ee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "9cc2c5b46b1e9dca2f4eca84afd11ee9");
            return;
        }
        if (data == null) {
            return;
        }
        Serializable serializable = data.getSerializableExtra("downgrade_message");

        // The report is sent before the type check, so any payload is logged, even one that is not
        // a DowngradeBean. A missing extra is logged as the string "null".
        com.meituan.android.neohybrid.neo.report.NeoReporter.report("b_pay_neo_native_common_exception_mv",
                com.meituan.android.neohybrid.neo.report.ReportBuilder.of("downgrade_message", String.valueOf(serializable))
                        .putString("isResult", "true"));

        if (serializable instanceof DowngradeBean) {
            DowngradeBean downgradeBean = (DowngradeBean) serializable;
            // "native" switches to a native cashier, and "h5" switches to the web cashier with the
            // bean's degrade URL. Any other type does nothing, leaving this activity open.
            if ("native".equals(downgradeBean.getCashierType())) {
                // In elderly mode the switch names "hybrid_elderly_cashier" as the source rather
                // than this class's own type.
                if (ElderlyModeHelper.isElderlyMode()) {
                    ((MTCashierActivity) activity).switchCashier("hybrid_elderly_cashier", "native_elderly_cashier", null);
                } else {
                    ((MTCashierActivity) activity).switchCashier(CASHIER_TYPE_HYBRID_STANDARD, "native_standard_cashier", null);
                }
            } else if ("h5".equals(downgradeBean.getCashierType())) {
                ((MTCashierActivity) activity).switchCashier(CASHIER_TYPE_HYBRID_STANDARD, "web_cashier", downgradeBean.getDegradeUrl());
            }
        }
    }

    private void finishWithSuccess(int resultCode) {
        if (PatchProxy.isSupport(new Object[]{resultCode}, this, changeQuickRedirect, false, "e4286f8dbf372ae9f7d6d715b9d341a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultCode}, this, changeQuickRedirect, false, "e4286f8dbf372ae9f7d6d715b9d341a9");
            return;
        }
        // On success redirectUrl is opened whenever it is non-empty, whatever the cancel flag
        // says, and the activity finishes after it.
        if (!TextUtils.isEmpty(redirectUrl)) {
            UrlOpenUtils.open(activity, redirectUrl, false);
        }
        ((MTCashierActivity) activity).cashierResultStatus = "success";

        // The result intent carries result=1 and hands extraData back unchanged to the caller.
        Intent data = new Intent();
        data.putExtra("result", 1);
        data.putExtra("extra_data", extraData);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private void finishWithCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc4602a2bc1ff40aea0bcf3bfbe12156", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc4602a2bc1ff40aea0bcf3bfbe12156");
            return;
        }
        // The redirect on cancel needs cancelToUrl to equal "true" exactly, since TextUtils.equals
        // is case-sensitive, so "TRUE" does not redirect. It also needs a non-empty redirectUrl.
        if (TextUtils.equals("true", cancelToUrl)) {
            if (!TextUtils.isEmpty(redirectUrl)) {
                UrlOpenUtils.open(activity, redirectUrl, false);
            }
        }

        ((MTCashierActivity) activity).cashierResultStatus = "cancel";

        // No data intent is attached on cancel, unlike the success path.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Reads the "standard-cashier" entry of the cashier config. Any parse exception is swallowed
     * and gives null, which isStandardCashier treats as standard.
     */
    private HybridCashierRouterInfoBean parseRouterInfo(ConfigItemView configItemView) {
        if (PatchProxy.isSupport(new Object[]{configItemView}, this, changeQuickRedirect, false, "1659dc50c4c7f5fdf4ab3eb96c86e775", 4611686018427387904L)) {
            return (HybridCashierRouterInfoBean) PatchProxy.accessDispatch(new Object[]{configItemView}, this, changeQuickRedirect, false, "1659dc50c4c7f5fdf4ab3eb96c86e775");
        }
        HybridCashierRouterInfoBean hybridCashierRouterInfo = null;

        try {
            // Router info uses the default Gson, while its embedded configuration is parsed with
            // the config Gson in parseConfiguration.
            hybridCashierRouterInfo = GsonProvider.getDefaultGson().fromJson(configItemView.getCashierConfig(KEY_STANDARD_CASHIER), HybridCashierRouterInfoBean.class);
        } catch (Exception e) {
            // ignore
        }

        return hybridCashierRouterInfo;
    }

    private HybridCashierConfig parseConfiguration(HybridCashierRouterInfoBean routerInfo) {
        if (PatchProxy.isSupport(new Object[]{routerInfo}, this, changeQuickRedirect, false, "6c5d9fd31e382ed6a43b483dd0a0c1d0", 4611686018427387904L)) {
            return (HybridCashierConfig) PatchProxy.accessDispatch(new Object[]{routerInfo}, this, changeQuickRedirect, false, "6c5d9fd31e382ed6a43b483dd0a0c1d0");
        }
        // Returns null when router info or its configuration is absent, so isSupported falls
        // through to the remote switch check.
        if (routerInfo == null || routerInfo.getConfiguration() == null) {
            return null;
        }

        HybridCashierConfig hybridCashierConfig = null;
        // A malformed configuration is swallowed and also yields null, with the same fallback.
        try {
            hybridCashierConfig = GsonProvider.getConfigGson().fromJson(routerInfo.getConfiguration(), HybridCashierConfig.class);
        } catch (Exception e) {
            // ignore
        }

        return hybridCashierConfig;
    }

    private boolean isStandardCashier() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f34f95c53e598a053c85f26a40c5bf2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f34f95c53e598a053c85f26a40c5bf2");
        }
        // Missing router info counts as the standard cashier, so the hybrid path stays open.
        if (routerInfo == null) {
            return true;
        }

        // Otherwise the destination must equal "hybrid_standard_cashier"; a null destination gives
        // false.
        return CASHIER_TYPE_HYBRID_STANDARD.equals(routerInfo.getDestinationCashier());
    }
}
