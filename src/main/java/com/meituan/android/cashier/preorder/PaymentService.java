/*
 * Connects a service bus to a hybrid container view that hosts a payment cashier component. It
 * finds or builds that container, holds incoming method calls until the container's bundle has
 * loaded, and then runs them. attachHost and the view factory's createView choose a container in
 * this order: an existing holder, a preloaded render-cache container, a registry-cached container,
 * and finally a newly created one. dispatch answers the launch, preload and prefetch-params
 * methods itself, and queues any other method in pendingCalls while bundleLoadFinished is false.
 * Errors that arrive before a ResultReporter is known are kept in pendingError and kernelError,
 * and the factory returns them from its error getters.
 */
package com.meituan.android.cashier.preorder;

import android.app.Activity;
import android.content.Context;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.cashier.component.cache.RenderCache;
import com.meituan.android.cashier.component.compat.ContainerHelper;
import com.meituan.android.cashier.component.compat.PageStateUtils;
import com.meituan.android.cashier.component.preload.PreloadManagerV2;
import com.meituan.android.cashier.component.preload.PreloadRegistry;
import com.meituan.android.neohybrid.framework.container.NeoContainerView;
import com.meituan.android.neohybrid.protocol.callback.CallbackResult;
import com.meituan.android.neohybrid.protocol.callback.ResultCallback;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.neohybrid.util.PageUtils;
import com.meituan.android.pay.base.utils.log.PayLog;
import com.meituan.android.pay.base.utils.serialize.SerializeUtils;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.PayUtils;
import com.meituan.android.recce.offline.OfflineRequest;
import com.meituan.android.recce.offline.RecceOfflineManager3;
import com.meituan.android.recce.utils.GsonUtils2;
import com.meituan.android.sakbus.service.BusCallback;
import com.meituan.android.sakbus.service.BusDispatcher;
import com.meituan.android.sakbus.service.ErrorInfo;
import com.meituan.android.sakbus.service.HostContext;
import com.meituan.android.sakbus.service.InvocationContext;
import com.meituan.android.sakbus.service.ResultReporter;
import com.meituan.android.sakbus.service.ViewFactory;
import com.meituan.android.sakbus.utils.BusCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentService implements BusDispatcher {

    /**
     * PatchProxy.isSupport checks this static field at the start of most methods in the class.
     * When it reports support for a method id, accessDispatch runs in place of the body, which is
     * then skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "PaymentService";

    /**
     * Offline bundle name that getPrefetchParams looks up to read the business extras it merges
     * into its reply.
     */
    public static final String PREPOSITION_COMPONENT_NAME = "wasai_preposition_payment_component";

    public HostContext serviceHost;

    /**
     * Set by setUpNeoComponent or setUpPreloadComponent, and replaced directly in createView. It
     * is null until one of those runs, and callRecce and flushLaunch read it.
     */
    public volatile NeoContainerView neoComponent;
    /**
     * Calls already started: every launchPaymentCashier call, plus other calls that arrive after
     * the bundle has loaded. Only release empties this list.
     */
    public List<CashierLauncher> launchedCalls;

    /**
     * Becomes true only when attachHost takes a render-cache container. The next createView then
     * fetches a container with the request's context and clears the flag, so the swap happens
     * once.
     */
    public boolean needChangeBaseContext;

    /**
     * Calls received while bundleLoadFinished is false. flushLaunch or setLaunchParamsOnce starts
     * them.
     */
    public List<CashierLauncher> pendingCalls;

    /**
     * Each of the three places that set this to true first checks that it is false. Queued calls
     * are therefore started only by the code that flips it.
     */
    public volatile boolean bundleLoadFinished;

    /**
     * Page error from a preloaded container, stored while serviceRequest is still null. The
     * factory's getErrorInfo returns it.
     */
    public ErrorInfo pendingError;
    /**
     * Request error from a preloaded container, stored while serviceRequest is null. The factory's
     * getFallbackErrorInfo returns it.
     */
    public ErrorInfo kernelError;

    /**
     * Set by createView. Once it is non-null, the lifecycle listeners forward resize events and
     * errors to it.
     */
    public ResultReporter serviceRequest;

    /**
     * dispatch answers this method at once with the common params merged with the bundle extras,
     * whether or not the bundle has loaded.
     */
    public static final String GET_PREFETCH_PARAMS_METHOD = "getPrefetchParams";

    /**
     * Passed as the first argument of callback.onError when a getPrefetchParams check fails.
     */
    public static final String SERVICE_KEY = "service";

    /**
     * Component name that attachHost uses when it looks for preloaded containers and when it sets
     * up a holder.
     */
    public static final String COMPONENT_NAME = "PrepositionPaymentComponent";

    /**
     * recordPropsTime marks servicePropsReadyTimestamp only for this method name.
     */
    public static final String SET_PROPS_METHOD = "setPrepositionPaymentComponentProps";

    /**
     * Event reported when createView swaps the render-cache container taken in attachHost.
     */
    public static final String PRELOAD_END_EVENT = "PRELOAD_END_V2";

    /**
     * Bundle from the latest getPrefetchParams call. Each call overwrites it, and it is null if
     * the lookup found nothing.
     */
    public OfflineRequest recceBundle;

    /**
     * 上报
     *
     * @param eventName
     * @param pageName
     * @param step
     */
    public static void reportAction(String eventName, String pageName, String step) {

        // reportAction is static, so it passes null as the target to the redirect check.
        if (PatchProxy.isSupport(new Object[]{eventName, pageName, step}, null,
                changeQuickRedirect, 12524643)) {
            PatchProxy.accessDispatch(new Object[]{eventName, pageName, step}, null,
                    changeQuickRedirect, 12524643);
            return;
        }

        // One map goes to both CatAnalyser and PayLogger; step is stored under componentName, and
        // isDebug records whether this is a test environment.
        boolean isDebug = PayUtils.isTestEnvironment();
        String action = eventName;
        // CatAnalyser.logEvent receives no float values and no bid for these events.
        List<Float> placeCat = null;
        String bid = null;
        Map<String, Object> business = new HashMap<>();
        business.put("pageName", pageName);
        business.put("componentName", step);
        business.put("isDebug", isDebug);
        CatAnalyser.logEvent(action, business, placeCat, bid);

        PayLogger.info("action", business);
    }

    public PaymentService() {

        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, 4277670)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, 4277670);
            return;
        }

        // Both lists are created here so that dispatch, flushLaunch and release can use them
        // without null checks.
        launchedCalls = new ArrayList<>();
        pendingCalls = new ArrayList<>();

        needChangeBaseContext = false;
    }

    @Override
    public void attachHost(HostContext host) {

        if (PatchProxy.isSupport(new Object[]{host}, this,
                changeQuickRedirect, 14765718)) {
            PatchProxy.accessDispatch(new Object[]{host}, this,
                    changeQuickRedirect, 14765718);
            return;
        }

        // The host must be stored before anything else, because getCurrentActivity reads
        // serviceHost.
        serviceHost = host;

        /**
         * 1、判断是否已有组件
         * 2、判断是否已有MRN预热组件
         */
        ComponentHolder holder = PaymentComponentManager.fetchComponent(serviceHost.getCurrentActivity());

        // An existing holder for the host activity comes first. Otherwise a render-cache container
        // preloaded under COMPONENT_NAME is used. If neither exists, neoComponent is left
        // unchanged and createView builds a container later.
        if (holder != null) {
            // serviceId is the host module name, target is COMPONENT_NAME and traceId is empty.
            setUpNeoComponent(holder, host.getModuleName(), COMPONENT_NAME, "");
        } else if (PreloadManagerV2.hasComponent(COMPONENT_NAME)) {
            NeoContainerView neoView = PreloadManagerV2.getRenderCacheContainer(COMPONENT_NAME);
            // setUpPreloadComponent takes traceId before target, the reverse of setUpNeoComponent,
            // so the empty string here is the traceId.
            setUpPreloadComponent(neoView, host.getModuleName(), "", COMPONENT_NAME);
            // This container was built before any request context existed, so createView replaces
            // it with one built from the request's context.
            needChangeBaseContext = true;
            PayLog.logWarn(TAG, "onBind: neoComponent=" + neoComponent + ", PayComponentPreloadManagerV2.contains(COMPONENT_NAME), mNeedChangeBaseContext");
        }
    }

    /**
     * Synchronous calls always return null; all work goes through dispatch.
     */
    @Nullable
    @Override
    public Object invokeMethod(@NonNull InvocationContext context, @NonNull Object[] args) {
        return null;
    }

    @Override
    public void dispatch(@NonNull InvocationContext context, @NonNull Object[] args, @NonNull BusCallback callback) {

        if (PatchProxy.isSupport(new Object[]{context, args, callback}, this,
                changeQuickRedirect, 7088454)) {
            PatchProxy.accessDispatch(new Object[]{context, args, callback}, this, changeQuickRedirect, 7088454);
            return;
        }

        String methodName = context.getMethodName();
        PayLog.logWarn(TAG, "callAsync: methodName=" + methodName + ", bundleLoadFinished=" + bundleLoadFinished + "PaymentService:" + this);
        PaymentServiceHornConfig config = PaymentServiceConfigManager.getInstance().getPaymentConfig();

        // Launch calls do not wait for the bundle. The launcher that prepareAndLaunch returns is
        // recorded as already started.
        if ("launchPaymentCashier".equals(methodName)) {
            launchedCalls.add(CashierLauncher.create(this, context, methodName, args, callback).prepareAndLaunch());
        } else if ("preloadComponent".equals(methodName)) {
            // Answers success with no data; the callback gets null.
            callback.onSuccess(null);
        } else if (GET_PREFETCH_PARAMS_METHOD.equals(methodName)) {
            // Four checks run in order: the config switch, the common params, the offline bundle
            // and its extras. Each failure replies with code "500" and its own message and stops.
            // On success, the extras overwrite equal keys, so params {a:1} and extras {a:2,b:3}
            // give {"a":2,"b":3}.
            if (config == null || !config.isEnablePrefetchParams()) {
                callback.onError(SERVICE_KEY, "500", "prefetch horn config is false");
                return;
            }
            Map<String, Object> params = PaymentCommonParams.getCommonParams();
            if (CollectionUtils.isEmpty(params)) {
                callback.onError(SERVICE_KEY, "500", "native params is null");
                return;
            }
            recceBundle = RecceOfflineManager3.getOfflineBundle(context.getContext(), PREPOSITION_COMPONENT_NAME);
            if (recceBundle == null) {
                callback.onError(SERVICE_KEY, "500", "recce bundle resource is null");
                return;
            }
            Map<String, Object> businessInfo = recceBundle.getExtras();
            if (CollectionUtils.isEmpty(businessInfo)) {
                callback.onError(SERVICE_KEY, "500", "biz info is null, bundle resource version is {" + recceBundle.getName() + "}");
                return;
            }
            params.putAll(businessInfo);
            callback.onSuccess(GsonUtils2.getGson().toJson(params));
        } else if (!bundleLoadFinished) {
            recordPropsTime(methodName);
            PayLog.logWarn(TAG, "callAsync: methodName=" + methodName + ", delay.add");
            pendingCalls.add(CashierLauncher.create(this, context, methodName, args, callback));
        } else {
            recordPropsTime(methodName);
            PayLog.logWarn(TAG, "callAsync: methodName=" + methodName + ", call now");
            launchedCalls.add(CashierLauncher.create(this, context, methodName, args, callback).start());
        }
    }

    public final void recordPropsTime(String method) {
        if (PatchProxy.isSupport(new Object[]{method}, this, changeQuickRedirect,
                6412382)) {
            PatchProxy.accessDispatch(new Object[]{method}, this,
                    changeQuickRedirect, 6412382);
            return;
        }

        // The method name must be non-null, because equals is called on it.
        if (method.equals(SET_PROPS_METHOD)) {
            BusCache.markStart("servicePropsReadyTimestamp");
        }
    }

    /**
     * 提供服务入口
     *
     * @param type
     */
    @NonNull
    @Override
    public ViewFactory<NeoContainerView> getViewFactory(@NonNull String type) {

        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect,
                543373)) {
            return (ViewFactory<NeoContainerView>) PatchProxy.accessDispatch(new Object[]{type}, this,
                    changeQuickRedirect, 543373);
        }

        // Each call returns a new factory object, but all of them read and write this service's
        // fields.
        return new ViewFactory<NeoContainerView>() {
            @Override
            public void prepare(@NonNull Context context, @NonNull String target) {
                PaymentComponentManager.preloadComponent(context, target);
            }

            @Override
            public NeoContainerView createView(@NonNull ResultReporter request, @NonNull Map options) {
                PayLog.logWarn(TAG, "component#onCreateView: service.this=" + PaymentService.this +
                        "serviceId" + request.getServiceName()
                        + "neoComponent:" + neoComponent);
                // Stored first, so the listeners attached below can report to this request
                // straight away.
                serviceRequest = request;

                // Container lookup order. First, a PreloadManagerV2 container built with the
                // request's context and target.
                if (neoComponent == null) {
                    NeoContainerView containerView = PreloadManagerV2.getContainer(request.getContext(), request.getTarget());
                    setUpPreloadComponent(containerView, request.getServiceName(), request.getTraceId(), request.getTarget());
                    PayLog.logWarn(TAG, "component#onCreateView for mrn preload: " + neoComponent);
                } else if (neoComponent != null && needChangeBaseContext) {
                    // The render-cache container from attachHost is replaced by assigning it
                    // directly, without setUpPreloadComponent. Clearing the flag stops a second
                    // swap.
                    NeoContainerView containerView = PreloadManagerV2.getContainer(request.getContext(), request.getTarget());
                    neoComponent = containerView;
                    needChangeBaseContext = false;
                    reportAction(PRELOAD_END_EVENT, PageUtils.getPageName(getCurrentActivity()), request.getTarget());
                    PayLog.logWarn(TAG, "component#onCreateView for mrn preload check context PayComponentPreloadManagerV2.fetch");
                }

                // Second fallback: a container cached in PreloadRegistry. If setUpPreloadComponent
                // receives null, it returns without changing neoComponent.
                if (neoComponent == null) {
                    NeoContainerView containerView = PreloadRegistry.getCachedContainer(request.getContext(), request.getTarget());
                    setUpPreloadComponent(containerView, request.getServiceName(), request.getTraceId(), request.getTarget());
                    PayLog.logWarn(TAG, "component#onCreateView for mach preload: " + neoComponent);
                }

                // Last resort: fetch or create a holder, then set it up with its listener and a
                // possible immediate flush.
                if (neoComponent == null) {
                    PayLog.logWarn(TAG, "component#onCreateView: 直接创建组件没预热" + PaymentService.this + PaymentService.this);
                    ComponentHolder holder = PaymentComponentManager.fetchOrCreateComponent(request.getContext(), request.getServiceName(), request.getTarget(), request.getTraceId());
                    setUpNeoComponent(holder, request.getServiceName(), request.getTarget(), request.getTraceId());
                } else {
                    PayLog.logWarn(TAG, "component#onCreateView: neoComponent=使用了预热组件" + PaymentService.this + PaymentService.this);
                    // A reused container gets preloadIfNeeded and this request's traceId. Its
                    // serviceId stays whatever value was stored earlier.
                    neoComponent.preloadIfNeeded();
                    neoComponent.getContainerContext().getContainerStore().put("traceId", request.getTraceId());
                }

                return neoComponent;
            }

            // No-op; props reach the component through dispatch, not this factory.
            @Override
            public void updateProps(@NonNull NeoContainerView component, @NonNull ResultReporter request, @NonNull Map options) {
            }

            // No-op; the view is not torn down here, and release only clears the call lists.
            @Override
            public void releaseView(@NonNull NeoContainerView component, @NonNull ResultReporter request) {
            }

            @Nullable
            @Override
            public ErrorInfo getErrorInfo() {
                // Non-null only if a preloaded container reported a page error while no request
                // was set.
                return pendingError;
            }

            @Nullable
            @Override
            public ErrorInfo getFallbackErrorInfo() {
                // Non-null only if a preloaded container reported a request error while no request
                // was set.
                return kernelError;
            }
        };
    }


    /**
     * 原有组件走这里
     *
     * @param holder
     * @param serviceId
     * @param target
     * @param traceId
     */
    public final void setUpNeoComponent(@NonNull final ComponentHolder holder,
                                        @NonNull final String serviceId,
                                        @NonNull final String target,
                                        @NonNull final String traceId) {


        if (PatchProxy.isSupport(new Object[]{holder, serviceId, target, traceId}, this,
                changeQuickRedirect, 15197061)) {
            PatchProxy.accessDispatch(new Object[]{holder, serviceId, target, traceId}, this,
                    changeQuickRedirect, 15197061);
            return;
        }

        // Both serviceId and traceId go into the container store, which later lookups read.
        neoComponent = holder.getContainer();
        neoComponent.getContainerContext().getContainerStore().put("serviceId", serviceId);
        neoComponent.getContainerContext().getContainerStore().put("traceId", traceId);

        // If the holder is already ready, queued calls are flushed at once. Otherwise onLoaded
        // does it. Either way, this happens only when bundleLoadFinished goes from false to true.
        if (!bundleLoadFinished) {
            bundleLoadFinished = holder.isReady();
            if (bundleLoadFinished) {
                PayLog.logWarn(TAG, "setUpNeoComponent  bundleLoadFinished is finished run now");
                flushLaunch(holder.isPreload(), serviceId, target);
            }
        }

        holder.setLifecycleListener(new ContainerLifecycleAdapter() {
            @Override
            public void onResize(PageContext pageContext, int width, int height) {
                // Resize events become onProgress on the request. Before createView has run, they
                // are dropped.
                if (serviceRequest != null) {
                    serviceRequest.onProgress(width, height);
                }
            }

            @Override
            public void onLoaded(PageContext pageContext) {
                if (!bundleLoadFinished) {
                    bundleLoadFinished = true;
                    flushLaunch(holder.isPreload(), serviceId, target);
                }
            }

            @Override
            public void onRequestError(PageContext pageContext, int code, String message) {
                // A request error becomes a "kernel" event, with the code turned into a string
                // such as "404".
                if (serviceRequest != null) {
                    serviceRequest.onEvent("kernel", String.valueOf(code), message);
                }
            }

            @Override
            public void onPageError(PageContext pageContext, int code, String message) {
                // A page error both reaches the request and persists the render data for target.
                // Unlike the preload listener below, this listener keeps nothing when there is no
                // request.
                if (serviceRequest != null) {
                    serviceRequest.onError(code, message);
                    RenderCache.persistRenderData(target);
                }
            }
        });
    }

    public final void setUpPreloadComponent(@Nullable final NeoContainerView containerView,
                                            @NonNull final String serviceId,
                                            @NonNull final String traceId,
                                            @NonNull final String target) {

        if (PatchProxy.isSupport(new Object[]{containerView, serviceId, traceId, target}, this,
                changeQuickRedirect, 16196283)) {
            PatchProxy.accessDispatch(new Object[]{containerView, serviceId, traceId, target}, this,
                    changeQuickRedirect, 16196283);
            return;
        }

        // A null container is ignored and neoComponent keeps its old value, so the next fallback
        // in createView can run.
        if (containerView == null) {
            return;
        }
        neoComponent = containerView;
        ContainerContext neoContext = containerView.getContainerContext();
        neoContext.getContainerStore().put("serviceId", serviceId);
        neoContext.getContainerStore().put("traceId", traceId);
        // Launch params are set and queued calls started once the container reports that its
        // bundle has loaded.
        ContainerHelper.runAfterBundleLoaded(neoContext, () -> setLaunchParamsOnce(neoContext, serviceId, target));
        ContainerHelper.addLifecycle(neoContext, new ContainerLifecycleAdapter() {
            @Override
            public void onResize(PageContext context, int w, int h) {
                // super runs first so the adapter's own handling still happens.
                super.onResize(context, w, h);
                if (serviceRequest != null) {
                    serviceRequest.onProgress(w, h);
                }
            }

            @Override
            public void onRequestError(PageContext context, int code, String cause) {
                super.onRequestError(context, code, cause);
                if (serviceRequest != null) {
                    serviceRequest.onEvent("kernel", String.valueOf(code), cause);
                } else {
                    kernelError = new ErrorInfo(code, cause, "kernel");
                }
            }

            @Override
            public void onPageError(PageContext context, int code, String message) {
                super.onPageError(context, code, message);
                if (serviceRequest != null) {
                    serviceRequest.onError(code, message);
                } else {
                    pendingError = new ErrorInfo(code, message, "");
                }
            }
        });
    }

    public Activity getCurrentActivity() {

        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, 9000996)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, 9000996);
        }

        // Returns null until attachHost has run.
        if (serviceHost != null) {
            return serviceHost.getCurrentActivity();
        }
        return null;
    }

    public void callRecce(final String msg, final Object[] data, final BusCallback callback) {

        if (PatchProxy.isSupport(new Object[]{msg, data, callback}, this,
                changeQuickRedirect, 1062052)) {
            PatchProxy.accessDispatch(new Object[]{msg, data, callback}, this,
                    changeQuickRedirect, 1062052);
            return;
        }

        // If either the callback or neoComponent is null, nothing runs and the callback is never
        // called.
        if (callback != null && neoComponent != null) {
            neoComponent.getContainerContext().getJsExecutor().invokeJsWithCallback(msg, data, new ResultCallback() {
                @Override
                public void onResult(CallbackResult callbackResult) {
                    // A null result gives "404". Code 200 passes the data on and caches the
                    // original call args through dispatchCall. Any other code is passed through;
                    // for example, 500 with message m gives onError("service","500",m).
                    if (callbackResult == null) {
                        callback.onError("service", "404", "recce result is null");
                    } else if (callbackResult.getCode() == 200) {
                        callback.onSuccess(callbackResult.getData());
                        dispatchCall(neoComponent.getContainerContext(), data);
                    } else {
                        callback.onError("service", String.valueOf(callbackResult.getCode()), callbackResult.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 仅在首次 bundle 加载完成时设置启动参数并执行延迟的调用
     *
     * @param context
     * @param serviceId
     * @param componentName
     */
    private void setLaunchParamsOnce(@NonNull ContainerContext context, @NonNull String serviceId,
                                     @NonNull String componentName) {

        if (PatchProxy.isSupport(new Object[]{context, serviceId, componentName}, this,
                changeQuickRedirect, 91993)) {
            PatchProxy.accessDispatch(new Object[]{context, serviceId, componentName}, this,
                    changeQuickRedirect, 91993);
            return;
        }

        // Only the first call after loading does any work. Later calls find bundleLoadFinished
        // already true.
        if (!bundleLoadFinished) {
            bundleLoadFinished = true;

            //目前预加载的mrn需要补js调用时机参数
            if (PageStateUtils.isPreload(context)) {
                JsonObject params = new JsonObject();
                params.addProperty("serviceId", serviceId);
                params.addProperty("componentName", componentName);
                PayLog.logWarn(TAG, "setLaunchParams: serviceId=" + serviceId + ", this=" + this);
                context.getJsExecutor().invokeJs("setLaunchParams", new Object[]{params.toString()});
            }
            // Starts every queued call on the same container the params were just sent to.
            for (CashierLauncher call : pendingCalls) {
                call.start();
            }
        }
    }

    /**
     * 将渲染数据放入内存缓存
     *
     * @param context
     * @param args
     */
    public final void dispatchCall(ContainerContext context, Object[] args) {

        if (PatchProxy.isSupport(new Object[]{context, args}, this,
                changeQuickRedirect, 15413616)) {
            PatchProxy.accessDispatch(new Object[]{context, args}, this,
                    changeQuickRedirect, 15413616);
            return;
        }

        // Caches at most once per container, tracked by the hasPutRenderData flag.
        if (context != null) {
            if (PageStateUtils.hasPutRenderData(context)) {
                return;
            }
            // The business params string must parse as a JSON object. If it does not, the method
            // returns and the flag stays unset, so a later call can try again.
            JsonObject busParams = SerializeUtils.safeFromJson(context.getConfigHost().getConfig().getBusinessParams(), JsonObject.class);
            if (busParams == null) {
                return;
            }
            JsonElement componentNameEle = busParams.get("componentName");
            // componentName must be a JSON string. For example, {"componentName":"pay"} stores
            // args under "pay"; anything else caches nothing.
            if (componentNameEle != null && componentNameEle.isJsonPrimitive() && componentNameEle.getAsJsonPrimitive().isString()) {
                String componentName = componentNameEle.getAsString();
                RenderCache.putMemoryCache(componentName, args);
                PageStateUtils.setHasPutRenderData(context, true);
            }
        }
    }

    public final void flushLaunch(boolean immediately, String serviceId, String target) {

        if (PatchProxy.isSupport(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0), serviceId, target}, this,
                changeQuickRedirect, 5679477)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immediately ? (byte) 1 : (byte) 0), serviceId, target}, this,
                    changeQuickRedirect, 5679477);
            return;
        }

        // immediately comes from holder.isPreload(). In that case setLaunchParams is sent with
        // target as componentName, which needs neoComponent to be non-null.
        if (immediately) {
            JsonObject params = new JsonObject();
            params.addProperty("serviceId", serviceId);
            params.addProperty("componentName", target);
            neoComponent.getContainerContext().getJsExecutor().invokeJs("setLaunchParams", new Object[]{params.toString()});
        }

        // Starts every queued launcher, whether or not launch params were sent.
        for (CashierLauncher call : pendingCalls) {
            call.start();
        }
    }

    @Override
    public void release() {

        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, 13950220)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, 13950220);
            return;
        }

        // Only the call lists are emptied; neoComponent, bundleLoadFinished and the stored errors
        // keep their values.
        launchedCalls.clear();
        pendingCalls.clear();
    }
}
