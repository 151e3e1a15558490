/*
 * Turns a LithoTemplateData into a Litho Component by passing each of its templates through a
 * chain of stages: check caches, download, parse, bind data and create the component. Every stage
 * goes through handleTemplates. It skips states already past that stage and runs the stage's
 * loader on the rest, either inline or on a shared serial background queue. It calls the next
 * stage once every state has reported. All states share one LithoLayoutController and one trace
 * log, and errorMessage carries the latest failure text between stages. Each build opens an
 * AssembleResponse, and every completed path closes it with a status.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.callback.AssembleResponse;
import com.meituan.android.dynamiclayout.callback.EventHandleStatus;
import com.meituan.android.dynamiclayout.config.TimeFormatter;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.LayoutFileManager;
import com.meituan.android.dynamiclayout.controller.cache.TemplateCache;
import com.meituan.android.dynamiclayout.controller.event.BindEvent;
import com.meituan.android.dynamiclayout.controller.event.CreateEvent;
import com.meituan.android.dynamiclayout.controller.presenter.state.TemplateState;
import com.meituan.android.dynamiclayout.controller.variable.VariableProvider;
import com.meituan.android.dynamiclayout.listener.ComponentTimer;
import com.meituan.android.dynamiclayout.trace.TraceManager;
import com.meituan.android.dynamiclayout.trace.TraceReporter;
import com.meituan.android.dynamiclayout.trace.TraceReporter.TraceLog;
import com.meituan.android.dynamiclayout.utils.CommonUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.viewmodel.TemplateModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.StreamUtils;
import com.sankuai.litho.LithoLayoutController;
import com.sankuai.litho.LithoTemplateData;
import com.sankuai.litho.Utils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Per-build state lives in plain fields, so a second build started before the first finishes
 * overwrites trace, errorMessage and mAssembleResponse. setLayoutController has to run before
 * buildComponent or buildComponentForDD, because both use controller without a null check.
 */
public class DynamicLithoComponentCreater {

    public static final String TAG = "DynamicLithoComponentCreater";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to trace.init, together with the trace name, at the start of every build.
     */
    public String business;
    /**
     * Preferred trace name. When it is empty, the name is looked up from context instead.
     */
    public String activityName;

    /**
     * Fetched again from TraceReporter.getInstance() at the start of each build and read by every
     * stage. This includes the template classification, which reads its cache tag.
     */
    public TraceLog trace;
    public Context context;
    /**
     * Kept here so that setLayoutController can hand it to a controller that is set later.
     */
    public LayoutFileManager.LayoutLoader layoutLoader;
    public LithoLayoutController controller;
    public OnShowingListener onShowingListener;
    public OnVirtualNodeCreateListener virtualNodeCreateListener;
    /**
     * Latest failure text. Download failures, parse failures and loader exceptions write it from
     * whichever thread ran them, and later failure reports read it, so it always holds the most
     * recent write.
     */
    public String errorMessage;
    /**
     * Bound to the main looper. Async stage results are posted here, so their counting and the
     * next stage run on the main thread.
     */
    public Handler handler;
    /**
     * When false, the download stages run on the background queue. When true, they run inline on
     * the caller, and stop() may cancel the build between stages.
     */
    public boolean isAsync = false;
    /**
     * The static lock, flag and queue are shared by every creator, so background work from all
     * instances runs on a single serial worker at a time.
     */
    public static final Object isAsyncThreadRunningLock = new Object();
    public static boolean isAsyncThreadRunning = false;
    public static ConcurrentLinkedQueue<Runnable> runnableQueue = new ConcurrentLinkedQueue<>();

    /**
     * The assemble report that is open between notifyAssembleStarted and notifyAssembleFinished;
     * null when none is open.
     */
    public AssembleResponse mAssembleResponse;

    /**
     * Queues a task and starts a worker only if none is marked running. Adding and checking under
     * the lock that ThreadRunnable uses for its exit decision keeps a task from being queued just
     * as the worker decides to stop.
     */
    private static void run(@NonNull Runnable runnable) {
        synchronized (isAsyncThreadRunningLock) {
            runnableQueue.add(runnable);
            if (!isAsyncThreadRunning) {
                isAsyncThreadRunning = true;
                com.sankuai.android.jarvis.Jarvis.obtainExecutor().execute(new ThreadRunnable());
            }
        }
    }
    /**
     * The handler always targets the main looper, whatever thread constructs the creator.
     */
    public DynamicLithoComponentCreater() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setLayoutController(@NonNull LithoLayoutController controller) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body below is skipped. The same guard opens most methods in this class.
        if (PatchProxy.isSupport(new Object[] { controller }, this, changeQuickRedirect, false,
            "079366f7d89444df4fe89bc0426cd2b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { controller }, this, changeQuickRedirect, false,
                "079366f7d89444df4fe89bc0426cd2b0");
            return;
        }
        // Pushes the loader that is already stored, so setLayoutLoader and setLayoutController can
        // be called in either order.
        controller.getLayoutController().setLayoutLoader(layoutLoader);
        this.controller = controller;
    }

    /**
     * Opens a report for the build's URL and data and hands it to the layout controller's
     * assembleListener. Without a controller it does nothing, so no finish is reported for that
     * build either.
     */
    private synchronized void notifyAssembleStarted(String name, JSONObject data) {
        if (this.controller == null) {
            return;
        }
        LayoutController layoutController = this.controller.getLayoutController();
        if (layoutController == null) {
            return;
        }
        mAssembleResponse = new AssembleResponse();
        mAssembleResponse.url = name;
        mAssembleResponse.data = data;
        layoutController.assembleListener.onAssembleStarted(mAssembleResponse);
    }

    /**
     * Closes the open report with the given status and then clears it, so a second call for the
     * same build does nothing. Both this method and the start method are synchronized on the
     * creator.
     */
    private synchronized void notifyAssembleFinished(EventHandleStatus eventHandleStatus) {
        if (this.controller == null) {
            return;
        }
        LayoutController layoutController = this.controller.getLayoutController();
        if (layoutController == null || mAssembleResponse == null) {
            return;
        }
        mAssembleResponse.setStatus(eventHandleStatus);
        layoutController.assembleListener.onAssembleFinished(mAssembleResponse);
        mAssembleResponse = null;
    }

    /**
     * Stores the loader and forwards it to a controller that was set earlier. setLayoutController
     * handles the reverse order.
     */
    public void setLayoutLoader(LayoutFileManager.LayoutLoader loader) {
        if (PatchProxy.isSupport(new Object[] { loader }, this, changeQuickRedirect, false, "e12930f984918101b046cadd843f0f09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { loader }, this, changeQuickRedirect, false, "e12930f984918101b046cadd843f0f09");
            return;
        }
        this.layoutLoader = loader;
        if (this.controller != null) {
            this.controller.getLayoutController().setLayoutLoader(layoutLoader);
        }
    }

    public void setOnShowingListener(OnShowingListener onShowingListener) {
        this.onShowingListener = onShowingListener;
    }

    public void setOnVirtualNodeCreateListener(OnVirtualNodeCreateListener onVirtualNodeCreateListener) {
        this.virtualNodeCreateListener = onVirtualNodeCreateListener;
    }

    /**
     * Entry point that checks a category-keyed cache before the plain file cache and downloads
     * from that source first. trace must be assigned before initTemplatesStateForDD reads its
     * cache tag. setTraceLog gives the layout controller the same trace the stages report into.
     */
    public void buildComponentForDD(LithoTemplateData dynamicGroupData, String category) {
        if (PatchProxy.isSupport(new Object[] { dynamicGroupData, category }, this, changeQuickRedirect, false, "50bf2a35fd4ea358387f5c38c6f9c654", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { dynamicGroupData, category }, this, changeQuickRedirect, false, "50bf2a35fd4ea358387f5c38c6f9c654");
            return;
        }
        if (dynamicGroupData == null) {
            return;
        }
        // In sync mode, the controller is told that a build is in progress before any work starts.
        if (!isAsync()) {
            controller.setSyncing();
        }
        LayoutController layoutController = this.controller.getLayoutController();
        // Only the first template URL is recorded as the controller's template URL and in
        // TraceManager. Later entries are still built.
        String complexUrl = null;
        if (dynamicGroupData.templates != null && dynamicGroupData.templates.size() > 0) {
            complexUrl = dynamicGroupData.templates.get(0);
        }
        if (layoutController != null) {
            layoutController.setTemplateUrl(complexUrl);
        }
        // The report opens before the trace is set up, so even an empty template list closes it,
        // with UNKNOWN.
        notifyAssembleStarted(dynamicGroupData.url(), dynamicGroupData.jsonData);
        trace = TraceReporter.getInstance();
        // With the flag on, the trace gets a provider that holds the controller weakly. Otherwise
        // the anonymous provider reads this creator's controller field at call time and keeps the
        // creator reachable.
        if (TimeFormatter.isTraceOomFixEnabled()) {
            writeLog(TAG, "fix_trace_oom hit");
            trace.setVariableProvider(new VariableProviderProxy(controller));
        } else {
            writeLog(TAG, "fix_trace_oom hit not");
            // trace传入动态库中的flexbox_metrics_extension字段
            trace.setVariableProvider(new VariableProvider() {
                @Override
                public String getVariable(String key) {
                    // Only flexbox_metrics_extension is answered; any other key yields null.
                    if (TextUtils.equals("flexbox_metrics_extension", key)
                        && controller != null && controller.getLayoutController() != null) {
                        return controller.getLayoutController().getVariableValue(key);
                    }
                    return null;
                }
            });
        }
        // Marks this trace as coming from the category path. setupViewWithCreator does not set
        // this mark.
        trace.setFromDD(true);
        String traceName = activityName;
        if (TextUtils.isEmpty(traceName)) {
            traceName = CommonUtils.getActivityName(context);
        }
        trace.init(business, traceName);
        // Cleared on every build so that failure reports do not carry text from an earlier build.
        errorMessage = null;
        if (controller != null && controller.getLayoutController() != null) {
            controller.getLayoutController().setTraceLog(trace);
            String layoutId = this.controller.getLayoutController().getLayoutId();
            TraceManager.getInstance().recordTemplate(layoutId, complexUrl);
        }
        // An empty list, caused by missing templates or only blank or unresolvable URLs, fails the
        // build at once: both listeners are told, and the report closes as UNKNOWN.
        List<TemplateState> templateStates = initTemplatesStateForDD(dynamicGroupData, category);
        if (!CollectionUtils.isEmpty(templateStates)) {
            loadTemplatesForDD(templateStates, dynamicGroupData, category);

        } else {
            invokeListenerFailed(dynamicGroupData);
            notifyAssembleFinished(EventHandleStatus.UNKNOWN);
        }
    }

    /**
     * Classifies each template by the furthest state the caches allow. Status 3, with the
     * controller as payload, means a parsed model is cached. Status 2, with an open InputStream,
     * means a file was found in the category cache or the plain cache. Status 1, with the template
     * URL as payload, means it must be downloaded. Entries whose URL or derived layout URL is
     * empty are dropped, so the result can be shorter than templates.
     */
    private List<TemplateState> initTemplatesStateForDD(LithoTemplateData dynamicGroupData, String category) {
        if (PatchProxy.isSupport(new Object[] { dynamicGroupData, category }, this, changeQuickRedirect, false, "093933d6620595c659b1371efcfe6cf3", 4611686018427387904L)) {
            return (List<TemplateState>) PatchProxy.accessDispatch(new Object[] { dynamicGroupData, category }, this, changeQuickRedirect, false, "093933d6620595c659b1371efcfe6cf3");
        }
        List<TemplateState> result = new ArrayList<>();
        if (dynamicGroupData == null || CollectionUtils.isEmpty(dynamicGroupData.templates)) {
            return result;
        }
        for (final String complexUrl : dynamicGroupData.templates) {
            writeLog(complexUrl, "initTemplatesStateForDD");
            if (TextUtils.isEmpty(complexUrl)) {
                continue;
            }
            final String layoutUrl = CommonUtils.getLayoutUrl(complexUrl);
            if (TextUtils.isEmpty(layoutUrl)) {
                continue;
            }
            TemplateState templateState = new TemplateState();
            templateState.stage = 0;
            templateState.layoutUrl = layoutUrl;
            templateState.templateUrl = complexUrl;
            // Parsed-model cache lookup, keyed by layout URL, template URL and the trace's cache
            // tag.
            TemplateModel tm = TemplateCache.getInstance().get(layoutUrl, complexUrl, trace.getCacheTag());
            if (tm != null) {
                // The model is installed on the shared controller right away, so with several
                // cached templates the last one installed wins.
                LayoutController layoutController = controller.getLayoutController();
                layoutController.setTemplateUrl(complexUrl);
                layoutController.setTemplateModel(tm);
                templateState.status = 3;
                templateState.payload = controller;
                trace.loadDuration = tm.getLoadDuration();
                trace.parseDuration = tm.getParseDuration();
                // Timings stored with the model are copied to the trace phases once and then
                // zeroed, so later hits report 0. Example: a model holding load 120 and parse 30
                // reports 120 and 30 on its first hit and 0 and 0 afterwards.
                if (tm.getLoadDuration() > 0 || tm.getParseDuration() > 0) {
                    // 缓存生效了，耗时记录成0
                    trace.loadPhase.setDuration(trace.loadDuration);
                    trace.parsePhase.setDuration(trace.parseDuration);
                    tm.setLoadDuration(0);
                    tm.setParseDuration(0);
                }
            } else {
                InputStream inputStream = null;
                // The category cache is tried only for asset paths or for layouts it reports as
                // cached.
                if (controller.getLayoutController() != null &&
                    (layoutUrl.startsWith("assets") || LayoutFileManager.getInstance(context).isCachedInDD(layoutUrl))) {
                    inputStream = LayoutFileManager.getInstance(context).loadFromDD(layoutUrl, controller.getLayoutController().getLayoutId(), category);// try first from dd
                }
                if (inputStream != null) {
                    writeLog(complexUrl, "  layout file cached from dd", layoutUrl);
                    trace.loadDuration = 0;
                    templateState.status = 2;
                    templateState.payload = inputStream;
                } else {
                    // Falls back to the plain file cache. On a hit, the category cache is also
                    // filled in the background, so a later build can take the branch above.
                    InputStream originStream = null;
                    if (layoutUrl.startsWith("assets") || LayoutFileManager.getInstance(context).isCached(layoutUrl)) {
                        originStream = LayoutFileManager.getInstance(context).loadCached(layoutUrl, complexUrl);// then try file from origin category
                    }
                    if (originStream != null) {
                        writeLog(complexUrl, "  layout file cached from origin", layoutUrl);
                        trace.loadDuration = 0;
                        templateState.status = 2;
                        templateState.payload = originStream;

                        if (controller.getLayoutController() != null) {
                            writeLog(complexUrl, "  dd no cache loadBundleFromDDWithCategoryAync ", layoutUrl);
                            //加载dd缓存采用异步方式
                            LayoutFileManager.getInstance(context).loadFromDDAsync(layoutUrl, controller.getLayoutController().getLayoutId(), category);
                        }
                    } else {
                        // Nothing is cached, so the template URL becomes the payload for the
                        // download stage.
                        templateState.status = 1;
                        templateState.payload = complexUrl;
                    }
                }
            }
            result.add(templateState);
        }
        return result;
    }

    /**
     * Download stage with stateCode 1. States at status 2 or 3 pass through unchanged; status-1
     * states are fetched. The stage runs on the background queue when isAsync is false.
     */
    private void loadTemplatesForDD(final List<TemplateState> templateStates, final LithoTemplateData dynamicGroupData, final String category) {
        if (PatchProxy.isSupport(new Object[] { templateStates, dynamicGroupData, category }, this, changeQuickRedirect, false, "bc3334ce3f1d88c951709e06d0aa01f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { templateStates, dynamicGroupData, category }, this, changeQuickRedirect, false, "bc3334ce3f1d88c951709e06d0aa01f0");
            return;
        }
        writeLog(dynamicGroupData.url(), "loadTemplatesFromDD");
        handleTemplates(templateStates, new TemplateLoader<TemplateState, TemplateState>() {
            @Override
            public TemplateState load(TemplateState input) {
                // After the stage filter, only states still carrying the template URL string reach
                // this branch.
                if (input != null && input.payload instanceof String) {
                    final TraceLog lm = null;
                    lm.log(dynamicGroupData.url(), "load start!");
                    trace.loadPhase.startTime = SystemClock.uptimeMillis();
                    LayoutController layoutController = null;
                    if (controller != null) {
                        layoutController = controller.getLayoutController();
                    }
                    // The category download is timed on its own. When it returns null, the plain
                    // download with the template URL is tried. A category-load failure is reported
                    // even if that plain download then succeeds.
                    trace.markDDLoadStart(SystemClock.uptimeMillis());
                    InputStream inputStream = LayoutFileManager.getInstance(context).downloadFromDD(layoutController, input.layoutUrl, category);
                    trace.markDDLoadEnd(SystemClock.uptimeMillis());
                    if (inputStream == null) {
                        inputStream = LayoutFileManager.getInstance(context).download(layoutController, input.layoutUrl, (String) input.payload);
                        trace.reportDDLoadFail(input.templateUrl, layoutController.getLayoutId(), "download_fail", errorMessage);
                    } else {
                        trace.reportDDLoadSuccess(); //缓存成功打点
                    }
                    // On success, the state becomes status 2 with the stream as payload, ready for
                    // parsing.
                    if (inputStream != null) {
                        input.payload = inputStream;
                        input.status = 2;
                        trace.loadPhase.endTime = SystemClock.uptimeMillis();
                        trace.reportMetric("MTFCreateViewDownload", 1f, "MTFCreateViewDownload");
                        trace.reportDownloadSuccess();
                        lm.log(dynamicGroupData.url(), "load success!");
                    } else {
                        // On failure, the state is marked -1 so handleResult drops it. Its error
                        // text and type are read from the file manager after the attempt.
                        input.status = -1;
                        errorMessage = LayoutFileManager.getInstance(context).getErrorMessage();
                        String downloadErrorType = LayoutFileManager.getInstance(context).getErrorType();
                        trace.reportMetricDetail("MTFCreateViewDownload", 0f, input.templateUrl, errorMessage, downloadErrorType);
                        trace.reportMetricDetail("MTFDownloadFail", 0f, input.templateUrl, errorMessage + " errorType=" + downloadErrorType, "MTFDownloadFail");
                        trace.reportDownloadError(input.templateUrl, "download_fail", errorMessage, dynamicGroupData);
                        trace.markFailed();
                        lm.log(dynamicGroupData.url(), "load fail!");
                    }
                } else if (input != null) {
                    input.status = -1;
                }
                return input;
            }
        }, new OnLoadTemplatesListener<TemplateState>() {
            @Override
            public void onLoaded(List<TemplateState> templateStates) {
                writeLog(dynamicGroupData.url(), "loadTemplatesFromDD onLoaded");
                // If every template failed, the list is empty and goes to onLoadFailed. Otherwise
                // the surviving states go on to parsing.
                if (CollectionUtils.isEmpty(templateStates)) {
                    onLoadFailed();
                } else {
                    parseTemplates(templateStates, dynamicGroupData);// 动态库的本地模板解析
                }
            }

            @Override
            public void onLoadFailed() {
                writeLog(dynamicGroupData.url(), "loadTemplatesFromDD onLoadFailed");
                // Takes the file manager's last error text, tells both listeners and closes the
                // report as DOWNLOAD_FAIL.
                errorMessage = LayoutFileManager.getInstance(context).getErrorMessage();
                invokeListenerFailed(dynamicGroupData);
                notifyAssembleFinished(EventHandleStatus.DOWNLOAD_FAIL);
            }
        }, 1, !isAsync());
    }

    /**
     * Entry point for the path without the category cache. A null data object returns with no
     * listener call and no assemble report.
     */
    public void buildComponent(LithoTemplateData dynamicGroupData) {
        if (PatchProxy.isSupport(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "444c355897c50404373e4143042964e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "444c355897c50404373e4143042964e0");
            return;
        }
        if (dynamicGroupData == null) {
            return;
        }
        if (!isAsync()) {
            controller.setSyncing();
        }
        setUpView(dynamicGroupData);
    }

    /**
     * Tells both listeners, each only if it is set. The caller closes the assemble report
     * separately.
     */
    private void invokeListenerFailed(LithoTemplateData dynamicGroupData) {
        if (PatchProxy.isSupport(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "eb125121288dd8e3181f161871211914", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "eb125121288dd8e3181f161871211914");
            return;
        }
        if (onShowingListener != null) {
            onShowingListener.onFailed(dynamicGroupData);
        }
        if (virtualNodeCreateListener != null) {
            virtualNodeCreateListener.onFailed(dynamicGroupData);
        }
    }

    /**
     * True only in async mode and only when the controller asks to stop, so sync builds are never
     * cancelled between stages.
     */
    private boolean stop() {
        return isAsync() && controller.stopAsyncBuild();
    }

    /**
     * Sets only the business. The trace name then falls back to the activity found from context,
     * unless activityName was set earlier.
     */
    @Deprecated
    public void setBusiness(String business) {
        this.business = business;
    }

    /**
     * 设置到当前页面,若当前Activity不是实际展示的Activity,例如UIKIT组件,请设置一个有效的ActivityName
     *
     * @param activityName ActivityName
     */
    public void setBusinessAndActivity(String business, String activityName) {
        this.business = business;
        this.activityName = activityName;
    }

    /**
     * Records the first template URL on the controller and in TraceManager before the pipeline
     * starts.
     */
    private void setUpView(LithoTemplateData dynamicGroupData) {
        if (PatchProxy.isSupport(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "f10cdcff69ddbc00fede631b01d3985f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "f10cdcff69ddbc00fede631b01d3985f");
            return;
        }
        LayoutController layoutController = controller.getLayoutController();
        String complexUrl = null;
        if (dynamicGroupData.templates != null && dynamicGroupData.templates.size() > 0) {
            complexUrl = dynamicGroupData.templates.get(0);
        }
        if (layoutController != null) {
            layoutController.setTemplateUrl(complexUrl);
            String layoutId = layoutController.getLayoutId();
            TraceManager.getInstance().recordTemplate(layoutId, complexUrl);
        }
        setupViewWithCreator(dynamicGroupData);
    }

    /**
     * Same setup as buildComponentForDD, but without the category mark, and the trace also
     * receives the layout id. Here the variable provider is installed only when a layout
     * controller exists.
     */
    private void setupViewWithCreator(LithoTemplateData dynamicGroupData) {
        if (PatchProxy.isSupport(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "a0748ed47f1054558acef25fdcad4288", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "a0748ed47f1054558acef25fdcad4288");
            return;
        }
        notifyAssembleStarted(dynamicGroupData.url(), dynamicGroupData.jsonData);
        trace = TraceReporter.getInstance();
        String traceName = activityName;
        if (TextUtils.isEmpty(traceName)) {
            traceName = CommonUtils.getActivityName(context);
        }
        trace.init(business, traceName);
        errorMessage = null;
        if (controller != null && controller.getLayoutController() != null) {
            trace.setLayoutId(controller.getLayoutController().getLayoutId());
            controller.getLayoutController().setTraceLog(trace);
            if (TimeFormatter.isTraceOomFixEnabled()) {
                writeLog(TAG, "fix_trace_oom hit");
                trace.setVariableProvider(new VariableProviderProxy(controller));
            } else {
                writeLog(TAG, "fix_trace_oom hit not");
                trace.setVariableProvider(new VariableProvider() {
                    @Override
                    public String getVariable(String key) {
                        if (TextUtils.equals("flexbox_metrics_extension", key)
                            && controller != null && controller.getLayoutController() != null) {
                            return controller.getLayoutController().getVariableValue(key);
                        }
                        return null;
                    }
                });
            }
        }
        // trace is assigned above, before this call, because initTemplatesState reads its cache
        // tag.
        List<TemplateState> templateStates = initTemplatesState(dynamicGroupData);
        if (!CollectionUtils.isEmpty(templateStates)) {
            loadTemplates(templateStates, dynamicGroupData);
        } else {
            invokeListenerFailed(dynamicGroupData);
            notifyAssembleFinished(EventHandleStatus.UNKNOWN);
        }
    }

    /**
     * Like initTemplatesStateForDD, but without the category cache. A parsed-model hit gives
     * status 3, a stream from the plain file cache gives status 2, and anything else gives status
     * 1 with the template URL. A cache check that passes but returns a null stream also falls back
     * to download.
     */
    private List<TemplateState> initTemplatesState(LithoTemplateData dynamicGroupData) {
        if (PatchProxy.isSupport(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "b8b8e9bafdd1e6eae2112ee83347d856", 4611686018427387904L)) {
            return (List<TemplateState>) PatchProxy.accessDispatch(new Object[] { dynamicGroupData }, this, changeQuickRedirect, false, "b8b8e9bafdd1e6eae2112ee83347d856");
        }
        List<TemplateState> result = new ArrayList<>();
        if (dynamicGroupData == null || CollectionUtils.isEmpty(dynamicGroupData.templates)) {
            return result;
        }
        for (final String complexUrl : dynamicGroupData.templates) {
            if (TextUtils.isEmpty(complexUrl)) {
                continue;
            }
            final String layoutUrl = CommonUtils.getLayoutUrl(complexUrl);
            if (TextUtils.isEmpty(layoutUrl)) {
                continue;
            }
            TemplateState templateState = new TemplateState();
            templateState.stage = 0;
            templateState.layoutUrl = layoutUrl;
            templateState.templateUrl = complexUrl;
            TemplateModel tm = TemplateCache.getInstance().get(layoutUrl, complexUrl, trace.getCacheTag());
            if (tm != null) {
                LayoutController layoutController = controller.getLayoutController();
                layoutController.setTemplateUrl(complexUrl);
                layoutController.setTemplateModel(tm);
                templateState.status = 3;
                templateState.payload = controller;
                // 缓存生效了，耗时记录成0
                trace.loadDuration = tm.getLoadDuration();
                trace.parseDuration = tm.getParseDuration();
                if (tm.getLoadDuration() > 0 || tm.getParseDuration() > 0) {
                    trace.loadPhase.setDuration(trace.loadDuration);
                    trace.parsePhase.setDuration(trace.parseDuration);
                    tm.setLoadDuration(0);
                    tm.setParseDuration(0);
                }
            } else if (layoutUrl.startsWith("assets") || LayoutFileManager.getInstance(context).isCached(layoutUrl)) {
                final InputStream inputStream = LayoutFileManager.getInstance(context).loadCached(layoutUrl, complexUrl);
                if (inputStream != null) {
                    trace.loadDuration = 0;
                    templateState.status = 2;
                    templateState.payload = inputStream;
                } else {
                    templateState.status = 1;
                    templateState.payload = complexUrl;
                }
            } else {
                templateState.status = 1;
                templateState.payload = complexUrl;
            }
            result.add(templateState);
        }
        return result;
    }

    /**
     * Download stage without the category source. Otherwise it matches loadTemplatesForDD,
     * including the stateCode 1 skip rule and running on the background queue when isAsync is
     * false.
     */
    private void loadTemplates(List<TemplateState> templateStates, final LithoTemplateData dynamicGroupData) {
        if (PatchProxy.isSupport(new Object[] { templateStates, dynamicGroupData }, this, changeQuickRedirect, false, "6bc2bff5ec0b7f06c3dfc48ea13b7755", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { templateStates, dynamicGroupData }, this, changeQuickRedirect, false, "6bc2bff5ec0b7f06c3dfc48ea13b7755");
            return;
        }
        writeLog(dynamicGroupData.url(), "loadTemplates");
        handleTemplates(templateStates, new TemplateLoader<TemplateState, TemplateState>() {
            @Override
            public TemplateState load(TemplateState input) {
                if (input != null && input.payload instanceof String) {
                    TraceLog lm = null;
                    lm.log(dynamicGroupData.url(), "load start!");
                    trace.loadPhase.startTime = SystemClock.uptimeMillis();
                    LayoutController layoutController = null;
                    if (controller != null) {
                        layoutController = controller.getLayoutController();
                    }
                    InputStream inputStream = LayoutFileManager.getInstance(context).download(layoutController, input.layoutUrl, (String) input.payload);
                    if (inputStream != null) {
                        input.payload = inputStream;
                        input.status = 2;
                        trace.loadPhase.endTime = SystemClock.uptimeMillis();
                        // After several downloads, the trace's template URL holds the last
                        // template downloaded.
                        trace.templateUrl = input.templateUrl;
                        trace.reportMetric("MTFCreateViewDownload", 1f, "MTFCreateViewDownload");
                        trace.reportDownloadSuccess();
                        lm.log(dynamicGroupData.url(), "load success!");
                    } else {
                        input.status = -1;
                        errorMessage = LayoutFileManager.getInstance(context).getErrorMessage();
                        String downloadErrorType = LayoutFileManager.getInstance(context).getErrorType();
                        trace.reportMetricDetail("MTFCreateViewDownload", 0f, input.templateUrl, errorMessage, downloadErrorType);
                        trace.reportMetricDetail("MTFDownloadFail", 0f, input.templateUrl, errorMessage + " errorType=" + downloadErrorType, "MTFDownloadFail");
                        trace.reportDownloadError(input.templateUrl, "download_fail", errorMessage, dynamicGroupData);
                        trace.markFailed();
                        lm.log(dynamicGroupData.url(), "load fail!");
                    }
                } else if (input != null) {
                    input.status = -1;
                }
                return input;
            }
        }, new OnLoadTemplatesListener<TemplateState>() {
            @Override
            public void onLoaded(List<TemplateState> templateStates) {
                writeLog(dynamicGroupData.url(), "loadTemplates onLoaded");
                if (CollectionUtils.isEmpty(templateStates)) {
                    onLoadFailed();
                } else {
                    parseTemplates(templateStates, dynamicGroupData);
                }
            }

            @Override
            public void onLoadFailed() {
                writeLog(dynamicGroupData.url(), "loadTemplates onLoadFailed");
                errorMessage = LayoutFileManager.getInstance(context).getErrorMessage();
                invokeListenerFailed(dynamicGroupData);
                // Same failure path as the category variant: the file manager's last error text,
                // both listeners, and DOWNLOAD_FAIL.
                notifyAssembleFinished(EventHandleStatus.DOWNLOAD_FAIL);
            }
        }, 1, !isAsync());
    }

    /**
     * Parse stage with stateCode 2, always run inline on the calling thread. States at status 3
     * pass through; stream states are parsed into the shared controller.
     */
    private void parseTemplates(List<TemplateState> templateStates, final LithoTemplateData dynamicGroupData) {
        if (PatchProxy.isSupport(new Object[] { templateStates, dynamicGroupData }, this, changeQuickRedirect, false, "7aefef5cc3a1c5c14f652e0c9794faf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { templateStates, dynamicGroupData }, this, changeQuickRedirect, false, "7aefef5cc3a1c5c14f652e0c9794faf1");
            return;
        }
        writeLog(dynamicGroupData.url(), "parseTemplates");
        handleTemplates(templateStates, new TemplateLoader<TemplateState, TemplateState>() {
            @Override
            public TemplateState load(TemplateState input) {
                if (input != null && input.payload instanceof InputStream) {
                    TraceLog lm = null;
                    lm.log(dynamicGroupData.url(), "parse start!");
                    trace.parsePhase.startTime = SystemClock.uptimeMillis();
                    InputStream inputStream = (InputStream) input.payload;
                    LayoutController layoutController = null;
                    try {
                        // A stop request closes the stream and returns the state unchanged at
                        // status 2. It stays in the results, and onLoaded checks stop() again
                        // before binding.
                        if (!stop()) {
                            layoutController = controller.getLayoutController();
                            // The controller's template URL is set to the data's URL, not to the
                            // per-template URL.
                            layoutController.setTemplateUrl(dynamicGroupData.url());
                            layoutController.parse(inputStream);
                            if (layoutController.getTemplateModel() != null) {
                                trace.parsePhase.endTime = SystemClock.uptimeMillis();
                                // Parsed models go into the cache keyed by layout URL, which the
                                // classification step consults on the next build.
                                TemplateCache.getInstance().put(input.layoutUrl, layoutController.getTemplateModel());
                            } else {
                                lm.log(dynamicGroupData.url(), "parse fail!");
                                trace.markFailed();
                                // A parse that yields no model deletes the cached file, so the
                                // next build downloads it again instead of reading the same file.
                                LayoutFileManager.getInstance(context).deleteCache(input.layoutUrl);
                                errorMessage = layoutController.getErrorMessage();
                            }
                        } else {
                            writeLog(dynamicGroupData.url(), "Dynamic--- asyncStoped when parseTemplates");
                            StreamUtils.closeQuietly(inputStream);
                            return input;
                        }
                    } catch (Throwable e) {
                        errorMessage = "onTemplateLoaded failed Exception " + e.getMessage();
                        LogUtils.logError("Creator", e, errorMessage);
                    } finally {
                        // The stream is closed on every path, including after a stop, where it was
                        // already closed.
                        StreamUtils.closeQuietly(inputStream);
                    }
                    // Success is judged by the controller holding a model. The state then moves to
                    // 3, with the controller as payload.
                    if (layoutController != null && layoutController.getTemplateModel() != null) {
                        input.status = 3;
                        input.payload = controller;
                    } else {
                        input.status = -1;
                        trace.reportError(input.templateUrl, "parse_fail", errorMessage, dynamicGroupData);
                        trace.reportMetricDetail("MTFCreateViewParseFail", 1f, input.templateUrl, errorMessage, "MTFCreateViewParseFail");
                    }
                } else if (input != null) {
                    input.status = -1;
                }
                return input;
            }
        }, new OnLoadTemplatesListener<TemplateState>() {
            @Override
            public void onLoaded(List<TemplateState> templateStates) {
                writeLog(dynamicGroupData.url(), "parseTemplates, onLoaded");
                if (CollectionUtils.isEmpty(templateStates)) {
                    onLoadFailed();
                } else {
                    // Checked again after parsing, so a stop requested during this stage prevents
                    // binding and closes the report as PARSE_CANCEL.
                    if (stop()) {
                        writeLog(dynamicGroupData.url(), "Dynamic--- asyncStoped before createViewNode");
                        notifyAssembleFinished(EventHandleStatus.PARSE_CANCEL);
                    } else {
                        createViewNodeTree(templateStates, dynamicGroupData);
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                writeLog(dynamicGroupData.url(), "parseTemplates, onLoadFailed");
                invokeListenerFailed(dynamicGroupData);
                // Reached when every template failed to parse. The report closes as PARSE_FAIL.
                notifyAssembleFinished(EventHandleStatus.PARSE_FAIL);
            }
        }, 2, false);
    }

    /**
     * Bind stage with stateCode 4. States at status 3 run the loader, which sets the data's JSON
     * on the controller and binds it, moving them to 4. Bound states go on to createComponent
     * unless stop() intervenes.
     */
    private void createViewNodeTree(List<TemplateState> templateStates, final LithoTemplateData dynamicGroupData) {
        if (PatchProxy.isSupport(new Object[] { templateStates, dynamicGroupData }, this, changeQuickRedirect, false, "5f9a26e8fa8618b779e603fb2a3a4385", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { templateStates, dynamicGroupData }, this, changeQuickRedirect, false, "5f9a26e8fa8618b779e603fb2a3a4385");
            return;
        }
        writeLog(dynamicGroupData.url(), "createViewNodeTree");
        handleTemplates(templateStates, new TemplateLoader<TemplateState, TemplateState>() {
            @Override
            public TemplateState load(TemplateState input) {
                if (input != null && (input.payload instanceof LithoLayoutController)) {
                    // The refresh tags COUNT_DOWN and REFRESH_TAG turn off bind timing and bind
                    // failure reporting.
                    boolean needTrace = needTrace(controller);
                    if (needTrace) {
                        TraceLog lm = null;
                        lm.log(dynamicGroupData.url(), "bind start!");
                        trace.bindPhase.startTime = SystemClock.uptimeMillis();
                    }
                    LayoutController layoutController = controller.getLayoutController();
                    layoutController.setData(dynamicGroupData.jsonData);
                    layoutController.setTemplateUrl(dynamicGroupData.url());
                    trace.setBindInfo(layoutController.getBindInfo());
                    // A pending BindEvent is dispatched and cleared before bind() runs.
                    if (controller != null && controller.getLayoutController().hasPendingBindEvent()) {
                        controller.getLayoutController().dispatchEvent(new BindEvent(context));
                        controller.getLayoutController().clearPendingBindEvent();
                    }
                    if (layoutController.bind()) {
                        if (needTrace) {
                            trace.bindPhase.endTime = SystemClock.uptimeMillis();
                        }
                        input.status = 4;
                        input.payload = controller;
                    } else {
                        TraceLog lm = null;
                        lm.log(dynamicGroupData.url(), "bind fail!");
                        if (needTrace) {
                            trace.reportError(input.templateUrl, "bind_fail", errorMessage, dynamicGroupData);
                            trace.reportMetricDetail("MTFCreateViewBindDataFail", 1f, input.templateUrl, errorMessage, "MTFCreateViewBindDataFail");
                            trace.markFailed();
                        }
                        // Clearing the refresh tag makes needTrace return true again on the next
                        // build.
                        controller.getLayoutController().getRefreshInfo().tag = null;
                        input.status = -1;
                    }
                } else if (input != null) {
                    input.status = -1;
                }
                return input;
            }
        }, new OnLoadTemplatesListener<TemplateState>() {
            @Override
            public void onLoaded(List<TemplateState> templateStates) {
                writeLog(dynamicGroupData.url(), "createViewNodeTree, onLoaded");
                if (CollectionUtils.isEmpty(templateStates)) {
                    onLoadFailed();
                } else {
                    // onSuccess fires once binding succeeded for at least one template. It fires
                    // before the stop check, so it can fire for a build that is then cancelled.
                    if (virtualNodeCreateListener != null) {
                        virtualNodeCreateListener.onSuccess(dynamicGroupData);
                    }
                    if (stop()) {
                        writeLog(dynamicGroupData.url(), "Dynamic--- asyncStoped before createComponent");
                        notifyAssembleFinished(EventHandleStatus.BIND_CANCEL);
                    } else {
                        createComponent(templateStates, dynamicGroupData);
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                writeLog(dynamicGroupData.url(), "createViewNodeTree, onLoadFailed");
                invokeListenerFailed(dynamicGroupData);
                notifyAssembleFinished(EventHandleStatus.BIND_FAIL);
            }
        }, 4, false);
    }

    /**
     * Final stage, also using stateCode 4, so status-4 states from binding run the loader. Each
     * one creates a Component from the controller's component node when present, otherwise from a
     * builder over its root node, and stores it on the data object.
     */
    private void createComponent(List<TemplateState> templateStates, final LithoTemplateData dynamicGroupData) {
        if (PatchProxy.isSupport(new Object[] { templateStates, dynamicGroupData }, this, changeQuickRedirect, false, "d64cf2415e30615f507e6472966a4f08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { templateStates, dynamicGroupData }, this, changeQuickRedirect, false, "d64cf2415e30615f507e6472966a4f08");
            return;
        }
        writeLog(dynamicGroupData.url(), "createComponent");
        handleTemplates(templateStates, new TemplateLoader<TemplateState, TemplateState>() {
            @Override
            public TemplateState load(TemplateState input) {
                // The redirect check here passes the anonymous loader as its target.
                if (PatchProxy.isSupport(new Object[] { input }, this, changeQuickRedirect, false, "24b20384d1a20542fc98b6f319214a89", 4611686018427387904L)) {
                    return (TemplateState) PatchProxy.accessDispatch(new Object[] { input }, this, changeQuickRedirect, false, "24b20384d1a20542fc98b6f319214a89");
                }
                String templateUrl = dynamicGroupData.url();
                boolean needTrace = needTrace(controller);
                if (needTrace) {
                    TraceLog lm = null;
                    lm.log(templateUrl, "create view start!");
                    trace.createPhase.startTime = SystemClock.uptimeMillis();
                }
                // Native libraries are initialized before any component is built.
                Utils.initSoLoader(context);
                LayoutController layoutController = controller.getLayoutController();
                long start = ComponentTimer.now();
                Component component;
                if (layoutController.getComponentNode() != null) {
                    component = Utils.createComponent(context, layoutController.getComponentNode());
                } else {
                    // The builder is created from the controller and the data's observable, and
                    // released once it has produced the component.
                    component = Utils.createBuilder(layoutController.getRootNode(), controller, dynamicGroupData.observable).createComponentAndRelease(new ComponentContext(context));
                }
                ComponentTimer.report(component, start, layoutController);
                controller.getLayoutController().addTraceTag("CREATE");
                // The state is marked 6 whether or not a component came back; the trace branches
                // below record which case happened.
                input.status = 6;
                // After a stop, the component is still built but is not stored on the data.
                if (!stop()) {
                    dynamicGroupData.setComponent(component);
                }
                // A pending CreateEvent is dispatched and cleared once the component exists.
                if (controller.getLayoutController().hasPendingCreateEvent()) {
                    controller.getLayoutController().dispatchEvent(new CreateEvent(context));
                    controller.getLayoutController().clearPendingCreateEvent();
                }
                trace.templateUrl = input.templateUrl;
                TraceLog lm = null;
                if (needTrace && component != null) {
                    trace.createPhase.endTime = SystemClock.uptimeMillis();
                    trace.setErrorCode("");
                    trace.markSuccess();
                    trace.reportCount("MTFCreateViewSuccess", 1f);
                    controller.getLayoutController().getRefreshInfo().tag = null;
                    lm.log(templateUrl, "create view success！");
                } else if (needTrace) {
                    trace.reportMetricDetail("MTFCreateViewCreateFail", 1f, templateUrl, "create view fail!", "MTFCreateViewCreateFail");
                    trace.markFailed();
                    controller.getLayoutController().getRefreshInfo().tag = null;
                    lm.log(templateUrl, "create view fail!");
                }
                // A blank result is reported as its own event and count, in addition to the
                // success or failure metrics above.
                if (trace.isBlank()) {
                    writeLog(templateUrl, "blank");
                    trace.reportEvent("view_blank", input.templateUrl, "view_blank_fail", errorMessage);
                    trace.reportCount("MTFlexboxViewBlank", 1f);
                    trace.reportRaw("MTFlexboxViewBlank", lm.buildErrorParams(errorMessage));
                }
                return input;
            }
        }, new OnLoadTemplatesListener<TemplateState>() {
            @Override
            public void onLoaded(List<TemplateState> templateStates) {
                if (PatchProxy.isSupport(new Object[] { templateStates }, this, changeQuickRedirect, false, "f9617368a29afc5b8a7edea0f8d534f6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] { templateStates }, this, changeQuickRedirect, false, "f9617368a29afc5b8a7edea0f8d534f6");
                    return;
                }
                writeLog(dynamicGroupData.url(), "createComponent, onLoaded");
                // Reports OK to the assemble listener, closing the report opened at the start of
                // the build.
                notifyAssembleFinished(EventHandleStatus.OK);
            }

            @Override
            public void onLoadFailed() {
                if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, "aa762df02b97bfae98fa0764fb2531fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {  }, this, changeQuickRedirect, false, "aa762df02b97bfae98fa0764fb2531fb");
                    return;
                }
                writeLog(dynamicGroupData.url(), "createComponent, onLoadFailed");
                notifyAssembleFinished(EventHandleStatus.RENDER_FAIL);
            }
        }, 4, false);
    }

    /**
     * Runs one stage over every state and calls listener.onLoaded once each state has reported,
     * passing the survivors in input order. States whose status is above stateCode skip the loader
     * and are counted as they are. The rest run inline, or on the serial background queue when
     * isTemplateAsync is set, with their results posted to the main thread. An empty list calls
     * nothing, so callers check for emptiness first.
     */
    private void handleTemplates(final List<TemplateState> templateStates, final TemplateLoader<TemplateState, TemplateState> templateLoader,
            final OnLoadTemplatesListener<TemplateState> listener, final int stateCode, boolean isTemplateAsync) {
        // The int and boolean arguments are boxed for the redirect check, the boolean as a Byte of
        // 1 or 0.
        if (PatchProxy.isSupport(new Object[] { templateStates, templateLoader, listener, new Integer(stateCode), new Byte(isTemplateAsync ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "307a97aa5964b60d66053744745a244b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { templateStates, templateLoader, listener, new Integer(stateCode), new Byte(isTemplateAsync ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "307a97aa5964b60d66053744745a244b");
            return;
        }
        final int templateCount = templateStates.size();
        final AtomicInteger callBackCount = new AtomicInteger();
        // Results are keyed by the original state, so the list built below follows input order
        // even when async results arrive out of order.
        final ConcurrentHashMap<TemplateState, TemplateState> templates = new ConcurrentHashMap<>();
        final Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                // Fires only when the last state reports. Example: with three states at statuses
                // 3, 1 and 2 and stateCode 1, the first and third pass straight through. If the
                // second download fails, it is dropped, and onLoaded receives the first and third.
                if (callBackCount.get() == templateCount) {
                    List<TemplateState> ts = new ArrayList<>();
                    for (TemplateState templateState : templateStates) {
                        TemplateState templateResult = templates.get(templateState);
                        if (templateResult != null) {
                            ts.add(templateResult);
                        }
                    }
                    listener.onLoaded(ts);
                }
            }
        };
        for (final TemplateState state : templateStates) {
            // Skipped states still record the stage they passed through.
            if (state.status > stateCode) {
                state.stage = stateCode;
                handleResult(state, state, templates, callBackCount, checkRunnable);
            } else if (isTemplateAsync) {
                run(new Runnable() {
                    @Override
                    public void run() {
                        TemplateState result = null;
                        try {
                            result = templateLoader.load(state);
                        } catch (Throwable e) {
                            errorMessage = "doInBackground failed Exception " + e.getMessage();
                        }
                        final TemplateState temp = result;
                        // Posted at the front of the main queue, so for async results the count,
                        // the map and onLoaded are all touched on the main thread.
                        handler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                handleResult(state, temp, templates, callBackCount, checkRunnable);
                            }
                        });
                    }
                });
            } else {
                TemplateState result = null;
                try {
                    result = templateLoader.load(state);
                } catch (Throwable e) {
                    errorMessage = "loader load failed Exception " + e.getMessage();
                }
                handleResult(state, result, templates, callBackCount, checkRunnable);
            }
        }
    }

    /**
     * Counts every report, including null and failed ones, so the total reaches templateCount.
     * Only results not at status -1 are stored.
     */
    private void handleResult(TemplateState origin, TemplateState result, ConcurrentHashMap<TemplateState, TemplateState> templates, AtomicInteger callBackCount, Runnable checkRunnable) {
        callBackCount.getAndIncrement();
        if (result != null && result.status != -1) {
            templates.put(origin, result);
        }
        checkRunnable.run();
    }

    /**
     * Reads the controller's refresh tag. A null tag, or any tag other than the two listed, means
     * tracing is on.
     */
    private boolean needTrace(LithoLayoutController controller) {
        if (PatchProxy.isSupport(new Object[] { controller }, this, changeQuickRedirect, false, "b0a44f8353fe5d7208251c224af17659", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { controller }, this, changeQuickRedirect, false, "b0a44f8353fe5d7208251c224af17659");
        }
        String tag = controller.getLayoutController().getRefreshInfo().tag;
        return !(TextUtils.equals("COUNT_DOWN", tag) || TextUtils.equals("REFRESH_TAG", tag));
    }

    /**
     * Logs the given parts under the fixed tag Creator.
     */
    private void writeLog(Object... message) {
        LogUtils.log("Creator", message);
    }

    /**
     * onFailed comes through invokeListenerFailed, which the failure paths from initial setup
     * through binding call.
     */
    public interface OnVirtualNodeCreateListener {
        void onSuccess(LithoTemplateData templateData);

        void onFailed(LithoTemplateData templateData);
    }

    /**
     * onFailed receives the same data object through invokeListenerFailed.
     */
    public interface OnShowingListener {
        @UiThread
        void onShow(LithoTemplateData templateData, boolean isSuccess);

        @UiThread
        void onFailed(LithoTemplateData templateData);
    }

    /**
     * A loader that returns null, or a state at -1, removes that template from the rest of the
     * pipeline.
     */
    interface TemplateLoader<S, R> {

        R load(S input);
    }

    /**
     * The download, parse and bind stages treat an empty onLoaded list as onLoadFailed.
     */
    interface OnLoadTemplatesListener<T> {
        void onLoaded(List<T> t);

        void onLoadFailed();
    }

    public interface OnComponentCreated {
        void created(Component component);
    }

    /**
     * Drains runnableQueue one task at a time until the queue is empty, then clears
     * isAsyncThreadRunning or, if a task arrived after the drain, starts a new worker with the flag
     * still set. It polls under the same lock that run() uses to add and to check the flag.
     */
    private static class ThreadRunnable implements Runnable {
        @Override
        public void run() {
            // size() is read without the lock, so the polled value is checked for null before it
            // runs.
            while (runnableQueue.size() > 0) {
                Runnable runnable;
                synchronized (isAsyncThreadRunningLock) {
                    runnable = runnableQueue.poll();
                }
                if (runnable != null) {
                    // Tasks run outside the lock, so run() callers are not blocked while a
                    // download or parse is in progress.
                    runnable.run();
                }
            }
            synchronized (isAsyncThreadRunningLock) {
                if (runnableQueue.isEmpty()) {
                    isAsyncThreadRunning = false;
                } else {
                    com.sankuai.android.jarvis.Jarvis.obtainExecutor().execute(new ThreadRunnable());
                }
            }
        }
    }

    /**
     * Holds the controller through a WeakReference, so the trace's provider alone does not keep
     * the controller reachable. Once the controller is collected, every lookup returns null.
     */
    private static class VariableProviderProxy implements VariableProvider {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<LithoLayoutController> controllerRef;

        public VariableProviderProxy(LithoLayoutController controller) {
            if (PatchProxy.isSupport(new Object[] { controller }, this, changeQuickRedirect, false, "67aac84dfc56d4c6154b39c1db03bc21", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] { controller }, this, changeQuickRedirect, false, "67aac84dfc56d4c6154b39c1db03bc21");
                return;
            }
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public String getVariable(String key) {
            LithoLayoutController controller = null;
            if (controllerRef != null && controllerRef.get() != null) {
                controller = controllerRef.get();
            }
            if (controller != null && controller.getLayoutController() != null
                && TextUtils.equals("flexbox_metrics_extension", key)) {
                return controller.getLayoutController().getVariableValue(key);
            }
            return null;
        }

    }
}
