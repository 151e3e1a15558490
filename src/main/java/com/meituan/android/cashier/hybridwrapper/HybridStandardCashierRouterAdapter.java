/*
 * Routes a cashier request to the hybrid standard cashier and maps its outcome back to the router.
 * onCreate fills the request fields from the cashier params. check then picks a config, first the
 * one embedded in the route and otherwise a locally stored one, and runs it through
 * checkLocalConfig. onInvoke reports exposure and starts the launch screen through the router's
 * load step. onActivityResult turns that screen's result into a success, fail, cancel or downgrade
 * outcome. The config chosen in check is kept in cashierConfig and reused to build the launch
 * intent, so check must run before onInvoke.
 */
package com.meituan.android.cashier.hybridwrapper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.hybridwrapper.result.DowngradeHelper;
import com.meituan.android.cashier.hybridwrapper.result.PayResultHelper;
import com.meituan.android.cashier.newrouter.remake.BaseCashierRouterAdapter;
import com.meituan.android.cashier.newrouter.remake.CashierResultBuilder;
import com.meituan.android.hybridcashier.HybridCashierAPI;
import com.meituan.android.hybridcashier.cashier.HybridCashierSetting;
import com.meituan.android.hybridcashier.config.HybridCashierConfigs;
import com.meituan.android.hybridcashier.config.bean.HybridCashierConfig;
import com.meituan.android.hybridcashier.config.horn.HybridCashierHornManager;
import com.meituan.android.hybridcashier.debug.HybridCashierDebugger;
import com.meituan.android.hybridcashier.preset.PreSetEngine;
import com.meituan.android.neohybrid.NeoIntentHelper;
import com.meituan.android.neohybrid.neo.preset.NeoPresetBundle;
import com.meituan.android.neohybrid.util.gson.GsonFactory;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.downgrading.DowngradeConfig;
import com.meituan.android.paybase.downgrading.PayCashierHornConfig;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.pay.base.utils.debug.CheckerHolder;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 支撑混合态标准收银台的业务适配器。
 *
 * 支持路由层的预解析
 */
public class HybridStandardCashierRouterAdapter extends BaseCashierRouterAdapter {

    /**
     * Consulted at the top of each method: when PatchProxy reports support for the method's id,
     * the call is dispatched through it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 拉起混合态 Launch 类收银台请求码
     */
    public static final int REQUEST_CODE_CASHIER = 2721;

    /**
     * Host screen, cast to MTCashierActivity for its callbacks; it is set only by parseParams, so
     * it stays null when the params were invalid or had no uri.
     */
    public Activity activity;

    /**
     * Source of the launch uri: its query parameters are carried over when launchHybridCashier
     * rewrites scheme, authority and path.
     */
    public Uri uri;

    /**
     * Read from the uri's "merchant_no" query parameter and appended again to the launch uri.
     */
    public String merchantNo;

    public String cif;

    /**
     * Opened by finishWithSuccess before the host finishes, but only when non-empty.
     */
    public String callbackUrl;

    /**
     * Handed back to the caller under "extra_data" on success.
     */
    public String extraData;

    /**
     * Sent to the launch screen as "ext_param".
     */
    public String downgradeInfo;

    /**
     * Used to pick the local config, to test page availability, as the "page_name" in exposure
     * logging and as "last_resumed_page" in the launch uri.
     */
    public String lastResumedFeature;

    /**
     * Shared between check and launchHybridCashier; checkLocalConfig may swap it for the preset
     * config.
     */
    public HybridCashierConfig cashierConfig;

    /**
     * Returns the first failure or success of checkLocalConfig; isLocal is false for a route
     * config and true for the local one.
     */
    @Override
    public CheckResult check() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15855341)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15855341);
        }
        // Invalid params fail with code "001" before any config lookup.
        if (!CashierParams.checkValid(getCashierParams())) {
            return CheckResult.fail("001", "cashierParams is null");
        }

        // 如果路由已经携带配置，则校验路由配置
        cashierConfig = parseConfigFromRoute();
        // A route config skips the page-availability test and reports failures as
        // routing_config_*.
        if (cashierConfig != null) {
            // 构造好混合态配置项之后，需要判断配置是否可用
            return checkLocalConfig(false);
        }
        DowngradeConfig downgradeConfig = PayCashierHornConfig.getInstance().getConfig();
        // With no downgrade config present, the local lookup treats the request as not absolutely
        // secured.
        boolean isAbsolutelySecured = downgradeConfig != null && downgradeConfig.isAbsolutelySecured();

        // 如果路由没有携带配置，则取本地配置
        cashierConfig = HybridCashierHornManager.getCashierConfig(isAbsolutelySecured, lastResumedFeature);
        // The local lookup may return null; checkLocalConfig then fails with "local_config_empty".
        return checkLocalConfig(true);
    }

    /**
     * 完成HybridCashier类型收银台的唤起工作
     */
    @Override
    public void onInvoke(InvokeInfo invokeInfo) {
        if (PatchProxy.isSupport(new Object[]{invokeInfo}, this, changeQuickRedirect, 12824491)) {
            PatchProxy.accessDispatch(new Object[]{invokeInfo}, this, changeQuickRedirect, 12824491);
            return;
        }
        // The base class runs first, then exposure and traffic reports, then the host callback,
        // pre-init and launch.
        super.onInvoke(invokeInfo);

        // 这里转调的type是混合收银台首页的曝光类型
        BaseAnalyseReporter.logModelView("b_pay_z1qe3rbw_mv",
                new BaseAnalyseReporter.AnalyseParamBuilder().add("page_name", lastResumedFeature).build());
        CatAnalyser.reportCode("paybiz_hybrid_absolutely_request_traffic", 200);

        // LOGAN 见证混合态收银台首页首次展示
        HashMap<String, Object> map = new HashMap<>();
        map.put("cashier_type", "hybrid_cashier");
        PayLogger.info("收银台首页首次展示", map);

        ((MTCashierActivity) activity).onCashierInvoked();

        // 预初始化hybridCashier
        HybridCashierInit.preInit(activity);
        // 拉起收银台 LaunchActivity
        launchHybridCashier(invokeInfo);
    }

    /**
     * Fields are filled only for valid params, the same test check() fails on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9925464)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9925464);
            return;
        }
        super.onCreate(savedInstanceState);
        if (!CashierParams.checkValid(getCashierParams())) {
            return;
        }
        parseParams();
    }

    /**
     * Returns false for any other request code so the result is left to other handlers; every
     * result for REQUEST_CODE_CASHIER is consumed.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 932855)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 932855);
        }
        if (requestCode != REQUEST_CODE_CASHIER) {
            return false;
        }
        // This result code carries a payment result; any status other than "success" or "fail" is
        // treated as a cancel.
        if (resultCode == 1751757) {
            // 收银台返回支付结果
            PayResultHelper payResult = PayResultHelper.fromIntent(data);
            switch (payResult.getResultStatus()) {
                case "success":
                    // 支付成功
                    CashierResultBuilder.fromAdapter(this)
                            .success()
                            .putPromotion(payResult.parsePromotion())
                            .dispatchResult();
                    break;
                case "fail":
                    // 支付失败
                    ((MTCashierActivity) activity).onPayFail(payResult.getErrorCode(), payResult.getErrorMsg());
                    CashierResultBuilder.fromAdapter(this)
                            .fail().setStatusValue("")
                            .dispatchResult();
                    break;
                default:
                    // 未支付就返回了
                    CashierResultBuilder.fromAdapter(this)
                            .cancel()
                            .dispatchResult();
                    break;
            }
        } else if (resultCode == 11193582) {
            // 处理降级情况
            DowngradeHelper downgradeHelper = DowngradeHelper.fromIntent(data);
            // Only a cashier type of exactly "h5" goes to the web cashier with the degrade url;
            // any other value, null included, goes to the native standard cashier.
            if ("h5".equals(downgradeHelper.getCashierType())) {
                // 降级至 H5 收银台
                CashierResultBuilder.fromAdapter(this)
                        .setDecisionType("web_cashier")
                        .setDowngradeCause("web_cashier")
                        .putStringExtra("webCashierUrl", downgradeHelper.getDegradeUrl())
                        .downgrade();
            } else {
                // 降级至 原生标准收银台
                CashierResultBuilder.fromAdapter(this)
                        .setDecisionType("native_standard_cashier")
                        .setDowngradeCause("native_standard_cashier")
                        .downgrade();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // 未支付就返回了
            cancelCashier();
        } else {
            // 未知的错误类型，当成成功处理
            finishWithSuccess(resultCode);
        }
        return true;
    }

    /**
     * Finishes the host directly with RESULT_CANCELED instead of dispatching through
     * CashierResultBuilder.
     */
    public final void cancelCashier() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4864472)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4864472);
            return;
        }
        ((MTCashierActivity) activity).onCashierFinish("cancel");
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Opens callbackUrl first, then finishes the host with RESULT_OK, "result" set to 1 and
     * extraData; resultCode does not affect the outcome.
     */
    public final void finishWithSuccess(int resultCode) {
        if (PatchProxy.isSupport(new Object[]{resultCode}, this, changeQuickRedirect, 3630298)) {
            PatchProxy.accessDispatch(new Object[]{resultCode}, this, changeQuickRedirect, 3630298);
            return;
        }

        if (!TextUtils.isEmpty(callbackUrl)) {
            WebNavigator.openUrl(activity, callbackUrl, false);
        }
        ((MTCashierActivity) activity).onCashierFinish("success");

        Intent intent = new Intent();
        intent.putExtra("result", 1);
        intent.putExtra("extra_data", extraData);
        // 将支付结果返回给调用方
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * A null uri returns early and leaves every field, activity included, unset.
     */
    public final void parseParams() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1630536)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1630536);
            return;
        }

        uri = getCashierParams().getUri();
        if (uri == null) {
            return;
        }
        merchantNo = uri.getQueryParameter("merchant_no");
        cif = getCashierParams().getCif();
        callbackUrl = getCashierParams().getCallbackUrl();
        extraData = getCashierParams().getExtraData();
        downgradeInfo = getCashierParams().getDowngradeInfo();
        lastResumedFeature = getCashierParams().getLastResumedFeature();
        activity = getActivity();
    }

    /**
     * 适配降级通道，混合态收银台具有多个阶段的可用性检查
     */
    public final CheckResult checkLocalConfig(boolean isLocal) {
        // Tests run in this order and the first failure wins: debug override, empty config, page
        // availability, enabled flag, offline package with preset fallback, NSR availability, NSR
        // timeout. For example, a disabled route config yields "routing_config_disable".
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10775443)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isLocal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10775443);
        }
        // debug 配置生效
        HybridCashierDebugger checker = CheckerHolder.getChecker(HybridCashierDebugger.class);
        // The debug override is applied before any test, so it can change the outcome of every
        // test below.
        if (checker.isEnabled("debugConfig")) {
            checker.applyDebugConfig(cashierConfig);
        }

        if (isLocal && cashierConfig == null) {
            return CheckResult.fail("", "local_config_empty");
        }
        DowngradeConfig downgradeConfig = PayCashierHornConfig.getInstance().getConfig();
        // The page test applies only to a local config, and only when a downgrade config exists
        // and is not absolutely secured.
        if (downgradeConfig != null && !downgradeConfig.isAbsolutelySecured() && isLocal) {
            if (!cashierConfig.isPageFeatureAvailable(lastResumedFeature)) {
                return CheckResult.fail("", "local_config_page");
            }
        }
        if (!HybridCashierConfigs.isEnabled(cashierConfig)) {
            return CheckResult.fail("", isLocal ? "local_config_disable" : "routing_config_disable");
        }
        // When the offline package check fails, a config that enables preset bundles is replaced
        // by the preset config. It passes only if that config's cashier url has an available
        // bundle, and the replacement stays in place even when the result is a failure.
        if (!cashierConfig.isOfflinePkgCheckAvailable(true)) {
            // 如果配置开启了预置包，并且预置包可用
            if (cashierConfig.isEnablePresetBundle()) {
                cashierConfig = PreSetEngine.getPresetConfig();
                if (cashierConfig != null &&
                        NeoPresetBundle.isAvailable(cashierConfig.getCashierUrl())) {
                    return CheckResult.success();
                }
            }
            return CheckResult.fail("", isLocal ? "local_config_offline" : "routing_config_offline");
        }
        // A failing NSR check and an NSR timeout each have their own cause so they can be told
        // apart.
        if (!cashierConfig.isNsrCheckAvailable()) {
            return CheckResult.fail("", isLocal ? "local_config_nsr" : "routing_config_nsr");
        }
        if (cashierConfig.isNsrNotResponse()) {
            return CheckResult.fail("", isLocal ? "local_config_nsr_timeout" : "routing_config_nsr_timeout");
        }
        return CheckResult.success();
    }

    /**
     * 拉起 Launch 类收银台
     */
    public final void launchHybridCashier(InvokeInfo invokeInfo) {
        if (PatchProxy.isSupport(new Object[]{invokeInfo}, this, changeQuickRedirect, 5271531)) {
            PatchProxy.accessDispatch(new Object[]{invokeInfo}, this, changeQuickRedirect, 5271531);
            return;
        }

        // The original uri is copied and its scheme, authority and path are replaced while its
        // query parameters are kept; the value built on the next line is discarded because the
        // builder itself is changed.
        Uri.Builder builder = Uri.parse(uri.toString()).buildUpon();
        builder.scheme("meituanpayment").authority("hybrid_cashier").path("launch").build();
        builder.appendQueryParameter("ext_param", downgradeInfo);
        builder.appendQueryParameter("last_resumed_page", lastResumedFeature);
        builder.appendQueryParameter("merchant_no", merchantNo);
        builder.appendQueryParameter("cif", cif);
        builder.appendQueryParameter("neo_scene", "hybrid_cashier");

        // "downgrade_from" is added only when the invoke came from a downgrade.
        String downgradeFrom = invokeInfo.getDowngradeFrom();
        if (!TextUtils.isEmpty(downgradeFrom)) {
            builder.appendQueryParameter("downgrade_from", downgradeFrom);
        }
        builder.appendQueryParameter("router_status", "1");

        // The setting is derived from the chosen config plus the final uri, and the same uri is
        // built again for the intent.
        HybridCashierSetting hybridCashierSetting = HybridCashierConfigs.newSetting(cashierConfig).initFromUri(builder.build());
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        NeoIntentHelper.putExtra(intent, "hybrid_cashier_setting", hybridCashierSetting, NeoIntentHelper.ExtraType.OBJ);
        HybridCashierAPI.applyFoldScreenFlags(intent);
        // Pinning the package keeps the VIEW intent inside the host app.
        intent.setPackage(getActivity().getPackageName());

        // The launch goes through the router's load step with REQUEST_CODE_CASHIER, so the result
        // comes back to onActivityResult.
        LoadData loadData = new LoadData(getRouterContext().getRouterId());
        loadData.activity().setIntent(intent);
        loadData.activity().setRequestCode(REQUEST_CODE_CASHIER);
        handleLoad(loadData);
    }

    /**
     * 从路由解析混合态标准收银台的配置。
     */
    public final HybridCashierConfig parseConfigFromRoute() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6795934)) {
            return (HybridCashierConfig) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6795934);
        }

        // Returns null when the route has no config or parsing throws; Gson yields null for a null
        // string, and an exception is logged, not rethrown.
        HybridCashierConfig cashierConfig = null;
        try {
            String routeConfigStr = getCashierParams().getPreDispatcherCashierConfig("hybrid_standard_cashier");
            cashierConfig = GsonFactory.getGson().fromJson(routeConfigStr, HybridCashierConfig.class);
        } catch (Exception e) {
            PayLogger.error("HybridStandardCashierRouterAdapter_parseHybridCashierConfigFromRoute", e.getMessage());
        }
        return cashierConfig;
    }
}
