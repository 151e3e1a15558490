/*
 * Connects the JS render runtime to the native view layer by turning create, update, layout,
 * measure and command calls into work for a UIImplementation. Both constructors build the same
 * helpers: scroll stats, lazy load, custom scroll, page container and WXS controllers. Each helper
 * is created before anything that refers to it. Child and prop updates first go through the WXS
 * cache, then the page container, lazy load and custom scroll managers, and reach the
 * UIImplementation only when none of those handles them. Many entry points queue work and then
 * call flushBatch. The root view and root size are held in fields until onPageReady creates a
 * Blink manager; if one already exists, they are bound to it directly.
 */
package com.meituan.msc.uimanager;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.infer.annotation.Assertions;
import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.msc.UIManager;
import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.blink.BlinkConfig;
import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.CatalystInstanceImpl;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.GuardedRunnable;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.LifecycleEventListener;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReactMarker;
import com.meituan.msc.jse.bridge.ReactMarkerConstants;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.lazyload.LazyLoadManager;
import com.meituan.msc.mmpviews.pagecontainer.PageContainerManager;
import com.meituan.msc.mmpviews.scroll.ScrollStatsReporter;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomScrollManager;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.performance.OnlineTrace;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.systrace.Systrace;
import com.meituan.msc.systrace.SystraceMessage;
import com.meituan.msc.uimanager.common.RendererTagSystem;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.events.MSCRenderCommandModule;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.wxs.WxsCacheManager;
import com.meituan.msc.uimanager.wxs.WxsController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements LifecycleEventListener so host resume, pause and destroy reach the UIImplementation;
 * both constructors register the instance with the context.
 */
public class UIManagerModule implements LifecycleEventListener, UIManager {
    public static final String TAG = "UIManager";
    /**
     * Shared with the NativeViewHierarchyManager that the second constructor builds; getRegistryOf
     * and the NameResolver read it.
     */
    public ViewManagerRegistry viewManagerRegistry;
    /**
     * Handed on to the lazy load and custom scroll managers, and in the second constructor also to
     * the hierarchy manager, operation queue and implementation.
     */
    @NonNull
    public RenderOnlineTracer perfMonitor;
    /**
     * Read through x(), which asserts that it is non-null, although the constructors call it
     * directly.
     */
    @Nullable
    public ReactApplicationContext reactContext;
    /**
     * Either passed in or created by the second constructor; attachEventEmitter registers the JS
     * emitter on it, and releaseResources shuts it down.
     */
    public EventDispatcher eventDispatcher;
    /**
     * Target of nearly every call; it owns the operation queue and the native view hierarchy
     * manager.
     */
    public UIImplementation uiImplementation;
    /**
     * JS module proxy fetched from the runtime delegate during construction.
     */
    public MSCRenderCommandModule commandModule;
    /**
     * Its reported flag follows the page's Blink state in onPageReady.
     */
    public ScrollStatsReporter scrollContainerManager;
    /**
     * Consumes child and prop updates for scroll containers it registered. Its removeController is
     * installed as the hierarchy manager's scroll listener.
     */
    public CustomScrollManager customScrollManager;
    /**
     * Tags that have a page container get manageChildren and setChildren here instead of in the
     * UIImplementation.
     */
    public PageContainerManager pageContainerManager;
    /**
     * Null when MSCRenderConfig.enableOnlineTrace() is false.
     */
    public OnlineTrace onlineTrace;
    public WxsController wxsModule;
    /**
     * Null until onPageReady sees Blink enabled. Once set, registerRootView and
     * setRootMeasureSpecs bind to it directly instead of buffering.
     */
    public BlinkNodeManager blinkNodeManager;
    /**
     * Each listener is notified at the start of every onBatchComplete; the loop walks this
     * ArrayList directly, so listeners must not add or remove listeners during that callback.
     */
    public List<BatchCompleteListener> listeners = new ArrayList<>();

    /**
     * The root context, tag and view are buffered here by registerRootView while no Blink manager
     * exists; onPageReady binds them later.
     */
    public MSCContext rootViewParams;
    public int rootTag;
    public View rootView;
    /**
     * Written by setRootMeasureSpecs while there is no Blink manager; onPageReady applies them if
     * either is positive.
     */
    public int pendingWidth;
    public int pendingHeight;
    /**
     * Log tag built from the identity hash in hex, for example "UIManagerModule@1b6d3586".
     */
    public String instanceName = "UIManagerModule@" + Integer.toHexString(hashCode());
    /**
     * Set only when registerRootView binds straight to Blink; it stops onPageReady from binding
     * the buffered view a second time.
     */
    public volatile boolean rootViewAttached = false;
    /**
     * Makes Blink's setSize run once per module: the first of setRootMeasureSpecs or onPageReady
     * that applies a size sets it.
     */
    public volatile boolean rootSizeSet = false;
    public LazyLoadManager lazyLoadManager;

    /**
     * Supplies view manager names and instances to getConstants, which passes the resolver to
     * ConstantsProvider.buildConstants.
     */
    public interface ViewManagerResolver {
        List<String> getViewManagerNames();

        @Nullable
        ViewManager2 getViewManager(String viewManagerName);
    }

    /**
     * Maps an event id to its registration name; see getNameResolver.
     */
    public interface NameResolver {
        @Nullable
        String getRegistrationName(String id);
    }

    /**
     * Responds only to trim requests, and ignores configuration changes and low-memory calls.
     */
    public class MemoryTrimCallback implements ComponentCallbacks2 {
        @Override
        public void onTrimMemory(int level) {
            // TRIM_MEMORY_UI_HIDDEN (20) and TRIM_MEMORY_BACKGROUND (40) fall below the threshold;
            // MODERATE (60) and COMPLETE (80) trim the image cache.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                ImageCacheTrimmer.trim();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration p1) {
        }

        @Override
        public void onLowMemory() {
        }
    }

    /**
     * Uses a dispatcher and implementation supplied by the caller instead of building them, as the
     * second constructor does.
     */
    public UIManagerModule(
            ReactApplicationContext reactContext,
            ViewManagerRegistry viewManagerRegistry,
            UIImplementation uiImplementation,
            EventDispatcher eventDispatcher,
            RenderOnlineTracer mPerfMonitor
    ) {
        // Must be assigned before x() is called two lines below, or the assertion there would
        // fail.
        this.reactContext = reactContext;
        EventBus.register(reactContext);
        this.eventDispatcher = eventDispatcher;
        this.perfMonitor = mPerfMonitor;
        this.onlineTrace = MSCRenderConfig.enableOnlineTrace() ? new OnlineTrace(false) : null;
        this.scrollContainerManager = new ScrollStatsReporter(reactContext);
        this.viewManagerRegistry = viewManagerRegistry;
        // Calls x(), so a null reactContext fails here with the assertion message.
        this.commandModule = x().getRuntimeDelegate().getJSModule(MSCRenderCommandModule.class);
        this.uiImplementation = uiImplementation;
        this.lazyLoadManager = new LazyLoadManager(reactContext, mPerfMonitor);
        this.customScrollManager = new CustomScrollManager(reactContext, mPerfMonitor);
        this.pageContainerManager = new PageContainerManager(reactContext);
        // Must come after customScrollManager is assigned: a method reference on a null receiver
        // throws NullPointerException when it is evaluated.
        uiImplementation.getOperationQueue().getNativeViewHierarchyManager().setScrollListener(customScrollManager::removeController);
        reactContext.addLifecycleEventListener(this);
        // Built last because it needs both uiImplementation and customScrollManager.
        this.wxsModule = new WxsController(reactContext, uiImplementation, customScrollManager);
    }

    /**
     * Static accessor; the anonymous NameResolver and setExtraData's runnable use it to reach the
     * outer instance's registry and implementation.
     */
    public static ViewManagerRegistry getRegistryOf(UIManagerModule moduleWrapper) {
        return moduleWrapper.viewManagerRegistry;
    }

    public static UIImplementation getImplementationOf(UIManagerModule moduleWrapper) {
        return moduleWrapper.uiImplementation;
    }

    /**
     * Builds its own dispatcher, operation queue and implementation, and chooses the
     * implementation class from the renderer type.
     */
    public UIManagerModule(
            ReactApplicationContext reactContext,
            RendererType type,
            ViewManagerRegistry viewManagerRegistry,
            final int instanceId,
            RenderOnlineTracer mPerfMonitor
    ) {
        this.reactContext = reactContext;

        EventBus.register(reactContext);
        eventDispatcher = new EventDispatcher(reactContext);
        this.viewManagerRegistry = viewManagerRegistry;

        perfMonitor = mPerfMonitor;
        onlineTrace = MSCRenderConfig.enableOnlineTrace() ? new OnlineTrace(false) : null;
        scrollContainerManager = new ScrollStatsReporter(reactContext);

        commandModule = x().getRuntimeDelegate().getJSModule(MSCRenderCommandModule.class);
        // The same diffFactory instance goes to both the hierarchy manager and the operation
        // queue.
        ValueSupplier diffFactory = CssLayoutFactory.create(this);
        UIViewOperationQueue uiViewOperationQueue =
                new UIViewOperationQueue(
                        reactContext, new NativeViewHierarchyManager(viewManagerRegistry, perfMonitor, diffFactory), instanceId, perfMonitor, diffFactory);
        // RendererType.NATIVE gets a ViewIdStore; every other type gets a ShadowUIImplementation.
        // Both get the same registry, queue and dispatcher.
        uiImplementation =
                type == RendererType.NATIVE
                        ? new ViewIdStore(
                        reactContext,
                        viewManagerRegistry,
                        new NodeFilter(),
                        uiViewOperationQueue,
                        eventDispatcher,
                        mPerfMonitor)
                        : new ShadowUIImplementation(
                                reactContext,
                                viewManagerRegistry,
                                new NodeFilter(),
                                uiViewOperationQueue,
                                eventDispatcher,
                                mPerfMonitor);
        lazyLoadManager = new LazyLoadManager(reactContext, mPerfMonitor);
        customScrollManager = new CustomScrollManager(reactContext, mPerfMonitor);
        pageContainerManager = new PageContainerManager(reactContext);
        // Same ordering requirement as in the first constructor: customScrollManager is created on
        // the line above.
        uiImplementation.getOperationQueue().getNativeViewHierarchyManager().setScrollListener(customScrollManager::removeController);
        reactContext.addLifecycleEventListener(this);
        this.wxsModule = new WxsController(reactContext, uiImplementation, customScrollManager);
    }

    public static OnlineTrace getTrace(UIManagerModule uiMod) {
        // When a Blink page is active, its manager's trace replaces the module's own trace. The
        // module's own onlineTrace is null when MSCRenderConfig.enableOnlineTrace() is false.
        return uiMod.blinkNodeManager == null ? uiMod.onlineTrace : uiMod.blinkNodeManager.getOnlineTrace();
    }

    public static void releaseInstance(JSInstance jsInstance) {
        // The native document is unregistered only when the enableDocumentUnregister() config is on, the instance is a
        // CatalystInstanceImpl and the native renderer initialised. Image caches are trimmed and
        // released in every case.
        if (MSCRenderConfig.enableDocumentUnregister() && jsInstance instanceof CatalystInstanceImpl && RendererNative.initSucceeded()) {
            RendererNative.newDocumentUnRegistryInUIThread(((CatalystInstanceImpl) jsInstance).getJSRuntimePtr());
        }
        ImageCacheTrimmer.trim();
        ImageCacheReleaser.release();
    }

    /**
     * Brackets the build with start and end markers and a systrace section. The finally block
     * closes both even when buildConstants throws.
     */
    public static Map<String, Object> getConstants(final ViewManagerResolver resolver) {
        ReactMarker.logMarker(ReactMarkerConstants.CREATE_UI_MANAGER_MODULE_CONSTANTS_START);
        SystraceMessage.beginSection(0L, "CreateUIManagerConstants").arg("Lazy", Boolean.TRUE).flush();
        try {
            return ConstantsProvider.buildConstants(resolver);
        } finally {
            Systrace.endSection(0L);
            ReactMarker.logMarker(ReactMarkerConstants.CREATE_UI_MANAGER_MODULE_CONSTANTS_END);
        }
    }

    @Deprecated
    public ViewManagerRegistry getViewManagerRegistry() {
        return viewManagerRegistry;
    }

    public UIImplementation getImplementation() {
        return this.uiImplementation;
    }

    /**
     * Queues the block to run with the native view hierarchy on the UI thread, after the operations
     * already queued.
     */
    public void addUIBlock(UIBlock block) {
        this.uiImplementation.getOperationQueue().addUIBlock(block);
    }

    public ViewManager2 getViewManager2(String viewManagerName) {
        return viewManagerRegistry.getViewManager(viewManagerName);
    }

    public WxsController getWxsModule() {
        return wxsModule;
    }


    /**
     * Looks up the RCTEventEmitter JS module through x() and registers it with the dispatcher.
     */
    public void attachEventEmitter() {
        eventDispatcher.registerEventEmitter(1, x().getJSModule(RCTEventEmitter.class));
    }

    /**
     * Entry points that queue work call this afterwards, so the implementation flushes what they
     * just queued.
     */
    public void flushBatch(){
        uiImplementation.flush();
    }
    public void dirtyShadowNode(int tag) {
        // An unknown tag logs a warning and returns before the nesting counter is touched.
        ShadowNode nodeToManage = uiImplementation.findShadowNode(tag);
        if (nodeToManage == null) {
            ReporterLogger.warn("ReactNative", "Warning : attempted to dirty a non-existent react shadow node. reactTag=" + tag);
            return;
        }
        nodeToManage.dirty();
        // The nesting depth is read before it is decremented. It is passed to both setTagDirty and
        // dispatchBatch (as the batch id), so both calls use the same depth. Reordering the
        // decrement would mark a different depth.
        setTagDirty(UIImplementation.dirtyNestingDepth, true);
        uiImplementation.dispatchBatch(UIImplementation.dirtyNestingDepth, null, true, null);
        // The counter is a static field of UIImplementation, so every module instance shares it.
        UIImplementation.dirtyNestingDepth--;
    }

    /**
     * Virtual tags are returned unchanged; all other tags are mapped through resolveNativeTag.
     */
    @Deprecated
    public int resolveTag(int viewTag) {
        int tag = viewTag;
        if (!RendererTagSystem.isVirtualTag(viewTag)) {
            tag = uiImplementation.resolveNativeTag(viewTag);
        }
        return tag;
    }

    public void updateViewLayout(int tag, @Nullable ReadableArray moveFrom, @Nullable ReadableArray moveTo, @Nullable ReadableArray addChildReactTags, @Nullable ReadableArray addAtIndices , @Nullable ReadableArray removeAtIndices) {
        // The WXS cache sees every child change first, whichever handler takes it afterwards.
        WxsCacheManager.interceptManageChildren(reactContext, tag, moveFrom, moveTo, addChildReactTags, addAtIndices, removeAtIndices);
        // Page containers take priority here; their children never reach the lazy load or custom
        // scroll managers.
        if (pageContainerManager.hasPageContainer(tag)) {
            pageContainerManager.manageChildren(tag, moveFrom, moveTo, addChildReactTags, addAtIndices, removeAtIndices);
        } else {
            // Visibility is recorded before it is tested, so a tag first seen here can already
            // count as visible.
            lazyLoadManager.notifyChildVisible(tag);
            // Visible lazy-load items are handled by the lazy manager alone and return early,
            // skipping scroll bookkeeping and layout.
            if(lazyLoadManager.isVisible(tag)){
                lazyLoadManager.onItemsUpdated(tag,addChildReactTags,addAtIndices,removeAtIndices);
                return ;
            }
            customScrollManager.notifyItemLocalChanged(tag, true);
            // update returns true when the custom scroll manager consumed the change, and then the
            // UIImplementation never sees it.
            if (customScrollManager.update(tag, moveFrom, moveTo, addChildReactTags, addAtIndices, removeAtIndices)) {
                return;
            }
            uiImplementation.updateLayout(tag, moveFrom, moveTo, addChildReactTags, addAtIndices, removeAtIndices);
        }
    }

    public View getViewByTag(int tag) {
        // Throws when called off the UI thread, because views may only be resolved there.
        UiThreadUtil.assertOnUiThread();
        return uiImplementation.resolveView(tag);
    }

    /**
     * Routes in a different order from updateViewLayout: lazy load first, then custom scroll, and
     * the page container check only after those.
     */
    public void updateViewProps(int tag, ReadableArray props) {
        WxsCacheManager.interceptSetChildren(reactContext, tag, props);
        lazyLoadManager.notifyChildVisible(tag);
        if (lazyLoadManager.isVisible(tag)) {
            lazyLoadManager.onItemsAppeared(tag, props);
        } else {
            customScrollManager.notifyItemLocalChanged(tag, true);
            // append returning true means the scroll manager consumed the props, so neither the
            // page container nor the implementation gets them.
            if (customScrollManager.append(tag, props)) {
                return;
            }
            if (pageContainerManager.hasPageContainer(tag)) {
                pageContainerManager.setChildren(tag, props);
            } else {
                uiImplementation.updateProps(tag, props);
            }
        }

    }

    @Override
    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public LazyLoadManager getLazyLoadManager() {
        return lazyLoadManager;
    }

    /**
     * Throws from the assertion with this message when the module was built with a null context.
     */
    public final ReactApplicationContext x() {
        return Assertions.assertNotNull(
                reactContext,
                "Tried to get ReactApplicationContext even though NativeModule wasn't instantiated with one");
    }
    public void dispatchUiEvent(UIBlock block) {
        uiImplementation.dispatchEvent(block);
        flushBatch();
    }
    public void updateViewName(int tag, boolean enabled) {
        uiImplementation.updateViewName(tag, enabled);
        flushBatch();
    }
    public void registerCallback(int reactTag, RenderCallback callback) {
        uiImplementation.addCallback(reactTag, callback);
        flushBatch();
    }
    public void registerLayoutCallback(int tag, RenderCallback callback) {
        uiImplementation.addLayoutCallback(tag, callback);
        flushBatch();
    }

    public void measureLayout(int viewTag, int rootTag, RenderCallback success, RenderCallback error) {
        uiImplementation.measureLayout(viewTag, rootTag, success, error);
        flushBatch();
    }

    @Deprecated
    public void dispatchPending(int reactTag, RenderCallback success, RenderCallback error) {
        uiImplementation.dispatchPending(reactTag, success, error);
        flushBatch();
    }

    /**
     * Listeners run before dispatch, and each receives this module. The batch id, update payload
     * and callback are then handed to dispatchBatch.
     */
    public void onBatchComplete(int batchId, @Nullable JSONObject forUpdate, @Nullable ValueConsumer<Boolean> callback) {
        SystraceMessage.beginSection(0L, "onBatchCompleteUI").arg("BatchId", batchId).flush();
        for (BatchCompleteListener listener : listeners) {
            listener.onBatchComplete(this);
        }
        try {
            // A null implementation is logged as an error and the batch is dropped.
            if (uiImplementation != null) {
                uiImplementation.dispatchBatch(batchId, forUpdate, true, callback);
            } else {
                ReporterLogger.error("[UIManagerModule@onBatchComplete]", "UIImplementation nulll");
            }
        } finally {
            Systrace.endSection(0L);
        }
    }

    /**
     * A null config returns with no change; a config with Blink disabled only updates the scroll
     * reporter and logs.
     */
    public void onPageReady(BlinkConfig pageInfo) {
        if (pageInfo == null) {
            return;
        }
        scrollContainerManager.setReported(pageInfo.isBlinkEnabled());
        ReporterLogger.info(instanceName, "onPageReady", pageInfo.isBlinkEnabled());
        if (pageInfo.isBlinkEnabled()) {
            // Creates a new manager on every call that has Blink enabled and publishes it on the
            // context.
            blinkNodeManager = new BlinkNodeManager(reactContext);
            reactContext.setBlinkNodeManager(blinkNodeManager);
            // Blink's render callback flushes this module's batch.
            blinkNodeManager.initBlink(reactContext, pageInfo, new RenderCallback() {
                @Override
                public void invoke(Object... args) {
                    flushBatch();
                }
            }, wxsModule);
            // Binds the buffered root only if registerRootView stored one and had not already
            // bound it to Blink.
            if (!rootViewAttached && rootView != null) {
                blinkNodeManager.bindView(rootTag, rootView, rootViewParams);
            }
            if (!rootSizeSet) {
                int w = pendingWidth;
                int h = pendingHeight;
                // The pending size is applied only when a dimension is positive. For example, 1080
                // by 0 calls setSize(1080, 0) and marks the size as set; 0 by 0 leaves it unset,
                // so a later setRootMeasureSpecs can still apply one.
                if (w > 0 || h > 0) {
                    blinkNodeManager.setSize(w, h);
                    rootSizeSet = true;
                }
            }
        }
    }

    /**
     * Tears down in this order: WXS controller, then event dispatcher, then implementation.
     * onHostDestroy calls it after uiImplementation.onDestroy().
     */
    public void releaseResources() {
        wxsModule.destroy();
        eventDispatcher.shutdown();
        uiImplementation.release();
    }

    @Deprecated
    public void playClickSound() {
        AudioManager mAudioManager = (AudioManager) x().getSystemService(Context.AUDIO_SERVICE);
        // getSystemService may return null, and then no sound plays.
        if (mAudioManager != null) {
            mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    public void measureWithCallback(int reactTag, final ReadableArray viewNames, final RenderCallback success, final RenderCallback error) {
        uiImplementation.measureWithCallbacks(reactTag, viewNames, success, error);
        flushBatch();
    }

    /**
     * Unlike most measure calls, this one does not flush the batch afterwards.
     */
    @Deprecated
    public void measureNode(int reactTag, int rootTag, final RenderCallback callback) {
        uiImplementation.measureNode(reactTag, rootTag, callback);
    }

    public void runCommand(ReadableArray fullArgs, final ReadableMap rest, final RenderCallback cb) {
        uiImplementation.executeCommand(fullArgs, rest, cb);
        flushBatch();
    }
    public void flushPendingBatch() {
        uiImplementation.flushPending();
        flushBatch();
    }

    public void updateConfig(ReadableMap cb, final RenderCallback errorCB) {
        uiImplementation.applyConfig(cb, errorCB);
        flushBatch();
    }

    /**
     * Notifies the scroll manager with false, whereas the layout and prop paths pass true. It does
     * not flush.
     */
    public void updateView(int tag, String className, ReadableMap props) {
        lazyLoadManager.notifyChildVisible(tag);
        customScrollManager.notifyItemLocalChanged(tag, false);
        wxsModule.updateOwnerView(tag, className, props);
        uiImplementation.updateView(tag, className, props, true);
    }

    public void createViewInRoot(int nodeTag, int componentTag, final String name, int rootViewTag, ReadableMap props) {
        // Only this component name registers a lazy-load controller, keyed by componentTag rather
        // than nodeTag.
        if ("MSCLazyLoadScrollView".equals(name)) {
            lazyLoadManager.registerController(componentTag);
        }
        // Every created view is offered to the custom scroll manager and the WXS controller before
        // the implementation creates it.
        customScrollManager.registerView(componentTag, name, props);
        wxsModule.onCreateView(componentTag, name, rootViewTag, props);

        uiImplementation.createViewInRoot(nodeTag, componentTag, name, rootViewTag, props);

        // Binding happens after the implementation created the node, and only when the runtime
        // delegate does not disable the custom select fix.
        if (!reactContext.getRuntimeDelegate().disableCustomSelectComponentFix()) {
            customScrollManager.bindShadowController(componentTag);
        }
    }

    public void createView(int tag, String name, int rootViewTag, ReadableMap props) {
        // Passes -1 as nodeTag.
        createViewInRoot(-1, tag, name, rootViewTag, props);
    }

    public void registerShadowCallback(UIBlock callback) {
        uiImplementation.addShadowCallback(callback);
    }

    public void dispatchCommand(int tag, Dynamic command, @Nullable ReadableArray args) {
        // Issue the command immediately
        UIManager handler = InstanceResolver.getUIManagerModule(x());
        // Without a UIManager for the context the method returns early and nothing is flushed.
        if (handler == null) {
            return;
        }
        // Number commands use dispatchIntCommand and String commands use dispatchStringCommand;
        // any other type is ignored, but the batch is still flushed.
        switch (command.getType()) {
            case Number:
                handler.dispatchIntCommand(tag, command.asInt(), args);
                break;
            case String:
                handler.dispatchStringCommand(tag, command.asString(), args);
                break;
            default:
                break;
        }
        // Flush the batch immediately
        flushBatch();
    }

    /**
     * With a Blink manager present the view is bound at once and marked attached; otherwise its
     * tag, view and context are stored for onPageReady.
     */
    public void registerRootView(View rootView, int tag, MSCContext context) {
        ReporterLogger.info(instanceName, "registerRootView");
        if (blinkNodeManager != null) {
            blinkNodeManager.bindView(tag, rootView, context);
            rootViewAttached = true;
            return;
        }
        this.rootViewParams = context;
        this.rootTag = tag;
        this.rootView = rootView;
    }

    @Override
    public void onHostResume() {
        uiImplementation.onResume();
    }

    @Override
    public void onHostPause() {
        uiImplementation.onPause();
    }

    @Override
    public void onHostDestroy() {
        // The implementation is told first, then shared resources are released, and the Blink
        // manager is destroyed last if one exists.
        uiImplementation.onDestroy();
        releaseResources();
        if (blinkNodeManager != null) {
            blinkNodeManager.destroy();
        }
    }

    @Override
    public void profileNextBatch() {
        uiImplementation.profileNext();
    }

    @Override
    public Map<String, Long> getPerformanceCounters() {
        return uiImplementation.getCounters();
    }

    @Nullable
    public WritableMap getViewConstants(@Nullable String className) {
        return viewManagerRegistry.getConstants(className);
    }

    public CustomScrollManager getCustomScrollManager() {
        return customScrollManager;
    }

    public WritableMap getUIConstants() {
        return Arguments.makeNativeMap(ConstantsProvider.buildDefaultConstants());
    }

    /**
     * Looks the id up in the registry's event types on every call. A known id returns its
     * "registrationName" entry; an id with no entry is returned unchanged, for example "foo"
     * yields "foo".
     */
    public NameResolver getNameResolver() {
        return new NameResolver() {
            @Override
            @Nullable
            public String getRegistrationName(String id) {
                Map types =
                        (Map) getRegistryOf(UIManagerModule.this).getEventTypes().get(id);
                return types != null ? (String) types.get("registrationName") : id;
            }
        };
    }

    /**
     * Asserts that it runs on the native modules queue thread before the root specs are set.
     */
    public void applyRootLayoutSpecs(int reactTag, int widthSpec, int heightSpec) {
        x().assertOnNativeModulesQueueThread();
        uiImplementation.setRootSpecs(reactTag, widthSpec, heightSpec);
    }


    public RenderOnlineTracer getPerfMonitor() {
        return perfMonitor;
    }

    public ScrollStatsReporter getScrollManager() {
        return scrollContainerManager;
    }

    @Override
    @Deprecated
    public void dispatchIntCommand(int reactTag, int commandId, @Nullable ReadableArray commandArgs) {
        uiImplementation.handleIntCommand(reactTag, commandId, commandArgs);
    }

    @Override
    public void dispatchStringCommand(int reactTag, String commandId, @Nullable ReadableArray commandArgs) {
        uiImplementation.handleStringCommand(reactTag, commandId, commandArgs);
    }

    public void removeShadow(int tag) {
        uiImplementation.removeShadowNode(tag);
    }

    @Deprecated
    public void removeViewTag(int tag) {
        uiImplementation.removeViewTag(tag);
    }

    @Deprecated
    public void setMeasuredSize(int width, int height) {
        uiImplementation.setRootSize(width, height);
    }

    /**
     * Resets without flushing, unlike invalidateRoot below, which flushes.
     */
    public void resetRoot() {
        uiImplementation.reset();
    }

    public void invalidateRoot() {
        uiImplementation.invalidate();
        flushBatch();
    }

    public void removeListener(BatchCompleteListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setFromJs(int tag, ReadableMap props) {
        // Wraps the JS map in a PropsMap before applying it to the tag.
        uiImplementation.applyProps(tag, new PropsMap(props));
    }

    /**
     * Must be called on the UI queue thread; the update is then enqueued from the native modules
     * queue thread.
     */
    public void setExtraData(int tag, Object extraData) {
        ReactContext reactContext = x();
        reactContext.assertOnUiQueueThread();
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                UIManagerModule.getImplementationOf(UIManagerModule.this).getOperationQueue().enqueueUpdateExtraData(tag, extraData);
            }
        });
    }

    public void addListener(BatchCompleteListener listener) {
        listeners.add(listener);
    }

    public void completeBatch(int batchId) {
        // A batch completed this way has no update payload and no callback.
        onBatchComplete(batchId, null, null);
    }


    public void scrollTo(int reactTag, ReadableArray point, final RenderCallback callback) {
        // Converts DIP to pixels and rounds. For example, 10.3 dp at density 3 is 30.9 px and
        // rounds to 31. The array needs at least two entries.
        int roundedX = Math.round(PixelUtil.toPixelFromDIP(point.getDouble(0)));
        int roundedY = Math.round(PixelUtil.toPixelFromDIP(point.getDouble(1)));
        uiImplementation.scrollTo(reactTag, roundedX, roundedY, callback);
        flushBatch();
    }


    @Override
    public void sendAccessibilityEvent(int tag, int eventType) {
        uiImplementation.sendAccessibility(tag, eventType);
        flushBatch();
    }

    public void setTagDirty(int depth, boolean dirty) {
        uiImplementation.setDirtyTag(depth, dirty);
    }

    /**
     * Replaces the hierarchy listener, while addViewHierarchyListener and
     * removeViewHierarchyListener adjust a set of listeners.
     */
    public void setViewHierarchyListener(@Nullable UIDelegate listener) {
        uiImplementation.setHierarchyListener(listener);
    }

    public void addViewHierarchyListener(@Nullable UIDelegate listener) {
        uiImplementation.addHierarchyListener(listener);
    }

    public void removeViewHierarchyListener(@Nullable UIDelegate listener) {
        uiImplementation.removeHierarchyListener(listener);
    }

    @Override
    public void updateRootLayoutSpecs(final int rootViewTag, final int widthMeasureSpec, final int heightMeasureSpec) {
        // Runs synchronously on the caller's thread, so the Blink size or pending size is updated
        // before the posted layout work runs.
        setRootMeasureSpecs(rootViewTag, widthMeasureSpec, heightMeasureSpec);
        ReactContext reactContext = x();
        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                // This runs on the native modules queue thread. It mirrors dirtyShadowNode: it
                // marks the current layoutNestingDepth dirty, dispatches it as the batch id and then
                // decrements the shared static counter.
                setTagDirty(UIImplementation.layoutNestingDepth, true);
                uiImplementation.setRootSpecs(rootViewTag, widthMeasureSpec, heightMeasureSpec);
                uiImplementation.dispatchBatch(UIImplementation.layoutNestingDepth, null, true, null);
                UIImplementation.layoutNestingDepth--;
            }
        });
    }

    public void setRootMeasureSpecs(final int rootViewTag, int widthMeasureSpec, int heightMeasureSpec) {
        // getSize drops the mode bits; an EXACTLY spec of 1080 yields 1080.
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (blinkNodeManager != null) {
            // Blink gets only the first size. Later specs are ignored here and are not recorded as
            // pending values.
            if (!rootSizeSet) {
                blinkNodeManager.setSize(width, height);
                rootSizeSet = true;
            }
            return;
        }
        // Without Blink each call overwrites the pending size, so onPageReady applies the latest
        // one.
        this.pendingWidth = width;
        this.pendingHeight = height;
    }

}
