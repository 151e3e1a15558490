/*
 * Base class for route adapters: init binds the activity proxy and router data, isConsumed lets a
 * subclass decide whether it takes a request, and invoke runs the route and reports back through
 * the load callback. init must run before isConsumed, because isConsumed fails while context is
 * null and init is where this class sets it. The public fields routerData, context, requestData
 * and routerLoadCallback are shared with subclasses and read by the helper methods. Lifecycle and
 * request hooks have empty bodies, so a subclass overrides only the ones it needs.
 */
package com.meituan.android.payrouter.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.payrouter.data.RouterDataHelper;
import com.meituan.android.payrouter.load.RouterLoadCallback;
import com.meituan.android.payrouter.load.RouterLoadResultData;
import com.meituan.android.payrouter.router.RouterData;
import com.meituan.android.payrouter.router.RouterLifecycleCallback;
import com.meituan.android.payrouter.router.RouterRequestData;
import com.meituan.android.payrouter.utils.RouteMonitor;

import java.util.HashMap;

public abstract class PayRouterAdapterInterface implements RouterLifecycleCallback, RequestCallback {

    /**
     * Set by init; reportCommonError passes it along with each error, and startActivityForResult
     * takes its unique id from it.
     */
    public RouterData routerData;
    //绑定的activity
    public RouterActivityProxy context;
    public RouterRequestData requestData;//路由请求数据
    //外部提供的事件回调
    public RouterLoadCallback routerLoadCallback;

    //获取默认adapter
    public static PayRouterAdapterInterface getDefaultAdapter() {
        // Each call builds a new DefaultAdapter.
        RouteMonitor.reportRoute("PayRouterAdapterInterface", "getDefaultAdapter");
        return new DefaultAdapter();
    }

    public RouterLoadCallback getRouterLoadCallback() {
        RouteMonitor.reportRoute("PayRouterAdapterInterface", "getRouterLoadCallback");
        return routerLoadCallback;
    }

    /**
     * Final, so subclasses cannot change the binding. routerData must be non-null, because
     * requestData is read from it at once and a null would throw NullPointerException.
     */
    public final void init(RouterActivityProxy context, RouterData routerData) {
        RouteMonitor.reportRoute("PayRouterAdapterInterface", "init");
        this.routerData = routerData;
        this.context = context;
        this.requestData = routerData.getRouterRequestData();
    }

    //继承后，只需实现该方法判断能否被路由拦截
    public abstract ConsumeResult isConsume(RouterRequestData requestData);

    /**
     * While no context is bound (init not yet run, or run with null), it returns a failed result
     * without asking the subclass. Otherwise it returns the subclass's isConsume result unchanged.
     */
    public final ConsumeResult isConsumed(RouterRequestData requestData) {
        RouteMonitor.reportRoute("PayRouterAdapterInterface", "isConsumed");
        if (context == null) {
            return ConsumeResult.fail("consumed result : " + "context is null");
        }
        return isConsume(requestData);
    }

    //继承后，只需实现该方法进行路由相关的操作，回调结果
    public abstract void invoke(RouterRequestData requestData);

    /**************************以下为adapter常用方法*******************************/
    public void reportCommonError(String errorMsg) {
        RouteMonitor.reportRoute("PayRouterAdapterInterface", "reportCommonError");
        // Wraps the message in a one-entry map under the key errorMsg, then hands it on with the
        // current routerData, which is still null if init has not run.
        HashMap<String, Object> analyse = new BaseAnalyseReporter.AnalyseParamBuilder().add("errorMsg", errorMsg).build();
        RouterDataHelper.reportCommonError(routerData, analyse);
    }

    public void setRouterLoadCallback(RouterLoadCallback routerLoadCallback) {
        RouteMonitor.reportRoute("PayRouterAdapterInterface", "setRouterLoadCallback");
        this.routerLoadCallback = routerLoadCallback;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        RouteMonitor.reportRoute("PayRouterAdapterInterface", "startActivityForResult");
        // Both are needed because the unique id comes from routerData. If either is missing,
        // nothing is launched and only an error is reported.
        if (context != null && routerData != null) {
            context.startForResult(intent, requestCode, routerData.getRouterUniqueId());
        } else {
            reportCommonError("context && data is null");
        }
    }

    /**************************以下方法由页面生命周期触发调用，子路由类若有相关逻辑的需重写*******************************/


    @Override
    public String getRequestKey(Bundle savedInstanceState) {
        return null;
    }

    /**
     * The lifecycle hooks below do nothing here, so an adapter that does not use them needs no
     * override.
     */
    @Override
    public void onBind(Bundle actualArgs, String uniqueId, RouterActivityProxy context) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onLoaded(RouterLoadResultData resultData) {

    }

    public void onStateChanged(boolean isShowingLoading) {

    }

    /**
     * The request callbacks also do nothing by default; an adapter that sends network requests
     * overrides the ones it uses.
     */
    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestSucc(int reqCode, Object result) {

    }

    @Override
    public void onRequestFinal(int requestCode) {

    }

    @Override
    public void onRequestException(int reqCode, Exception error) {

    }

    /********************************************消费结果类**************************************************/
    public static class ConsumeResult {

        /**
         * Set by the factories below. Because the fields are public, callers can also set them
         * directly.
         */
        public boolean success;
        public String message;

        public ConsumeResult() {
            RouteMonitor.reportRoute("PayRouterAdapterInterface-ConsumeResult", "constructor2");
        }

        /**
         * fail, succeed and succeedWithMessage each use the no-argument constructor and then the
         * setters, so each also records a constructor report. succeed leaves message null.
         */
        public static ConsumeResult fail(String message) {
            RouteMonitor.reportRoute("PayRouterAdapterInterface-ConsumeResult", "fail");
            ConsumeResult consumeResult = new ConsumeResult();
            consumeResult.setSuccess(false);
            consumeResult.setMessage(message);
            return consumeResult;
        }

        public static ConsumeResult succeed() {
            RouteMonitor.reportRoute("PayRouterAdapterInterface-ConsumeResult", "success2");
            ConsumeResult consumeResult = new ConsumeResult();
            consumeResult.setSuccess(true);
            return consumeResult;
        }

        public static ConsumeResult succeedWithMessage(String message) {
            RouteMonitor.reportRoute("PayRouterAdapterInterface-ConsumeResult", "success1");
            ConsumeResult consumeResult = new ConsumeResult();
            consumeResult.setSuccess(true);
            consumeResult.setMessage(message);
            return consumeResult;
        }

        public ConsumeResult(boolean success, String message) {
            RouteMonitor.reportRoute("PayRouterAdapterInterface-ConsumeResult", "constructor1");
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
