/*
 * Decides which cashier product the router should open. init takes CashierParams from the bundle;
 * startDecision shows a loading dialog and then either picks the business-specified cashier type
 * at once or asks the server, through a preDisplay request (code 8793) or a predispatcher request
 * (code 20). Replies reach onRequestSucc, which stores the response in the params, fills in the
 * merchant number, loads the stripped cashier_router config into the host and calls decideProduct;
 * request failures and wrong reply types fall back to the standard-cashier entry. onDecisionResult
 * writes the chosen product, downgrade info and web URL back into the params, and
 * getDowngradeConfig supplies the fallback chain for each entry.
 */
package com.meituan.android.cashier.newrouter.remake;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.CashierRouterInfo;
import com.meituan.android.cashier.common.CashierCommonUtils;
import com.meituan.android.cashier.data.params.CompositeParams;
import com.meituan.android.cashier.newrouter.config.RouterSwitches;
import com.meituan.android.cashier.newrouter.predisplay.data.CashierInfo;
import com.meituan.android.cashier.newrouter.predisplay.data.ClientRouterParam;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;
import com.meituan.android.cashier.retrofit.CashierRouterRequestService;
import com.meituan.android.pay.base.config.ConfigManager2;
import com.meituan.android.paybase.dialog.BizScene;
import com.meituan.android.paybase.dialog.DialogType;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.dialog.ProgressDialogHelper;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.paybase.utils.SafeRunner;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofitFactory;
import com.meituan.android.payrouter.remake.base.UserVisibilityCallback;
import com.meituan.android.payrouter.remake.modules.decision.DecisionHost;
import com.meituan.android.payrouter.remake.modules.decision.DecisionTemplate;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CashierDecision implements
        DecisionTemplate,
        RequestCallback,
        UserVisibilityCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scene name sent with the preDisplay request.
     */
    public static final String ROUTE_DECISION_SCENE = "routeDecisionScene";
    /**
     * Key of the router config both in the preDisplay config and in the predispatcher
     * clientRouterInfo JSON.
     */
    public static final String CASHIER_ROUTER_KEY = "cashier_router";
    /**
     * Used as the loading dialog timeout in startDecision: 30000 ms, that is 30 s.
     */
    public static final int REQUEST_TIMEOUT_MS = 30000;
    /**
     * Set by init. startDecision reports "decision params error" to the host when these fail
     * CashierParams.checkValid.
     */
    public CashierParams cashierParams;

    /**
     * Host given to startDecision. setUserVisible and the request callbacks dereference it, so
     * they must not run before startDecision.
     */
    public DecisionHost decisionContext;

    /**
     * Removes config_unique_id from a JSON object in place and returns the remaining object as a
     * string. It returns null for null input, for a non-object element, or when anything throws.
     * Example: {"a":1,"config_unique_id":"x"} becomes {"a":1}.
     */
    public final String stripUniqueIdFromJson(JsonElement e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 9757473)) {
            return (String) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 9757473);
        }
        try {
            if (e != null && e.isJsonObject()) {
                JsonObject jsonObject = e.getAsJsonObject();
                jsonObject.remove("config_unique_id");
                return jsonObject.toString();
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Intercept preDisplay-specific handling. Called at the start of
     * {@link #onRequestSucc}; returns true when the response was handled here.
     */
    public boolean handlePreDisplayResult(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, 12274188)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, 12274188);
        }
        // Only the preDisplay request code is handled here. Predispatcher replies under code 20
        // return false and continue on onRequestSucc's own path.
        if (requestCode != 8793) return false;

        // A wrong reply type or an illegal CashierInfo goes to onRequestException, which records
        // no downgrade info for a plain RuntimeException and falls back to standard-cashier. True
        // is still returned, so onRequestSucc stops.
        if (!(result instanceof PreDisplayInfo)) {
            onRequestException(requestCode, new RuntimeException("preDisplay type error"));
            return true;
        }
        PreDisplayInfo preDisplayInfo = (PreDisplayInfo) result;
        CashierInfo cashierInfo = preDisplayInfo.getCashierInfo();
        if (!CashierInfo.isLegal(cashierInfo)) {
            onRequestException(requestCode, new RuntimeException("cashierInfo error"));
            return true;
        }

        // A non-null toast from the cashier info is shown for 2500 ms; routing continues without
        // waiting.
        String toast = CashierInfo.toast(cashierInfo);
        if (toast != null) {
            DialogUtils.showToast(decisionContext.getRouterContext().getActivity(), toast, 2500L);
        }

        String productType = cashierInfo.getCashierType();
        // Example: cashier type "oneclickpay" gives the key "predisplay-oneclickpay". It is stored
        // as downgrade info with -1 and an empty string.
        String decisionKey = "predisplay-" + productType;
        cashierParams.setDowngradeInfo(JumpJsonHelper.buildPayErrorJson(decisionKey, -1, ""));
        // Both setters run before updateMerchantNo and the config lookup below, which read this
        // same params object through preDisplayInfoParser.
        cashierParams.setPreDisplayInfo(preDisplayInfo);

        CashierRouterParamsUtils.updateMerchantNo(decisionContext.getRouterContext().getActivity(), cashierParams, true);

        String cashierRouterJson = stripUniqueIdFromJson(
                cashierParams.preDisplayInfoParser().getConfigJson(CASHIER_ROUTER_KEY));
        // The host gets the cashier_router config before the decision. The string is null when the
        // entry is missing or is not a JSON object.
        decisionContext.loadProductData(cashierRouterJson);
        decisionContext.decideProduct(productType);
        return true;
    }

    /**
     * Parses clientRouterInfo as a JSON object and strips its cashier_router entry. Malformed
     * JSON, or a null parse result followed by the get call, throws; onRequestSucc runs this
     * method through SafeRunner.run2.
     */
    private String extractCashierRouterJson(CashierRouterInfo result) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 10875520)) {
            return (String) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 10875520);
        }
        String clientRouterInfo = result.getClientRouterInfo();
        JsonObject jsonObject = GsonUtils2.getGson().fromJson(clientRouterInfo, JsonObject.class);
        JsonElement cashierRouterJson = jsonObject.get(CASHIER_ROUTER_KEY);
        return stripUniqueIdFromJson(cashierRouterJson);
    }

    @Override
    public void init(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 13248384)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 13248384);
        } else {
            // Reads the params stored under "cashierParams". startDecision validates them before
            // any use.
            cashierParams = (CashierParams) bundle.get("cashierParams");
        }
    }

    @Override
    public void startDecision(DecisionHost host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 14279642)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 14279642);
            return;
        }
        // Kept before validation so that every later callback, including setUserVisible, can reach
        // the router's activity.
        decisionContext = host;
        if (!CashierParams.checkValid(cashierParams)) {
            host.onProductChanged("decision params error");
            return;
        }

        // The loading dialog opens here with the 30000 ms timeout. In this class it is closed only
        // in setUserVisible.
        ProgressDialogHelper.forActivity(host.getRouterContext().getActivity())
                .setStyle(BizScene.CASHIER)
                .setTimeout(REQUEST_TIMEOUT_MS)
                .showInMode(DialogType.LOAD);

        // Registers this object with the router's UserVisibilityCallback manager so that
        // setUserVisible can be invoked to close the dialog.
        host.getRouterContext()
                .getManager(UserVisibilityCallback.class)
                .addDefaultValue(this);

        // The type from the cif takes precedence. The business input type is used only when the
        // cif type is null or empty.
        String businessSpecifiedCashierType = cashierParams.getProductTypeFromCif();
        if (TextUtils.isEmpty(businessSpecifiedCashierType)) {
            businessSpecifiedCashierType = cashierParams.getBusinessInputCashierType();
        }

        // A type on the switches blacklist always goes to the server, even if the host could open
        // it locally.
        if (ConfigManager2.getService(RouterSwitches.class).getBlackList().contains(businessSpecifiedCashierType)) {
            requestRouterDecision();
            return;
        }

        // Example: a non-blacklisted "oneclickpay" that the host reports as available is decided
        // at once, with no request. An unavailable type asks the server instead.
        if (host.isProductAvailable(businessSpecifiedCashierType)) {
            host.decideProduct(businessSpecifiedCashierType);
        } else {
            requestRouterDecision();
        }
    }

    @Override
    public void onDecisionResult(DecisionResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 15055240)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 15055240);
        } else {
            // Only results that come from the business change the downgrade info. The product type
            // and web URL below are updated for every result.
            if (result.isFromBusiness()) {
                String failedJson = JumpJsonHelper.resolveJumpUrl(
                        cashierParams.getProductType(), result.getDowngradeInfo());
                // getProductType still returns the previous type here, because setProductType runs
                // afterwards. With preDisplay in use, the URL is resolved for "<type>-fail", for
                // example "oneclickpay-fail". Otherwise it is resolved for the plain type.
                String preDisplayFailedJson = cashierParams.isRequestPreDisplay()
                        ? JumpJsonHelper.resolveJumpUrl(
                        cashierParams.getProductType() + "-fail", result.getDowngradeInfo())
                        : failedJson;
                cashierParams.setDowngradeInfo(preDisplayFailedJson);
            }

            cashierParams.setProductType(result.getDestProductType());
            // Only a web_cashier destination takes "webCashierUrl" from the downgrade extras,
            // which must then be non-null.
            if (TextUtils.equals(result.getDestProductType(), "web_cashier")) {
                String webCashierUrl = result.getDowngradeExtras()
                        .getString("webCashierUrl");
                cashierParams.setWebCashierUrl(webCashierUrl);
            }
        }
    }

    @Override
    public DecisionResult getDefaultDecision() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11489105)) {
            return (DecisionResult) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11489105);
        } else {
            // Default result: success for the "standard-cashier" entry with
            // "native_standard_cashier".
            return DecisionResult.success("standard-cashier",
                    "native_standard_cashier");
        }
    }

    @Override
    public void setUserVisible(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3689296)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3689296);
            return;
        }
        // Dismisses the loading dialog whatever the flag's value.
        ProgressDialogHelper.forActivity(decisionContext.getRouterContext().getActivity())
                .dismissInMode(DialogType.LOAD);
    }

    public final void requestRouterDecision() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16457415)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16457415);
        } else if (cashierParams.isRequestPreDisplay()) {
            CompositeParams preDisplayParams = CompositeParams.fromCashierParams(cashierParams);
            PayRetrofitFactory.getInstance().create(CashierRouterRequestService.class, this, 8793)
                    .preDisplay(preDisplayParams.toServerParams(), ROUTE_DECISION_SCENE, ClientRouterParam.createString());
        } else {
            // Sends the trade number, the pay token, the client router JSON, extra data, the
            // statics wrapped under "outer_business_statics", the display type, and the extended
            // parameters, which buildExtendTransmissionParams makes sure contain installed_apps.
            PayRetrofitFactory.getInstance().create(CashierRouterRequestService.class, this, 20)
                    .predispatcher(
                            cashierParams.getTradeNo(),
                            cashierParams.getPayToken(),
                            CashierRouterParamsUtils.buildClientRouterParam(cashierParams),
                            cashierParams.getExtraData(),
                            JsonHelper.newBuilder()
                                    .put("outer_business_statics",
                                            cashierParams.getExtraStatics())
                                    .build(),
                            CashierCommonUtils.getAppDisplayType(),
                            CashierRouterParamsUtils.buildExtendTransmissionParams(cashierParams)
                    );
        }
    }

    /**
     * Nothing to do at request start, because the dialog is already shown by startDecision.
     */
    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestException(int requestCode, Exception e) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), e}, this, changeQuickRedirect, 1299932)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), e}, this, changeQuickRedirect, 1299932);
            return;
        }
        // Only a PayException carries server details into the downgrade info. Other exceptions,
        // including the type errors raised in this class, leave it unchanged.
        if (e instanceof PayException) {
            // The key "prediplay-fail" is used for code 8793 and "preposed-mtcashier" for any
            // other code.
            if (requestCode == 8793) {
                cashierParams.setDowngradeInfo(JumpJsonHelper.buildPayExceptionJson("prediplay-fail", (PayException) e));
            } else {
                cashierParams.setDowngradeInfo(
                        JumpJsonHelper.buildPayExceptionJson("preposed-mtcashier", (PayException) e));
            }
        }
        // Every failure ends in the standard-cashier entry, whose chain in getDowngradeConfig is
        // hybrid_standard_cashier, then native_standard_cashier, then web_cashier.
        decisionContext.decideProduct("standard-cashier");
    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, 13326015)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, 13326015);
            return;
        }
        // 预请求的处理逻辑
        if (handlePreDisplayResult(requestCode, result)) return;
        // 后请求的处理逻辑
        if (!(result instanceof CashierRouterInfo)) {
            // Any reply that is not a CashierRouterInfo is treated as a failure and falls back to
            // standard-cashier.
            onRequestException(requestCode, new RuntimeException("preDispatcher type error"));
            return;
        }

        CashierRouterInfo cashierRouterInfo = (CashierRouterInfo) result;
        // Stored before updateMerchantNo, which reads the predispatcher merchant number back from
        // these params.
        cashierParams.setCashierRouterInfo(cashierRouterInfo);

        CashierRouterParamsUtils.updateMerchantNo(decisionContext.getRouterContext().getActivity(), cashierParams, false);

        // Extraction runs through SafeRunner.run2 under the tag CashierDecision_onRequestSucc. The
        // data loaded next is null when the cashier_router entry is missing or is not an object.
        String cashierRouterJson = (String) SafeRunner.run2(() -> extractCashierRouterJson(cashierRouterInfo))
                .withTag("CashierDecision_onRequestSucc")
                .get();
        decisionContext.loadProductData(cashierRouterJson);
        // The product type named by the server drives the final decision.
        decisionContext.decideProduct(cashierRouterInfo.getProductType());
    }

    /**
     * Nothing on completion; success and failure are each handled in their own callback.
     */
    @Override
    public void onRequestFinal(int requestCode) {

    }

    /**
     * Fixed JSON that maps each entry to a decisionType and a downgradeList. For example,
     * "preposed-mtcashier" starts at hybrid_preposed_mtcashier and lists hybrid standard, native
     * standard and web cashier after it. pay_defer_sign, paydefer-cashier and delaypay leave out
     * web_cashier, and meituanpay_component lists only itself.
     */
    @Override
    public String getDowngradeConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15694093)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15694093);
        } else {
            return "{\n" +
                    "  \"pre-cashier\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"pay_container_cashier\",\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\",\n" +
                    "      \"web_cashier\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"pay_container_cashier\"\n" +
                    "  },\n" +
                    "" +
                    "  \"meituanpay_component\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"meituanpay_component\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"meituanpay_component\"\n" +
                    "  },\n" +
                    "" +
                    "  \"oneclickpay\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"oneclickpay\",\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\",\n" +
                    "      \"web_cashier\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"oneclickpay\"\n" +
                    "  },\n" +
                    "  \"preposed-mtcashier\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"hybrid_preposed_mtcashier\",\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\",\n" +
                    "      \"web_cashier\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"hybrid_preposed_mtcashier\"\n" +
                    "  },\n" +
                    "  \"standard-cashier\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\",\n" +
                    "      \"web_cashier\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"hybrid_standard_cashier\"\n" +
                    "  },\n" +
                    "" +
                    "  \"preorder_cashier\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"common_hybrid_cashier\",\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\",\n" +
                    "      \"web_cashier\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                    "  },\n" +
                    "" +
                    "  \"preorder-guide\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"common_hybrid_cashier\",\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\",\n" +
                    "      \"web_cashier\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                    "  },\n" +
                    "" +
                    "  \"deduction-precashier\": {\n" +
                    "    \"decisionType\": \"common_hybrid_cashier\",\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"common_hybrid_cashier\",\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\",\n" +
                    "      \"web_cashier\"\n" +
                    "    ]\n" +
                    "  },\n" +
                    "" +
                    "  \"pay_defer_sign\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"common_hybrid_cashier\",\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                    "  },\n" +
                    "" +
                    "  \"paydefer-cashier\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"common_hybrid_cashier\",\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                    "  },\n" +
                    "" +
                    "  \"delaypay\": {\n" +
                    "    \"downgradeList\": [\n" +
                    "      \"common_hybrid_cashier\",\n" +
                    "      \"hybrid_standard_cashier\",\n" +
                    "      \"native_standard_cashier\"\n" +
                    "    ],\n" +
                    "    \"decisionType\": \"common_hybrid_cashier\"\n" +
                    "  }\n" +
                    "}";
        }

    }

}
