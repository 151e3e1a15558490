/*
 * Runs one payment routing attempt: a decision picks an adapter type, the matching adapter is
 * built and asked whether it accepts the request, and a loader then opens it. A refusal goes back
 * to the decision, and a failed load may go to a downgrade decision; both re-enter decideResult,
 * so the cycle repeats until an adapter is accepted or a result is rejected. routerData is the
 * saved state, written as JSON in onSaveState, while the transient decision, adapter, loader and
 * proxy are rebuilt on create or restore. onCreate must run before onRelease, and errors and
 * completion are forwarded to the caller's RouterCallback stored on the proxy under this router's
 * unique id.
 */
package com.meituan.android.payrouter.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.payrouter.constants.RouterRegisterManager;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.payrouter.adapter.PayRouterAdapterInterface;
import com.meituan.android.payrouter.data.RouterDataHelper;
import com.meituan.android.payrouter.decision.RouterDecisionInterface;
import com.meituan.android.payrouter.decision.RouterDecisionResultData;
import com.meituan.android.payrouter.load.RouterDowngradeData;
import com.meituan.android.payrouter.load.RouterLoadCallback;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.load.RouterLoader;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认路由主链路执行类
 * 定义主要的流程实现 接入各个功能扩展点 主类型Loader Adapter Decision
 */
public class DefaultRouter extends BaseRouter implements RouterCallback, RouterLoadCallback {

    /**
     * Codes passed to routerFail and on to the caller's onRouterError. CODE_CONTEXT_NULL also
     * covers an empty router type, and CODE_EXCEPTION marks first-decision failures even when
     * nothing was thrown, while the same failures on the downgrade path use CODE_DECISION_FAILED.
     */
    public interface ErrorCode {
        int CODE_CONTEXT_NULL = 0;
        int CODE_EXCEPTION = 1;
        int CODE_DECISION_FAILED = 2;
        int CODE_OPEN_FAILED = 3;
    }

    /**
     * Bundle key given to onRestoreState; startRouting passes it to the adapter so the adapter
     * reads its state back under the same key.
     */
    public String stateKey;

    /**
     * Transient, like the decision, adapter and loader below, so serialization skips it; onCreate
     * or onRestoreState sets it again.
     */
    public transient RouterActivityProxy routerProxy;

    public transient RouterDecisionInterface decision;

    public transient PayRouterAdapterInterface adapter;

    public transient RouterLoader loader;

    /**
     * The state onSaveState writes to the Bundle as JSON under the unique id, and onRestoreState
     * reads back.
     */
    @SerializedName("routerData")
    public RouterData routerData;

    public DefaultRouter(String uniqueId) {
        super(uniqueId);
        RouteMonitor.reportRoute("PayRouter", "constructor");
    }

    /**
     * A fresh create resets analysis data and reports the router start. A restore keeps the saved
     * analysis data and skips the start report.
     */
    @Override
    public void onCreate(RouterActivityProxy activityProxy, RouterData data, boolean isRestore) {
        RouteMonitor.reportRoute("PayRouter", "onCreate");
        super.onCreate(activityProxy, data, isRestore);
        routerProxy = activityProxy;
        activityProxy.registerCallback(getRouterUniqueId(), this);
        // 设置数据
        routerData = data;
        // Stamps the unique id into the data so saved JSON and later reports carry it.
        routerData.setRouterUniqueId(getRouterUniqueId());
        // Analysis data is reset on a fresh create, so events from an earlier run
        // are not carried over. A restore keeps the saved analysis data.
        if (!isRestore) {
            routerData.setAnalysisData(new HashMap<>());
            RouterDataHelper.reportRouterStart(data);
        }
    }

    @Override
    public RouterActivityProxy getRouter() {
        RouteMonitor.reportRoute("PayRouter", "getRouterProxy");
        return routerProxy;
    }

    /**
     * Entry point for a fresh route. checkData has already reported any failure, so an early
     * return needs no further reporting. The loader is set up before the decision because a
     * decision that calls back at once can reach executeAdapterConsumed, which calls loader.load.
     */
    @Override
    public void onRelease() {
        RouteMonitor.reportRoute("PayRouter", "open");
        // 数据校验
        if (!checkData()) {
            return;
        }
        // 初始化执行器
        initLoader();

        // 初始化决策执行器
        initDecision();

        decideStart();

    }

    @Override
    public void onDestroy() {
        RouteMonitor.reportRoute("PayRouter", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRestoreState(Bundle state, String key, RouterActivityProxy activityProxy) {
        RouteMonitor.reportRoute("PayRouter", "onRestoreState");
        //数据
        String data = state.getString(key);
        // Uses the same Gson configuration as onSaveState so the saved RouterData reads back with
        // the same number handling.
        RouterData restoreData = GsonUtils2.getFixedNumberGson().fromJson(data, RouterData.class);
        // Restore passes true so the start event is not reported again. It also replaces the proxy
        // and callback registration with those of the recreated activity.
        onCreate(activityProxy, restoreData, true);

        // 初始化执行器
        initLoader();

        // 初始化决策执行器
        initDecision();

        // Kept so startRouting can pass the same key to the restored adapter.
        stateKey = key;

        // 设置适配器
        PayRouterAdapterInterface routerAdapter = createAdapterFromDecision(restoreData.getRouterDecisionResultData());
        this.adapter = routerAdapter;

        if (loader != null) {
            // The loader resumes with the rebuilt adapter and with this router as its load
            // callback.
            loader.onRestore(activityProxy, restoreData, routerAdapter, this);
        }

        if (decision != null) {
            // A decision delivered during restore goes through decideResult as a non-downgrade
            // decision, the same as a first decision.
            decision.onRestore(state, activityProxy, restoreData, this.adapter, decision -> onDecision(decision));
        }
    }

    private void onDecision(RouterDecisionResultData decision) {
        decideResult(decision, false);
    }

    /**
     * Called by the activity after onRestoreState, which must have set adapter and stateKey first.
     * It rebinds the caller's callback, lets the adapter restore from the Bundle, then announces
     * that the cashier is ready.
     */
    @Override
    public void startRouting(PayBaseActivity activity, RouterCallback callback, Bundle bundle) {
        RouteMonitor.reportRoute("PayRouter", "restoreByActivity");
        routerProxy.setRouterCallback(getRouterUniqueId(), callback);
        adapter.onRestoreState(bundle, stateKey, routerProxy);
        if (callback != null) {
            callback.onRouterCashierReady(routerData.getRouterType(), adapter);
        }
    }

    /**
     * Returns the unique id as the key, which the caller later passes to onRestoreState. The
     * adapter and decision add their own entries to the same Bundle.
     */
    @Override
    public String onSaveState(Bundle state) {
        RouteMonitor.reportRoute("PayRouter", "onSaveState");
        // 存储RouterData
        String key = getRouterUniqueId();
        state.putString(key, GsonUtils2.getFixedNumberGson().toJson(routerData));

        // 存储适配器数据
        if (adapter != null) {
            adapter.onSaveState(state);
        }

        // 存储决策数据
        if (decision != null) {
            decision.onSaveState(state);
        }
        return key;
    }

    public PayRouterAdapterInterface getRouterAdapter() {
        RouteMonitor.reportRoute("PayRouter", "getRouterAdapter");
        return adapter;
    }

    @Override
    public void onResultCallback(int requestCode, int resultCode, Intent data) {
        RouteMonitor.reportRoute("PayRouter", "onResultCallback");
        // Reads the field once so the null check and the call use the same adapter. Results that
        // arrive before an adapter is chosen are dropped.
        PayRouterAdapterInterface adapter = this.adapter;
        if (adapter != null) {
            adapter.onResultCallback(requestCode, resultCode, data);
        }
    }

    /**
     * A missing proxy or an empty router type ends routing through routerFail. A missing caller
     * callback only records a common error, because there is no callback to send a failure to.
     */
    public final boolean checkData() {
        RouteMonitor.reportRoute("PayRouter", "checkData");
        if (routerProxy == null) {
            routerFail(ErrorCode.CODE_CONTEXT_NULL, "Context is null");
            return false;
        }
        if (routerProxy.getRouterCallback(getRouterUniqueId()) == null) {
            reportCommonError("RouterCallback for checkData is null");
            return false;
        }
        if (TextUtils.isEmpty(routerData.getRouterType())) {
            routerFail(ErrorCode.CODE_CONTEXT_NULL, "RouterType is null");
            return false;
        }
        return true;
    }

    public final void initDecision() {
        RouteMonitor.reportRoute("PayRouter", "initDecision");
        // Only the first service is used. If the list is empty or its first entry is null, a
        // common error is recorded and the default decision is used, so decision is never left
        // null.
        List<RouterDecisionInterface> decisionList =
                ServiceRegistry.loadServices(RouterDecisionInterface.class, RouterRegisterManager.getRouterDecisionType(routerData.getRouterType()));
        if (!CollectionUtils.isEmpty(decisionList) && decisionList.get(0) != null) {
            decision = decisionList.get(0);
        } else {
            // 未找到时使用默认决策
            reportCommonError("RouterDecision for open is null");
            decision = RouterDecisionInterface.getDefaultDecision();
        }
        decision.setProxy(getRouter());
    }

    public final void initLoader() {
        RouteMonitor.reportRoute("PayRouter", "initLoader");
        loader = RouterLoader.forType(routerData.getRouterType());
    }

    public final void decideStart() {
        RouteMonitor.reportRoute("PayRouter", "decideStart");
        try {
            // The first decision passes null as the current adapter type. Exceptions thrown
            // synchronously, including those from callbacks the decision runs on the same thread,
            // become CODE_EXCEPTION failures.
            decision.baseDecide(null, routerData, decision -> onDecisionStart(decision));
        } catch (Exception e) {
            routerFail(ErrorCode.CODE_EXCEPTION, e.getMessage());
        }
    }

    private void onDecisionStart(RouterDecisionResultData decision) {
        decideResult(decision, false);
    }

    /**
     * Checks a decision result and switches to its adapter. Each rejection reports a decision-end
     * or downgrade-end failure, then calls routerFail. For example, with isDowngrade false and a
     * null result, the message is "decision failure RouterDecisionResultData is null" and the code
     * is CODE_EXCEPTION.
     */
    public final void decideResult(RouterDecisionResultData resultData, boolean isDowngrade) {
        RouteMonitor.reportRoute("PayRouter", "decideResult");
        int code = isDowngrade ? ErrorCode.CODE_DECISION_FAILED : ErrorCode.CODE_EXCEPTION;
        String errorMsg = null;
        if (resultData == null || !resultData.isDecisionSuccess()) {
            // 埋点
            errorMsg = resultData == null ? "RouterDecisionResultData is null" : resultData.getMsg();
            errorMsg = isDowngrade ? "downgrade failure " + errorMsg : "decision failure " + errorMsg;
            if (isDowngrade) {
                RouterDataHelper.reportDowngradeEndFail(routerData, errorMsg);
            } else {
                RouterDataHelper.reportDecisionEndFail(routerData, errorMsg);
            }
            routerFail(code, errorMsg);
            return;
        }

        // An accepted result must name a destination adapter type; the prefix shows whether a
        // decision or a downgrade produced the empty type.
        if (TextUtils.isEmpty(resultData.getDestAdapterType())) {
            errorMsg = isDowngrade ? "downgrade type is null " + resultData.getMsg() : "decision type is null " + resultData.getMsg();
            if (isDowngrade) {
                RouterDataHelper.reportDowngradeEndFail(routerData, errorMsg);
            } else {
                RouterDataHelper.reportDecisionEndFail(routerData, errorMsg);
            }
            routerFail(code, errorMsg);
            return;
        }

        if (!resultData.isDecisionSuccess()) {
            return;
        }

        // Rejects a destination equal to the current adapter. For example, if adapter "A" refused
        // the request and the decision picks "A" again, routing fails with "decision type is same"
        // instead of looping on the same adapter.
        if (TextUtils.equals(routerData.getCurrentAdapterType(), resultData.getDestAdapterType())) {
            errorMsg = isDowngrade ? "downgrade type is same " + resultData.getMsg() : "decision type is same " + resultData.getMsg();
            if (isDowngrade) {
                RouterDataHelper.reportDowngradeEndFail(routerData, errorMsg);
            } else {
                RouterDataHelper.reportDecisionEndFail(routerData, errorMsg);
            }
            routerFail(code, errorMsg);
            return;
        }

        //替换数据
        routerData.setRouterDecisionResultData(resultData);

        // 创建适配器
        PayRouterAdapterInterface adapter = createAdapterFromDecision(resultData);
        this.adapter = adapter;

        // The data and adapter are switched before the consume check, so a refusal sends the new
        // adapter type to the next decision.
        executeAdapterConsumed(adapter, isDowngrade);
    }

    /**
     * Loads adapter services registered under the destination type and falls back to the default
     * adapter if none is usable. currentAdapterType is set before init, so the adapter sees its
     * own type in routerData.
     */
    public final PayRouterAdapterInterface createAdapterFromDecision(RouterDecisionResultData resultData) {
        RouteMonitor.reportRoute("PayRouter", "createAdapterFromDecision");
        List<PayRouterAdapterInterface> adapterList =
                ServiceRegistry.loadServices(PayRouterAdapterInterface.class, resultData.getDestAdapterType());
        PayRouterAdapterInterface adapter = null;
        if (adapterList == null || adapterList.size() == 0 || adapterList.get(0) == null) {
            reportCommonError("PayRouterAdapter for decisionResult is null");
            adapter = PayRouterAdapterInterface.getDefaultAdapter();
        } else {
            adapter = adapterList.get(0);
        }
        routerData.setCurrentAdapterType(resultData.getDestAdapterType());
        adapter.init(routerProxy, routerData);
        return adapter;
    }

    /**
     * If the adapter accepts, the decision or downgrade end is reported, the caller is told the
     * cashier is ready, and loading starts with this router as callback. If it refuses, the
     * decision is asked again and its result comes back through decideResult. Any exception,
     * including one from the caller's callback or loader.load, becomes routerFail with an "adapter
     * invoke fail :" message.
     */
    public final void executeAdapterConsumed(PayRouterAdapterInterface adapter, boolean isDowngrade) {
        RouteMonitor.reportRoute("PayRouter", "executeAdapterConsumed");
        int code = isDowngrade ? ErrorCode.CODE_DECISION_FAILED : ErrorCode.CODE_EXCEPTION;
        try {
            PayRouterAdapterInterface.ConsumeResult result = adapter.isConsumed(routerData.getRouterRequestData());
            if (result.isSuccess()) {
                if (isDowngrade) {
                    RouterDataHelper.reportDowngradeEnd(routerData);
                } else {
                    RouterDataHelper.reportDecisionEnd(routerData);
                }
                // The caller gets onRouterCashierReady before loading starts, so it holds the
                // adapter while the load runs.
                RouterCallback callback = routerProxy.getRouterCallback(getRouterUniqueId());
                if (callback != null) {
                    callback.onRouterCashierReady(routerData.getRouterType(), adapter);
                }
                //执行加载
                loader.load(routerProxy, routerData, adapter, this);
            } else {
                // On the downgrade path this asks the decision to downgrade again, with null
                // downgrade data. Otherwise the refused adapter type is passed so the decision can
                // choose a different one.
                RouterDataHelper.reportAdapterConsume(routerData, result);
                if (isDowngrade) {
                    RouterDataHelper.reportDowngradeStart(routerData);
                    decision.downgrade(null, routerData, decision -> onDowngradeDecision(isDowngrade, decision));
                } else {
                    decision.baseDecide(routerData.getCurrentAdapterType(), routerData, decision -> onAdapterDecision(isDowngrade, decision));
                }
            }
        } catch (Exception e) {
            routerFail(code, "adapter invoke fail :" + e.getMessage());
        }
    }

    private void onAdapterDecision(boolean isDowngrade, RouterDecisionResultData decision) {
        decideResult(decision, isDowngrade);
    }

    private void onDowngradeDecision(boolean isDowngrade, RouterDecisionResultData decision) {
        decideResult(decision, isDowngrade);
    }

    public final void prepareRouter(PayRouterAdapterInterface adapter, boolean isDowngrade, String routerType, boolean autoJumpCashier) {
    }

    /**
     * Forwards to the caller's callback stored under the unique id. Without one, the error is only
     * recorded as a common error.
     */
    @Override
    public void onRouterError(String routerType, int errorCode, String errorMsg) {
        RouteMonitor.reportRoute("PayRouter", "onRouterError");
        RouterCallback callback = routerProxy.getRouterCallback(getRouterUniqueId());
        if (callback != null) {
            callback.onRouterError(routerType, errorCode, errorMsg);
        } else {
            reportCommonError("RouterCallback for routerError is null");
        }
    }

    /**
     * Only records the route; cashier readiness goes to the caller from executeAdapterConsumed and
     * startRouting instead.
     */
    @Override
    public void onRouterCashierReady(String routerType, Object params) {
        RouteMonitor.reportRoute("PayRouter", "onRouterCashierReady");
    }

    @Override
    public void onRouterComplete(RouterCallback.CompletionResult result) {
        RouteMonitor.reportRoute("PayRouter", "onRouterComplete");
        RouterCallback callback = routerProxy.getRouterCallback(getRouterUniqueId());
        if (callback != null) {
            callback.onRouterComplete(result);
        } else {
            reportCommonError("RouterCallback for routerComplete is null");
        }
    }

    /**
     * The loader's extra data is stored on the request before success is checked, so a downgrade
     * decision and the next adapter's isConsumed can read it. A successful result does nothing
     * more here, and completion arrives through onCompletion. A failure either starts a downgrade
     * with the loader's downgrade data or ends routing with CODE_OPEN_FAILED.
     */
    @Override
    public void onResult(RouterLoadResultData result) {
        RouteMonitor.reportRoute("PayRouter", "loadResultCallback");
        // 塞进入routerData
        HashMap<String, Object> map = result.getMap();
        routerData.getRouterRequestData().setAdapterExtraData(map);
        if (!result.isLoadSuccess()) {
            // 失败 看是否存在降级
            if (result.isLoadDowngrade()) {
                RouterDataHelper.reportDowngradeStart(routerData);
                RouterDowngradeData data = result.getDowngradeData();
                decision.downgrade(data, routerData, decision -> onDowngradeResult(decision));
            } else {
                routerFail(ErrorCode.CODE_OPEN_FAILED, "open failure");
            }
        }
    }

    private void onDowngradeResult(RouterDecisionResultData decision) {
        decideResult(decision, true);
    }

    /**
     * Passes load progress to the adapter currently set, read once into a local; nothing happens
     * if none is set.
     */
    @Override
    public void onLoaded(RouterLoadResultData result) {
        RouteMonitor.reportRoute("PayRouter", "onLoadCallback");
        PayRouterAdapterInterface routerAdapter = this.adapter;
        if (routerAdapter != null) {
            routerAdapter.onLoaded(result);
        }
    }

    /**
     * The router end is reported before the caller is notified, so the report is sent even when no
     * caller callback is registered.
     */
    @Override
    public void onCompletion(CompletionResult result) {
        RouteMonitor.reportRoute("PayRouter", "completionCallback");
        RouterDataHelper.reportRouterEnd(routerData, result);
        onRouterComplete(result);
    }

    /**
     * Records the end of routing with the code and message, then notifies the caller through
     * onRouterError. Nothing in this class resumes routing after this call.
     */
    public final void routerFail(int code, String message) {
        RouteMonitor.reportRoute("PayRouter", "routerFail");
        Map<String, Object> failData = new HashMap<>();
        failData.put("code", code);
        failData.put("message", message);
        RouterDataHelper.reportRouterEndFail(routerData, failData);
        onRouterError(routerData.getRouterType(), code, message);
    }

    /**
     * Records a non-fatal problem against routerData without ending routing or notifying the
     * caller.
     */
    public final void reportCommonError(String errorMsg) {
        RouteMonitor.reportRoute("PayRouter", "reportCommonError");
        Map<String, Object> failMap =
                new BaseAnalyseReporter.AnalyseParamBuilder().add("errorMsg", errorMsg).build();
        RouterDataHelper.reportCommonError(routerData, failMap);
    }
}
