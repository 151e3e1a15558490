/*
 * Drives one route: the constructor fixes context and trace, onCreate restores saved fields and
 * builds the decision, adapter and load modules, onStart reports the start and asks for a
 * decision, and onResult, deliver and handleDowngrade feed failures back into the decision module
 * until handleResult sends a result to the bus. The three modules are null when the router type
 * has no decision template; onStart, onSaveInstanceState, onDestroy, handleDowngrade and
 * handleLoad check for that before using them. onCreate must run before onStart, or onStart finds
 * no decision module and fails the route.
 */
package com.meituan.android.payrouter.remake.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.payrouter.remake.base.DestroyCallback;
import com.meituan.android.payrouter.remake.base.SaveStateCreateCallback;
import com.meituan.android.payrouter.remake.manager.ServiceManager;
import com.meituan.android.payrouter.remake.manager.ValueStore;
import com.meituan.android.payrouter.remake.modules.decision.DecisionCallback;
import com.meituan.android.payrouter.remake.modules.decision.DecisionModule;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;
import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.modules.load.LoadModuleDispatcher;
import com.meituan.android.payrouter.remake.modules.load.LoadResultCallback;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;
import com.meituan.android.payrouter.remake.result.RouterResult;
import com.meituan.android.payrouter.remake.router.adapter.RouterAdapterController;
import com.meituan.android.payrouter.remake.router.context.RouteRequest;
import com.meituan.android.payrouter.remake.router.context.RouterContext;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.android.payrouter.remake.router.manager.RouterRegistry;
import com.meituan.android.payrouter.utils.bus.Message;
import com.meituan.android.payrouter.utils.report.ReportManager2;
import com.meituan.android.payrouter.utils.save.Save;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * One route: under its trace, which is also the page key of its modules, its bus messages and
 * the pages it launches, the decision module picks a product and adapter for the router type,
 * the adapter controller binds and invokes that adapter, the load dispatcher opens the pages the
 * adapter asks for, and the final result goes to the manager's bus under the trace.
 */
public class BaseRouter implements RouterContext, RouteRequest, SaveStateCreateCallback, DestroyCallback,
        DecisionCallback, LoadResultCallback {
    /**
     * Result code for an invalid router type and for a fatal decision error.
     */
    public static final int CODE_FAIL = 500;

    /**
     * A weak reference doesn't keep the page alive; once the page is collected, getContext and
     * getActivity answer null.
     */
    public WeakReference<Context> contextRef;
    /**
     * The same string serves as id, page key and router trace, and keys this route's results and
     * load listener on the manager's bus.
     */
    public String trace;
    /**
     * SaveInstanceHelper writes this field into the saved bundle and restores it at the start of
     * onCreate.
     */
    @Save
    public RouterData routerData;
    public DecisionModule decisionModule;
    public RouterAdapterController adapterController;
    public LoadModuleDispatcher loadDispatcher;

    public BaseRouter(Context context, RouterData routerData) {
        // Each new route gets its own random UUID trace, so routers of the same type keep separate
        // page keys.
        this(context, routerData, UUID.randomUUID().toString());
    }

    /**
     * A router rebuilt from saved state gets its trace here and its RouterData in onCreate.
     */
    public BaseRouter(Context context, RouterData routerData, String trace) {
        this.contextRef = new WeakReference<>(context);
        this.routerData = routerData;
        this.trace = trace;
    }

    public String getTrace() {
        return trace;
    }

    public String getId() {
        return trace;
    }

    public String getName() {
        return routerData != null ? routerData.getRouterType() : null;
    }

    public String getRouterType() {
        return getName();
    }

    public <T> ValueStore<T> getValueStore(Class<T> clazz) {
        return ServiceManager.getInstance(this).getService(clazz);
    }

    /**
     * The modules are built once the RouterData is known; a router type with no registered
     * decision gets none, and onStart answers it with a failure.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // Restoring comes first: a router rebuilt from saved state has routerData null until this
        // call, and the template check below reads it.
        SaveInstanceHelper.restoreFields(bundle, this, getClass());
        // Without data or a decision template, no modules are built and no default callbacks are
        // registered; onStart detects this through decisionModule being null.
        if (routerData == null || RouterRegistry.getDecisionTemplate(routerData.getRouterType()) == null) {
            return;
        }
        // Registers this router as the default DecisionCallback and LoadResultCallback in the
        // value stores of its page key before the modules are built.
        getManager(DecisionCallback.class).addDefaultValue(this);
        getManager(LoadResultCallback.class).addDefaultValue(this);
        decisionModule = new DecisionModule(this, routerData);
        adapterController = new RouterAdapterController(this, routerData);
        loadDispatcher = new LoadModuleDispatcher(this);
        // The modules restore their own state from the same bundle once they exist; the load
        // dispatcher is given no bundle.
        decisionModule.onCreate(bundle);
        adapterController.onCreate(bundle);
    }

    public void onStart() {
        if (decisionModule == null) {
            // Only the end of this route is reported, since reportRouterStart below is never
            // reached.
            handleResult(RouterResult.newResult(CODE_FAIL, "router type is invalid"));
            return;
        }
        ReportManager2.getInstance().reportRouterStart(trace, routerData);
        decisionModule.start();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Fields are saved even when no modules exist; adapterController is saved only together
        // with decisionModule, as onCreate builds both or neither.
        SaveInstanceHelper.saveFields(bundle, this, getClass());
        if (decisionModule != null) {
            decisionModule.onSaveInstanceState(bundle);
            adapterController.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onDestroy() {
        if (decisionModule != null) {
            // The adapter is released before the decision module ends, then the load dispatcher is
            // removed from the bus under this trace.
            adapterController.release();
            decisionModule.onDestroy();
            RouterManager.getInstance(getContext()).getBus().removeListener(trace, loadDispatcher);
        }
    }

    /**
     * A decision whose adapter binds is invoked; one whose adapter fails its check is downgraded
     * from; a fatal one ends the route.
     */
    @Override
    public void onResult(DecisionResult decisionResult) {
        if (DecisionResult.isSuccess(decisionResult)) {
            // When acceptDecision answers true, the controller's downgrade() runs; on false, the
            // decision itself is handed to the decision module as downgrade data.
            if (adapterController.acceptDecision(decisionResult)) {
                adapterController.downgrade();
            } else {
                handleDowngrade(decisionResult);
            }
        } else if (DecisionResult.isFatalError(decisionResult)) {
            // A fatal error skips downgrading and ends the route with CODE_FAIL and the decision's
            // message.
            handleResult(RouterResult.newResult(CODE_FAIL, decisionResult.getMessage()));
        } else {
            // Any failure that is not fatal lets the decision module go on to its next option.
            handleDowngrade(decisionResult);
        }
    }

    /**
     * A page that failed to load is downgraded from.
     */
    @Override
    public void deliver(LoadResult result) {
        if (!LoadResult.isSuccess(result)) {
            // prepareDowngrade turns the failed load into downgrade data; a successful load needs
            // nothing here.
            handleDowngrade(LoadResult.prepareDowngrade(result));
        }
    }

    @Override
    public void handleDowngrade(DowngradeData downgradeData) {
        // Ignored when no modules were built.
        if (decisionModule != null) {
            decisionModule.downgrade(downgradeData);
        }
    }

    @Override
    public void handleResult(RouterResult routerResult) {
        // The end is reported before dispatch, and the result goes on the bus as a message keyed
        // by the trace.
        ReportManager2.getInstance().reportRouterEnd(trace, routerData, routerResult);
        RouterManager.getInstance(getContext()).getBus().dispatch(Message.make(trace, routerResult));
    }

    @Override
    public void handleLoad(LoadData loadData) {
        // A load asked for before onCreate, or for a router type without modules, is dropped.
        if (loadDispatcher != null) {
            loadDispatcher.dispatch(loadData);
        }
    }

    @Override
    public String getPageKey() {
        return trace;
    }

    @Override
    public <T> ValueStore<T> getManager(Class<T> clazz) {
        return getValueStore(clazz);
    }

    @Override
    public String getRouterTrace() {
        return trace;
    }

    @Override
    public Activity getActivity() {
        Context context = getContext();
        // Null when the page was collected or the context is not an Activity.
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public RouteRequest request() {
        // The router serves as its own RouteRequest.
        return this;
    }
}
