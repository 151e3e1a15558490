/*
 * Chooses a product and adapter for one router and falls back along configured downgrade lists
 * when a choice must be abandoned. The constructor picks a DecisionTemplate by router type and
 * builds DecisionData from the template's downgrade config. start initialises the template and
 * hands it this module as its DecisionHost, through which the template can load product data,
 * check availability and call decideProduct. Later downgrade requests are resolved against the
 * downgrade lists and end, when nothing is left, in a one-shot default decision from the template.
 * Each result goes through applyResult, which records the trace, updates the destination on
 * success and notifies the router context's DecisionCallback.
 */
package com.meituan.android.payrouter.remake.modules.decision;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.payrouter.remake.base.DestroyCallback;
import com.meituan.android.payrouter.remake.base.PageKeyProvider;
import com.meituan.android.payrouter.remake.base.SaveStateCreateCallback;
import com.meituan.android.payrouter.remake.config.DecisionProductTypeLoader;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionData;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionProductTypeData;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;
import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.router.context.RouterContext;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.android.payrouter.remake.router.manager.RouterRegistry;
import com.meituan.android.payrouter.utils.report.ReportManager2;
import com.meituan.android.payrouter.utils.save.Save;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Decision and downgrade module.
 */
public class DecisionModule implements PageKeyProvider, SaveStateCreateCallback, DestroyCallback, DecisionHost {

    public static ChangeQuickRedirect changeQuickRedirect;
    public RouterContext routerContext;
    public Bundle businessData;

    /**
     * Chosen by router type in the constructor; supplies the downgrade config and the default
     * decision, and receives init, startDecision and each successful result.
     */
    public DecisionTemplate template;
    @Save
    public String routerType;

    @Save
    public DecisionData decisionData;

    /**
     * Set by the first finalDowngrade call; because it is saved, the one-shot limit also holds
     * after state is restored.
     */
    @Save
    public boolean finalDowngraded;

    public DecisionModule(RouterContext routerContext, RouterData routerData) {
        Object[] objArr = {routerContext, routerData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1785358)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1785358);
            return;
        }
        this.routerContext = routerContext;
        this.businessData = routerData.businessData();
        this.routerType = routerData.getRouterType();
        this.template = RouterRegistry.getDecisionTemplate(routerType);
        // The template is dereferenced immediately, so a template must be registered for the
        // router type or construction fails.
        decisionData = new DecisionData(routerType, template.getDowngradeConfig());
    }

    @Override // com.meituan.android.payrouter.remake.modules.decision.DecisionHost
    public void decideProduct(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8669802)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8669802);
            return;
        }
        // The chosen product becomes both the origin and the current destination before its data
        // is looked up, so even a failed lookup leaves both set to str.
        decisionData.setOriginProductType(str);
        decisionData.setDestProductType(str);
        DecisionProductTypeData productTypeData = decisionData.getProductTypeData(str);
        // A success pairs the product with its configured decision type; a product without type
        // data yields a failure instead of a downgrade.
        DecisionResult decisionResult = productTypeData != null ? DecisionResult.success(str, productTypeData.getDecisionType()) : DecisionResult.fail("productData is null");
        ReportManager2.getInstance().reportDecisionEnd(getPageKey(), decisionData, decisionResult);
        applyResult(decisionResult);
    }

    public final void downgrade(DowngradeData downgradeData) {
        Object[] objArr = {downgradeData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5642805)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5642805);
            return;
        }
        // Both reports run before applyResult, so they see decisionData as it was before this
        // downgrade changed it.
        ReportManager2.getInstance().reportDowngradeStart(getPageKey(), decisionData, downgradeData);
        DecisionResult resolveDowngrade = resolveDowngrade(downgradeData);
        ReportManager2.getInstance().reportDowngradeEnd(getPageKey(), decisionData, downgradeData, resolveDowngrade);
        applyResult(resolveDowngrade);
    }

    public final DecisionResult resolveDowngrade(DowngradeData downgradeData) {
        Object[] objArr = {downgradeData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10817733)) {
            return (DecisionResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10817733);
        } else if (!DowngradeData.isValid(downgradeData)) {
            return DecisionResult.getWithDowngradeExtras(findDowngrade(null), downgradeData);
        } else {
            String destAdapterType = downgradeData.getDestAdapterType();
            String destProductType = downgradeData.getDestProductType();
            // A requested adapter is honoured only if it is named and hasNotDowngraded accepts it;
            // otherwise the requested product's list is searched, or the current product's list
            // when destProductType is empty, through findDowngrade's fallback.
            if (TextUtils.isEmpty(destAdapterType) || !decisionData.hasNotDowngraded(destAdapterType)) {
                return DecisionResult.getWithDowngradeExtras(findDowngrade(destProductType), downgradeData);
            }
            // Direct hit: the requested product and adapter are used as given, and the request's
            // extras and fromBusiness flag are carried onto the result.
            DecisionResult success = DecisionResult.success(destProductType, destAdapterType, downgradeData.getDowngradeExtras());
            success.setFromBusiness(downgradeData.isFromBusiness());
            return success;
        }
    }

    /**
     * Last resort once no downgrade-list entry remains or the product has no data.
     */
    public final DecisionResult finalDowngrade() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10251148)) {
            return (DecisionResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10251148);
        } else if (!finalDowngraded) {
            // The flag is set before the template is asked, so even a null default uses up the
            // single final attempt; every later call returns a fatal error.
            finalDowngraded = true;
            DecisionResult result = template.getDefaultDecision();
            if (result != null) {
                return result;
            }
            return DecisionResult.fatalError("final downgrade has execute");
        } else {
            return DecisionResult.fatalError("final downgrade has execute");
        }
    }

    /**
     * Picks the next adapter for a product from that product's downgrade list.
     */
    public final DecisionResult findDowngrade(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15480646)) {
            return (DecisionResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15480646);
        }
        // Example: findDowngrade(null) while the current destination product is P searches P's
        // downgrade list.
        if (TextUtils.isEmpty(str)) {
            str = decisionData.getDestProductType();
        }
        DecisionProductTypeData productTypeData = decisionData.getProductTypeData(str);
        if (productTypeData == null) {
            return finalDowngrade();
        }
        // Example: for the list [A, B, C], where hasNotDowngraded is false for A and true for B,
        // the result is success(product, B) and C is never checked; if no entry passes, the
        // one-shot final downgrade decides.
        for (String str2 : productTypeData.getDowngradeList()) {
            if (decisionData.hasNotDowngraded(str2)) {
                return DecisionResult.success(str, str2);
            }
        }
        return finalDowngrade();
    }

    /**
     * Every result from decideProduct and downgrade passes through here.
     */
    public final void applyResult(DecisionResult decisionResult) {
        Object[] objArr = {decisionResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9187244)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9187244);
            return;
        }
        if (DecisionResult.isValid(decisionResult)) {
            // This runs before the destination adapter is updated, so the trace pairs the new
            // adapter with the one being left; the check uses isValid, not isSuccess, so tracing
            // does not depend on success.
            decisionData.addDowngradeTrace(decisionResult.getDestAdapterType(), decisionData.getDestAdapterType());
        }
        // Only a successful result moves the destination and reaches the template, but the
        // DecisionCallback from the router context is then told of every result, including
        // failures and fatal errors.
        if (DecisionResult.isSuccess(decisionResult)) {
            decisionData.setDestProductType(decisionResult.getDestProductType());
            decisionData.setDestAdapterType(decisionResult.getDestAdapterType());
            decisionData.setCurrentDecisionResult(decisionResult);
            template.onDecisionResult(decisionResult);
        }
        ((DecisionCallback) routerContext.getManager(DecisionCallback.class).getValue()).onResult(decisionResult);
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2842954)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2842954);
            return;
        }
        // init runs on every start, but startDecision is skipped while decisionData already holds
        // a current result, so calling start again after a decision has been applied does not
        // rerun it.
        template.init(businessData);
        if (decisionData.getCurrentDecisionResult() == null) {
            template.startDecision(this);
            ReportManager2.getInstance().reportDecisionStart(getPageKey(), decisionData);
        }
    }

    @Override
    public String getPageKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8201410)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8201410);
        }
        return routerContext.getPageKey();
    }

    @Override // com.meituan.android.payrouter.remake.modules.decision.DecisionHost
    public RouterContext getRouterContext() {
        return this.routerContext;
    }

    @Override // com.meituan.android.payrouter.remake.modules.decision.DecisionHost
    public boolean isProductAvailable(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7771145)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7771145)).booleanValue();
        }
        return decisionData.isAvailableProductType(str);
    }

    @Override // com.meituan.android.payrouter.remake.modules.decision.DecisionHost
    public void loadProductData(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12312450)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12312450);
            return;
        }
        // The template supplies the raw product-type string; DecisionProductTypeLoader parses it,
        // and the parsed result replaces decisionData's product data.
        decisionData.setProductData(DecisionProductTypeLoader.parseProductTypes(str));
    }

    @Override // com.meituan.android.payrouter.remake.modules.decision.DecisionHost
    public void onProductChanged(String str) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13387903)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13387903);
            return;
        }
        // This runs after the constructor, so values restored here replace the routerType,
        // decisionData and finalDowngraded set there; template and businessData are not marked
        // @Save.
        SaveInstanceHelper.restoreFields(bundle, this, getClass());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9481069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9481069);
            return;
        }
        // Hands the @Save fields (routerType, decisionData, finalDowngraded) to the bundle so that
        // onCreate can read them back.
        SaveInstanceHelper.saveFields(bundle, this, getClass());
    }
}
