/*
 * Routes UI events and property-change notifications from native views to WXS script functions
 * running in a separate JS instance, and applies WXS-driven inline styles back to shadow nodes and
 * native views. onCreateView and updateOwnerView record per-view WxsViewProps in propsByViewId on
 * the UI thread. onEventDispatchInner then walks the view or shadow-node hierarchy to find
 * registered handlers, and execWxsEvent serializes a payload for the WxsJSBridge invoke call;
 * until the JS instance exists, that work waits in pendingTasks and readyCallback replays it.
 * setStyle feeds style text through updateView into cascadeRootNode, which runs the native CSS
 * cascade and routes each resulting node update to layout, direct property updates or custom
 * scroll controllers. Once bindBlinkNodeManager is called, events and prop observers go to the
 * BlinkNodeManager instead, and destroy clears all state.
 */
package com.meituan.msc.uimanager.wxs;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomScrollManager;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.custom.manager.RenderPageConfigFlagB;
import com.meituan.msc.mmpviews.scroll.custom.manager.RenderPageConfigFlagC;
import com.meituan.msc.modules.mainthread.WxsModule;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msc.uimanager.BoundingClientRectUtil;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewIdStore;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.uimanager.events.TouchEvent;
import com.meituan.msc.utils.SelectorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxsController {
    /**
     * Consulted by PatchProxy.isSupport at the top of most methods here; when support is reported,
     * the arguments go to PatchProxy.accessDispatch and the rest of that method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String LOG_TAG = "WXS";
    /**
     * Every executeJSFunction call in this class targets this object with the INVOKE method and
     * one string argument: a JSON array of emitter name, action name and a stringified JSON
     * payload.
     */
    public static final String BRIDGE_NAME = "WxsJSBridge";
    public static final String EMITTER_NAME = "WxsEmitter";
    /**
     * Action name for event payloads built in execWxsEvent; DESTROY and EXEC_PROP_OBSERVER below
     * are the other two actions sent through the same bridge call.
     */
    public static final String EXEC_EVENT = "execWxsEvent";

    public static final String INVOKE = "invoke";
    public static final String DESTROY = "destroy";
    public static final String EXEC_PROP_OBSERVER = "execWxsPropObserver";

    /**
     * Component prop holding an object that maps event names, and "change:<prop>" names, to WXS
     * function names; onCreateView registers a view only when this key is present and its value is
     * a JSON object.
     */
    public static final String WXS_PROPS = "wxsProps";
    public static final String WXS_FUNC_PATH = "wxsFuncPath";
    public static final String DATASET = "dataset";
    /**
     * Prop carrying the owner component's view id; updateOwnerView does nothing for views whose
     * props lack it.
     */
    public static final String OWNER_MSC_TAG = "ownerMscTag";

    /**
     * Keys of the payload object that execWxsEvent and execPropObserver send to the WXS side.
     */
    public static final String EVENT_NAME = "eventName";
    public static final String EVENT_FUNC = "eventFunc";
    public static final String PAGE_ID = "pageId";
    public static final String PAGE_PATH = "pagePath";
    public static final String FUNC_PATH = "funcPath";
    public static final String VIEW_ID = "viewId";
    public static final String STYLE = "style";
    public static final String OWNER_VIEW_ID = "ownerViewId";
    public static final String TOUCHES = "touches";
    public static final String EVENT_DATA = "eventData";
    public static final String CHANGED_PROP = "changedProp";
    public static final String PROP_FUNC = "propFunc";
    public static final String TARGET = "target";

    /**
     * Never null after construction, because the constructor throws on a null context.
     */
    public ReactContext reactContext;
    // view和namespace之间的映射
    public SparseArray<WxsViewProps> propsByViewId;

    /**
     * Work that needs wxsInstance while it is still null; readyCallback runs it in insertion order
     * and clears the list, while destroyOnUiThread discards it without running it.
     */
    public ArrayList<Runnable> pendingTasks;

    /**
     * Used to find the MSCCustomScrollController that owns a given child tag when cascade results
     * target Blink custom scroll content.
     */
    public CustomScrollManager scrollManager;

    /**
     * Flipped once by ensureInitialized, so the listener registration and JS instance lookup
     * happen only for the first view that carries wxsProps.
     */
    public volatile boolean initialized;
    /**
     * Guards registerEventListener, which is reached from both ensureInitialized and
     * bindBlinkNodeManager, so the dispatcher gets a single listener.
     */
    public volatile boolean eventListenerRegistered;

    public Runnable readyCallback;

    /**
     * Null until ensureInitialized finds the WXS-thread instance or readyCallback supplies the
     * main-thread one; reset to null by destroyOnUiThread after the destroy message is sent.
     */
    public JSInstance wxsInstance;

    /**
     * Once true, selectComponent, setStyle, onCreateView, updateOwnerView and getDataSet log a
     * warning and return without doing their work.
     */
    public volatile boolean destroyed;

    /**
     * Read once in the constructor from WxsModule; when false, onCreateView and updateOwnerView
     * return immediately and bindBlinkNodeManager installs no callbacks.
     */
    public boolean wxsEnabled;
    /**
     * When true, touch bubbling passes over registered ancestors whose wxsProps have no entry for
     * the event name instead of stopping at the first registered view.
     */
    public boolean propFilterEnabled;
    /**
     * Used as the direct flag of updateView on the default setStyle path and passed on to the
     * native cascade as its sync argument.
     */
    public boolean forceSync;
    /**
     * Filled lazily by isShadowStyleEnabled; stays null while the runtime delegate is null.
     */
    public Boolean pageEnabledCache;

    /**
     * Used only on the Blink path: the same Event object reaching the listener twice in a row is
     * forwarded to Blink once.
     */
    public Event lastEvent = null;

    /**
     * Set by bindBlinkNodeManager and never cleared in this class; it switches event and
     * prop-observer handling to the BlinkNodeManager.
     */
    public boolean useBlink;

    /**
     * The page-level flags are read once here, so later changes to WxsModule or render config do
     * not affect this controller.
     */
    public WxsController(ReactContext context, UIImplementation uiImplementation, CustomScrollManager customScrollManager) {
        if (PatchProxy.isSupport(new Object[]{context, uiImplementation, customScrollManager}, this, changeQuickRedirect, 13838636)) {
            PatchProxy.accessDispatch(new Object[]{context, uiImplementation, customScrollManager}, this, changeQuickRedirect, 13838636);
            return;
        }
        propsByViewId = new SparseArray<>();
        pendingTasks = new ArrayList<>();
        // Runs on the UI thread, as asserted; it unregisters itself before draining so it fires at
        // most once, adopts the main-thread JS instance, then runs queued tasks in the order they
        // were added.
        readyCallback = new Runnable() {

            @Override
            public void run() {
                UiThreadUtil.assertOnUiThread();
                reactContext.getRuntimeDelegate().reportMessage("WXS mJsInstance is ready");
                reactContext.getRuntimeDelegate().unregisterOnWxsEnvReadyCallback(this);
                wxsInstance = reactContext.getRuntimeDelegate().getMainThreadJSInstance();
                for (Runnable runnable : pendingTasks) {
                    runnable.run();
                }
                pendingTasks.clear();
            }
        };
        if (context == null) {
            throw new RuntimeException("context is null in WXSController");
        }
        this.reactContext = context;
        this.scrollManager = customScrollManager;

        WxsModule wxsModule = reactContext.getRuntimeDelegate().getModule(WxsModule.class);
        // A missing WxsModule counts as disabled.
        wxsEnabled = wxsModule != null && wxsModule.isEnabled();
        forceSync = MSCRenderConfig.enableWxsSyncCascade();
        propFilterEnabled = MSCRenderPageConfig.enableWxsEventFilter(reactContext.getRuntimeDelegate().getPageId());
    }

    /**
     * One per view that carries wxsProps. viewId and rootViewId come from onCreateView;
     * ownerViewId stays 0 until updateOwnerView fills it; wxsCssTag is read from the owner view's
     * wxs_css_is tag, eagerly in updateOwnerView or lazily in execWxsEvent.
     */
    public static class WxsViewProps {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int viewId = 0;
        public int ownerViewId = 0;
        public int rootViewId = 0;
        public String wxsCssTag;
        // WxsViewProps 包括, wxsProps、dataset、funcPath
        public JSONObject props;
        public JSONObject dataset;
        public String funcPath;
        public String componentType;
    }

    /**
     * The listener sends every dispatched event to onEventDispatchInner; the flag is set before
     * addListener, so a second call returns early.
     */
    public final void registerEventListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6440173)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6440173);
            return;
        }
        // 防止重复注册
        if (eventListenerRegistered) {
            return;
        }
        eventListenerRegistered = true;
        reactContext.getUIImplementation().getEventDispatcher().addListener(new EventListener() {
            @Override
            public void onEventDispatch(Event event) {
                WxsController.this.onEventDispatchInner(event);
            }
        });
    }

    /**
     * Called from onCreateView's UI-thread runnable; when the WXS-thread instance is not ready,
     * readyCallback is registered and dispatchToWxs queues events in pendingTasks until it fires.
     */
    public final void ensureInitialized() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15466070)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15466070);
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        registerEventListener();
        wxsInstance = reactContext.getRuntimeDelegate().getWxsThreadJSInstance();
        if (wxsInstance == null) {
            reactContext.getRuntimeDelegate().reportMessage("WXS mJsInstance is null");
            reactContext.getRuntimeDelegate().registerOnWxsEnvReadyCallback(this.readyCallback);
        }
    }

    @SuppressWarnings("unchecked")
    public final int onEventDispatchInner(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 15178263)) {
            return (int) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 15178263);
        }
        // On the Blink path every event is forwarded regardless of thread, and nothing is matched
        // against propsByViewId.
        if (useBlink) {
            if (lastEvent != event) {
                dispatchEventToBlink(event);
                this.lastEvent = event;
            }
            return -1;
        }
        // The non-Blink path resolves views and reads propsByViewId, so events arriving on other
        // threads are ignored.
        if (!UiThreadUtil.isOnUiThread()) {
            return -1;
        }

        int reactTag = event.getViewTag();
        // Touch events bubble through native views: if view 12 is not registered but its parent 8
        // is, 8 receives the event and climbing stops, so at most one view handles each touch.
        if (event instanceof TouchEvent) {
            View view = this.reactContext.getUIImplementation().resolveView(reactTag);
            while (view != null) {
                if (propsByViewId.indexOfKey(view.getId()) >= 0) {
                    // Without filtering, the first registered ancestor ends the walk even if it
                    // has no handler for this event name; dispatchToWxs then drops the event.
                    if (!propFilterEnabled) {
                        dispatchToWxs(view.getId(), event);
                        break;
                    }
                    WxsViewProps viewProps = propsByViewId.get(view.getId());
                    if (viewProps != null && viewProps.props != null && viewProps.props.has(event.getEventName())) {
                        dispatchToWxs(view.getId(), event);
                        break;
                    }
                }
                // Climbing ends when the parent is not a View, which happens at the top of the
                // window's hierarchy.
                if (!(view.getParent() instanceof View)) break;
                view = (View) view.getParent();
            }
        } else if ((event instanceof WxsEvent) && this.reactContext != null) {
            try {
                //deadlock fix release业务抛错，防止panic
                ArrayList<Integer> reactViewTagList = this.collectWxsViewTags(WxsWrappedShadowNode.create(event.getViewTag(), this.reactContext), (WxsEvent) event);
                // The last element is a boundary tag returned to the caller, not a handler, so the
                // loop stops one short of it. Example: [15, 9, 1] dispatches to 15 then 9 and
                // returns 1; [-1, 1] dispatches nothing because -1 fails the positive check.
                for (int i = 0; i < reactViewTagList.size() - 1; i++) {
                    int reactViewTag = reactViewTagList.get(i);
                    if (reactViewTag > 0) {
                        this.dispatchToWxs(reactViewTag, event);
                    }
                }
                if (reactViewTagList.size() > 0) {
                    return reactViewTagList.get(reactViewTagList.size() - 1);
                }
            } catch (Exception e) {
                ReporterLogger.logError(LOG_TAG, null, "onEventDispatchInner deadlock fix error", e);
            }
        } else if (propsByViewId.indexOfKey(reactTag) >= 0) {
            dispatchToWxs(reactTag, event);
        }
        return -1;
    }

    /**
     * Walks from the target shadow node up its ancestors, or only the target when the event is not
     * enabled, collecting innermost-first the tags whose wxsProps handle the event name. It also
     * records as wxsViewTag the nearest ancestor at least two levels above the target whose
     * componentPath contains "/". A non-visible event stops when the walk reaches that node,
     * before checking it. One boundary tag is then appended.
     */
    public final ArrayList<Integer> collectWxsViewTags(ShadowNode wxsWrappedShadowNode, WxsEvent wxsEvent) {
        if (PatchProxy.isSupport(new Object[]{wxsWrappedShadowNode, wxsEvent}, this, changeQuickRedirect, 15941087)) {
            return (ArrayList<Integer>) PatchProxy.accessDispatch(new Object[]{wxsWrappedShadowNode, wxsEvent}, this, changeQuickRedirect, 15941087);
        }
        ShadowNode targetShadowNode = wxsWrappedShadowNode;
        ArrayList<Integer> reactViewTagList = new ArrayList<>();
        int wxsViewTag = -1;
        while (targetShadowNode != null) {
            ShadowNode parentShadowNode = targetShadowNode.getParent();
            // The target itself is skipped, so the first candidate is the target's grandparent,
            // reached while standing on its parent.
            if (wxsViewTag <= 0 && targetShadowNode != wxsWrappedShadowNode) {
                if (parentShadowNode != null && parentShadowNode.getComponentPath() != null && parentShadowNode.getComponentPath().contains("/")) {
                    wxsViewTag = parentShadowNode.getReactTag();
                }
            }
            // The break comes before the props check, so for non-visible events the component node
            // and everything above it never get the event.
            if (!wxsEvent.isVisible() && targetShadowNode.getReactTag() == wxsViewTag) {
                break;
            }
            if (propsByViewId.indexOfKey(targetShadowNode.getReactTag()) >= 0) {
                WxsViewProps viewProps = propsByViewId.get(targetShadowNode.getReactTag());
                if (viewProps != null && viewProps.props != null && viewProps.props.has(wxsEvent.getEventName())) {
                    reactViewTagList.add(targetShadowNode.getReactTag());
                }
            }
            if (wxsEvent.isEnabled()) {
                targetShadowNode = targetShadowNode.getParent();
            } else {
                targetShadowNode = null;
            }
        }
        // Placeholder so the handler section is never empty; onEventDispatchInner skips it because
        // it is not positive.
        if (reactViewTagList.isEmpty()) {
            reactViewTagList.add(-1);
        }
        NodeFilter filter = this.reactContext.getUIImplementation().getNodeFilter();
        // Falls back to tag 1 when no node filter or root node is available.
        int reactViewRootTag = 1;
        if (filter != null && filter.getRootNodeCount() > 0) {
            reactViewRootTag = filter.getRootTag(0);
        }
        // Example with root 1: target 20 with boundary 7 appends 7; target 20 with no boundary
        // appends 1; target 1 itself with no boundary appends -1.
        reactViewTagList.add(wxsEvent.getViewTag() != reactViewRootTag && wxsViewTag <= 0 ? reactViewRootTag : wxsViewTag);
        return reactViewTagList;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Returns {ownerViewId, viewId} with viewId -1 when nothing matches or the controller is
     * destroyed. With no delegate or the WXS extension disabled, only "#id" selectors work,
     * through a native view search; otherwise SelectorUtil queries the shadow tree below the owner
     * and the first node from the set's iterator wins. On an exception the trace is printed and
     * the object is returned, possibly without viewId.
     */
    public JSONObject selectComponent(UIManagerModule uiManagerModule, String param1, int ownerViewId) {
        if (PatchProxy.isSupport(new Object[]{uiManagerModule, param1, Integer.valueOf(ownerViewId)}, this, changeQuickRedirect, 7640800)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{uiManagerModule, param1, Integer.valueOf(ownerViewId)}, this, changeQuickRedirect, 7640800);
        }
        JSONObject resultJson = new JSONObject();
        try {
            int ret = -1;
            resultJson.put(OWNER_VIEW_ID, ownerViewId);
            if (isDestroyed()) {
                ReporterLogger.logWarn(LOG_TAG, "wxs is destroy when selectComponent", param1);
            } else if (reactContext == null || reactContext.getRuntimeDelegate() == null ||
                    reactContext.getRuntimeDelegate().disableWxsExtension()) {
                if (param1.startsWith(SELECTOR_PREFIX)) {
                    View ownerView = uiManagerModule.getImplementation().resolveView(ownerViewId);
                    if (ownerView != null) {
                        ret = this.findViewIdBySelector(ownerView, param1);
                    } else {
                        ReporterLogger.logWarn(LOG_TAG, "selectComponent not found ownerViewId view");
                    }
                } else {
                    // Non-ID selectors are reported through the runtime's exception handler, and
                    // viewId stays -1.
                    uiManagerModule.x().getRuntimeDelegate().handleException(new Exception("selector 必须是ID类型"));
                }
            } else {
                Set<ShadowNode> nodeSet = SelectorUtil.querySelector(
                        WxsWrappedShadowNode.create(ownerViewId, reactContext), param1, true);
                if (nodeSet != null && !nodeSet.isEmpty()) {
                    ret = nodeSet.iterator().next().getReactTag();
                }
            }
            resultJson.put(VIEW_ID, ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    public static final String SELECTOR_PREFIX = "#";

    /**
     * Pre-order depth-first search: the view is tested before its children, and children are
     * scanned in index order. A match needs a positive id and a wxs_id tag equal to the selector
     * without its "#"; views with id <= 0 are not matched, but their children are still searched.
     * Example: "#btn" matches a view with id 42 and tag "btn", returning 42.
     */
    public final int findViewIdBySelector(View view, String param1) {
        if (PatchProxy.isSupport(new Object[]{view, param1}, this, changeQuickRedirect, 9794502)) {
            return (int) PatchProxy.accessDispatch(new Object[]{view, param1}, this, changeQuickRedirect, 9794502);
        }
        int currentViewId = view.getId();
        if (currentViewId > 0) {
            if (param1.equals(SELECTOR_PREFIX + view.getTag(R.id.wxs_id))) {
                return currentViewId;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                int viewId = findViewIdBySelector(childView, param1);
                if (viewId > 0) {
                    return viewId;
                }
            }
        }
        return -1;
    }

    /**
     * Applies WXS inline style text to viewId. A native view must resolve unless the node is a
     * Blink node and shadow style is enabled for the page. The update runs on the native-modules
     * thread with direct=false when both position modification and native-thread styling are
     * enabled; otherwise it runs on the calling thread with forceSync.
     */
    public void setStyle(UIManagerModule uiManagerModule, int viewId, String styleText) {
        if (PatchProxy.isSupport(new Object[]{uiManagerModule, Integer.valueOf(viewId), styleText}, this, changeQuickRedirect, 1185097)) {
            PatchProxy.accessDispatch(new Object[]{uiManagerModule, Integer.valueOf(viewId), styleText}, this, changeQuickRedirect, 1185097);
            return;
        }
        if (isDestroyed()) {
            ReporterLogger.logWarn(LOG_TAG, "wxs is destroy when setStyle", viewId, styleText);
            return;
        }
        ShadowNode node = uiManagerModule.getImplementation().getNodeFilter().getNode(viewId);
        Boolean enableTextChange = isShadowStyleEnabled();
        boolean useBlinkNodeManager = enableTextChange != null && enableTextChange && node != null && node.isBlinkNode();

        if (!useBlinkNodeManager && uiManagerModule.getImplementation().resolveView(viewId) == null) {
            ReporterLogger.logWarn(LOG_TAG, "setStyle view is null", viewId, styleText);
            return;
        }
        if (reactContext.getRuntimeDelegate().enablePositionModify() && MSCRenderConfig.enableWxsStyleOnNativeThread()) {
            reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    updateView(uiManagerModule, viewId, styleText, false, useBlinkNodeManager);
                }
            });
        } else {
            updateView(uiManagerModule, viewId, styleText, forceSync, useBlinkNodeManager);
        }
    }

    /**
     * Appends styleText to the node's current text and hands the combined string to the node under
     * "wxsStyle", then cascades from the first root. Example: existing "color:red;" plus
     * "width:10px;" gives "color:red;width:10px;", so repeated calls keep growing the string, with
     * later declarations after earlier ones.
     */
    public final void updateView(UIManagerModule uiManagerModule, int viewId, String styleText, boolean direct, boolean useBlink) {
        if (PatchProxy.isSupport(new Object[]{uiManagerModule, Integer.valueOf(viewId), styleText, new Byte(direct ? (byte) 1 : (byte) 0), new Byte(useBlink ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4772124)) {
            PatchProxy.accessDispatch(new Object[]{uiManagerModule, Integer.valueOf(viewId), styleText, new Byte(direct ? (byte) 1 : (byte) 0), new Byte(useBlink ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4772124);
            return;
        }
        final ShadowNode shadowNode = uiManagerModule.getImplementation().getNodeFilter().getNode(viewId);

        // Without a shadow node nothing is stored and no cascade runs.
        if (shadowNode == null) {
            ReporterLogger.logError(LOG_TAG, null, "[updateView] Trying to update non-existent view with tag ");
            return;
        }

        JSONObject wxsStyleObj = new JSONObject();
        try {
            String currentText = shadowNode.getText();
            if (currentText != null) {
                currentText = currentText + styleText;
            } else {
                currentText = styleText;
            }
            wxsStyleObj.put("wxsStyle", currentText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PropsMap propsMap = new PropsMap(new MSCReadableMap(wxsStyleObj));
        shadowNode.setOnLayoutListener(propsMap);

        // Always cascades from root index 0 of the node filter, whichever root the node belongs
        // to.
        int rootTag = uiManagerModule.getImplementation().getNodeFilter().getRootTag(0);
        cascadeRootNode(rootTag, shadowNode, direct, useBlink);
    }

    /**
     * When any of these keys appears in a cascade result entry on the sync path, cascadeRootNode
     * sends the whole entry through the layout queue instead of updating view properties directly.
     */
    public static final List<String> CSS_LAYOUT_PROPS = Arrays.asList(
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.Width.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.MinWidth.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.MaxWidth.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.Height.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.MinHeight.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.MaxHeight.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.PaddingLeft.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.PaddingRight.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.PaddingTop.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.PaddingBottom.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.MarginLeft.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.MarginRight.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.MarginTop.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.MarginBottom.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.FlexGrow.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.FlexShrink.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.FlexBasis.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.FlexDirection.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.FlexWrap.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.AlignContent.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.AlignItems.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.JustifyContent.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.AlignSelf.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.Position.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.Top.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.Left.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.Bottom.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.Right.getKey(),
            com.meituan.android.msc.csslib.CSSCascadeResult.Property.ZIndex.getKey()
    );

    /**
     * Runs the native CSS cascade for the page's style key, stamped with the node's last update
     * time, and decodes the bytes into per-tag property objects. Entries with needLayout=1 are
     * queued for layout when not syncWxs; when syncWxs, entries containing layout keys are queued
     * whole, or sent to the scroll controller under Blink, and the rest are applied directly
     * before a props-less update is queued. All other entries update native view properties on the
     * UI thread.
     */
    public final void cascadeRootNode(int rootTag, final ShadowNode node, final boolean syncWxs, final boolean useBlink) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(rootTag), node, new Byte(syncWxs ? (byte) 1 : (byte) 0), new Byte(useBlink ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1344716)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(rootTag), node, new Byte(syncWxs ? (byte) 1 : (byte) 0), new Byte(useBlink ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1344716);
            return;
        }
        // java方法同步突变csslib
        ViewIdStore viewIdStore = (ViewIdStore) reactContext.getUIImplementation();
        String cssKey = viewIdStore.getCssKey();
        // Without a style key there is nothing to cascade against, so the call logs and returns.
        if (cssKey == null) {
            ReporterLogger.logError(LOG_TAG, null, "[cascadeRootNode] cssKey: null! ");
            return;
        }
        long timeStamp = node.getLastUpdateTime();
        // The stylesheet payload is supplied through this callback, so the native side can fetch
        // it when it needs it.
        CSSParserNative.ReadCallback readPayloadCallback = new CSSParserNative.ReadCallback() {
            @Override
            public String read() {
                return viewIdStore.getCssPayload();
            }
        };
        final byte[] interData;

        IRuntimeDelegate delegate = this.reactContext.getRuntimeDelegate();
        interData = CSSParserNative.cascade(cssKey, timeStamp, readPayloadCallback, syncWxs, delegate::reportMessage, message -> ReporterLogger.logInfo(LOG_TAG, message));
        final com.meituan.android.msc.csslib.CSSCascadeResult parser = new com.meituan.android.msc.csslib.CSSCascadeResult(interData);
        if (parser.getCount() != 0) {
            try {
                for (Object kvObj : parser.getEntries()) {
                    Map.Entry wxsKv = (Map.Entry) kvObj;
                    final int key = (int) wxsKv.getKey();
                    final JSONObject valueObj = (JSONObject) wxsKv.getValue();
                    final ShadowNode targetNode = viewIdStore.getNodeFilter().getNode(key);
                    // Tags without a shadow node are skipped, and the remaining entries are still
                    // processed.
                    if (targetNode == null) {
                        ReporterLogger.logInfo(LOG_TAG, "node is null when cascadeSync");
                        continue;
                    }
                    final MSCReadableMap propsModel;
                    // Entries without the flag default to 0 and take the direct property path
                    // below.
                    int needLayout = 0;
                    if (valueObj.has("needLayout")) {
                        needLayout = valueObj.optInt("needLayout");
                    }
                    propsModel = new MSCReadableMap(valueObj);
                    if (needLayout == 1) {
                        if (!syncWxs) {
                            viewIdStore.enqueueViewInfo(new WxsViewInfo(rootTag, key, targetNode.getViewClass(), propsModel));
                        } else {
                            // layout props go through the layout update, others are applied to the view directly
                            boolean isScrollProps = false;
                            Iterator<String> it = valueObj.keys();
                            while (it.hasNext()) {
                                String keyI = it.next();
                                if (CSS_LAYOUT_PROPS.contains(keyI)) {
                                    isScrollProps = true;
                                    break;
                                }
                            }
                            // Example: an entry {needLayout:1, width:...} takes this branch, while
                            // {needLayout:1, color:...} takes the else branch.
                            if (isScrollProps) {
                                WxsViewInfo info = new WxsViewInfo(rootTag, key, targetNode.getViewClass(), propsModel);
                                if (useBlink) {
                                    dispatchScrollUpdate(info);
                                } else {
                                    viewIdStore.enqueueViewInfo(info);
                                }
                            } else {
                                ((ViewIdStore) reactContext.getUIImplementation()).getOperationQueue().getNativeViewHierarchyManager().updateProperties(
                                        key,
                                        targetNode.getViewClass(),
                                        new PropsMap(propsModel));
                                WxsViewInfo info = new WxsViewInfo(rootTag, key, targetNode.getViewClass(), null);
                                if (useBlink) {
                                    updateScrollItemData(key, propsModel);
                                    dispatchScrollUpdate(info);
                                } else {
                                    viewIdStore.enqueueViewInfo(info);
                                }
                            }
                        }
                    } else {
                        // On the UI thread the properties apply synchronously; from other threads
                        // they are wrapped in a UIBlock and sent to the UI manager.
                        if (UiThreadUtil.isOnUiThread()) {
                            viewIdStore.getOperationQueue().getNativeViewHierarchyManager().updateProperties(key, targetNode.getViewClass(), new PropsMap(propsModel));
                            if (useBlink) {
                                updateScrollItemData(key, propsModel);
                            }
                        } else {
                            reactContext.getUIManagerModule().dispatchUiEvent(new UIBlock() {
                                @Override
                                public void execute(NativeViewHierarchyManager viewManager) {
                                    viewManager.updateProperties(key, targetNode.getViewClass(), new PropsMap(propsModel));
                                    if (useBlink) {
                                        updateScrollItemData(key, propsModel);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Throwable throwable) {
                ReporterLogger.logError(LOG_TAG, null, "cascade error : cascade exception ", throwable.getMessage());
            }
        }
    }

    /**
     * Passes updated props to the custom scroll controller that owns tag, always on the
     * native-modules queue thread, inline when already there; tags under no controller are
     * ignored.
     */
    public final void updateScrollItemData(final int tag, MSCReadableMap propsMap) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag), propsMap}, this, changeQuickRedirect, 14441791)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag), propsMap}, this, changeQuickRedirect, 14441791);
            return;
        }
        if (reactContext.isOnNativeModulesQueueThread()) {
            MSCCustomScrollController controller = scrollManager.findControllerByChild(tag);
            if (controller != null) {
                controller.updateItemData(tag, propsMap);
            }
        } else {
            reactContext.runOnNativeModulesQueueThread(() -> {
                MSCCustomScrollController controller = scrollManager.findControllerByChild(tag);
                if (controller != null) {
                    controller.updateItemData(tag, propsMap);
                }
            });
        }
    }

    /**
     * Wraps the arguments in a WxsEvent and dispatches it synchronously through
     * onEventDispatchInner. enable controls whether ancestors are searched, and visible whether
     * the search may pass the component boundary. The result is the boundary tag, or -1 on the
     * Blink path or off the UI thread.
     */
    public int dispatchWxsEvent(int viewId, int pageId, String eventName, JSONObject eventData, boolean enable, boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(viewId), Integer.valueOf(pageId), eventName, eventData, new Byte(enable ? (byte) 1 : (byte) 0), new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10178538)) {
            return (int) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(viewId), Integer.valueOf(pageId), eventName, eventData, new Byte(enable ? (byte) 1 : (byte) 0), new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10178538);
        }
        WxsEvent wxsEvent = new WxsEvent(viewId);
        wxsEvent.setPageId(pageId).setEventName(eventName).setExtraData(eventData).setEnabled(enable).setVisible(visible);
        return onEventDispatchInner(wxsEvent);
    }

    /**
     * Fills the owner id of a view already registered by onCreateView; the check runs on the UI
     * thread, so if onCreateView's runnable has not run yet for this view, the owner id is not
     * recorded.
     */
    public void updateOwnerView(int viewId, String componentType, ReadableMap componentProps) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(viewId), componentType, componentProps}, this, changeQuickRedirect, 11103722)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(viewId), componentType, componentProps}, this, changeQuickRedirect, 11103722);
            return;
        }
        if (!wxsEnabled) {
            return;
        }

        if (isDestroyed()) {
            ReporterLogger.logWarn(LOG_TAG, "wxs is destroy when createView");
            return;
        }

        if (!componentProps.hasKey(OWNER_MSC_TAG)) {
            return;
        }

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (propsByViewId.indexOfKey(viewId) >= 0) {
                    WxsViewProps viewProps = propsByViewId.get(viewId);
                    // The owner's wxs_css_is tag is cached now, so execWxsEvent does not have to
                    // resolve it later.
                    viewProps.ownerViewId = componentProps.getInt(OWNER_MSC_TAG);
                    View ownerView = reactContext.getUIImplementation().resolveView(viewProps.ownerViewId);
                    if (ownerView != null) {
                        if (ownerView.getTag(R.id.wxs_css_is) instanceof String) {
                            viewProps.wxsCssTag = (String) ownerView.getTag(R.id.wxs_css_is);
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the controller by viewInfo.rootTag on the native-modules queue thread, running
     * inline when already there, and passes the info with true as the first argument.
     */
    public final void dispatchScrollUpdate(WxsViewInfo viewInfo) {
        if (PatchProxy.isSupport(new Object[]{viewInfo}, this, changeQuickRedirect, 14599771)) {
            PatchProxy.accessDispatch(new Object[]{viewInfo}, this, changeQuickRedirect, 14599771);
            return;
        }
        int ownerViewId = viewInfo.rootTag;
        if (reactContext.isOnNativeModulesQueueThread()) {
            MSCCustomScrollController controller = scrollManager.findControllerByChild(ownerViewId);
            if (controller != null) {
                controller.dispatchCustomViewUpdatesFor(true, viewInfo);
            }
        } else {
            reactContext.runOnNativeModulesQueueThread(() -> {
                MSCCustomScrollController controller = scrollManager.findControllerByChild(ownerViewId);
                if (controller != null) {
                    controller.dispatchCustomViewUpdatesFor(true, viewInfo);
                }
            });
        }
    }

    /**
     * Registers a view whose props hold a wxsProps object. The parameter ownerViewId is stored as
     * rootViewId, and componentProps must be an MSCReadableMap for the cast inside the runnable to
     * succeed.
     */
    public void onCreateView(int viewId, String componentType, int ownerViewId, ReadableMap componentProps) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(viewId), componentType, Integer.valueOf(ownerViewId), componentProps}, this, changeQuickRedirect, 9654285)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(viewId), componentType, Integer.valueOf(ownerViewId), componentProps}, this, changeQuickRedirect, 9654285);
            return;
        }
        if (!wxsEnabled) {
            return;
        }

        if (isDestroyed()) {
            ReporterLogger.logWarn(LOG_TAG, "wxs is destroy when createView");
            return;
        }

        if (!componentProps.hasKey(WXS_PROPS)) {
            return;
        }

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MSCReadableMap map = (MSCReadableMap) componentProps;
                JSONObject propsObj = map.getRealData();

                WxsViewProps viewProps = new WxsViewProps();

                JSONObject wxsProps = propsObj.optJSONObject(WXS_PROPS);
                // A wxsProps value that is not a JSON object skips both registration and
                // ensureInitialized.
                if (wxsProps == null) {
                    return;
                }

                // 避免无用占资源
                ensureInitialized();
                viewProps.viewId = viewId;
                viewProps.componentType = componentType;
                viewProps.rootViewId = ownerViewId;
                viewProps.props = wxsProps;
                viewProps.dataset = propsObj.optJSONObject(DATASET);
                viewProps.funcPath = propsObj.optString(WXS_FUNC_PATH);

                // put replaces any earlier entry for the same id, including an ownerViewId or
                // wxsCssTag that updateOwnerView stored on it.
                propsByViewId.put(viewId, viewProps);
            }
        });
    }

    /**
     * Returns the owner view's wxs_css_is tag, or null when the props are null, the owner view
     * does not resolve (owner id 0 included) or the tag is not a String.
     */
    public final String getOwnerCssTag(WxsViewProps ownerProps) {
        if (PatchProxy.isSupport(new Object[]{ownerProps}, this, changeQuickRedirect, 11605405)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ownerProps}, this, changeQuickRedirect, 11605405);
        }
        if (ownerProps == null) {
            return null;
        }
        View ownerView = this.reactContext.getUIImplementation().resolveView(ownerProps.ownerViewId);
        if (ownerView != null) {
            if (ownerView.getTag(R.id.wxs_css_is) instanceof String) {
                return (String) ownerView.getTag(R.id.wxs_css_is);
            }
        }
        return null;
    }

    /**
     * Does nothing unless the view is registered with a handler for this event name. When the
     * instance is not ready, the same Event object is captured for pendingTasks and sent unchanged
     * once readyCallback runs.
     */
    public final void dispatchToWxs(int viewId, Event event) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(viewId), event}, this, changeQuickRedirect, 12392781)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(viewId), event}, this, changeQuickRedirect, 12392781);
            return;
        }
        WxsViewProps viewProps = propsByViewId.get(viewId);
        if (viewProps != null && viewProps.props != null && viewProps.props.has(event.getEventName())) {
            JSInstance instance = this.wxsInstance;
            if (instance != null) {
                execWxsEvent(instance, viewProps, event);
            } else {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        execWxsEvent(wxsInstance, viewProps, event);
                    }
                });
            }
        }
    }

    /**
     * Builds the invoke payload from the registered handler name, page id, normalized page path,
     * view and owner ids, touches and event data. FUNC_PATH comes from the explicit funcPath when
     * present, otherwise the page path when ownerViewId equals rootViewId, otherwise the owner's
     * css tag, cached after the first lookup. Example: no funcPath, rootViewId 5, ownerViewId 5
     * gives the page path.
     */
    public final void execWxsEvent(JSInstance instance, WxsViewProps viewProps, Event event) {
        if (PatchProxy.isSupport(new Object[]{instance, viewProps, event}, this, changeQuickRedirect, 7284474)) {
            PatchProxy.accessDispatch(new Object[]{instance, viewProps, event}, this, changeQuickRedirect, 7284474);
            return;
        }
        String eventFunc = viewProps.props.optString(event.getEventName());
        JSONArray resultArray = new JSONArray();
        resultArray.put(EMITTER_NAME);
        resultArray.put(EXEC_EVENT);
        JSONObject jsonObject = new JSONObject();
        try {
            String pagePath = PathUtils.normalizePath(reactContext.getRuntimeDelegate().getPagePath());
            jsonObject.put(EVENT_NAME, event.getEventName());
            jsonObject.put(EVENT_FUNC, eventFunc);
            jsonObject.put(PAGE_ID, reactContext.getRuntimeDelegate().getPageId());
            jsonObject.put(PAGE_PATH, pagePath);
            if (!TextUtils.isEmpty(viewProps.funcPath)) {
                jsonObject.put(FUNC_PATH, viewProps.funcPath);
            } else {
                // For Top Component
                if (viewProps.ownerViewId == viewProps.rootViewId) {
                    jsonObject.put(FUNC_PATH, pagePath);
                } else {
                    if (viewProps.wxsCssTag == null) {
                        viewProps.wxsCssTag = getOwnerCssTag(viewProps);
                    }
                    jsonObject.put(FUNC_PATH, viewProps.wxsCssTag);
                }
            }
            jsonObject.put(VIEW_ID, viewProps.viewId);
            jsonObject.put(OWNER_VIEW_ID, viewProps.ownerViewId);

            if (event instanceof TouchEvent) {
                // Touches are included only for TouchEvent, and the list must be an
                // MSCWritableArray for the cast to succeed.
                jsonObject.put(TOUCHES, ((MSCWritableArray) ((TouchEvent) event).getTouches()).getRealData());
            }
            // Event data must be an MSCReadableMap; non-touch events carry no TOUCHES key.
            jsonObject.put(EVENT_DATA, ((MSCReadableMap) event.getEventData()).getRealData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload travels as a string inside the array, which is itself stringified again for
        // the bridge call.
        resultArray.put(jsonObject.toString());
        instance.executeJSFunction(BRIDGE_NAME, INVOKE, resultArray.toString());
    }

    /**
     * 在UI Thread执行,释放资源
     */
    public void destroy() {
        // Runs inline on the UI thread, otherwise posted; when called from another thread,
        // destroyed is still false until the posted work runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11307529)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11307529);
            return;
        }
        if (UiThreadUtil.isOnUiThread()) {
            destroyOnUiThread();
        } else {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    destroyOnUiThread();
                }
            });
        }
    }

    /**
     * destroyed is set first so guarded entry points stop. readyCallback is unregistered so a late
     * environment cannot replay tasks. A destroy message carrying the page id is sent only if an
     * instance exists, and the instance, registered props and unrun pending tasks are then
     * dropped.
     */
    public final void destroyOnUiThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8666746)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8666746);
            return;
        }
        destroyed = true;
        if (this.reactContext != null) {
            this.reactContext.getRuntimeDelegate().unregisterOnWxsEnvReadyCallback(readyCallback);
        }
        if (wxsInstance != null) {
            JSONArray resultArray = new JSONArray();
            resultArray.put(EMITTER_NAME);
            resultArray.put(DESTROY);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PAGE_ID, this.reactContext.getRuntimeDelegate().getPageId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultArray.put(jsonObject.toString());
            wxsInstance.executeJSFunction(BRIDGE_NAME, INVOKE, resultArray.toString());
            wxsInstance = null;
        }
        propsByViewId.clear();
        pendingTasks.clear();
    }

    public void execPropObserver(JSONObject event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 13283081)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 13283081);
            return;
        }
        // Prop observers are dropped entirely unless RenderPageConfigFlagB is enabled for this
        // context.
        if (this.reactContext != null && !MSCRenderPageConfig.isEnabled(this.reactContext, false, RenderPageConfigFlagB.getInstance())) {
            ReporterLogger.logWarn("wxs change prop observer is disabled", event);
            return;
        }
        // Under Blink, viewId, changedProp and the whole event converted to a map go straight to
        // triggerWXSPropChangeEvent, with no registration lookup or queuing.
        if (useBlink) {
            try {
                int tag = event.optInt("viewId");
                String prop = event.optString("changedProp");
                Map<String, Object> map = ConversionUtil.convertJSONToMap(event);
                this.reactContext.getBlinkNodeManager().triggerWXSPropChangeEvent(prop, tag, map);
            } catch (Throwable e) {
                ReporterLogger.logError(LOG_TAG, null, "blink fail to add params to change:prop observer", e.getMessage());
            }
            return;
        }
        // Mutates the caller's event object in place before sending it, adding propFunc, funcPath
        // and ownerViewId when they apply.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JSONArray resultArray = new JSONArray();
                try {
                    int viewTag = event.optInt("viewId");
                    final String changedName = event.optString(CHANGED_PROP);

                    WxsViewProps viewProps = WxsController.this.propsByViewId.get(viewTag);
                    boolean pageEnable = MSCRenderPageConfig.isEnabled(WxsController.this.reactContext, false, RenderPageConfigFlagC.getInstance());
                    if (viewProps != null && viewProps.props != null) {
                        // Example: changedProp "count" looks up the handler stored under
                        // "change:count"; an empty result adds no propFunc.
                        final String funcName = viewProps.props.optString("change:" + changedName);
                        if (!TextUtils.isEmpty(funcName)) {
                            event.put(PROP_FUNC, funcName);
                        }
                        final String funcPath = viewProps.funcPath;
                        if (!TextUtils.isEmpty(funcPath)) {
                            event.put(FUNC_PATH, funcPath);
                        }
                        // The registered owner id is used only when the event lacks one and
                        // RenderPageConfigFlagC is enabled; otherwise the event's own value is
                        // used, 0 when absent. Only positive ids are written back, so a missing id
                        // with the flag off adds nothing.
                        Integer ownerViewId =0;
                        if (!event.has(OWNER_VIEW_ID) && pageEnable) {
                            ownerViewId = viewProps.ownerViewId;
                        } else {
                            ownerViewId = event.optInt(OWNER_VIEW_ID);
                        }
                        if (ownerViewId > 0) {
                            event.put(OWNER_VIEW_ID, ownerViewId);
                        }
                    }

                    resultArray.put(EMITTER_NAME);
                    resultArray.put(EXEC_PROP_OBSERVER);
                    resultArray.put(event.toString());
                    if (wxsInstance != null) {
                        wxsInstance.executeJSFunction(BRIDGE_NAME, INVOKE, resultArray.toString());
                    } else {
                        // The queued task sends the same serialized array once readyCallback has
                        // set the instance.
                        pendingTasks.add(new Runnable() {
                            @Override
                            public void run() {
                                wxsInstance.executeJSFunction(BRIDGE_NAME, INVOKE, resultArray.toString());
                            }
                        });
                    }
                } catch (Exception e) {
                    ReporterLogger.logException("fail to add params to change:prop observer", e);
                }
            }
        };
        if (UiThreadUtil.isOnUiThread()) {
            runnable.run();
        } else {
            // Off the UI thread the work is posted to the UI queue, and it is dropped when no
            // context is available.
            ReactContext reactContext = this.reactContext;
            if (reactContext != null) {
                reactContext.runOnUiQueueThread(runnable);
            }
        }
    }

    /**
     * Returns the rect of viewId measured against its parent view by BoundingClientRectUtil. It
     * returns null when the parent tag is not positive, either view fails to resolve, or measuring
     * throws; the exception is only logged at verbose level.
     */
    public JSONObject getBoundingClientRect(UIManagerModule uiManagerModule, int viewId, ReadableMap displayMetrics) {
        if (PatchProxy.isSupport(new Object[]{uiManagerModule, Integer.valueOf(viewId), displayMetrics}, this, changeQuickRedirect, 773802)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{uiManagerModule, Integer.valueOf(viewId), displayMetrics}, this, changeQuickRedirect, 773802);
        }
        try {
            // 处理wxs节点的rect
            // 1. 找到父节点 2. 计算基于父节点的相对位置
            int parentTag = uiManagerModule.getImplementation().getParentTag(viewId);
            if (parentTag <= 0) {
                return null;
            }
            View parentView = uiManagerModule.getImplementation().resolveView(parentTag);
            View selfView = uiManagerModule.getImplementation().resolveView(viewId);
            if (parentView == null || selfView == null) {
                return null;
            }

            return ((MSCWritableMap) BoundingClientRectUtil.getBoundingClientRect(parentView, selfView, displayMetrics)).getRealData();

        } catch (Exception e) {
            ReporterLogger.logVerbose(String.format("fail when getBoundingClientRect, err[%s]", e));
        }
        return null;
    }

    /**
     * Reads the dataset from the view's wxs_data_set tag rather than from the dataset stored in
     * WxsViewProps; null after destroy or when the tag is not an MSCReadableMap.
     */
    public JSONObject getDataSet(UIManagerModule uiManagerModule, int viewId) {
        if (PatchProxy.isSupport(new Object[]{uiManagerModule, Integer.valueOf(viewId)}, this, changeQuickRedirect, 9694358)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{uiManagerModule, Integer.valueOf(viewId)}, this, changeQuickRedirect, 9694358);
        }
        if (isDestroyed()) {
            ReporterLogger.logWarn(LOG_TAG, "wxs is destroy when getDataSet", viewId);
            return null;
        }
        // resolveView may return null here, in which case there is no dataset to return.
        View view = reactContext.getUIImplementation().resolveView(viewId);
        if (view != null && view.getTag(R.id.wxs_data_set) instanceof MSCReadableMap) {
            return ((MSCReadableMap) view.getTag(R.id.wxs_data_set)).getRealData();
        }
        return null;
    }

    /**
     * Switches the controller to the Blink path unconditionally, even for a null manager or
     * disabled WXS. Only with a manager and WXS enabled are the listener registered and the
     * script-loading and transport callbacks installed. The package manager and WxsModule come
     * from the runtime only when the delegate is a NativeRenderer; otherwise null is passed.
     */
    public void bindBlinkNodeManager(BlinkNodeManager blinkNodeManager) {
        if (PatchProxy.isSupport(new Object[]{blinkNodeManager}, this, changeQuickRedirect, 3601601)) {
            PatchProxy.accessDispatch(new Object[]{blinkNodeManager}, this, changeQuickRedirect, 3601601);
            return;
        }
        useBlink = true;
        if (blinkNodeManager != null && wxsEnabled) {
            registerEventListener();
            PackageUpdateManager wxsPkgManager = null;
            WxsModule wxsModule = null;
            if (reactContext != null && reactContext.getRuntimeDelegate() instanceof NativeRenderer) {
                wxsPkgManager = ((NativeRenderer) this.reactContext.getRuntimeDelegate()).getRuntime().getPackageUpdateManager();
                wxsModule = ((NativeRenderer) this.reactContext.getRuntimeDelegate()).getRuntime().getModule(WxsModule.class);
            }
            String pagePath = reactContext.getRuntimeDelegate().getPagePath();
            blinkNodeManager.setWXSLoadScriptCallback(new WxsLoadScriptCallbackImpl(wxsPkgManager, blinkNodeManager, pagePath));
            blinkNodeManager.setWXSTransportCallback(new WxsTransportCallback(wxsModule));
        }
    }

    /**
     * Evaluated once from page id, app id and page path, then served from pageEnabledCache for the
     * rest of the controller's life.
     */
    public final boolean isShadowStyleEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9033902)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9033902);
        }
        if (this.pageEnabledCache == null) {
            IRuntimeDelegate runtimeDelegate = this.reactContext.getRuntimeDelegate();
            if (runtimeDelegate != null) {
                this.pageEnabledCache = MSCRenderPageConfig.enableWxsShadowStyle(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
            }
        }
        return this.pageEnabledCache;
    }

    /**
     * Touch events are marked as bubbling and every event as composed. Touches and event data are
     * converted to plain Java collections before triggerWXSEvent, and any throwable is logged and
     * swallowed.
     */
    public final void dispatchEventToBlink(Event event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 942999)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 942999);
            return;
        }
        try {
            boolean bubbles = event instanceof TouchEvent;
            Map<String, Object> params = new HashMap<>();
            params.put("isBubbleEvent", bubbles);
            params.put("isComposed", Boolean.TRUE);
            if (event instanceof TouchEvent) {
                params.put(TOUCHES, ((TouchEvent) event).getTouches().toArrayList());
            }
            params.put(EVENT_DATA, event.getEventData().toHashMap());

            reactContext.getBlinkNodeManager().triggerWXSEvent(event.getEventName(), event.getViewTag(), params);
        } catch (Throwable throwable) {
            ReporterLogger.logError(LOG_TAG, null, "dispatchEventToBlink error", throwable.getMessage());
        }
    }
}
