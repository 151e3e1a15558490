/*
 * Routes the cashier into a RecceNeo pay container page and turns that page's outcome into a
 * cashier result. check() reads the pre-display config stored under the product type, validates
 * it, and fills payContainerData with bundle, business, server and loading parameters. onInvoke()
 * then builds the container fragment from that data, registers a ResultService observer on it, and
 * puts it in the content view. Container results reach handleResult or downgradeFragment, which
 * report success, failure, cancel or downgrade through CashierResultBuilder. payContainerData is
 * the state shared between check and onInvoke, so check must run first.
 */
package com.meituan.android.cashier.newrouter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.cashier.CashierResource;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.data.params.CompositeParams;
import com.meituan.android.cashier.hybridwrapper.result.PayResultHelper;
import com.meituan.android.cashier.newrouter.predisplay.data.CashierInfo;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;
import com.meituan.android.cashier.newrouter.remake.BaseCashierRouterAdapter;
import com.meituan.android.cashier.newrouter.remake.CashierResultBuilder;
import com.meituan.android.pay.base.fragment.FragmentUtils;
import com.meituan.android.pay.base.utils.exception.SafeGetter;
import com.meituan.android.pay.base.utils.function.MapBuilder;
import com.meituan.android.pay.base.utils.json.JsonValue;
import com.meituan.android.pay.base.utils.log.PayLog;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.android.pay.common.component.container.PayContainerRecceNeoFragment;
import com.meituan.android.pay.common.component.container.PayContainerLauncher;
import com.meituan.android.pay.common.component.container.data.PayContainerData;
import com.meituan.android.pay.common.component.container.service.ResultService;
import com.meituan.android.pay.common.recce.RecceBundles;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 使用payContainer的方案
 */
public class PayContainerCashierRouterAdapter extends BaseCashierRouterAdapter {
    /**
     * Patch hook shared by every method here. When PatchProxy has a redirect for a method's id,
     * that redirect's result is returned and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String contentTag = "content";
    /**
     * onInvoke places the container fragment in this view under contentTag. onDestroy looks the
     * fragment up by class, not by this tag.
     */
    public static final int contentViewId = CashierResource.id.content;
    /**
     * Written only by check() and read by onInvoke(). If check never ran, newInstance receives
     * null.
     */
    public PayContainerData payContainerData;


    @Override
    public CheckResult check() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14590672)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14590672);
        }
        // Failure codes: 001 means the params are invalid, 002 means the bundle version or
        // client_config is missing, and 003 means the launcher rejects the built data.
        if (!CashierParams.checkValid(getCashierParams())) {
            return CheckResult.fail("001", "cashierParams check failed");
        }

        String nbBundleAlias = getCashierParams().getProductType();
        // The config is looked up by product type and read as {"nb_bundle_version":...,
        // "server_config":{"nb_fe":..., "nb_container":...}, "client_config":{...}}. Fields that
        // are absent yield empty values through JsonValue instead of throwing.
        JsonObject prePayParsedModel = getCashierParams().preDisplayInfoParser().getConfigJson(nbBundleAlias);

        String nbBundleVersion = JsonValue.wrap(prePayParsedModel).getField("nb_bundle_version").getString();
        JsonValue serverConfig = JsonValue.wrap(prePayParsedModel).getField("server_config");
        String nbFe = serverConfig.getField("nb_fe").getString();
        String nbContainer = serverConfig.getField("nb_container").getString();
        JsonObject config = JsonValue.wrap(prePayParsedModel).getField("client_config").getObject();


        // Only nb_bundle_version and client_config are required. nb_fe and nb_container may be
        // empty and are still copied into the env info and the request params.
        if (TextUtils.isEmpty(nbBundleVersion)) {
            return CheckResult.fail("002", "nbBundleVersion is Empty");
        }

        if (config == null) {
            return CheckResult.fail("002", "config is Empty");
        }

        CompositeParams compositeParams = CompositeParams.builder()
                .withCashierParams(getCashierParams())
                .withStartTime(getCashierParams().getStartTime())
                .withSubmitInfo()
                .withExtras()
                .build();

        // Both builders declare throws Exception, so they are called through SafeGetter.get
        // instead of direct try/catch blocks.
        JsonObject businessParam = SafeGetter.get(() -> buildClientParams(compositeParams));

        JsonObject nsfResponse = SafeGetter.get(() -> buildPreDisplayJson());

        PayContainerLauncher launcher = PayContainerLauncher.fromJsonData(nbBundleAlias, config)
                .setContainerType("RecceNeo");

        // The data is assigned and filled before launcher.isValid() is checked, so a 003 failure
        // still leaves this field populated.
        payContainerData = launcher.getPayContainerData();
        payContainerData.setBundleVersion(nbBundleVersion);
        payContainerData.setBundleName(RecceBundles.getBundleNameForAlias(nbBundleAlias));
        payContainerData.setBusinessParams(businessParam);

        // Nests the server config under the bundle alias. For alias "x" the result is
        // {"x":{"nb_container":..., "nb_bundle_version":..., "nb_fe":...}}.
        String cashierProductEnvInfo = GsonUtils2.toJsonString(
                MapBuilder.create()
                        .put(nbBundleAlias, MapBuilder.create()
                                .put("nb_container", nbContainer)
                                .put("nb_bundle_version", nbBundleVersion)
                                .put("nb_fe", nbFe)
                                .getMap()
                        )
                        .getMap()
        );
        // The server params from CompositeParams are merged with fixed routing keys:
        // dispatcher_scene preCashierScene and from_nsf "1". The pre-display JSON goes under
        // nsf_response.
        payContainerData.nsfOperator(false)
                .setParam("nsf_response", nsfResponse)
                .addParams(MapBuilder.of(compositeParams.toServerParams())
                        .put("dispatcher_scene", "preCashierScene")
                        .put("cashier_product_env_info", cashierProductEnvInfo)
                        .put("nb_fe", nbFe)
                        .put("from_nsf", "1")
                        .getMap());
        // Turns off the container's loading indicator and sets an empty timeout action.
        payContainerData.loadingOperator(false)
                .put("loading_visible", Boolean.FALSE)
                .put("loading_timeout_action", "");

        if (!launcher.isValid()) {
            return CheckResult.fail("003", "check not success");
        }

        return CheckResult.success();
    }

    @Override
    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4680303)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4680303);
        }
        // Narrows the base activity with a cast, which throws ClassCastException if the activity
        // is not a FragmentActivity.
        return (FragmentActivity) super.getActivity();
    }

    public static JsonObject buildClientParams(CompositeParams compositeParams) throws Exception {
        if (PatchProxy.isSupport(new Object[]{compositeParams}, null, changeQuickRedirect, 4857983)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{compositeParams}, null, changeQuickRedirect, 4857983);
        }
        // Converts the client-side view of the composite params into a Gson JsonObject for the
        // container's business params.
        return GsonUtils2.toJsonObject(compositeParams.toClientParams());
    }

    private JsonObject buildPreDisplayJson() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1008235)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1008235);
        }
        // Serializes the pre-display parser's result for the nsf_response param.
        return getCashierParams().preDisplayInfoParser().toResultJson();
    }

    @Override
    public void onInvoke(InvokeInfo inlet) {
        if (PatchProxy.isSupport(new Object[]{inlet}, this, changeQuickRedirect, 3180472)) {
            PatchProxy.accessDispatch(new Object[]{inlet}, this, changeQuickRedirect, 3180472);
            return;
        }
        // The observer is registered through attachFragment before the transaction is committed.
        // The fragment then replaces whatever is in contentViewId.
        super.onInvoke(inlet);
        PayContainerRecceNeoFragment fragment = PayContainerRecceNeoFragment.newInstance(getActivity(), payContainerData);
        attachFragment(fragment);
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, at the cost that the change may be lost if that state is restored.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(contentViewId, fragment, contentTag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10302434)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10302434);
            return;
        }
        // After the base teardown, the observer is re-registered on any
        // PayContainerRecceNeoFragment still in the activity. If none is found, the null guard in
        // attachFragment makes this a no-op.
        super.onDestroy();
        attachFragment(
                FragmentUtils.findFragment(getActivity(), PayContainerRecceNeoFragment.class)
        );
    }

    public final void attachFragment(PayContainerRecceNeoFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, 12642840)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, 12642840);
            return;
        }
        // A null fragment returns before anything runs, so neither the display data is cleared nor
        // an observer registered.
        if (fragment == null) {
            return;
        }
        // Clears the pre-display cashier info's display data once a container fragment is
        // attached. Either level of that chain may be null and is skipped.
        PreDisplayInfo preDisplayInfo = getCashierParams().getPreDisplayInfo();

        if (preDisplayInfo != null) {
            CashierInfo cashierInfo = preDisplayInfo.getCashierInfo();
            if (cashierInfo != null) {
                cashierInfo.setDisplayData(null);
            }
        }

        // The observer is bound to this fragment. It sends success to handleResult, failure to a
        // plain downgrade, and load success to the page trace of this adapter's page key.
        ObservableRegistry.of(getActivity()).observersOf(ResultService.class).observe(fragment, new ResultService() {
            @Override
            public void finishWithSuccess(Intent data) {
                handleResult(fragment, data);
            }

            @Override
            public void finishWithFailure(Intent data) {
                PayLog.logInfo("PayContainerCashierRouterAdapter|downgrade", "");
                // A container failure downgrades with no decision type and no downgrade info.
                downgradeFragment(fragment, null, null);
            }

            @Override
            public void onLoadSuccess(Intent data) {
                RouterManager.findActivityTrace(PayContainerCashierRouterAdapter.this.getPageKey()).notifyLoadSuccess("load success");
            }
        });
    }

    /**
     * 移除容器页面并降级
     */
    public final void downgradeFragment(Fragment fragment, String subCashierType, String discountJson) {
        if (PatchProxy.isSupport(new Object[]{fragment, subCashierType, discountJson}, this, changeQuickRedirect, 8569440)) {
            PatchProxy.accessDispatch(new Object[]{fragment, subCashierType, discountJson}, this, changeQuickRedirect, 8569440);
            return;
        }
        // The container fragment is removed first, and then the downgrade result is built.
        // subCashierType and discountJson may be null, as in the failure path.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
        CashierResultBuilder.fromAdapter(this)
                .setDecisionType(subCashierType)
                .putDowngradeInfo(discountJson)
                .downgrade();
    }

    public final void handleResult(Fragment fragment, Intent data) {
        if (PatchProxy.isSupport(new Object[]{fragment, data}, this, changeQuickRedirect, 3871362)) {
            PatchProxy.accessDispatch(new Object[]{fragment, data}, this, changeQuickRedirect, 3871362);
            return;
        }
        PayResultHelper payResultHelper = PayResultHelper.fromIntent(data);
        // The action is checked before the status, so a result with action "downgrade" downgrades
        // whatever its status is. Status "fail" first calls the activity's onPayFail, which
        // requires an MTCashierActivity, and then dispatches fail with an empty status value. Any
        // other status, including null, is reported as cancel.
        if ("downgrade".equals(payResultHelper.getAction())) {
            downgradeFragment(fragment, payResultHelper.getDestCashierType(), payResultHelper.getDowngradeInfo());
        } else if ("success".equals(payResultHelper.getResultStatus())) {
            CashierResultBuilder.fromAdapter(this)
                    .success()
                    .putPromotion(payResultHelper.parsePromotion())
                    .dispatchResult();
        } else if ("fail".equals(payResultHelper.getResultStatus())) {
            ((MTCashierActivity)getActivity()).onPayFail(payResultHelper.getErrorCode(), payResultHelper.getErrorMsg());
            CashierResultBuilder.fromAdapter(this)
                    .fail()
                    .setStatusValue("")
                    .dispatchResult();
        } else {
            CashierResultBuilder.fromAdapter(this)
                    .cancel()
                    .dispatchResult();
        }
    }
}
