/*
 * Picks which payment adapter a route should open, using decide data that a loaded
 * CommonDecideDataInterface service supplies. decide either reuses decide data it already holds or
 * asks the service. Both the service's answer and a 30-second timeout go through the shared
 * decisionListener, and the decisionDone flag lets only the first of them reach executeDecision.
 * executeDecision and downgrade both call getDecisionAdapter, which takes the product's
 * destination adapter or the first untried entry of its downgrade list and records it in
 * triedAdapters, so each later downgrade moves on. Results go to the DecisionResultCallback as
 * success or fail, and onSaveState and onRestore carry decideData across a state save as JSON.
 */
package com.meituan.android.payrouter.decision.common;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.constants.RouterAdapterConstants;
import com.meituan.android.paybase.payrouter.constants.RouterRegisterManager;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.data.RouterDataHelper;
import com.meituan.android.payrouter.decision.DecisionResultCallback;
import com.meituan.android.payrouter.decision.RouterDecisionInterface;
import com.meituan.android.payrouter.decision.RouterDecisionResultData;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.router.RouterData;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Decision module driven by common decide data
 */
public class CommonDecisionModule extends RouterDecisionInterface {
    /**
     * Read by each method's PatchProxy.isSupport check; when that check passes, the call is handed
     * to PatchProxy.accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Route being decided; set by decide, downgrade and onRestore, and used for the route type
     * lookup and for error reporting.
     */
    public RouterData routerData;
    /**
     * Receiver of success and fail results; when it is null, failures go to reportCommonError and
     * successes are dropped.
     */
    public DecisionResultCallback decisionCallback;

    /**
     * Last adapter chosen by getDecisionAdapter, or the type passed to decide before any choice is
     * made.
     */
    @MTPayNeedToPersist
    public String adapterType;

    /**
     * Fallback adapters of the current product, refreshed from its ProductData whenever
     * getDecisionAdapter finds that product, and kept as they are when no product is looked up.
     */
    @MTPayNeedToPersist
    public List<String> downgradeList;

    /**
     * Product attached to every result; also set as a side effect of isDecisionDataIllegal and
     * replaced by a non-empty downgrade destination product.
     */
    @MTPayNeedToPersist
    public String productType;
    /**
     * Last legal decide data; once held, decide uses it directly, and downgrade fails without it.
     * Unlike its annotated neighbours, it is saved by hand in onSaveState.
     */
    public CommonDecideData decideData;

    /**
     * Adapters already returned by getDecisionAdapter; each branch there skips any adapter found
     * in this set, so repeated downgrades walk forward instead of returning the same adapter.
     */
    @MTPayNeedToPersist
    public Set<String> triedAdapters;

    /**
     * Set by the first of the service answer or the timeout so the other is ignored; reset at the
     * start of each fetch in decide.
     */
    @MTPayNeedToPersist
    public boolean decisionDone;
    /**
     * Service loaded through ServiceRegistry and cached, so later decide calls reuse it instead of
     * loading again.
     */
    public CommonDecideDataInterface decideDataModule;
    /**
     * Created without a looper argument, so it runs the 30-second decision timeout on the
     * constructing thread's looper.
     */
    public Handler timeoutHandler;
    /**
     * Shared entry for both the service's answer and the timeout, so both pass the decisionDone
     * check in onDecisionReceived.
     */
    public DecideDataCallback decisionListener;

    /**
     * Starts with no tried adapters and no service; the listener forwards every answer to
     * onDecisionReceived.
     */
    public CommonDecisionModule() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10459391)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10459391);
            return;
        }
        this.triedAdapters = new HashSet<>();
        this.decisionDone = false;
        this.decideDataModule = null;
        this.timeoutHandler = new Handler();
        this.decisionListener = (z, commonDecideData) -> onDecisionReceived(z, commonDecideData);
    }

    /**
     * Runs 30 seconds after decide posts it; if no answer has arrived, it feeds (false, null)
     * through the listener, which ends in reportDecisionFail with the illegal-data message.
     */
    private void onDecisionTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1891684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1891684);
        } else if (this.decisionDone) {
        } else {
            this.decisionListener.onDecided(false, null);
        }
    }

    private void onDecisionReceived(boolean z, CommonDecideData commonDecideData) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0), commonDecideData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10631606)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10631606);
            return;
        }
        // Example: a service answer at 5 seconds sets decisionDone and runs executeDecision, so
        // the timeout at 30 seconds returns here and produces no second result.
        if (this.decisionDone) {
            return;
        }
        this.decisionDone = true;
        executeDecision(z, commonDecideData);
    }

    /**
     * Starts a fresh decision. The callback and route are stored first because getDecideDataModule
     * may report failure through them right away.
     */
    @Override
    public void decide(@RouterAdapterConstants.AdapterType String str, RouterData routerData, DecisionResultCallback decisionResultCallback) {
        Object[] objArr = {str, routerData, decisionResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14392446)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14392446);
            return;
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "decide");
        this.decisionCallback = decisionResultCallback;
        this.routerData = routerData;
        this.adapterType = str;
        // Legal decide data already held, for example restored in onRestore, is used at once, and
        // no timeout is posted on this path.
        if (!isDecisionDataIllegal(this.decideData)) {
            executeDecision(true, this.decideData);
            return;
        }
        // Looked up by the route's type; a module cached from an earlier call is returned without
        // loading again.
        this.decideDataModule = getDecideDataModule(this.routerData.getRouterType());
        // Reset so the answer to this fetch is accepted even after an earlier decision on this
        // instance finished.
        this.decisionDone = false;
        CommonDecideDataInterface commonDecideDataInterface = this.decideDataModule;
        if (commonDecideDataInterface != null) {
            commonDecideDataInterface.decide(routerData, this.decisionListener, getRouterProxy());
        } else {
            // When no data module is found, getDecideDataModule has already reported failure, so
            // the decision is marked done and the timeout does nothing.
            this.decisionDone = true;
        }
        // fail the decision if no decide data arrives within 30 seconds
        this.timeoutHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                CommonDecisionModule.this.onDecisionTimeout();
            }
        }, 30000L);
    }

    /**
     * Chooses another adapter after the current one failed, using decide data kept from an earlier
     * decision; it fetches no data and posts no timeout.
     */
    @Override
    public void downgrade(RouterDowngradeData routerDowngradeData, RouterData routerData, DecisionResultCallback decisionResultCallback) {
        Object[] objArr = {routerDowngradeData, routerData, decisionResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6480220)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6480220);
            return;
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "downgrade");
        this.decisionCallback = decisionResultCallback;
        this.routerData = routerData;
        if (isDecisionDataIllegal(this.decideData)) {
            reportDecisionFail("decideData is illegal  by downgrade");
            return;
        }
        // With a null request both targets stay null, so getDecisionAdapter skips the product
        // lookup and takes the first untried entry of the downgrade list kept from the earlier
        // choice.
        String destProductType = routerDowngradeData == null ? null : routerDowngradeData.getDestProductType();
        String destAdapterType = routerDowngradeData == null ? null : routerDowngradeData.getDestAdapterType();
        // Only a non-empty destination product replaces productType; otherwise the result keeps
        // the earlier product.
        if (!TextUtils.isEmpty(destProductType)) {
            this.productType = destProductType;
        }
        String decisionAdapter = getDecisionAdapter(destProductType, destAdapterType);
        if (!TextUtils.isEmpty(decisionAdapter)) {
            reportDecisionSuccess(decisionAdapter);
            return;
        }
        reportDecisionFail("chooseAdapter is empty  by downgrade");
    }

    /**
     * Rebuilds state after the host was recreated: decideData comes back from the JSON that
     * onSaveState wrote, and the new callback and route replace the old ones.
     */
    @Override
    public void onRestore(Bundle bundle, RouterActivityProxy routerActivityProxy, RouterData routerData, PayRouterAdapterInterface payRouterAdapterInterface, DecisionResultCallback decisionResultCallback) {
        Object[] objArr = {bundle, routerActivityProxy, routerData, payRouterAdapterInterface, decisionResultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11461649)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11461649);
            return;
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "onRestore");
        super.onRestore(bundle, routerActivityProxy, routerData, payRouterAdapterInterface, decisionResultCallback);
        String string = bundle.getString("routerDecideInData");
        // A missing or empty entry leaves decideData unchanged, so a later decide call fetches
        // from the service again.
        if (!TextUtils.isEmpty(string)) {
            this.decideData = GsonUtils2.getFixedNumberGson().fromJson(string, CommonDecideData.class);
        }
        this.decisionCallback = decisionResultCallback;
        this.routerData = routerData;
    }

    /**
     * decideData is written by hand as JSON under routerDecideInData before the superclass saves
     * its state; null data writes nothing.
     */
    @Override
    public void onSaveState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10315722)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10315722);
            return;
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "onSaveState");
        if (this.decideData != null) {
            bundle.putString("routerDecideInData", GsonUtils2.getFixedNumberGson().toJson(this.decideData));
        }
        super.onSaveState(bundle);
    }

    /**
     * Sends ROUTER_DECISION_FAIL with no adapter, the given message and the current product;
     * without a callback, the message goes to the common error report instead.
     */
    public final void reportDecisionFail(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15731493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15731493);
            return;
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "decisionFail");
        if (this.decisionCallback == null) {
            reportCommonError(str);
        } else {
            RouterDecisionResultData routerDecisionResultData = new RouterDecisionResultData(null, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_FAIL, str);
            routerDecisionResultData.setProductType(this.productType);
            this.decisionCallback.onResult(routerDecisionResultData);
        }
    }

    /**
     * Sends ROUTER_DECISION_SUCCESS with the chosen adapter and current product; without a
     * callback, the success is dropped.
     */
    public final void reportDecisionSuccess(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4133273)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4133273);
            return;
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "decisionSuccess");
        if (this.decisionCallback == null) {
        } else {
            RouterDecisionResultData routerDecisionResultData = new RouterDecisionResultData(str, RouterDecisionResultData.DecisionResultCode.ROUTER_DECISION_SUCCESS);
            routerDecisionResultData.setProductType(this.productType);
            this.decisionCallback.onResult(routerDecisionResultData);
        }
    }

    /**
     * Turns an answer into a result: only a true flag together with legal data is used. That data
     * is kept in decideData so later downgrade calls can choose from it.
     */
    public final void executeDecision(boolean z, CommonDecideData commonDecideData) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0), commonDecideData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7877061)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7877061);
            return;
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "executeDecision");
        if (!isDecisionDataIllegal(commonDecideData) && z) {
            this.decideData = commonDecideData;
            this.productType = commonDecideData.getProductType();
            // No preferred adapter is passed, so the choice starts from the product's own
            // destination adapter.
            String decisionAdapter = getDecisionAdapter(commonDecideData.getProductType(), null);
            if (!TextUtils.isEmpty(decisionAdapter)) {
                reportDecisionSuccess(decisionAdapter);
            } else {
                reportDecisionFail("chooseAdapter is empty by decision");
            }
        } else {
            reportDecisionFail("decideData is illegal by decision");
        }
    }

    /**
     * Returns the cached service, or loads the first CommonDecideDataInterface registered under
     * the key RouterRegisterManager gives for the route type. A null list, an empty list or a null
     * first entry reports failure and returns null.
     */
    public CommonDecideDataInterface getDecideDataModule(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7583501)) {
            return (CommonDecideDataInterface) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7583501);
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "getDecideDataModule");
        if (this.decideDataModule != null) {
            return this.decideDataModule;
        } else {
            List loadServices = ServiceRegistry.loadServices(CommonDecideDataInterface.class, RouterRegisterManager.getRouterDecisionData(str));
            if (loadServices != null && loadServices.size() != 0 && loadServices.get(0) != null) {
                this.decideDataModule = (CommonDecideDataInterface) loadServices.get(0);
            } else {
                reportDecisionFail("CommonDecideDataInterface is null");
            }
            return this.decideDataModule;
        }
    }

    /**
     * Picks an adapter for product str, preferring str2. Finding the product refreshes
     * downgradeList and gives its destination adapter. The order is str2 if set and untried, then
     * the destination adapter if set and untried, then the first non-empty untried downgrade
     * entry. A pick that is empty or unknown to RouterAdapterConstants is replaced by the first
     * untried downgrade entry when one exists.
     */
    public final String getDecisionAdapter(String str, @RouterAdapterConstants.AdapterType String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12051574)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12051574);
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "getDecisionAdapter");
        CommonDecideData.ProductData productData = null;
        String str3 = null;
        if (!TextUtils.isEmpty(str) && this.decideData != null && (productData = this.decideData.getProductData(str)) != null) {
            this.downgradeList = productData.getDowngradeList();
            str3 = productData.getDestAdapter();
        }
        // Example: destination adapter A, downgrade list [B, C], nothing tried, all known
        // adapters. The first call with no preference returns A; later downgrades with no product
        // or adapter find A tried and return B, then C, then null once every entry is tried.
        if (TextUtils.isEmpty(str2) || this.triedAdapters.contains(str2)) {
            if (TextUtils.isEmpty(str3) || this.triedAdapters.contains(str3)) {
                str2 = null;
                if (this.downgradeList != null && this.downgradeList.size() > 0) {
                    Iterator<String> it = this.downgradeList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        String next = it.next();
                        if (!TextUtils.isEmpty(next) && !this.triedAdapters.contains(next)) {
                            str2 = next;
                            break;
                        }
                    }
                }
            } else {
                str2 = str3;
            }
        }
        // Second pass that also covers a preferred or destination adapter unknown to
        // RouterAdapterConstants; if no untried entry remains, the unknown pick is kept.
        if ((TextUtils.isEmpty(str2) || !RouterAdapterConstants.contain(str2)) && this.downgradeList != null && this.downgradeList.size() > 0) {
            Iterator<String> it2 = this.downgradeList.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                String next2 = it2.next();
                if (!TextUtils.isEmpty(next2) && !this.triedAdapters.contains(next2)) {
                    str2 = next2;
                    break;
                }
            }
        }
        // Recording the pick here is what makes the next downgrade move further down the list.
        this.triedAdapters.add(str2);
        this.adapterType = str2;
        return str2;
    }

    /**
     * Data is usable only when it exists, names a product type, has the product map and holds an
     * entry for that product. Passing the type check also sets productType, even when a later
     * check fails.
     */
    public final boolean isDecisionDataIllegal(CommonDecideData commonDecideData) {
        Object[] objArr = {commonDecideData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5175970)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5175970)).booleanValue();
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "isDecisionDataIllegal");
        if (commonDecideData == null) {
            return true;
        }
        if (TextUtils.isEmpty(commonDecideData.getProductType())) {
            return true;
        }
        this.productType = commonDecideData.getProductType();
        if (commonDecideData.getAllData() == null) {
            return true;
        }
        return commonDecideData.getProductData(commonDecideData.getProductType()) == null;
    }

    /**
     * Fallback for failures with no callback: the message is reported under errorMsg together with
     * the current route.
     */
    public final void reportCommonError(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9444473)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9444473);
            return;
        }
        RouteMonitor.reportRoute("CommonDecisionModule", "reportCommonError");
        RouterDataHelper.reportCommonError(this.routerData, new BaseAnalyseReporter.AnalyseParamBuilder().add("errorMsg", str).build());
    }
}
