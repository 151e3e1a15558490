/*
 * Opens a hybrid business page for the JS bridge method "pay.hybridBusinessInvocation" and returns
 * that page's result to JS. exec parses the arguments into a BridgeParamsBean and calls
 * handleInvocationInfo. That method checks the fields, looks up the page config for the scene and
 * builds an Intent. The "neo" container goes through PayContainerLauncher; every other case falls
 * back to a meituanpayment container/launch view URI. The activity is started for result, and
 * onActivityResult turns the result code into a JS callback. Every error goes through the
 * overridden jsCallbackError, which also reports the failure with originUrl.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.util.gson.GsonFactory;
import com.meituan.android.pay.base.config.ConfigManager2;
import com.meituan.android.pay.common.bridge.bean.BridgeParamsBean;
import com.meituan.android.pay.common.component.container.PayContainerLauncher;
import com.meituan.android.pay.common.component.container.data.PayContainerData;
import com.meituan.android.pay.common.data.params.GlobalNonBusinessParams;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.fingerprint.util.FingerprintHardwareHelper;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.set.MemberIdStore;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.SafeRunner;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;
import com.meituan.android.paycommon.lib.hybrid.remote.HybridPageConfig;
import com.meituan.android.paycommon.lib.hybrid.remote.PageConfigLookup;
import com.meituan.android.paycommon.lib.utils.PayCommonStaticsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HybridBusinessInvocationJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    /**
     * The url exactly as the caller sent it, before the bridge query parameters are added. It is
     * assigned only after the first check passes, so earlier failures are reported with a null
     * url.
     */
    public String originUrl;

    /**
     * Passed to startActivityForResult and matched in onActivityResult; results for any other
     * request code are ignored here.
     */
    public static final int HYBRID_BUSINESS_INVOCATION_REQUEST_CODE = 43707;
    public static final String TTI_START_TIME = "tti_start_time";

    public static final String KEY_IS_NEO = "isNeo";
    public static final String KEY_NEO_NSF = "neo_nsf";

    private JsonObject genInitParamsJson(JsonObject businessParams, JsonObject transmissionData) {
        // A failed or null conversion becomes an empty JsonObject, so callers always get an object
        // to pass on.
        JsonObject initParams = (JsonObject) SafeRunner.run2(() -> GsonFactory.getGson().toJsonTree(genInitParamsMap(businessParams, transmissionData)).getAsJsonObject()).getResult();
        return initParams == null ? new JsonObject() : initParams;
    }

    /**
     * business_params and transmission_data are added only when present. The global client params
     * are added last, so any of their keys that repeat member_id, zone_user_id or has_touchid win.
     */
    private Map<String, Object> genInitParamsMap(JsonObject businessParams, JsonObject transmissionData) {
        Map<String, Object> params = new HashMap<>();
        if (businessParams != null) {
            params.put("business_params", businessParams);
        }
        if (transmissionData != null) {
            params.put("transmission_data", transmissionData);
        }
        params.put("member_id", MemberIdStore.getMemberId());
        params.put("zone_user_id", PayConfig.getProvider().getAccountLogin().getUserId());
        params.put("has_touchid", FingerprintHardwareHelper.hasTouchId());
        params.putAll(GlobalNonBusinessParams.newInstance().toClientParams());
        return params;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> genNsfParamsMap(JsonObject businessParams) {
        Map<String, Object> params = new HashMap<>();
        // Flattens businessParams into a plain map so its keys become top-level NSF params; a null
        // result becomes an empty map.
        Map<String, Object> businessParamsMap = (Map<String, Object>) SafeRunner.run2(() -> GsonFactory.getGson().fromJson(businessParams, new TypeToken<Map<String, Object>>() {}.getType())).getResult();
        if (businessParamsMap == null) {
            businessParamsMap = new HashMap<>();
        }
        JsonObject extDimStat = null;
        // An ext_dim_stat string such as {"a":1} is parsed, gains isNeo=true, and is written back
        // as the string {"a":1,"isNeo":true}; a missing or empty value gives {"isNeo":true}.
        if (businessParamsMap.containsKey("ext_dim_stat") && businessParamsMap.get("ext_dim_stat") != null && !TextUtils.isEmpty(businessParamsMap.get("ext_dim_stat").toString())) {
            extDimStat = GsonFactory.getGson().fromJson(businessParamsMap.get("ext_dim_stat").toString(), JsonObject.class);
        }
        if (extDimStat == null) {
            extDimStat = new JsonObject();
        }
        extDimStat.addProperty(KEY_IS_NEO, true);
        // The order matters: the business map is copied first, so the rewritten ext_dim_stat,
        // neo_nsf=1 and the identity fields below replace any business keys with the same names.
        params.putAll(businessParamsMap);
        params.put("ext_dim_stat", GsonFactory.getGson().toJson(extDimStat));
        params.put(KEY_NEO_NSF, 1);
        params.put("member_id", MemberIdStore.getMemberId());
        params.put("zone_user_id", PayConfig.getProvider().getAccountLogin().getUserId());
        params.put("has_touchid", FingerprintHardwareHelper.hasTouchId());
        params.putAll(GlobalNonBusinessParams.newInstance().toClientParams());
        return params;
    }


    private void handleInvocationInfo(BridgeParamsBean paramsBean, Activity activity) {
        String scene = paramsBean.getScene();
        String urlScheme = paramsBean.getUrl();
        JsonObject businessParams = paramsBean.getBusinessParams();
        // A missing scene, url or business params object stops the call before any config lookup
        // or launch.
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(urlScheme) || businessParams == null) {
            jsCallbackError(20101, "请求参数缺失");
            return;
        }
        originUrl = urlScheme;
        // Tags the page url with its origin. For example, a url with query a=1 and scene s becomes
        // ...?a=1&source_bridge=pay.hybridBusinessInvocation&bridge_scene=s. The untagged url is
        // kept in originUrl.
        String url = Uri.parse(urlScheme).buildUpon().appendQueryParameter("source_bridge", getMethodName()).appendQueryParameter("bridge_scene", scene).build().toString();
        JsonObject transmissionData = paramsBean.getTransmissionData();
        String nsf = paramsBean.getNsf();
        boolean openRefresh = paramsBean.isOpenRefresh();

        // A scene with no page config is rejected, so every launched page has a container type and
        // timeouts.
        HybridPageConfig pageConfig = ConfigManager2.getService(PageConfigLookup.class).get(scene);
        if (pageConfig == null) {
            jsCallbackError(20101, "配置参数异常");
            return;
        }

        reportSlaStart(scene, url, pageConfig.getContainer());

        // One timestamp is used twice, once in shared storage and once as the TTI_START_TIME
        // extra, so both readers measure from the same start.
        long ttiStartTime = System.currentTimeMillis();
        recordStartTimeToStorage(activity, ttiStartTime);

        Intent intent = null;
        // Only the "neo" container uses the launcher. Business params travel inside
        // PayContainerData here, and the nsf url and NSF params are attached too.
        if ("neo".equals(pageConfig.getContainer())) {
            PayContainerLauncher launcher = PayContainerLauncher.newForScene(scene).setContainerType("HybridNeo").
                    setBusinessAdapterType("hybridBusiness");
            PayContainerData payData = launcher.getPayContainerData();
            payData.setUrl(url);
            payData.setBusinessParams(genInitParamsJson(businessParams, transmissionData));
            payData.nsfOperator(true).setUrl2(nsf).addParams(genNsfParamsMap(businessParams));
            intent = launcher.toIntent();
        }
        // Also taken if the neo launcher returns no intent.
        if (intent == null) {
            // container/launch
            Uri.Builder builder = Uri.parse("meituanpayment://container/launch").buildUpon();
            builder.appendQueryParameter("containerType", "HybridTitans");
            builder.appendQueryParameter("businessAdapterType", "hybridBusiness");
            intent = new Intent("android.intent.action.VIEW", builder.build());
            // Limits the view intent to activities in this app's own package.
            intent.setPackage(activity.getPackageName());
            // This extra is the string that HybridObtainInitParamsJSHandler later returns to the
            // opened page. The neo branch does not set it.
            intent.putExtra("init_params", genInitParamsJson(businessParams, transmissionData).toString());
        }
        // These extras are set on the intent from either branch.
        intent.putExtra("scene", scene);
        intent.putExtra("url", url);
        intent.putExtra("container", pageConfig.getContainer());
        intent.putExtra("load_timeout", pageConfig.getLoadTimeout());
        intent.putExtra("reload_timeout", pageConfig.getReloadTimeout());
        intent.putExtra("open_refresh", openRefresh);
        intent.putExtra(TTI_START_TIME, ttiStartTime);
        activity.startActivityForResult(intent, HYBRID_BUSINESS_INVOCATION_REQUEST_CODE);
    }

    private void reportSlaStart(String scene, String url, String container) {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("url", url);
        params.put("container", container);
        PayCommonStaticsUtils.reportCustomEvent("b_pay_hybrid_business_invocation_start_sc", params);
    }

    @Override
    public void exec() {
        super.exec();
        JSONObject args = jsBean().argsJson;
        if (null != args) {
            // If parsing fails, an empty bean is used instead, and it then fails the missing-field
            // check with code 20101.
            BridgeParamsBean bridgeParamsBean = (BridgeParamsBean) SafeRunner.runOrDefault(() -> GsonFactory.getGson().fromJson(args.toString(), BridgeParamsBean.class), new BridgeParamsBean()).getResult();
            handleInvocationInfo(bridgeParamsBean, jsHost().getActivity());
        } else {
            jsCallbackError(20101, "请求参数为空");
        }
    }

    @Override
    public void jsCallbackError(int code, String msg) {
        super.jsCallbackError(code, msg);
        HashMap<String, Object> reportData = new HashMap<>();
        reportData.put("errorCode", code);
        reportData.put("errorMsg", msg);
        reportData.put("url", originUrl);
        CatAnalyser.report("paybiz_hybrid_business_invocation_fail", reportData, null, null);
        PayLogger.info("paybiz_hybrid_business_invocation_fail", reportData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HYBRID_BUSINESS_INVOCATION_REQUEST_CODE) {
            // The page's "result" string is passed to JS unchanged; it is null if the page did not
            // set it.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("result");
                jsCallback(result);
            } else if (resultCode == 703711) {
                // the hybrid page reported that it failed to load
                jsCallbackError(20102, "页面加载失败");
            } else {
                // Any other outcome, such as a cancel or RESULT_OK without data, counts as success
                // with callback_status 0 and an empty data object.
                JSONObject dataResult = new JSONObject();
                SafeRunner.runVoid(() -> {
                    dataResult.put("callback_status", 0);
                    dataResult.put("data", new JSONObject());
                });
                jsCallback(dataResult);
            }
        }
    }

    @Override
    public Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public String getMethodName() {
        return "pay.hybridBusinessInvocation";
    }

    @Override
    public String getSignature() {
        return "WIo5Y3nLH8hIZwI/EAj/Csyal9IFDlcCn+LOwmqTzo9Yp6gP9Krrte/ppRbggvkZW2tkMzl9dSvIg7dsmwI6+A==";
    }

    private void recordStartTimeToStorage(Context context, long startTime) {
        // With a null context the time is still sent as the intent extra, but it is not stored.
        if (context != null) {
            StorageUtil.putSharedValue(context, "hybrid_business_invocation_start_time", String.valueOf(startTime), 0);
        }
    }
}
