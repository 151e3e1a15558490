/*
 * Bridges WXS traffic between the JS side and each page's UIManagerModule. Every entry point first
 * checks the enabled flag, which is read from render config at construction, and does nothing when
 * it is off. callWxsMethod and callSyncHook both take a pageId from their JSON payload, resolve
 * the page's UIManagerModule through getUIManagerModule and call its WXS helper. callSyncHook
 * picks the helper call by a method-name string and returns a JSON string or null. Messages bound
 * for JS, both the transport payload from invoke and the event message built for triggerEvent,
 * leave through sendToJSThread.
 */
package com.meituan.msc.modules.mainthread;

import android.text.TextUtils;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.manager.ModuleNotFoundException;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.viewmanager.ViewEventDispatcher;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

@ModuleName(name = "WxsModule")
public class WxsModule extends ModuleBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "WXS";
    /**
     * Method names compared against the second string of the three-string argument arrays that
     * invoke and callSyncHook accept.
     */
    public static final String TRANSPORT_METHOD = "transport";
    public static final String TRIGGER_EVENT_METHOD = "triggerEvent";
    public static final String SELECT_COMPONENT_METHOD = "selectComponent";
    public static final String GET_DATASET_METHOD = "getDataset";
    public static final String SET_STYLE_METHOD = "setStyle";
    public static final String GET_BOUNDING_CLIENT_RECT_METHOD = "getBoundingClientRect";
    /**
     * Keys read from, or written back into, the JSON payload carried as the third string.
     */
    public static final String PAGE_ID_KEY = "pageId";
    public static final String VIEW_ID_KEY = "viewId";
    public static final String CONFIG_KEY = "config";
    public static final String OWNER_VIEW_ID_KEY = "ownerViewId";
    public static final String SELECTOR_KEY = "selector";
    public static final String ARGS_KEY = "args";
    public static final String EVENT_NAME_KEY = "eventName";
    public static final String DETAIL_KEY = "detail";
    public static final String OPTIONS_KEY = "options";
    public static final String BUBBLES_KEY = "bubbles";
    public static final String COMPOSED_KEY = "composed";
    // 总开关
    public boolean enabled;

    public WxsModule() {
        // Read once here, so a later config change reaches this instance only if enabled is
        // reassigned.
        enabled = MSCRenderConfig.isWxsEnabled();
    }

    /**
     * JS 侧调用 WXS 方法的入口
     */
    @MSCMethod
    public void callWxsMethod(JSONObject args) {
        // When disabled, the call is dropped silently and nothing is logged.
        if (!enabled) {
            return;
        }
        // Any failure here, such as a payload without pageId or no UI module found for the page,
        // lands in the catch below, which only prints the stack trace.
        try {
            UIManagerModule uiManagerModule = getUIManagerModule(args.getInt(PAGE_ID_KEY));
            uiManagerModule.getWxsModule().execPropObserver(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the page's UIManagerModule or null. It returns null when there is no runtime, when
     * the lookup throws ModuleNotFoundException (which is logged), when the found module is not a
     * ViewEventDispatcher, or when that dispatcher holds none. Callers must handle null, and
     * callSyncHook checks for it explicitly.
     */
    public final UIManagerModule getUIManagerModule(int pageId) {
        if (getRuntime() == null) {
            return null;
        }
        try {
            ModuleBase uiManagerPageModuleHost;
            // Two lookup paths for the same PageManager -> page -> "UIManager" chain, chosen by
            // the realtime config on every call. The engine's pages are its container's, which
            // keeps no modules by name, so both find the page's UI module through the container.
            if (MSCRenderRealtimeConfig.enableSubModuleLookup()) {
                uiManagerPageModuleHost = ModuleBridge.findPageModule(getRuntime().getMultiPageContainer(), pageId, "UIManager");
            } else {
                uiManagerPageModuleHost = ModuleBridge.findPageModule(getRuntime().getMultiPageContainer(), pageId, "UIManager");
            }

            if (uiManagerPageModuleHost instanceof ViewEventDispatcher) {
                if (((ViewEventDispatcher) uiManagerPageModuleHost).getUIManagerModule() != null) {
                    return ((ViewEventDispatcher) uiManagerPageModuleHost).getUIManagerModule();
                }
            }
        } catch (ModuleNotFoundException e) {
            ReporterLogger.logException(TAG, e);
        }
        return null;
    }

    /**
     * 处理JS发过来的消息
     * args参数格式：三个字符串，第二个是方法名，第三个是参数
     */
    public String invoke(ReadableArray args) {
        if (!enabled) {
            return null;
        }
        // Exactly three string elements are required, and the first is never read. For example,
        // ["x", "transport", "{...}"] forwards "{...}" to JS, while any other method name passes
        // validation but has no effect.
        if (args.size() != 3 || args.getType(0) != ReadableType.String
                || args.getType(1) != ReadableType.String
                || args.getType(2) != ReadableType.String) {
            ReporterLogger.logError(TAG, "param is invalid in invoke " + args.toString());
            return null;
        }

        final String method = args.getString(1);
        if (TRANSPORT_METHOD.equals(method)) {
            sendToJSThread(args.getString(2));
        }
        // invoke never returns data, so the result is always null.
        return null;
    }

    /**
     * 同步调用视图层的 WXS 方法并返回结果，依赖页面的 UIManagerModule
     */
    public String callSyncHook(ReadableArray args) {
        if (!enabled) {
            return null;
        }
        // Same shape check as invoke, plus a null guard so the log line never dereferences null
        // args.
        if (args == null || args.size() != 3 || args.getType(0) != ReadableType.String
                || args.getType(1) != ReadableType.String
                || args.getType(2) != ReadableType.String) {
            ReporterLogger.logError(TAG, "param is invalid in nativeCallSyncHook " + (args == null ? "null" : args.toString()));
            return null;
        }

        String method = args.getString(1);
        try {
            // The third string must be a JSON object with an int pageId. Otherwise the
            // JSONException is caught below, logged, and null is returned.
            JSONObject jsonObject = new JSONObject(args.getString(2));
            UIManagerModule uiManagerModule = getUIManagerModule(jsonObject.getInt(PAGE_ID_KEY));
            if (uiManagerModule == null) {
                ReporterLogger.logError(TAG, "uiManagerModule is null in nativeCallSyncHook");
                return null;
            }
            if (SELECT_COMPONENT_METHOD.equals(method)) {
                // Both selector and ownerViewId are required, and the helper's result is returned
                // as its string form.
                return uiManagerModule.getWxsModule().selectComponent(uiManagerModule, jsonObject.getString(SELECTOR_KEY), jsonObject.getInt(OWNER_VIEW_ID_KEY)).toString();
            } else if (GET_DATASET_METHOD.equals(method)) {
                int viewId = jsonObject.getInt(VIEW_ID_KEY);
                JSONObject result = uiManagerModule.getWxsModule().getDataSet(uiManagerModule, viewId);
                // A null result is replaced by an empty object, so JS receives "{}" instead of
                // null.
                if (result == null) {
                    result = new JSONObject();
                }
                return result.toString();
            } else if (SET_STYLE_METHOD.equals(method)) {
                int viewId = jsonObject.getInt(VIEW_ID_KEY);
                // setStyle needs a "style" key and has no result, so control falls through to the
                // final return null.
                uiManagerModule.getWxsModule().setStyle(uiManagerModule, viewId, jsonObject.getString("style"));
            } else if (GET_BOUNDING_CLIENT_RECT_METHOD.equals(method)) {
                int viewId = jsonObject.getInt(VIEW_ID_KEY);
                // The required config object is wrapped as an MSCReadableMap for the helper.
                MSCReadableMap config = new MSCReadableMap(jsonObject.getJSONObject(CONFIG_KEY));
                JSONObject result = uiManagerModule.getWxsModule().getBoundingClientRect(uiManagerModule, viewId, config);
                if (result == null) {
                    result = new JSONObject();
                }
                return result.toString();
            } else if (TRIGGER_EVENT_METHOD.equals(method)) {
                int viewId = jsonObject.getInt(VIEW_ID_KEY);
                // Defaults to -1 when the payload has no ownerViewId.
                int ownerViewId = -1;
                if (jsonObject.has(OWNER_VIEW_ID_KEY)) {
                    ownerViewId = jsonObject.getInt(OWNER_VIEW_ID_KEY);
                }

                // Without args, the event is neither dispatched nor forwarded to JS.
                if (!jsonObject.has(ARGS_KEY)) {
                    return null;
                }
                JSONObject argsJson = jsonObject.getJSONObject(ARGS_KEY);
                String eventName = argsJson.getString(EVENT_NAME_KEY);
                // detail and options arrive as JSON-encoded strings inside args and are parsed
                // separately. A missing or empty string means no detail, and both flags stay
                // false. For example, args {eventName: 'tap', options: '{"bubbles":true}'} yields
                // bubbles true, composed false and a null detail.
                String detailStr = "";
                if (argsJson.has(DETAIL_KEY)) {
                    detailStr = argsJson.getString(DETAIL_KEY);
                }

                boolean bubbles = false;
                boolean composed = false;
                String optionsStr = "";
                if (argsJson.has(OPTIONS_KEY)) {
                    optionsStr = argsJson.getString(OPTIONS_KEY);
                }
                if (!TextUtils.isEmpty(optionsStr)) {
                    JSONObject options = new JSONObject(optionsStr);
                    if (options.has(BUBBLES_KEY)) {
                        // Each flag changes only when its key is present, and its value goes
                        // through DynamicConverter.toBoolean rather than a direct cast.
                        bubbles = DynamicConverter.toBoolean(new DynamicFromObject(options.get(BUBBLES_KEY)));
                    }
                    if (options.has(COMPOSED_KEY)) {
                        composed = DynamicConverter.toBoolean(new DynamicFromObject(options.get(COMPOSED_KEY)));
                    }
                }
                JSONObject detail = null;
                if (!TextUtils.isEmpty(detailStr)) {
                    detail = new JSONObject(detailStr);
                }
                // The owner id returned by the dispatch replaces the incoming one in the payload,
                // so JS sees the resolved owner.
                ownerViewId = uiManagerModule.getWxsModule().dispatchWxsEvent(viewId, ownerViewId, eventName, detail, bubbles, composed);
                jsonObject.put(OWNER_VIEW_ID_KEY, ownerViewId);

                // The whole payload, now carrying the updated ownerViewId, is wrapped as {type:
                // 'triggerEvent', data: ...} and sent to JS asynchronously. The synchronous return
                // value stays null.
                JSONObject message = new JSONObject();
                message.put("type", "triggerEvent");
                message.put("data", jsonObject);
                sendToJSThread(message.toString());
            }
        } catch (Exception e) {
            // A parse or lookup failure in any branch is logged here and ends in a null return.
            ReporterLogger.logException(TAG, e);
        }
        return null;
    }

    /**
     * Delivers a string to the JS-side JSWxs module through transport. If the runtime or that JS
     * module is missing, the message is dropped with a warning.
     */
    public final void sendToJSThread(final String arg) {
        if (getRuntime() == null) {
            ReporterLogger.logWarn(TAG, "getRuntime is null in sendToJSThread");
            return;
        }
        JSWxs instance = getRuntime().getJSModule(JSWxs.class);
        if (instance == null) {
            ReporterLogger.logWarn(TAG, "instance is null in sendToJSThread");
            return;
        }
        instance.transport(arg);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
