/*
 * Drives the native view tree of one page and answers the runtime-delegate queries that view code
 * sends back to it. attach builds the application context, the Yoga-backed render manager with its
 * root view, and the event emitter; onShow, onHide, onDetach, onPageClose and onDestroy then
 * resume, pause and tear these down. reportTiming runs once the widget id of a render is known,
 * copying every per-page and per-app switch into fields that small getters later return. Other
 * methods gather first-paint traces, list metrics and view counts for reports, or forward to
 * modules of the attached engine.
 */
package com.meituan.msc.render.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;
import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo;
import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.yoga.YogaNative;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.blink.BlinkConfig;
import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.common.utils.DeviceInfoUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.ViewVisibilityUtils;
import com.meituan.msc.config.IndexListener;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.devsupport.EmptyDevToolsHelper;
import com.meituan.msc.devsupport.interfaces.IMSCDevToolsHelper;
import com.meituan.msc.engine.EngineServiceModule;
import com.meituan.msc.exception.ExceptionHandler;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.mmpviews.msiviews.picker.PickerView;
import com.meituan.msc.mmpviews.perflist.PerfListInfoWrapper;
import com.meituan.msc.mmpviews.perflist.common.RListViewFinder;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.container.Container;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.devtools.DevToolsModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineVersionHelper;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.mainthread.ModuleBridge;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.metrics.ScrollFpsRecorder;
import com.meituan.msc.modules.msi.MsiBridge;
import com.meituan.msc.modules.page.BasePage;
import com.meituan.msc.modules.page.render.AppPageReporter;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.RendererView;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.JsExecutor;
import com.meituan.msc.modules.update.AppPackageModule;
import com.meituan.msc.modules.viewmanager.ViewEventDispatcher;
import com.meituan.msc.modules.viewmanager.ViewManagerModule;
import com.meituan.msc.performance.LooperMonitor;
import com.meituan.msc.performance.OnlineTrace;
import com.meituan.msc.performance.RenderReportHelper;
import com.meituan.msc.performance.hitchframe.HitchFrameManager;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheApi;
import com.meituan.msc.report.ReportUtils;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ViewIdStore;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.analyze.PerfTimeline;
import com.meituan.msc.util.perf.analyze.RecordFilter;
import com.meituan.msc.utils.CssPathUtils;
import com.meituan.msc.utils.ViewTreeCounter;
import com.meituan.msc.utils.ViewUtils;
import com.meituan.msc.views.NativeRootView;
import com.meituan.msc.views.RootViewLifecycle;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.ModeFlags;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for native page renderers that serves as both the page renderer and the runtime
 * delegate, so view-layer code reads flags, modules and report hooks from it. Most methods first
 * call PatchProxy.isSupport with the shared redirect field and a per-method number. When that
 * returns true, the value from accessDispatch is used and the normal body is skipped. Almost every
 * other boolean field is written in attach or reportTiming and only read afterwards.
 */
public abstract class NativeRenderer extends BaseRenderer implements PageRenderer, IRuntimeDelegate {

    /**
     * Tag names for report events. The blink-related keys are written by getPerformanceData and
     * also added as common tags by applyPageBlinkConfig, so both reports use the same names for
     * the same switches.
     */
    public static final String createViewCountKey = "createViewCount";
    public static final String createShadowNodeCountKey = "createShadowNodeCount";
    public static final String rListAtCurrentPageKey = "hasRListAtCurrentPage";
    public static final String enableBlinkKey = "enableBlink";
    public static final String enableTextPreCalculateKey = "enableTextPreCalculate";
    public static final String enablePreBdcKey = "enablePreBdc";
    public static final String enableTriggerFFPKey = "enableTriggerFFP";
    public static final String enableMergeScreenKey = "enableMergeScreen";
    public static final String blinkOnlineTraceKey = "blink_online_trace";
    public static final String nativeDomEnabledKey = "native_dom_enabled";
    public static final String blinkCustomListEnabledKey = "blink_custom_list_enabled";
    public static final String blinkThreadPriorityKey = "blink_thread_priority";
    public static final int MAX_COUNT = 1000;
    /**
     * Shared redirect hook that every guarded method hands to PatchProxy.isSupport. While that
     * check returns false, the method body below the guard runs unchanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor from the identity hash in hex, so log lines from several renderers
     * alive at once can be told apart.
     */
    public String logTag;
    /**
     * Created in attach and destroyed in onDestroy. Many methods, such as onShow, onHide and
     * reportTiming, dereference it without a null check, so they must not run before attach.
     */
    public ReactApplicationContext reactContext;
    /**
     * Built in attach. It supplies the root view, the view manager, view lookups and the
     * application context used by destroyCssParser and onBroadcastEvent.
     */
    public YogaParentCallback nativeRenderManager;
    public ExceptionHandler exceptionHandler;
    @Nullable
    public LooperMonitor performanceMonitor;
    /**
     * Taken from the render manager in attach. onShow, onHide, onPageClose and pauseViewManager
     * call it without a null check, while the trace and report methods guard against null.
     */
    public ViewEventDispatcher pageViewManager;
    public NativeRootView rootView;
    public Application application;
    /**
     * Filled by reportTiming for the current app and widget. Before that it is null, and
     * disableAligned then reports no component type as disabled.
     */
    public List<String> disableAlignedList;
    public boolean reportEnabled = false;
    /**
     * From here the flags keep these defaults until reportTiming reads them from render config for
     * the current page, app and widget; each is returned by a getter of matching name further
     * down. Because reportTiming reassigns them on every render, a later render can change a value
     * that view code read earlier.
     */
    public boolean blinkTextMeasure = false;
    public boolean enableRListPreRender = false;
    public boolean allowTouchEventIntercept = false;
    public boolean leafTextOptimizeLEnable = false;
    public boolean enableRefreshFix = false;
    public boolean enableTextInline = false;
    public boolean enableTextBaselineFix = false;
    public boolean enableTextInlineMargin = false;
    public boolean disableFontScaling = false;
    public boolean enableLazyLoadBdcBugFix = false;
    public boolean enableImagePatchDelay = false;
    public boolean enableSwiperMultiple = false;
    public boolean enableRListUpdate = false;
    public boolean enablePositionModify = false;
    public boolean enableRListScrollEvent = false;
    public boolean enableLazyLoadLeakFix = false;
    public boolean enableLazyLoadScrollTopFix = false;
    public boolean enableCssAnimate = false;
    public boolean enableCustomQuery = false;
    public boolean enableCustomScrollOffsetFix = false;
    public boolean enableTextWidthUseLayout = false;
    public boolean enableCustomScrollViewReuseFix = false;
    public boolean enableHWCommandFix = false;
    /**
     * Chooses in onBroadcastEvent whether parsing the view id is wrapped in a
     * NumberFormatException handler. reportTiming replaces the default true with the realtime
     * config value.
     */
    public boolean uiDataRequired = true;
    /**
     * Elapsed init time of the render environment in milliseconds, or -1 while no start time has
     * been recorded. It is computed in setRuntimeEngineStatus and reported by fillRenderReport.
     */
    public long rEnvInitTime = -1L;
    /**
     * Start stamp in System.nanoTime units, set through setREnvStartTime. It stays -1 until then,
     * which keeps setRuntimeEngineStatus from computing an elapsed time.
     */
    public long rEnvStartTime = -1L;
    /**
     * Memoized result of the first successful trace collection. getTraceLong and getTraceString
     * reuse it until onAppRouteChanged clears it or setOnlineTrace replaces it.
     */
    public OnlineTrace.TraceResult cachedTrace = null;
    public int renderCount = 0;
    /**
     * Baselines of the static creation counters taken when this renderer is constructed.
     * reportViewCounts subtracts them, so it reports every view and shadow node created
     * process-wide since then.
     */
    public long initialViewCount = NativeViewHierarchyManager.CREATE_VIEW_COUNT.get();
    public long initialShadowNodeCount = ViewIdStore.CREATE_SHADOW_NODE_COUNT.get();
    /**
     * The same map instance is handed to the ExceptionHandler in attach, and
     * addExceptionReportTags writes its key/value pairs into it.
     */
    public Map<String, Object> exceptionTags = new HashMap<>();
    public EngineServiceModule.EnvInitStatus engineStatus;
    public HitchFrameManager hitchFrameMonitor;
    public RenderPerfMonitor renderHelper;
    public IMSCDevToolsHelper devToolsHelper;
    /**
     * Bit set of render actions seen so far, one bit per RenderAction ordinal. It is written by
     * updateRenderActions and reported as a plain int by fillRenderReport.
     */
    public int renderActionFlags;
    /**
     * attach adds the page config listener here and tells every listener that this page id was
     * removed. onPageClose later tells them the same id was selected.
     */
    public List<IndexListener> pageConfigListeners = new ArrayList<>();
    /**
     * Observers fanned out by keyboardHeightObserver. addKeyboardChangeObserver keeps entries
     * unique, and they are called in the order they were added.
     */
    public List<IKeyBoardHeightChangeObserver> keyboardObservers = new ArrayList<>();
    /**
     * Callbacks consulted by pageLifecycleCallbackImpl on back press. onDestroy clears the list.
     */
    public List<IPageLifecycleCallback> pageLifecycleCallbacks = new ArrayList<>();
    public boolean smoothScrollReportEnabled = false;
    public boolean netPlaceHolderEnabled = false;
    public boolean rListOomFixEnabled = false;
    public boolean nestedStopFixEnabled = false;
    public boolean swiperBackViewEnabled = false;
    public boolean swiperObserverFixEnabled = false;
    public boolean rListMultipleClassnameFix = false;
    public boolean pagePathEnabled = false;
    public boolean autoHeightMinMaxHeightListDisabled = false;
    public boolean customListDisabled = false;
    public boolean stickyPositionErrorFixDisabled = false;
    public boolean textShadowEnabled = false;
    public boolean textLineHeightDisabled = false;
    public boolean swiperWhiteScreenFixDisabled = false;
    public boolean wxsExtensionDisabled = false;
    public boolean customUpdateOptimizeDisabled = false;
    public boolean customScrollLeftFixDisabled = false;
    public boolean newBoxShadowEnabled = false;
    public boolean swiperSnapToEdgeEnabled = false;
    public boolean customStickyObserverFixEnabled = true;
    public boolean horizontalOverScrollFixEnabled = false;
    public boolean textFlag = false;
    public boolean richTextInvalidTextFixDisabled = false;
    public boolean customRichTextReuseFixEnabled = false;
    public boolean customPaddingFixDisabled = false;
    public boolean customFlushFixDisabled = false;
    public boolean customSelectComponentFixDisabled = false;
    public boolean recyclerReverseSlideFix = false;
    public boolean customListPreRenderEnabled = false;
    public boolean limitedRefreshScroll = false;
    public boolean snapShotRootView = false;
    public boolean delayedHideEnabled = false;
    public boolean itemTypeNpeFixDisabled = false;
    public boolean customCacheTagFixEnabled = false;
    public boolean msiMapScrollFixEnabled = false;
    public boolean customReuseFixDisabled = false;
    public boolean scrollTopBeforeLayoutFixEnabled = false;
    public boolean scrollReverseFlingFixEnabled = false;
    public boolean textOnMeasureFixEnabled = false;
    public boolean richTextCmdFixEnabled = false;
    public boolean customUISequenceFixEnabled = false;
    public boolean customWidthFixImageFixEnabled = false;
    /**
     * Blink and native-DOM sources: the white-list fields come from applyBlinkWhiteList and the
     * query fields from applyQueryParams. enablePageBlink and nativeDomEnabled accept either
     * source, but only while the global blink switch is on.
     */
    public boolean pageBlinkFromWhiteList = false;
    public boolean pageBlinkFromQuery = false;
    public boolean nativeDomFromWhiteList = false;
    public boolean nativeDomFromQuery = false;
    /**
     * Tri-state overrides taken from the launch query. null means the parameter was absent, and
     * applyPageBlinkConfig then falls back to the page config value for that switch.
     */
    public Boolean textPreCalculateOverride = null;
    public Boolean preBdcOverride = null;
    public Boolean triggerFFPOverride = null;
    public Boolean mergeScreenOverride = null;
    public boolean lengthPrecisionFixEnabled = false;
    /**
     * Volatile because it may be read from threads other than the one that writes it.
     * nativeDomEnabled returns false whenever this is false, whatever the other sources say.
     */
    public volatile boolean renderReady = true;
    public boolean scrollViewHeightFixEnabled = false;
    /**
     * Pending delayed pause posted by onHide when delayed hiding is on. onShow removes it from the
     * main handler so a quick hide and show does not pause the root view.
     */
    public Runnable hideRunnable = null;
    /**
     * Filled by applyPageBlinkConfig and handed to the UI manager module in onPageReady.
     * getPerformanceData reads its switches back for reports.
     */
    public BlinkConfig blinkConfig = new BlinkConfig();
    public boolean blinkCustomListWhiteList = false;
    public boolean customListFromQuery = false;
    /**
     * The one observer registered on the BasePage in reportTiming and removed again in onDestroy.
     * It forwards each height change to every entry of keyboardObservers.
     */
    public IKeyBoardHeightChangeObserver keyboardHeightObserver = new IKeyBoardHeightChangeObserver() {
        @Override
        public void onKeyBoardHeightChange(int height) {
            // Iterating the live list means an observer added during a callback can raise
            // ConcurrentModificationException, so add observers outside this loop.
            for (IKeyBoardHeightChangeObserver observer : keyboardObservers) {
                observer.onKeyBoardHeightChange(height);
            }
        }
    };
    /**
     * Exposed through getPageLifecycleCallback. A back press goes to the registered callbacks in
     * insertion order, stops at the first one that returns true, and reaches the inherited
     * handling only when none of them consumes it.
     */
    public IPageLifecycleCallback pageLifecycleCallbackImpl = new IPageLifecycleCallback() {
        @Override
        public boolean onBackPressed(int pageId, ModeFlags modeFlags) {
            for (IPageLifecycleCallback callback : pageLifecycleCallbacks) {
                if (callback.onBackPressed(pageId, modeFlags)) {
                    return true;
                }
            }
            return super.onBackPressed(pageId, modeFlags);
        }
    };
    /**
     * Set only when this class pauses the root view in onHide, so onShow resumes the root view
     * exactly once and never resumes one it did not pause.
     */
    public boolean resumeRequired = false; // indicate whether resume is needed.
    /**
     * Written by the activity callbacks and cleared again in onShow. onHide passes it to the view
     * manager so it can tell a hide caused by the activity pausing from an in-app page switch.
     */
    public volatile boolean pausedFlag = false; // indicate outer activity is paused.
    /**
     * Registered on the Application by initActivityLifecycleCallbacks. Each handler acts only when
     * the activity is the one hosting this page. Destroy unregisters the callbacks, pause raises
     * pausedFlag, stop pauses the view manager, and every other event is ignored.
     */
    public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Comparing against getCurrentActivity keeps events from other activities of the same
            // application from affecting this page.
            if (getCurrentActivity() == activity) {
                unregisterActivityLifecycleCallbacks();
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (getCurrentActivity() == activity) {
                pausedFlag = true;
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (getCurrentActivity() == activity) {
                pauseViewManager();
            }
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }
    };

    /**
     * After the redirect guard, the only work is building logTag. All render objects are created
     * later in attach, not here.
     */
    public NativeRenderer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14481217)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14481217);
            return;
        }
        logTag = "NativeRenderer@" + Integer.toHexString(hashCode());
    }

    /**
     * Used as a method reference filter in reportListPerformance. It matches by suffix of the
     * event name, so any list event ending in scrollToIndex counts, whatever its prefix.
     */
    public static boolean isScrollToIndexEvent(PerfEvent perfEvent) {
        Object[] args = {perfEvent};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11646413)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11646413);
        }
        return perfEvent.name.endsWith("scrollToIndex");
    }

    /**
     * Suffix test used by reportListPerformance for each list operation name. For example, the
     * suffix "append" matches an event named "r_list_append".
     */
    public static boolean isPerfEventEndingWith(String suffix, PerfEvent perfEvent) {
        Object[] args = {suffix, perfEvent};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2610)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2610);
        }
        return perfEvent.name.endsWith(suffix);
    }

    /**
     * Every renderer gets a fresh RenderState; renderState.visible and renderState.pageReporter
     * read elsewhere in this class live in it.
     */
    @Override
    public BaseRenderer.RenderState createRenderInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12340647)) {
            return (BaseRenderer.RenderState) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12340647);
        }
        return new BaseRenderer.RenderState();
    }

    /**
     * Builds every render object in a required order. The base attach runs first so the engine,
     * runtime and page id are available. The context and its message queue threads come before the
     * render manager, which needs them. The root view and view manager are read from the render
     * manager before the hitch monitor, event emitter and perf helper are built on them.
     */
    @Override
    public void attach(Context context, AppEngine container) {
        Object[] args = {context, container};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1528520)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1528520);
            return;
        }
        super.attach(context, container);
        DynamicConverter.init(context);
        JsExecutor.preload();

        // The page config listener is appended on every attach. Each listener is then told that
        // this page id was removed, so it starts without state left over for that id.
        pageConfigListeners.add(MSCRenderPageConfig.getPageConfigListener());

        for (IndexListener listener : pageConfigListeners) {
            listener.onIndexRemoved(getPageId());
        }
        exceptionHandler = new ExceptionHandler(container, exceptionTags);
        reactContext = new ReactApplicationContext(context, this);
        ViewManagerModule vmm = container.getModule(ViewManagerModule.class);
        // The queue configuration comes from the view manager module for the runtime's thread
        // spec. runOnNativeModulesQueueThread, used by destroyCssParser and onPageClose, then runs
        // on those threads.
        reactContext.initializeMessageQueueThreads(vmm.getQueueConfiguration(getRuntime().getThreadSpec()));
        nativeRenderManager = new YogaParentCallback(reactContext, container, getType());
        // Root view creation is ordered by a config switch. Normally initRootView runs before the
        // ready listener is set. In early-init mode it runs only after the listener is attached
        // and the root view has been read.
        if (!MSCRenderConfig.enableEarlyRootViewInit()) {
            nativeRenderManager.initRootView();
        }
        nativeRenderManager.setRootViewListener(new RootViewLifecycle.Listener() {
            @Override
            public void onReady() {
                // Root view readiness is passed on to the base class hook.
                onRootViewReady();
            }
        });
        rootView = nativeRenderManager.getRootView();
        if (MSCRenderConfig.enableEarlyRootViewInit()) {
            nativeRenderManager.initRootView();
        }
        // Needs the render manager's view manager for its perf recorder, so it must follow the
        // render manager's construction.
        initHitchFrameMonitor(reactContext);
        pageViewManager = nativeRenderManager.getViewManager();
        // View events go out through the RCTEventEmitter module of the service engine, which is
        // looked up once here and then held by the render manager.
        RCTEventEmitter eventEmitter = container.getModule(ServiceEngineModule.class).getJSModule(RCTEventEmitter.class);
        nativeRenderManager.setEventEmitter(eventEmitter);
        renderHelper = new RenderPerfMonitor(reactContext, this);
        devToolsHelper = new EmptyDevToolsHelper();
        // Activity callbacks are only registered when the page config allows them for this page
        // id. unregisterActivityLifecycleCallbacks checks the same switch.
        if (MSCRenderPageConfig.enableActivityLifecycleCallbacks(getPageId())) {
            initActivityLifecycleCallbacks();
        }
        // These four flags are keyed by page id only and set here at attach, unlike the many flags
        // that reportTiming reads per widget.
        swiperObserverFixEnabled = MSCRenderPageConfig.enableSwiperObserverFix(getPageId());
        rListMultipleClassnameFix = MSCRenderPageConfig.enableRListMultipleClassnameFix(getPageId());
        customStickyObserverFixEnabled = MSCRenderPageConfig.enableCustomStickyObserverFix(getPageId());
        textFlag = MSCRenderPageConfig.isTextFlagEnabled(getPageId());
        if (MSCRenderReportsConfig.isMainThreadMonitor()) {
            performanceMonitor = new LooperMonitor();
        }
    }

    @Override
    public RendererView getRendererView() {
        return rootView;
    }

    /**
     * Looks up this app and page in the enableBlinkWhiteList array of the launch horn config and
     * stops at the first entry whose appId and pagePath both match. The page path is compared
     * without its query, so "/pages/a?x=1" matches an entry for "/pages/a". Missing config,
     * module, list or entry all leave the three white-list fields unchanged.
     */
    public void applyBlinkWhiteList(String pagePath) {
        Object[] args = {pagePath};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2293141)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2293141);
            return;
        }
        // Nothing is read while the global blink switch is off, so the white-list fields keep
        // their defaults of false.
        if (!enableBlink()) {
            return;
        }

        LaunchInfo launchInfo = getModule(LaunchInfo.class);
        if (launchInfo == null) return;

        JSONObject hornConfig = (JSONObject) launchInfo.hornConfig();
        if (hornConfig == null) return;

        AppPackageModule packageModule = getModule(AppPackageModule.class);
        if (packageModule == null) return;

        JSONArray whiteList = hornConfig.optJSONArray("enableBlinkWhiteList");
        if (whiteList == null) {
            return;
        }

        String pagePathKey = PathUtils.getPathWithoutQuery(pagePath);

        for (int i = 0; i < whiteList.length(); i++) {
            JSONObject item = whiteList.optJSONObject(i);
            if (item == null) {
                continue;
            }

            String whiteListAppId = item.optString("appId");
            String whiteListPagePath = item.optString("pagePath");

            if (TextUtils.equals(whiteListAppId, getAppId()) && TextUtils.equals(whiteListPagePath, pagePathKey)) {
                // Page blink is not taken from the entry. The package module decides it for the
                // stripped path, while native DOM and the custom list come from the entry's own
                // booleans, which are false when absent.
                pageBlinkFromWhiteList = packageModule.isBlinkEnabledForPage(pagePathKey);
                nativeDomFromWhiteList = item.optBoolean("enableNativeDOM");
                blinkCustomListWhiteList = item.optBoolean("enableBlinkCustomList");
                return;
            }
        }
    }

    /**
     * On each route change, render command optimisation is turned on or off for the new page path.
     * The trace state is then dropped so later trace queries collect data for the new route.
     */
    @Override
    public void onAppRouteChanged(Container container) {
        Object[] args = {container};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1781783)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1781783);
            return;
        }
        super.onAppRouteChanged(container);
        String pagePath = container.getPagePath();
        EngineServiceModule engineService = engine.getModule(EngineServiceModule.class);
        // Without the engine service the method returns before touching the view manager, so
        // neither the command flag nor the cached trace changes in that case.
        if (engineService == null) {
            ReporterLogger.info("[NativeRenderer@onAppRoute]", "disable RenderCommandOptimize, MainThreadJSEngineServiceModule null");
            return;
        }
        boolean enableCommandOpt = engineService.enableRenderCommandOptimize(pagePath);
        ReporterLogger.info(logTag, "[NativeRenderer@onAppRoute]", "enable RenderCommandOptimize:", enableCommandOpt, pagePath);
        pageViewManager.setRenderCommandOptimizeEnabled(enableCommandOpt);
        // invalidate online trace
        cachedTrace = null;
        OnlineTrace onlineTrace = pageViewManager.getOnlineTrace();
        if (onlineTrace != null) {
            onlineTrace.reset();
        }
    }

    /**
     * Duplicates are decided by equals through contains, so registering the same observer twice
     * delivers each height change only once.
     */
    @Override
    public void addKeyboardChangeObserver(IKeyBoardHeightChangeObserver o) {
        Object[] args = {o};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11372924)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11372924);
            return;
        }
        if (!keyboardObservers.contains(o)) {
            keyboardObservers.add(o);
        }
    }

    /**
     * Same rule for lifecycle callbacks: an already present callback is not added again, so it is
     * not asked twice on back press.
     */
    @Override
    public void addPageLifecycleCallbackObserver(IPageLifecycleCallback o) {
        Object[] args = {o};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2793175)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2793175);
            return;
        }
        if (!pageLifecycleCallbacks.contains(o)) {
            pageLifecycleCallbacks.add(o);
        }
    }

    @Override
    public boolean isDelayedRender() {
        return false;
    }

    @Override
    public boolean isRendered() {
        return false;
    }

    /**
     * Adds three tags. rEnvInitStatus is the ordinal of the engine status, or of NONE when none
     * was set, and rEnvInitTime is -1 until setRuntimeEngineStatus measured it after
     * setREnvStartTime.
     */
    @Override
    public void fillRenderReport(ReportEvent reportEvent) {
        Object[] args = {reportEvent};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8360704)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8360704);
            return;
        }
        reportEvent.addTag("renderActions", getRenderActions())
                .addTag("rEnvInitStatus", getEnvInitStatusCode())
                .addTag("rEnvInitTime", getEnvInitTime());
    }

    /**
     * Merges three sources into one map. Base class data goes in first, then the FFP report built
     * from the view manager's perf recorder and online trace, which replaces any base entries with
     * the same keys. Last come the blink switches, native DOM and blink custom list states under
     * the shared tag keys.
     */
    @Override
    public Map<String, Object> getPerformanceData(FFPCollectRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14508677)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14508677);
        }

        // An ArrayMap keeps the memory cost low for the small number of entries this map holds.
        Map<String, Object> performanceData = new ArrayMap<>();
        performanceData.putAll(super.getPerformanceData(request));
        if (pageViewManager != null) {
            performanceData.putAll(RenderReportHelper.getFFPReport(request, pageViewManager.getPerfRecorder(),
                    pageViewManager.getOnlineTrace(), rootView, this));
        }
        if (blinkConfig != null) {
            performanceData.put(enableBlinkKey, blinkConfig.isBlinkEnabled());
            performanceData.put(enableMergeScreenKey, blinkConfig.isMergeScreenEnabled());
            performanceData.put(enablePreBdcKey, blinkConfig.isPreBdcEnabled());
            performanceData.put(enableTriggerFFPKey, blinkConfig.isTriggerFFPEnabled());
            performanceData.put(enableTextPreCalculateKey, blinkConfig.isTextPreCalculateEnabled());
            performanceData.put(nativeDomEnabledKey, nativeDomEnabled());
            performanceData.put(blinkCustomListEnabledKey, enableBlinkCustomList());
        }
        return performanceData;
    }

    /**
     * Reports how many views and shadow nodes were created since construction. Each tag is added
     * only when its difference is positive; for example, a view counter at 120 when built and 180
     * now gives createViewCount 60. The list tag is added only when true.
     */
    @Override
    public void reportViewCounts(ReportEvent reportEvent) {
        Object[] args = {reportEvent};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4119011)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4119011);
            return;
        }
        long viewCount = NativeViewHierarchyManager.CREATE_VIEW_COUNT.get() - initialViewCount;
        if (viewCount > 0L) {
            reportEvent.addTag(createViewCountKey, viewCount);
        }
        long shadowNodeCount = ViewIdStore.CREATE_SHADOW_NODE_COUNT.get() - initialShadowNodeCount;
        if (shadowNodeCount > 0L) {
            reportEvent.addTag(createShadowNodeCountKey, shadowNodeCount);
        }
        if (engine.hasRListAtCurrentPage()) {
            reportEvent.addTag(rListAtCurrentPageKey, true);
        }
    }

    /**
     * After the base report, the same perf recorder, online trace and root view used by
     * getPerformanceData feed the FFP report. This part is skipped when no view manager exists.
     */
    @Override
    public void reportFfpPerf(@NonNull FFPViewInfo.FFPViewInfoEntry viewInfo) {
        Object[] args = {viewInfo};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16216557)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16216557);
            return;
        }
        super.reportFfpPerf(viewInfo);
        if (pageViewManager != null) {
            RenderReportHelper.reportFFP(viewInfo, pageViewManager.getPerfRecorder(), pageViewManager.getOnlineTrace(), rootView, this);
        }
    }

    /**
     * Records the FP bit in renderActionFlags and uses the page start time from the page reporter
     * as the paint time; that time is -1 when no reporter exists.
     */
    @Override
    public void onFirstPaint(HashMap<String, Object> reportParam) {
        Object[] args = {reportParam};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 725211)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 725211);
            return;
        }
        super.onFirstPaint(reportParam);
        updateRenderActions(IRuntimeDelegate.RenderAction.FP);
        long fpTime = getRenderStartTime();
        // When FFP perf tracing is on, the perf recorder is asked to schedule a flush keyed to
        // that time.
        if (MSCRenderReportsConfig.isFFPPerfTraceEnabled()) {
            if (pageViewManager != null) {
                pageViewManager.getPerfRecorder().scheduleFlush(fpTime);
                OnlineTrace onlineTrace = pageViewManager.getOnlineTrace();
                if (onlineTrace != null) {
                    onlineTrace.setFirstPaintTime(fpTime);
                }
            }
        }
        if (pageViewManager != null) {
            OnlineTrace onlineTrace = pageViewManager.getOnlineTrace();
            if (onlineTrace != null) {
                onlineTrace.setFirstPaintTime(fpTime);
            }
        }
    }

    /**
     * Returns the summary duration of the memoized trace, or -1 when no trace can be collected.
     * Only the first successful call's start and end shape the cached result; later calls with
     * other bounds get the same value until the cache is cleared.
     */
    @Override
    public long getTraceLong(long startTime, long endTime) {
        Object[] args = {new Long(startTime), new Long(endTime)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1058141)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1058141);
        }
        OnlineTrace.TraceResult traceData = getOrCreateOnlineTrace(startTime, endTime);
        return traceData != null ? traceData.summary.duration : -1L;
    }

    /**
     * Text form of the same memoized trace, with the same caching rule as getTraceLong; it returns
     * "" when no trace is available.
     */
    @Override
    public String getTraceString(long startTime, long endTime) {
        Object[] args = {new Long(startTime), new Long(endTime)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10319208)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10319208);
        }
        OnlineTrace.TraceResult traceData = getOrCreateOnlineTrace(startTime, endTime);
        return traceData != null ? traceData.detail.content : "";
    }

    /**
     * Unlike the two methods above, this is built fresh on every call from the current online
     * trace and the given bounds, and does not use or fill cachedTrace.
     */
    @Override
    public JSONObject getTraceJson(long startTime, long endTime) {
        Object[] args = {new Long(startTime), new Long(endTime)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7201763)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7201763);
        }
        if (pageViewManager == null) {
            return new JSONObject();
        }
        return RenderReportHelper.traceToJson(pageViewManager.getOnlineTrace(), startTime, endTime, true, this);
    }

    /**
     * Memoizes the first collected trace. A collection that returns null leaves the cache empty,
     * so the next call tries again. With no view manager or online trace it returns null without
     * caching anything.
     */
    public final OnlineTrace.TraceResult getOrCreateOnlineTrace(long startTime, long endTime) {
        Object[] args = {new Long(startTime), new Long(endTime)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9024542)) {
            return (OnlineTrace.TraceResult) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9024542);
        }
        if (cachedTrace != null) {
            return cachedTrace;
        }
        if (pageViewManager != null) {
            OnlineTrace onlineTrace = pageViewManager.getOnlineTrace();
            if (onlineTrace != null) {
                cachedTrace = onlineTrace.collect(startTime, endTime);
                return cachedTrace;
            }
        }
        return null;
    }

    /**
     * Lets callers seed or clear the memo; passing null forces the next trace query to collect
     * again.
     */
    public void setOnlineTrace(OnlineTrace.TraceResult cachedTrace) {
        this.cachedTrace = cachedTrace;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Tears down in dependency order: the base class, the root view, the render manager, then the
     * context they were built on. The hitch monitor is nulled so later lifecycle calls skip it.
     * The page is dropped from the list view finder, the keyboard observer is removed from the
     * page, and the lifecycle callbacks are cleared.
     */
    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13326488)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13326488);
            return;
        }
        super.onDestroy();
        ReporterLogger.info(logTag, "[onDestroy]", getPageId(), this);
        if (rootView != null) {
            rootView.destroy();
        }
        // Unlike rootView, these two are not null-checked, so onDestroy assumes attach completed.
        nativeRenderManager.destroy();
        reactContext.destroy();
        if (hitchFrameMonitor != null) {
            hitchFrameMonitor.release();
            hitchFrameMonitor = null;
        }
        RListViewFinder.removePage(getPageId());

        MultiPageContainer multiPageContainer = engine.getMultiPageContainer();
        if (multiPageContainer != null) {
            BasePage page = multiPageContainer.getPageById(getPageId());
            if (page != null) {
                page.removeKeyboardHeightObserver(keyboardHeightObserver);
            }
        }

        pageLifecycleCallbacks.clear();
    }

    /**
     * Reverses onHide. It clears pausedFlag, re-enables the CSS parser and Yoga option, marks the
     * state visible, resumes the context and view manager, cancels any pending delayed pause,
     * resumes the root view if this class paused it, and restarts the monitors.
     */
    @Override
    public void onShow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10639711)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10639711);
            return;
        }
        super.onShow();
        pausedFlag = false;
        ReporterLogger.info(logTag, "[onShow]", getPageId(), this);
        // With conditional resume on, the CSS parser is told about the page show only when the
        // root view allows it; otherwise every show notifies it.
        if (MSCRenderRealtimeConfig.enableConditionalCssResume()) {
            if (rootView.cssResumeEnabled) {
                CSSParserNative.onPageShow();
            }
        } else {
            CSSParserNative.onPageShow();
        }
        // The Yoga option is pushed to native code on every show, so the current reports config
        // value is in force while this page is visible.
        YogaNative.jni_MSCYGIgnoreInMeasureLoopForPositionedJNI(MSCRenderReportsConfig.isIgnoreInMeasureLoopForPositioned());
        renderState.visible = true;
        reactContext.onHostResume();
        pageViewManager.onShow();
        // A hide pause still pending from a quick hide is removed here, which keeps the root view
        // from pausing after the page came back.
        if (delayedHideEnabled) {
            Handler handler = TaskExecutor.getMainHandler();
            Runnable runnable = hideRunnable;
            if (runnable != null && handler != null) {
                handler.removeCallbacks(runnable);
                hideRunnable = null;
            }
        }
        if (resumeRequired) {
            rootView.resume();
            resumeRequired = false;
        }
        if (hitchFrameMonitor != null) {
            hitchFrameMonitor.start(rootView);
        }
        if (performanceMonitor != null) {
            performanceMonitor.startMonitoring();
        }
    }

    /**
     * Marks the page invisible, pauses the context and view manager, and then pauses the root view
     * either at once or after 1000 ms when delayed hiding is on. The root view is paused only if
     * the page itself is not paused at that moment, and resumeRequired records that so onShow can
     * undo it.
     */
    @Override
    public void onHide() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11696478)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11696478);
            return;
        }
        super.onHide();
        ReporterLogger.info(logTag, "[onHide]", getPageId(), this);
        renderState.visible = false;
        reactContext.onHostPause();
        pageViewManager.onHide(pausedFlag);
        // The page is captured here, so the delayed task checks the page that existed at hide
        // time, not one looked up later.
        final Page page = getPage();
        if (delayedHideEnabled) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    if (page != null && !page.isPaused()) {
                        rootView.pause();
                        resumeRequired = true;
                    }
                    // Clearing the field inside the task lets onShow tell that nothing is pending
                    // any more.
                    hideRunnable = null;
                }
            };
            Handler handler = TaskExecutor.getMainHandler();
            if (handler != null) {
                handler.postDelayed(hideRunnable, 1000L);
            }
        } else if (page != null && !page.isPaused()) {
            rootView.pause();
            resumeRequired = true;
        }
        if (hitchFrameMonitor != null) {
            hitchFrameMonitor.stop();
        }
    }

    /**
     * Releases the CSS parser when the rules in destroyCssParser allow it and closes the online
     * trace so no further records are added for this page.
     */
    @Override
    public void onDetach() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2699892)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2699892);
            return;
        }
        super.onDetach();
        ReporterLogger.info(logTag, "[onDetach]", getPageId(), this);
        destroyCssParser();
        if (pageViewManager != null) {
            OnlineTrace onlineTrace = pageViewManager.getOnlineTrace();
            if (onlineTrace != null) {
                onlineTrace.finish();
            }
        }
    }

    /**
     * Releases the native CSS parser for this page's CSS path when either the global preload
     * switch or shouldDestroyCss says so. The release runs on the native modules queue thread, and
     * it is skipped when no runtime or context is present.
     */
    public final void destroyCssParser() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 235253)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 235253);
            return;
        }
        if (MSCHornPreloadConfig.enableDestroyCss() || shouldDestroyCss()) {
            if (getRuntime() == null) {
                return;
            }
            ReactContext ctx = nativeRenderManager.getReactContext();
            if (ctx == null) {
                ReporterLogger.warn(logTag, "reactContext is null when [destroyCSS]");
                return;
            }
            ctx.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    // The key is computed inside the task, so it uses the page path current when
                    // the task runs; a null key skips the release.
                    String cssPath = getCssParserKey();
                    ReporterLogger.info(logTag, "[destroyCSS]", "cssPath: ", getCssParserKey());

                    if (cssPath == null) {
                        return;
                    }

                    CSSParserNative.release(cssPath);
                }
            });
        }
    }

    // The CSS parser stays alive only for one specific page of one app.
    public boolean shouldDestroyCss() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3530067)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3530067);
        }
        if (TextUtils.equals(getAppId(), "YOUR_MSC_APP_ID")
                && TextUtils.equals(PathUtils.getPathWithoutQuery(getPagePath()), "/pages/store/index")) {
            return false;
        }
        return true;
    }

    /**
     * Readiness is decided per page path by the engine service, and is false when that module is
     * absent.
     */
    @Override
    public boolean isMainThreadJSEngineReady() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3331963)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3331963);
        }
        EngineServiceModule engineService = engine.getModule(EngineServiceModule.class);
        if (engineService != null) {
            return engineService.isMainThreadJSReady(getPagePath());
        }
        return false;
    }

    /**
     * Hands out the engine service's JS instance only when the main-thread JS is ready for the
     * current page path, and returns null otherwise.
     */
    @Override
    public JSInstance getMainThreadJSInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5966075)) {
            return (JSInstance) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5966075);
        }

        EngineServiceModule engineService = engine.getModule(EngineServiceModule.class);
        if (engineService != null) {
            if (engineService.isMainThreadJSReady(getPagePath())) {
                return engineService.getJSInstance();
            }
        }
        return null;
    }

    /**
     * Returns the same JS instance as getMainThreadJSInstance, but gated on the wxs thread
     * readiness for the current page path instead.
     */
    @Override
    public JSInstance getWxsThreadJSInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13124345)) {
            return (JSInstance) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13124345);
        }
        EngineServiceModule engineService = engine.getModule(EngineServiceModule.class);
        if (engineService != null) {
            if (engineService.isWxsThreadReady(getPagePath())) {
                return engineService.getJSInstance();
            }
        }
        return null;
    }

    @Override
    public PerfListInfoWrapper getPerfListInfoWrapper() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8050355)) {
            return (PerfListInfoWrapper) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8050355);
        }
        EngineServiceModule serviceModule = engine.getModule(EngineServiceModule.class);
        if (serviceModule == null) {
            return null;
        }
        return serviceModule.getPerfListInfoWrapper();
    }

    /**
     * Parses the event data on the caller's thread and drops it silently on JSON errors. The view
     * id is resolved later on the UI thread through the render manager's context, and the original
     * data string is passed unchanged to PickerView.dispatch.
     */
    @Override
    public void onBroadcastEvent(final EventType type, final String data, final BroadcastEvent event) {
        Object[] args = {type, data, event};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14814772)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14814772);
            return;
        }
        try {
            JSONObject eventJson = new JSONObject(data);
            JSONObject uiData = eventJson.optJSONObject("uiData");
            // An event without uiData is dropped. The view lookup
            // then runs on the UI thread, and only PickerView targets receive the event.
            if (uiData == null) {
                return;
            }
            final String viewId = uiData.optString("viewId");
            // Both values are copied to final locals so the UI-thread task can read them after
            // this method returns.
            final String name = eventJson.optString("name");
            UiThreadUtil.runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    // The context is fetched when the task runs, so a renderer destroyed in
                    // between leaves it null and the task quits.
                    ReactContext context = nativeRenderManager.getReactContext();
                    if (context == null) {
                        return;
                    }
                    View view = null;
                    if (uiDataRequired) {
                        try {
                            view = context.getUIImplementation().resolveView(Integer.parseInt(viewId));
                        } catch (NumberFormatException e) {
                            ReporterLogger.error("NativeRender", e, "run");
                        }
                    } else {
                        view = context.getUIImplementation().resolveView(Integer.parseInt(viewId));
                    }
                    if (view instanceof PickerView) {
                        ((PickerView) view).dispatch(type, name, data, event);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Pure RenderCMD get reactContext by nativeRenderManager.
    public ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    @Nullable
    public LooperMonitor getPerformanceMonitor() {
        return performanceMonitor;
    }

    /**
     * Stores the status and, if a start stamp exists, the elapsed milliseconds. For example, a
     * start of 5,000,000,000 ns and a current time of 5,250,000,000 ns give 250. A later call
     * recomputes the value from the same start.
     */
    public void setRuntimeEngineStatus(EngineServiceModule.EnvInitStatus status) {
        Object[] args = {status};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11112992)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11112992);
            return;
        }
        engineStatus = status;
        if (rEnvStartTime > 0L) {
            rEnvInitTime = (System.nanoTime() - rEnvStartTime) / 1000000L;
        }
        logan(logTag, "update REngine init status:", status, "rEnvInitTime: " + rEnvInitTime);
    }

    public void setREnvStartTime(long startTime) {
        Object[] args = {new Long(startTime)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15638506)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15638506);
            return;
        }
        this.rEnvStartTime = startTime;
    }

    /**
     * Prefixes the arguments with a pageId pair before logging. For example, args ("a", 1) on page
     * 7 are logged as ("pageId", 7, "a", 1); empty args log just the pair.
     */
    @Override
    public void logan(String logTag, Object... args) {
        Object[] patchArgs = {logTag, args};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 11417058)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 11417058);
            return;
        }
        Object[] argsWithPageId = new Object[args.length + 2];
        System.arraycopy(args, 0, argsWithPageId, 2, args.length);
        argsWithPageId[0] = "pageId";
        argsWithPageId[1] = getPageId();
        ReporterLogger.info(logTag, argsWithPageId);
    }

    /**
     * Runs when the page closes. It may report view tree depth, tells the config listeners this
     * page id was selected, finishes the online trace, may queue a text shadow flush, and stops
     * main-thread monitoring. onPageClose dereferences pageViewManager without a check.
     */
    @Override
    public void onPageClose() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3263366)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3263366);
            return;
        }

        // Sampled by the reports config. The walk's own cost in nanoseconds is reported with the
        // maximum depth and total view count, so the measuring overhead can be seen next to the
        // result.
        if (getRendererView() != null && MSCRenderReportsConfig.isSampled("msc.render.view.depth")) {
            long startTime = System.nanoTime();
            ViewTreeCounter counter = ViewUtils.countViewTree(getRendererView().getView());
            long cost = System.nanoTime() - startTime;
            ReportUtils.report(engine.getReporter(), "msc.render.view.depth", counter.getMaxDepth(), false, "total", counter.getViewCount(), "cost", cost);
        }
        for (IndexListener listener : pageConfigListeners) {
            listener.onIndexSelected(getPageId());
        }

        OnlineTrace onlineTrace = pageViewManager.getOnlineTrace();
        if (onlineTrace != null) {
            onlineTrace.finish();
        }
        if (MSCRenderConfig.enablePageCloseFlush()) {
            // The flush runs on the native modules queue thread, so it is ordered after other
            // native-module work already queued there.
            getReactApplicationContext().runOnNativeModulesQueueThread(TextShadowFlushTask.getInstance());
        }
        if (performanceMonitor != null) {
            performanceMonitor.stopMonitoring();
        }
    }

    /**
     * CSS content, file and parser key are all resolved from the engine and the current page path,
     * so they follow route changes.
     */
    @Override
    public String getCssFileContent() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 473428)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 473428);
        }
        String pagePath = getPagePath();
        return CssPathUtils.readCssFileContent(engine, pagePath);
    }

    @Override
    public DioFile getCssFile() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7631798)) {
            return (DioFile) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7631798);
        }
        String pagePath = getPagePath();
        return CssPathUtils.getCssDioFile(engine, pagePath);
    }

    /**
     * Finds an Application to register on: the environment context if it is one, else that
     * context's activity's application, else the current page activity's application. The one used
     * is stored so unregisterActivityLifecycleCallbacks can remove the callbacks; with none found,
     * nothing is registered.
     */
    public final void initActivityLifecycleCallbacks() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2299448)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2299448);
            return;
        }
        Application application = null;
        Context context = MSCEnvHelper.getContext();
        if (context instanceof Application) {
            application = (Application) context;
        } else if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        } else if (getCurrentActivity() != null) {
            application = getCurrentActivity().getApplication();
        }
        ReporterLogger.info(logTag, "initActivityLifecycleCallbacks", (application == null));
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            this.application = application;
        }
    }

    /**
     * The hitch frame monitor exists only at FFP perf trace level 3 or above. At lower levels it
     * stays null, and onShow, onHide and onDestroy skip it.
     */
    public final void initHitchFrameMonitor(ReactContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4832324)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4832324);
            return;
        }
        if (MSCRenderReportsConfig.getFFPPerfTraceLevel() >= 3) {
            hitchFrameMonitor = new HitchFrameManager(context, nativeRenderManager.getViewManager().getPerfRecorder());
        }
    }

    @Override
    public String getCssParserKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1482081)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1482081);
        }
        String pagePath = getPagePath();
        return CssPathUtils.getCssFilePath(engine, pagePath);
    }

    @Override
    public void notifyRListCreated(int nativeTag) {
    }

    /**
     * Delays are passed to the perf helper created in attach, so this must not run earlier.
     */
    public void notifyRenderDelay(long delay) {
        Object[] args = {new Long(delay)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10832227)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10832227);
            return;
        }
        renderHelper.reportEventDelay(delay);
    }

    /**
     * The next three methods forward to the engine reporter unchanged: render errors, free-form
     * messages and metric values with their tags.
     */
    @Override
    public void reportRenderError(JSONObject jsonError, String errServiceId) {
        Object[] args = {jsonError, errServiceId};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6102732)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6102732);
            return;
        }
        engine.getReporter().reportRenderError(jsonError, errServiceId);
    }

    @Override
    public void reportMessage(String msg) {
        Object[] args = {msg};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11180733)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11180733);
            return;
        }
        engine.getReporter().reportMessage(msg);
    }

    @Override
    public void renderReport(String reportKey, double value, boolean isMetric, Object... tags) {
        Object[] args = {reportKey, new Double(value), new Byte(isMetric ? (byte) 1 : (byte) 0), tags};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13718147)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13718147);
            return;
        }
        ReportUtils.reportValue(engine.getReporter(), reportKey, value, isMetric, tags);
    }

    /**
     * The laggy-detection result is paired with the root view's inner view when the event is
     * reported.
     */
    @Override
    public void respondLaggyDetectEnd(JSONObject result) {
        Object[] args = {result};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15041009)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15041009);
            return;
        }
        renderHelper.reportEventProcessed(rootView.getReactRootView(), result);
    }

    /**
     * Runs for each render once its widget id is known. It turns on native DOM before the base
     * timing logic, enables debug checks outside production, then reads every per-page and
     * per-widget switch into fields, hooks the keyboard observer and prepares the root view. The
     * blink config is applied last, after all flags are set.
     */
    @Override
    public void reportTiming(String widgetId, long duration) {
        Object[] args = {widgetId, new Long(duration)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11942492)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11942492);
            return;
        }

        // Native DOM must be switched on for the root view before the base class processes the
        // timing.
        if (nativeDomEnabled()) {
            rootView.getReactRootView().enableNativeDom();
        }
        super.reportTiming(widgetId, duration);
        if (!isProdEnv()) {
            reactContext.getUIImplementation().enableDebugCheck();
        }
        // Text measure optimisation needs all three: the global switch, the app and widget entry,
        // and a device brand and model that are not blocked.
        blinkTextMeasure = MSCRenderConfig.enableTextMeasureOptimize()
                && MSCRenderConfig.isTextMeasureOptimizeEnabled(getAppId(), widgetId)
                && !MSCRenderConfig.isTextMeasureDeviceBlocked(DeviceInfoUtils.getBrand(), DeviceInfoUtils.getModel());
        // List pre-render needs both the page switch and this page, app and widget being listed.
        enableRListPreRender = MSCRenderPageConfig.enableRListPreRender(getPageId())
                && MSCRenderPageConfig.isRListPreRenderPage(getPageId(), getAppId(), widgetId);
        enableTextInline = MSCRenderPageConfig.enableTextInline(getPageId(), getAppId(), widgetId);
        enableTextInlineMargin = MSCRenderPageConfig.enableTextInlineMargin(getPageId(), getAppId(), widgetId);
        enableTextBaselineFix = MSCRenderPageConfig.enableTextBaselineFix(getPageId(), getAppId(), widgetId);
        disableFontScaling = MSCRenderConfig.disableFontScaling(getAppId(), widgetId);
        enableLazyLoadBdcBugFix = MSCRenderConfig.enableLazyLoadBdcBugFix(getAppId());
        enableImagePatchDelay = MSCRenderConfig.enableImagePatchDelay(getAppId(), widgetId);
        disableAlignedList = MSCRenderConfig.getDisableAlignedList(getAppId(), widgetId);
        enableSwiperMultiple = MSCRenderConfig.enableSwiperMultiple(getAppId(), widgetId);
        enableRListUpdate = MSCRenderConfig.enableRListUpdate(getAppId(), widgetId);
        allowTouchEventIntercept = MSCRenderConfig.allowTouchEventIntercept(getAppId(), widgetId);
        leafTextOptimizeLEnable = MSCRenderPageConfig.leafTextOptimizeEnable(getPageId());
        enableRefreshFix = MSCRenderConfig.enableRefreshFix(getAppId(), widgetId);
        enablePositionModify = MSCRenderPageConfig.enablePositionModify(getPageId(), getAppId(), widgetId);
        enableRListScrollEvent = MSCRenderPageConfig.enableRListScrollEvent(getPageId(), getAppId(), widgetId);
        enableLazyLoadLeakFix = MSCRenderConfig.enableLazyLoadLeakFix(getAppId(), widgetId);
        enableLazyLoadScrollTopFix = MSCRenderConfig.enableLazyLoadScrollTopFix(getAppId(), widgetId);
        enableCssAnimate = MSCRenderPageConfig.enableCssAnimate(getPageId(), getAppId(), widgetId);
        enableCustomQuery = MSCRenderPageConfig.enableCustomQuery(getPageId(), getAppId(), widgetId);
        enableCustomScrollOffsetFix = MSCRenderPageConfig.enableCustomScrollOffsetFix(getPageId(), getAppId(), widgetId);
        enableTextWidthUseLayout = MSCRenderPageConfig.enableTextWidthUseLayout(getPageId(), getAppId(), widgetId);
        textLineHeightDisabled = MSCRenderPageConfig.disableTextLineHeight(getPageId(), getAppId(), widgetId);

        // The page's keyboard observer is added here, not in attach, because the page is looked up
        // from the multi-page container by page id at render time.
        MultiPageContainer multiPageContainer = engine.getMultiPageContainer();
        if (multiPageContainer != null) {
            BasePage page = multiPageContainer.getPageById(getPageId());
            if (page != null) {
                page.addKeyboardHeightObserver(keyboardHeightObserver);
            }
        }

        // Container visibility is set before reset and prepareRender so the view manager has the
        // page's current visibility when the new render starts.
        pageViewManager.setContainerVisible(getPage() != null && getPage().isVisible());
        rootView.reset();
        rootView.prepareRender();

        smoothScrollReportEnabled = MSCRenderPageConfig.enableSmoothScrollReport(getPageId(), getAppId(), widgetId);
        netPlaceHolderEnabled = MSCRenderPageConfig.enableNetPlaceHolder(getPageId(), getAppId(), widgetId);
        rListOomFixEnabled = MSCRenderPageConfig.enableRListOOMFix(getPageId(), getAppId(), widgetId);
        nestedStopFixEnabled = MSCRenderPageConfig.enableNestedStopFix(getPageId(), getAppId(), widgetId);
        swiperBackViewEnabled = MSCRenderPageConfig.enableSwiperBackView(getPageId(), getAppId(), widgetId);
        pagePathEnabled = MSCRenderPageConfig.enablePagePath(getPageId(), getAppId(), widgetId);
        autoHeightMinMaxHeightListDisabled = MSCRenderPageConfig.disableAutoHeightMinMaxHeightList(getPageId(), getAppId(), widgetId);
        stickyPositionErrorFixDisabled = MSCRenderPageConfig.disableStickyPositionErrorFix(getPageId(), getAppId(), widgetId);
        // Stored inverted: text shadow is on unless config disables it for this page, app and
        // widget.
        textShadowEnabled = !MSCRenderPageConfig.disableTextShadow(getPageId(), getAppId(), widgetId);
        // The white-screen behaviour counts as disabled when the page switch is off, or when
        // config disables it explicitly. For example, page switch on and explicit disable off
        // gives false.
        swiperWhiteScreenFixDisabled = !MSCRenderPageConfig.enableSwiperWhiteScreenFix(getPageId())
                || MSCRenderPageConfig.disableSwiperWhiteScreenFix(getPageId(), getAppId(), widgetId);
        wxsExtensionDisabled = MSCRenderPageConfig.disableWxsExtension(getPageId(), getAppId(), widgetId);
        customUpdateOptimizeDisabled = MSCRenderPageConfig.disableCustomUpdateOptimize(getPageId(), getAppId(), widgetId);
        customScrollLeftFixDisabled = MSCRenderPageConfig.disableCustomScrollLeftFix(getPageId(), getAppId(), widgetId);
        // Also inverted: snap-to-edge is on unless config disables it.
        swiperSnapToEdgeEnabled = !MSCRenderPageConfig.disableSwiperSnapToEdge(getPageId(), getAppId(), widgetId);

        // The recorder is a process-wide singleton, so the last page to render decides whether
        // scroll FPS is recorded.
        ScrollFpsRecorder.getInstance().setEnabled(MSCRenderPageConfig.enableScrollFpsRecord(getPageId()));
        customListDisabled = MSCRenderPageConfig.disableCustomList(getPageId(), getAppId());
        newBoxShadowEnabled = MSCRenderPageConfig.enableNewBoxShadow(getPageId(), getAppId(), widgetId);
        horizontalOverScrollFixEnabled = MSCRenderPageConfig.enableHorizontalOverScrollFix(getPageId(), getAppId(), widgetId);
        scrollViewHeightFixEnabled = MSCRenderPageConfig.enableScrollViewHeightFix(getPageId(), getAppId(), widgetId);
        richTextInvalidTextFixDisabled = MSCRenderPageConfig.disableRichTextHandleInvalidText(getPageId(), getAppId(), widgetId);
        customRichTextReuseFixEnabled = MSCRenderPageConfig.enableCustomRichTextReuseFix(getPageId(), getAppId(), widgetId);
        customPaddingFixDisabled = MSCRenderPageConfig.disableCustomPaddingFix(getPageId(), getAppId(), widgetId);
        customFlushFixDisabled = MSCRenderPageConfig.disableCustomFlushFix(getPageId(), getAppId(), widgetId);
        customSelectComponentFixDisabled = MSCRenderPageConfig.disableCustomSelectComponentFix(getPageId(), getAppId(), widgetId);
        recyclerReverseSlideFix = MSCRenderPageConfig.enableRecyclerReverseSlideFix(getPageId(), getAppId(), widgetId);
        customListPreRenderEnabled = MSCRenderPageConfig.enableCustomListPreRender(getPageId(), getAppId(), widgetId);
        limitedRefreshScroll = MSCRenderPageConfig.enableLimitedRefreshScroll(getPageId(), getAppId(), widgetId);
        snapShotRootView = MSCRenderPageConfig.enableSnapShotRootView(getPageId(), getAppId(), widgetId);
        delayedHideEnabled = MSCRenderPageConfig.enableDelayedHide(getPageId(), getAppId(), widgetId);
        itemTypeNpeFixDisabled = MSCRenderPageConfig.disableItemTypeNPEFix(getPageId(), getAppId(), widgetId);
        customCacheTagFixEnabled = MSCRenderPageConfig.enableCustomCacheTagFix(getPageId(), getAppId(), widgetId);
        msiMapScrollFixEnabled = MSCRenderPageConfig.enableMsiMapScrollFix(getPageId(), getAppId(), widgetId);
        customReuseFixDisabled = MSCRenderPageConfig.disableCustomReuseFix(getPageId(), getAppId(), widgetId);
        // Batching is set on the UI implementation's operation queue directly rather than kept in
        // a field, so it takes effect for commands queued after this point.
        reactContext.getUIImplementation().getOperationQueue().setBatchEnabled(MSCRenderPageConfig.enableBatchCommand(getPageId(), getAppId(), widgetId));
        scrollTopBeforeLayoutFixEnabled = MSCRenderPageConfig.enableScrollTopBeforeLayoutFix(getPageId(), getAppId(), widgetId);
        scrollReverseFlingFixEnabled = MSCRenderPageConfig.enableScrollReverseFlingFix(getPageId(), getAppId(), widgetId);
        textOnMeasureFixEnabled = MSCRenderPageConfig.enableTextOnMeasureFix(getPageId(), getAppId(), widgetId);
        richTextCmdFixEnabled = MSCRenderPageConfig.enableRichTextCmdFix(getPageId(), getAppId(), widgetId);
        enableCustomScrollViewReuseFix = MSCRenderPageConfig.enableCustomScrollViewReuseFix(getPageId(), getAppId(), widgetId);
        enableHWCommandFix = MSCRenderPageConfig.enableHWCommandFix(getPageId(), getAppId(), widgetId);
        // Unlike its neighbours, this value comes from the realtime config and does not depend on
        // page, app or widget.
        uiDataRequired = MSCRenderRealtimeConfig.enableUiDataNullCheck();
        customWidthFixImageFixEnabled = MSCRenderPageConfig.enableCustomWidthFixImageFix(getPageId(), getAppId(), widgetId);
        customUISequenceFixEnabled = MSCRenderPageConfig.enableCustomUISequenceFix(getPageId(), getAppId(), widgetId);
        lengthPrecisionFixEnabled = MSCRenderPageConfig.enableLengthPrecisionFix(getPageId(), getAppId(), widgetId);

        // Applied last so the blink config and its report tags see the override fields and
        // white-list state already settled.
        applyPageBlinkConfig(widgetId);
    }

    /**
     * Applies the eventThrough setting first, then reads blink-related query parameters from the
     * page intent URI. Each parameter that is present sets its field to true only for the exact
     * text "true", so "1" or "TRUE" give false. Absent parameters leave the previous value, which
     * keeps an override null.
     */
    @Override
    public BaseRenderer applyQueryParams(Page page) {
        Object[] args = {page};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1838961)) {
            return (BaseRenderer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1838961);
        }

        applyEventThroughParam(page);

        Uri uri = page.getIntent().getData();
        if (uri != null) {
            String enableBlinkStr = uri.getQueryParameter("enableBlink");
            String enableNativeDomStr = uri.getQueryParameter("enableNativeDom");
            String textPreCalculateStr = uri.getQueryParameter("enableTextPreCalculate");
            String preBdcStr = uri.getQueryParameter("enablePreBdc");
            String triggerFFPStr = uri.getQueryParameter("enableTriggerFFP");
            String mergeScreenStr = uri.getQueryParameter("enableMergeScreen");
            String customListStr = uri.getQueryParameter("enableCustomList");

            if (!TextUtils.isEmpty(enableBlinkStr)) {
                pageBlinkFromQuery = !TextUtils.isEmpty(enableBlinkStr) && "true".equals(enableBlinkStr);
            }
            if (!TextUtils.isEmpty(enableNativeDomStr)) {
                nativeDomFromQuery = !TextUtils.isEmpty(enableNativeDomStr) && "true".equals(enableNativeDomStr);
            }
            if (!TextUtils.isEmpty(textPreCalculateStr)) {
                textPreCalculateOverride = !TextUtils.isEmpty(textPreCalculateStr) && "true".equals(textPreCalculateStr);
            }
            if (!TextUtils.isEmpty(preBdcStr)) {
                preBdcOverride = !TextUtils.isEmpty(preBdcStr) && "true".equals(preBdcStr);
            }
            if (!TextUtils.isEmpty(triggerFFPStr)) {
                triggerFFPOverride = !TextUtils.isEmpty(triggerFFPStr) && "true".equals(triggerFFPStr);
            }
            if (!TextUtils.isEmpty(mergeScreenStr)) {
                mergeScreenOverride = !TextUtils.isEmpty(mergeScreenStr) && "true".equals(mergeScreenStr);
            }
            if (!TextUtils.isEmpty(customListStr)) {
                customListFromQuery = !(TextUtils.isEmpty(customListStr)) && "true".equals(customListStr);
            }
        }
        return super.applyQueryParams(page);
    }

    /**
     * For each of four switches, a non-null query override wins over the page config. The results,
     * the blink switch, white-list state, paths, page id and thread priority then go into
     * blinkConfig, which the UI manager module receives before the same values are added as common
     * tags on the page reporter.
     */
    public final void applyPageBlinkConfig(String pagePath) {
        Object[] args = {pagePath};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4882200)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4882200);
            return;
        }

        boolean enableTextPreCalculate = ((textPreCalculateOverride != null) ? textPreCalculateOverride : MSCRenderPageConfig.enableTextPreCalculate(getPageId()));
        boolean enablePreBdc = ((preBdcOverride != null) ? preBdcOverride : MSCRenderPageConfig.enablePreBdc(getPageId()));
        boolean enableTriggerFFP = ((triggerFFPOverride != null) ? triggerFFPOverride : MSCRenderPageConfig.enableTriggerFFP(getPageId()));
        boolean enableMergeScreen = ((mergeScreenOverride != null) ? mergeScreenOverride : MSCRenderPageConfig.enableMergeScreen(getPageId()));

        ReporterLogger.debug(logTag, "enablePageBlink", getAppId(), pagePath, enablePageBlink());
        blinkConfig.setBlinkEnabled(enablePageBlink());
        blinkConfig.setTextPreCalculateEnabled(enableTextPreCalculate);
        blinkConfig.setPreBdcEnabled(enablePreBdc);
        blinkConfig.setTriggerFFPEnabled(enableTriggerFFP);
        blinkConfig.setInWhiteList(isPageInWhiteList(pagePath));
        blinkConfig.setPagePath(pagePath);
        blinkConfig.setCssPath(CssPathUtils.getCssFilePath(engine, pagePath));
        blinkConfig.setPageId(getPageId());
        blinkConfig.setMergeScreenEnabled(enableMergeScreen);
        blinkConfig.threadPriority = MSCRenderConfig.getBlinkThreadPriority();

        reactContext.getUIManagerModule().onPageReady(blinkConfig);

        renderState.pageReporter.addCommonTag(enableBlinkKey, enablePageBlink());
        renderState.pageReporter.addCommonTag(enableTextPreCalculateKey, enableTextPreCalculate);
        renderState.pageReporter.addCommonTag(enablePreBdcKey, enablePreBdc);
        renderState.pageReporter.addCommonTag(enableTriggerFFPKey, enableTriggerFFP);
        renderState.pageReporter.addCommonTag(enableMergeScreenKey, enableMergeScreen);
        renderState.pageReporter.addCommonTag(nativeDomEnabledKey, nativeDomEnabled());
        renderState.pageReporter.addCommonTag(blinkCustomListEnabledKey, enableBlinkCustomList());
        renderState.pageReporter.addCommonTag(blinkThreadPriorityKey, blinkConfig.threadPriority);
    }

    /**
     * Needs a visible page with intent data and a root view. eventThrough is enabled by "1" or
     * "true"; any other value, including a missing parameter, sets it to false.
     */
    public final void applyEventThroughParam(Page fragment) {
        Object[] args = {fragment};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11480793)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11480793);
            return;
        }
        if (rootView == null || rootView.getReactRootView() == null || fragment == null || !fragment.isVisible()
            || fragment.getIntent() == null || fragment.getIntent().getData() == null) {
            return;
        }
        Uri uri = fragment.getIntent().getData();
        String eventThroughStr = uri.getQueryParameter("eventThrough");
        rootView.getReactRootView().setEventThrough("1".equals(eventThroughStr)
                || String.valueOf(true).equals(eventThroughStr));
    }

    @Override
    public boolean isPageBlinkEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3324321)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3324321);
        }
        return enablePageBlink();
    }

    /**
     * Visibility is decided by ViewVisibilityUtils for the view, with checkParents passed through.
     */
    @Override
    public boolean checkViewVisible(boolean strict, View view, boolean ignoreAlpha, boolean checkParents) {
        Object[] args = {new Byte(strict ? (byte) 1 : (byte) 0), view, new Byte(ignoreAlpha ? (byte) 1 : (byte) 0),
                new Byte(checkParents ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14581584)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14581584);
        }
        return ViewVisibilityUtils.isVisible(view, false, false, checkParents);
    }

    @Override
    public boolean hasActiveCatalystInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11729914)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11729914);
        }
        return getRuntime().hasActiveInstance();
    }

    @Override
    public boolean isProdEnv() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6185270)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6185270);
        }
        return MSCEnvHelper.getEnvInfo().isProdEnv();
    }

    @Override
    public boolean isNativeRenderType() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6465382)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6465382);
        }
        return getType() == RendererType.NATIVE;
    }

    /**
     * Only the native renderer type has a page id, which is the renderer id; every other type gets
     * -1.
     */
    @Override
    public int getPageId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7562736)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7562736);
        }
        return getType() == RendererType.NATIVE ? getRendererId() : -1;
    }

    @Override
    public int getCmdIndex() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2389641)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2389641);
        }
        // hasNewCommand and resetHasNewCommand further down use the same ModuleBridge, and
        // getCmdIndex reads its command counter too.
        return engine.getModule(ModuleBridge.class).getCmdIndex();
    }

    /**
     * Setting a bit by ordinal makes repeated calls harmless. For example, an action with ordinal
     * 2 sets bit value 4, and a second call leaves renderActionFlags unchanged.
     */
    @Override
    public void updateRenderActions(@NonNull IRuntimeDelegate.RenderAction renderAction) {
        Object[] args = {renderAction};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5585939)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5585939);
            return;
        }
        this.renderActionFlags |= 1 << renderAction.ordinal();
    }

    @Override
    public int getRenderActions() {
        return renderActionFlags;
    }

    /**
     * Page start time from the page reporter, used by onFirstPaint as the first paint time; -1
     * when no render state or reporter exists.
     */
    public long getRenderStartTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14263502)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14263502);
        }
        if (renderState != null && renderState.pageReporter != null) {
            return renderState.pageReporter.getPageStartTime();
        }
        return -1L;
    }

    @Override
    public boolean enableTextMeasureOptimize() {
        return blinkTextMeasure;
    }

    /**
     * True only with the global blink switch on, the custom list allowed by the white list or
     * query, and page blink on.
     */
    @Override
    public boolean enableBlinkCustomList() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7551472)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7551472);
        }
        return MSCRenderConfig.enableBlink() && (blinkCustomListWhiteList || customListFromQuery) && enablePageBlink();
    }

    /**
     * Page blink needs the global switch and either the white list or the enableBlink query.
     */
    @Override
    public boolean enablePageBlink() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3072928)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3072928);
        }
        return MSCRenderConfig.enableBlink() && (pageBlinkFromWhiteList || pageBlinkFromQuery);
    }

    /**
     * Strips the query by splitting on "?", so "/p/a?x=1" is checked as "/p/a". Empty paths and a
     * missing engine service give false.
     */
    public final boolean isPageInWhiteList(String pagePath) {
        Object[] args = {pagePath};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4263521)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4263521);
        }
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        }
        EngineServiceModule engineService = engine.getModule(EngineServiceModule.class);
        if (engineService == null) {
            return false;
        }
        String pagePathWithoutQuery = pagePath.split("\\?")[0];
        return engineService.isBlinkWhiteListPage(pagePathWithoutQuery);
    }

    /**
     * Returns the node manager's result code, -1001 when no context exists, or -1002 when the
     * context has no blink node manager.
     */
    public int insertRenderingCache(RenderingCacheApi.RenderingCacheState renderingCacheState) {
        Object[] args = {renderingCacheState};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6347643)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6347643);
        }
        if (reactContext != null) {
            BlinkNodeManager nodeManager = reactContext.getBlinkNodeManager();
            if (nodeManager != null) {
                int resultCode = nodeManager.generateRenderingCache(renderingCacheState);
                return resultCode;
            } else {
                return -1002;
            }
        } else {
            return -1001;
        }
    }

    /**
     * No-op when either the context or its blink node manager is missing.
     */
    public void releaseBlinkNodes() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8610880)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8610880);
            return;
        }
        if (reactContext != null) {
            BlinkNodeManager nodeManager = reactContext.getBlinkNodeManager();
            if (nodeManager != null) {
                nodeManager.clearRenderingCache();
            }
        }
    }

    /**
     * Returns true only when the runnable was handed to the blink thread; false means it was
     * neither queued nor run.
     */
    public boolean postBlinkRunnable(Runnable r) {
        Object[] args = {r};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5785424)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5785424);
        }
        if (reactContext != null) {
            BlinkNodeManager nodeManager = reactContext.getBlinkNodeManager();
            if (nodeManager != null) {
                nodeManager.runOnBlinkThread(r);
                return true;
            }
        }
        return false;
    }

    /**
     * Ordinal of the engine status, with NONE standing in for an unset status.
     */
    public int getEnvInitStatusCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16422361)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16422361);
        }
        return getRenderEngineStatus().ordinal();
    }

    public long getEnvInitTime() {
        return rEnvInitTime;
    }

    public EngineServiceModule.EnvInitStatus getRenderEngineStatus() {
        return engineStatus != null ? engineStatus : EngineServiceModule.EnvInitStatus.NONE;
    }

    /**
     * Reloading replaces the extras with a new empty map instead of clearing the old one.
     */
    @Override
    public void reloadPage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7844910)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7844910);
            return;
        }
        setExtras(new HashMap<String, Object>());
    }

    /**
     * The page view manager is the only module this renderer reports as managed.
     */
    @Override
    public Set<ModuleBase> getManagers() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10620343)) {
            return (Set<ModuleBase>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10620343);
        }
        return CollectionUtils.asHashSet(new ModuleBase[]{pageViewManager});
    }

    /**
     * Called when the hosting activity stops.
     */
    public final void pauseViewManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3065224)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3065224);
            return;
        }
        pageViewManager.pause();
    }

    public AppEngine getEngineContext() {
        return engine;
    }

    @Override
    public void printPendingTasks() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2361793)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2361793);
            return;
        }
        pageViewManager.printPendingTasks();
    }

    /**
     * Returns null when lookup by string id is turned off in config, without asking the render
     * manager.
     */
    @Override
    public View findViewByStringId(String id) {
        Object[] args = {id};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3725171)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3725171);
        }
        return MSCRenderConfig.enableFindViewByStringId() ? nativeRenderManager.findViewByStringId(id) : null;
    }

    /**
     * Always tags the list creation time, then stops if no event passes the list filter. Counts
     * are halved because each operation is treated as a pair of events; integer division rounds
     * down, so 7 events give 3. listCount counts r_list_create events across the whole timeline,
     * not just filtered ones.
     */
    @Override
    public void reportListPerformance(ReportEvent reportEvent, PerfTimeline perfTimeline, long createListTime, RecordFilter rListFilter) {
        Object[] args = {reportEvent, perfTimeline, new Long(createListTime), rListFilter};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3168367)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3168367);
            return;
        }

        reportEvent.addTag("createListTime", createListTime);

        PerfTimeline rListTimeline = perfTimeline.filter(rListFilter);
        if (rListTimeline.isEmpty()) {
            return;
        }

        reportEvent.addTag("listFirstLoadStartTime", rListTimeline.findTime(rListFilter, false));
        reportEvent.addTag("listFirstLoadEndTime", rListTimeline.findEndTime(rListFilter, true));
        reportEvent.addTag("listCount", perfTimeline.countByName("r_list_create") / 2);

        reportEvent.addTag("listOperateCount", rListTimeline.size() / 2);
        reportEvent.addTag("listScrollToIndexCount", rListTimeline.count(NativeRenderer::isScrollToIndexEvent) / 2);
        reportEvent.addTag("listOperateWallDuration", rListTimeline.sumDuration());

        // count listOperations
        List<String> operations = Arrays.asList(new String[]{"append", "splice", "remove", "update"});
        for (final String operation : operations) {
            PerfTimeline timeline = rListTimeline.filter(perfEvent -> isPerfEventEndingWith(operation, perfEvent));
            if (!timeline.isEmpty()) {
                reportEvent.addTag("list_" + operation + "_count", timeline.size() / 2);
                reportEvent.addTag("list_" + operation + "_duration", timeline.sumDuration());
            }
        }
    }

    @Override
    public ApiPortal getApiPortal() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 755563)) {
            return (ApiPortal) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 755563);
        }
        return engine.getModule(MsiBridge.class).getApiPortal();
    }

    @Override
    public String getAppId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3497761)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3497761);
        }
        return engine.getAppId();
    }

    @Nullable
    @Override
    public String getAppVersion() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11183940)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11183940);
        }
        return EngineVersionHelper.getAppVersion(engine);
    }

    /**
     * Null when the renderer has no page, which makes the activity callbacks and
     * initActivityLifecycleCallbacks skip the current-activity paths.
     */
    @Override
    public Activity getCurrentActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 889792)) {
            return (Activity) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 889792);
        }
        return getPage() != null ? getPage().getActivity() : null;
    }

    @Override
    public LaunchInfo getLaunchInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12181070)) {
            return (LaunchInfo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12181070);
        }
        return engine.getModule(LaunchInfo.class);
    }

    @Override
    public boolean hasNewCommand() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3477101)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3477101);
        }
        return engine.getModule(ModuleBridge.class).hasNewCommand();
    }

    @Override
    public void resetHasNewCommand() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10224595)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10224595);
            return;
        }
        engine.getModule(ModuleBridge.class).resetHasNewCommand();
    }

    @Override
    public IFontfaceModule getFontfaceModule() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 585220)) {
            return (IFontfaceModule) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 585220);
        }
        return engine.getModule(IFontfaceModule.class);
    }

    @Override
    public IFileModule getFileModule() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12986322)) {
            return (IFileModule) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12986322);
        }
        return engine.getModule(IFileModule.class);
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleClass) {
        Object[] args = {moduleClass};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3804062)) {
            return (T) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3804062);
        }
        return engine.getJSModule(moduleClass);
    }

    @Override
    public long getJSRuntimePtr() {
        return 0L;
    }

    @Override
    public <T> T getModule(Class<T> moduleClass) {
        Object[] args = {moduleClass};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12494456)) {
            return (T) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12494456);
        }
        return engine.getModule(moduleClass);
    }

    /**
     * Exceptions go through the handler built in attach, which carries the tag map that
     * addExceptionReportTags fills.
     */
    @Override
    public void handleException(Exception e) {
        Object[] args = {e};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7279795)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7279795);
            return;
        }
        exceptionHandler.handleException(e);
    }

    @Override
    public BaseRenderer getRenderer() {
        return this;
    }

    @Override
    public boolean leafTextOptimizeLEnable() {
        return leafTextOptimizeLEnable;
    }

    /**
     * Builds an event named by key with the given tags and sends it as timing or plain. Without a
     * page reporter the record is dropped silently.
     */
    @Override
    public void recordInPage(String key, Map<String, Object> valueMap, boolean isTiming) {
        Object[] args = {key, valueMap, new Byte(isTiming ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5615213)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5615213);
            return;
        }
        AppPageReporter pageReporter = renderState.pageReporter;
        if (pageReporter == null) {
            return;
        }
        ReportEvent event = pageReporter.createEvent(key).addTags(valueMap);
        if (isTiming) {
            event.sendTiming();
        } else {
            event.send();
        }
    }

    @Override
    public boolean enableSmoothScrollReport() {
        return smoothScrollReportEnabled;
    }

    @Override
    public boolean enableNetPlaceHolder() {
        return netPlaceHolderEnabled;
    }

    @Override
    public boolean enableRListOOMFix() {
        return rListOomFixEnabled;
    }

    @Override
    public boolean enableNestedStopFix() {
        return nestedStopFixEnabled;
    }

    @Override
    public boolean enableSwiperBackView() {
        return swiperBackViewEnabled;
    }

    @Override
    public boolean enableSwiperObserverFix() {
        return swiperObserverFixEnabled;
    }

    @Override
    public boolean enableRListMultipleClassnameFix() {
        return rListMultipleClassnameFix;
    }

    @Override
    public boolean enablePagePath() {
        return pagePathEnabled;
    }

    @Override
    public boolean disableAutoHeightMinMaxHeightList() {
        return autoHeightMinMaxHeightListDisabled;
    }

    /**
     * Stored as a disable flag in reportTiming and inverted here.
     */
    @Override
    public boolean enableCustomList() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11953572)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11953572);
        }
        return !customListDisabled;
    }

    @Override
    public boolean disableSwiperWhiteScreenFix() {
        return swiperWhiteScreenFixDisabled;
    }

    @Override
    public boolean disableStickyPositionErrorFix() {
        return stickyPositionErrorFixDisabled;
    }

    @Override
    public boolean enableTextShadow() {
        return textShadowEnabled;
    }

    @Override
    public boolean disableTextLineHeight() {
        return textLineHeightDisabled;
    }

    @Override
    public boolean disableWxsExtension() {
        return wxsExtensionDisabled;
    }

    @Override
    public boolean disableCustomUpdateOptimize() {
        return customUpdateOptimizeDisabled;
    }

    @Override
    public boolean disableCustomScrollLeftFix() {
        return customScrollLeftFixDisabled;
    }

    @Override
    public boolean enableCustomStickyObserverFix() {
        return customStickyObserverFixEnabled;
    }

    @Override
    public boolean enableNewBoxShadow() {
        return newBoxShadowEnabled;
    }

    @Override
    public boolean enableSwiperSnapToEdge() {
        return swiperSnapToEdgeEnabled;
    }

    @Override
    public boolean enableHorizontalOverScrollFix() {
        return horizontalOverScrollFixEnabled;
    }

    @Override
    public boolean disableRichTextHandleInvalidText() {
        return richTextInvalidTextFixDisabled;
    }

    @Override
    public boolean enableCustomRichTextReuseFix() {
        return customRichTextReuseFixEnabled;
    }

    @Override
    public boolean disableCustomPaddingFix() {
        return customPaddingFixDisabled;
    }

    @Override
    public boolean disableCustomFlushFix() {
        return customFlushFixDisabled;
    }

    @Override
    public boolean disableCustomSelectComponentFix() {
        return customSelectComponentFixDisabled;
    }

    @Override
    public boolean enableRecyclerReverseSlideFix() {
        return recyclerReverseSlideFix;
    }

    @Override
    public boolean enableCustomListPreRender() {
        return customListPreRenderEnabled;
    }

    @Override
    public boolean enableLimitedRefreshScroll() {
        return limitedRefreshScroll;
    }

    @Override
    public boolean enableSnapShotRootView() {
        return snapShotRootView;
    }

    @Override
    public boolean disableItemTypeNPEFix() {
        return itemTypeNpeFixDisabled;
    }

    @Override
    public boolean enableCustomCacheTagFix() {
        return customCacheTagFixEnabled;
    }

    @Override
    public boolean enableMsiMapScrollFix() {
        return msiMapScrollFixEnabled;
    }

    @Override
    public boolean disableCustomReuseFix() {
        return customReuseFixDisabled;
    }

    @Override
    public boolean enableLazyLoadBdcBugFix() {
        return enableLazyLoadBdcBugFix;
    }

    @Override
    public boolean enableImagePatchDelay() {
        return enableImagePatchDelay;
    }

    /**
     * True only when reportTiming loaded a list that contains this component type.
     */
    @Override
    public boolean disableAligned(String componentType) {
        Object[] args = {componentType};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1556888)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1556888);
        }
        return disableAlignedList != null && disableAlignedList.contains(componentType);
    }

    @Override
    public boolean enableSwiperMultiple() {
        return enableSwiperMultiple;
    }

    @Override
    public boolean enableRListUpdate() {
        return enableRListUpdate;
    }

    @Override
    public boolean allowTouchEventIntercept() {
        return allowTouchEventIntercept;
    }

    @Override
    public boolean enableRefreshFix() {
        return enableRefreshFix;
    }

    @Override
    public boolean enablePositionModify() {
        return enablePositionModify;
    }

    @Override
    public boolean enableRListScrollEvent() {
        return enableRListScrollEvent;
    }

    @Override
    public boolean enableLazyLoadLeakFix() {
        return enableLazyLoadLeakFix;
    }

    @Override
    public boolean enableLazyLoadScrollTopFix() {
        return enableLazyLoadScrollTopFix;
    }

    @Override
    public boolean enableCssAnimate() {
        return enableCssAnimate;
    }

    @Override
    public boolean enableCustomQuery() {
        return enableCustomQuery;
    }

    @Override
    public boolean enableCustomScrollOffsetFix() {
        return enableCustomScrollOffsetFix;
    }

    @Override
    public boolean enableTextWidthUseLayout() {
        return enableTextWidthUseLayout;
    }

    @Override
    public boolean enableCustomScrollViewReuseFix() {
        return enableCustomScrollViewReuseFix;
    }

    @Override
    public boolean enableTextInline() {
        return enableTextInline;
    }

    @Override
    public boolean enableTextInlineMargin() {
        return enableTextInlineMargin;
    }

    @Override
    public boolean enableTextBaselineFix() {
        return enableTextBaselineFix;
    }

    @Override
    public boolean disableFontScaling() {
        return disableFontScaling;
    }

    @Override
    public boolean enableScrollViewHeightFix() {
        return scrollViewHeightFixEnabled;
    }

    @Override
    public boolean enableScrollReverseFlingFix() {
        return this.scrollReverseFlingFixEnabled;
    }

    @Override
    public boolean enableScrollTopBeforeLayoutFix() {
        return this.scrollTopBeforeLayoutFixEnabled;
    }

    @Override
    public boolean enableTextOnMeasureFix() {
        return textOnMeasureFixEnabled;
    }

    @Override
    public boolean enableRichTextCmdFix() {
        return richTextCmdFixEnabled;
    }

    @Override
    public boolean enableCustomUISequenceFix() {
        return customUISequenceFixEnabled;
    }

    @Override
    public boolean enableCustomWidthFixImageFix() {
        return customWidthFixImageFixEnabled;
    }

    @Override
    public boolean enableLengthPrecisionFix() {
        return lengthPrecisionFixEnabled;
    }

    /**
     * These four methods forward to the engine service with the current page path, and do nothing
     * without it. Unregistering therefore passes whatever page path is current at that moment.
     */
    @Override
    public void registerOnWxsEnvReadyCallback(Runnable listener) {
        Object[] args = {listener};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12436379)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12436379);
            return;
        }
        EngineServiceModule engineService = engine.getModule(EngineServiceModule.class);
        if (engineService != null) {
            engineService.registerOnWxsEnvReadyCallback(getPagePath(), listener);
        }
    }

    @Override
    public void unregisterOnWxsEnvReadyCallback(Runnable listener) {
        Object[] args = {listener};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6077552)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6077552);
            return;
        }
        EngineServiceModule engineService = engine.getModule(EngineServiceModule.class);
        if (engineService != null) {
            engineService.unregisterOnWxsEnvReadyCallback(getPagePath(), listener);
        }
    }

    @Override
    public void registerOnRListEnvReadyCallback(Runnable listener) {
        Object[] args = {listener};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9876124)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9876124);
            return;
        }
        EngineServiceModule engineService = engine.getModule(EngineServiceModule.class);
        if (engineService != null) {
            engineService.registerOnRListEnvReadyCallback(getPagePath(), listener);
        }
    }

    @Override
    public void unregisterOnRListEnvReadyCallback(Runnable listener) {
        Object[] args = {listener};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6752566)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6752566);
            return;
        }
        EngineServiceModule engineService = engine.getModule(EngineServiceModule.class);
        if (engineService != null) {
            engineService.unregisterOnRListEnvReadyCallback(getPagePath(), listener);
        }
    }

    /**
     * Returns an empty JSON object when the dev tools module is absent.
     */
    @Override
    public JSONObject sendMessageToDevTools(JSONObject reportMessage) {
        Object[] args = {reportMessage};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15123261)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15123261);
        }
        DevToolsModule devToolsProxy = engine.getModule(DevToolsModule.class);
        if (devToolsProxy != null) {
            return devToolsProxy.sendMessage(reportMessage);
        }
        return new JSONObject();
    }

    @Override
    public boolean enableDebugTools() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11061559)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11061559);
        }
        DevToolsModule devToolsProxy = engine.getModule(DevToolsModule.class);
        return devToolsProxy != null && devToolsProxy.isDebugEnabled();
    }

    @Override
    public boolean shouldManageViewByCommand() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15823385)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15823385);
        }
        getType();
        return false;
    }

    /**
     * A repeated key replaces the earlier value in the map the exception handler reads.
     */
    @Override
    public void addExceptionReportTags(String key, Object value) {
        Object[] args = {key, value};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8604406)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8604406);
            return;
        }
        exceptionTags.put(key, value);
    }

    /**
     * Native DOM needs the global blink switch, a white-list or query source, page blink, and
     * renderReady all true. reportTiming calls it before the base timing logic.
     */
    @Override
    public boolean nativeDomEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7356272)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7356272);
        }
        return MSCRenderConfig.enableBlink() && (nativeDomFromWhiteList || nativeDomFromQuery) && enablePageBlink() && renderReady;
    }

    /**
     * Reads only the global switch; page-level sources are handled by enablePageBlink.
     */
    @Override
    public boolean enableBlink() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7264048)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7264048);
        }
        return MSCRenderConfig.enableBlink();
    }

    @Override
    public boolean enableRListPreRender() {
        return enableRListPreRender;
    }

    @Override
    public boolean enableHWCommandFix() {
        return enableHWCommandFix;
    }

    /**
     * Tries the render manager's views first, then the base class lookup. When neither finds the
     * id, it logs an error with the id and returns null.
     */
    @Override
    public View findViewById(int id) {
        Object[] args = {new Integer(id)};
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13371361)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13371361);
        }
        View view = nativeRenderManager.findViewById(id);
        if (view != null) {
            return view;
        }

        if (super.findViewById(id) != null) {
            return super.findViewById(id);
        }

        ReporterLogger.error(logTag, null, "[findViewById] find view null!, id = " + id);
        return null;
    }

    /**
     * Unregisters only when both the page switch and the global unregister switch are on. The
     * stored application is cleared in every case, so a second call finds nothing to unregister.
     */
    public final void unregisterActivityLifecycleCallbacks() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9015311)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9015311);
            return;
        }
        if (MSCRenderPageConfig.enableActivityLifecycleCallbacks(getPageId())
                && MSCRenderConfig.enableUnregisterLifecycleCallbacks()) {
            Application application = this.application;
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        }
        this.application = null;
    }

    /**
     * Read from page config on every call, unlike the flags cached by reportTiming.
     */
    @Override
    public boolean enableSwiperReportMessage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NativeRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3661315)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3661315);
        }
        return MSCRenderPageConfig.enableSwiperReportMessage(getPageId());
    }

    /**
     * Set to an EmptyDevToolsHelper in attach and null before that.
     */
    @Override
    public IMSCDevToolsHelper getMSCDevToolsHelper() {
        return devToolsHelper;
    }

    /**
     * Returns the fan-out callback, so callers reach every registered lifecycle callback through
     * one object.
     */
    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        return pageLifecycleCallbackImpl;
    }
}
