/*
 * Holds the router adapter chosen by the current decision and serves as its AdapterContext,
 * passing context calls through to the wrapped RouterContext. acceptDecision stores the decision
 * and loads the adapter from RouterRegistry. It unbinds any previous adapter, attaches itself and
 * the business data to the new one, then returns that adapter's own check. Load starts, load ends
 * and errors are reported to ReportManager2 under the page key. decisionResult, the @Save field,
 * goes through SaveInstanceHelper, and onCreate uses it to rebuild the adapter or to hand a
 * downgrade to the request.
 */
package com.meituan.android.payrouter.remake.router.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.paybase.utils.MapBuilder;
import com.meituan.android.payrouter.remake.base.PageKeyProvider;
import com.meituan.android.payrouter.remake.base.SaveStateCreateCallback;
import com.meituan.android.payrouter.remake.base.UserVisibilityCallback;
import com.meituan.android.payrouter.remake.manager.ValueStore;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;
import com.meituan.android.payrouter.remake.router.context.AdapterContext;
import com.meituan.android.payrouter.remake.router.context.RouteRequest;
import com.meituan.android.payrouter.remake.router.context.RouterContext;
import com.meituan.android.payrouter.remake.router.data.CheckResult;
import com.meituan.android.payrouter.remake.router.data.InvokeInfo;
import com.meituan.android.payrouter.remake.router.data.RouterData;
import com.meituan.android.payrouter.remake.router.manager.RouterRegistry;
import com.meituan.android.payrouter.remake.manager.ServiceManager;
import com.meituan.android.payrouter.utils.report.ReportManager2;
import com.meituan.android.payrouter.utils.save.Save;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;

public class RouterAdapterController implements PageKeyProvider, SaveStateCreateCallback, AdapterContext, UserVisibilityCallback
{

    /**
     * Serves as the tag that scopes the stores returned by getManager and as the key broadcast
     * through ServiceManager when an adapter is unbound.
     */
    public static final String ADAPTER_KEY = "**routerAdapter**";
    /**
     * Report parameter under which setUserVisible records renderCount.
     */
    public static final String RENDER_COUNT_KEY = "renderCount";
    public RouterContext routerContext;
    public AbstractRouterAdapter adapter;
    public Bundle businessData;
    /**
     * Kept across instance-state saves. restoreAdapter needs it to rebuild the adapter and
     * downgrade reads it, and every path that binds an adapter sets it first.
     */
    @Save
    public DecisionResult decisionResult;

    /**
     * Registers this controller as a default UserVisibilityCallback value so visibility changes
     * reach setUserVisible. businessData() never returns null, because RouterData creates an empty
     * Bundle on demand.
     */
    public RouterAdapterController(RouterContext routerContext, RouterData routerData)
    {
        this.routerContext = routerContext;
        this.businessData = routerData.businessData();
        routerContext.getManager(UserVisibilityCallback.class).addDefaultValue(this);
    }

    /**
     * Re-invokes the bound adapter and does nothing when no adapter is bound. The InvokeInfo
     * carries the type recorded by the previous call, and the first call passes the field's
     * initial value. previousAdapterType then takes this decision's destination type for the next
     * call.
     */
    public void downgrade()
    {
        if (adapter != null)
        {
            InvokeInfo invokeInfo = new InvokeInfo();
            invokeInfo.setDowngradeFrom(previousAdapterType);
            previousAdapterType = decisionResult.getDestAdapterType();
            adapter.onInvoke(invokeInfo);
            ReportManager2.getInstance().incrementLoadTimes(getPageKey());
            ReportManager2.getInstance().reportLoadStart(getPageKey(), decisionResult);
        }
    }

    @Override
    public void setUserVisible(boolean active)
    {
        // Post-increment, so the first visibility change reports 1, the next 2, and so on, each
        // ahead of the load-end report for the current decision.
        ReportManager2.getInstance().getReportParams(getPageKey()).put(RENDER_COUNT_KEY, renderCount++);
        ReportManager2.getInstance().reportLoadEnd(getPageKey(), decisionResult, active);
    }

    /**
     * The decision is stored even when loading fails, so a later save or restore still sees it. A
     * failure reports the check's code and message and returns false.
     */
    public boolean acceptDecision(DecisionResult decisionResult)
    {
        this.decisionResult = decisionResult;
        CheckResult result = loadAdapter(decisionResult.getDestAdapterType());
        if (!result.isValid())
        {
            ReportManager2.getInstance().reportRouterCommonError(getPageKey(),
                    MapBuilder.create().put("errorCode", result.getErrorCode()).put("errorMessage", result.getErrorMessage()).build());
            return false;
        }
        return true;
    }


    /**
     * Fails with "001" when the registry knows no adapter for the type and with "002" when it
     * yields null. Otherwise the old adapter is unbound before the new one is assigned and bound,
     * and the new adapter's check() becomes the result, with that adapter left bound whether the
     * check passes or not.
     */
    public final CheckResult loadAdapter(String destAdapterType)
    {
        if (!RouterRegistry.hasAbstractAdapter(destAdapterType))
        {
            return CheckResult.fail("001", "adapterType is invalid");
        }
        //实例化adapter
        AbstractRouterAdapter adapter = RouterRegistry.getAbstractAdapter(destAdapterType);
        if (adapter == null)
        {
            return CheckResult.fail("002", "routerAdapter init fail");
        }

        //每次更新时释放原来的routerAdapter
        unbindAdapter();
        this.adapter = adapter;

        //AbstractRouterAdapter context托管到AdapterContext
        bindAdapter();
        return this.adapter.check();
    }

    /**
     * Attaches this controller and the business data to the adapter, then calls onCreate with no
     * saved bundle.
     */
    public final void bindAdapter()
    {
        if (adapter != null)
        {
            adapter.attach(this, businessData);
            adapter.onCreate(null);
        }
    }

    /**
     * Clears the reference and broadcasts ADAPTER_KEY. With no adapter bound it does nothing, so
     * release can be called more than once.
     */
    public final void unbindAdapter()
    {
        if (adapter != null)
        {
            adapter.onStart();
            adapter = null;
            ServiceManager.getInstance(routerContext).broadcast(ADAPTER_KEY);
        }
    }

    /**
     * Runs only when no adapter is bound but a decision exists, as after onCreate has restored
     * decisionResult. An unregistered type or a null instance hands the decision to
     * request().handleDowngrade, so a DecisionResult is accepted as DowngradeData.
     */
    public void restoreAdapter()
    {
        if (adapter == null && decisionResult != null)
        {
            String destAdapterType = decisionResult.getDestAdapterType();
            //实例化adapter
            if (!RouterRegistry.hasAbstractAdapter(destAdapterType))
            {
                request().handleDowngrade(decisionResult);
                return;
            }

            AbstractRouterAdapter adapter = RouterRegistry.getAbstractAdapter(destAdapterType);
            if (adapter == null)
            {
                request().handleDowngrade(decisionResult);
                return;
            }

            //每次更新时释放原来的routerAdapter
            unbindAdapter();
            this.adapter = adapter;

            //AbstractRouterAdapter context托管到AdapterContext
            bindAdapter();
            this.adapter.onDestroy();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Fields must be restored first, since restoreAdapter reads decisionResult.
        SaveInstanceHelper.restoreFields(bundle, this, getClass());
        restoreAdapter();
    }

    @Override
    public String getPageKey()
    {
        return routerContext.getPageKey();
    }

    @Override
    public AbstractRouterAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    public Context getContext()
    {
        return routerContext.getContext();
    }

    @Override
    public RouteRequest request()
    {
        return routerContext.request();
    }

    @Override
    public <T> ValueStore<T> getManager(Class<T> clazz)
    {
        // Uses the same tag that unbindAdapter broadcasts.
        return routerContext.getManager(clazz).forTag(ADAPTER_KEY);
    }

    @Override
    public Activity getActivity()
    {
        return routerContext.getActivity();
    }

    public void release()
    {
        unbindAdapter();
    }

    @Override
    public String getRouterTrace()
    {
        return routerContext.getRouterTrace();
    }

    public RouterContext getRouterContext()
    {
        return routerContext;
    }

    /**
     * Starts at 1 and grows by one on each setUserVisible call.
     */
    public int renderCount = 1;

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        SaveInstanceHelper.saveFields(outState, this, getClass());
    }

    /**
     * Destination type recorded by the last downgrade, sent as downgradeFrom on the next one.
     */
    public String previousAdapterType = "";
}
