/*
 * Builds the bridge between MSI components and MRN views by reading the MSI component registry,
 * keeping only whitelisted components, and turning each one's NativeProps declaration into a
 * name-to-type map. createMSIComponentConstants fills three shared static collections (adapted
 * names, native props, video event configs) keyed by MRN names. The getters fill them lazily on
 * first use while holding componentNativeProps as a lock. Names are converted between the two
 * worlds by swapping a leading "MSI" prefix for "MRN" and back. Each method first lets PatchProxy
 * answer in its place, and its own body runs only when PatchProxy.isSupport reports no dispatch.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.msi.api.MsiComponentRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class MSIComponentAdapter {

    /**
     * Passed to PatchProxy at the top of every method; when isSupport reports a dispatch, the
     * value from accessDispatch is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Whitelist of MSI registry names; registry entries not listed here are only logged and
     * produce no constants or shared state.
     */
    public static final Set<String> ADAPTED_COMPONENTS = new HashSet<>(Arrays.asList(
            "MSICamera",
            "MSIVideo",
            "MSIEffectVideo",
            "MSIMap",
            "MSIRecommend",
            "MSINestedPageView",
            "MSIMLiveCard",
            "MSIAIPhoto"
    ));

    /**
     * Holds MRN-style names such as "MRNVideo". getAdaptedComponentNames returns this live set
     * itself, so callers see later additions.
     */
    public static final Set<String> adaptedComponentNames = new CopyOnWriteArraySet<>();

    /**
     * Maps an MRN component name to its prop-name-to-type map. Also serves as the monitor that the
     * lazy-init getters synchronize on.
     */
    public static final ConcurrentHashMap componentNativeProps = new ConcurrentHashMap<String, Map<String, Object>>();

    /**
     * video视频组件的监听事件存储
     */
    public static final ConcurrentHashMap<String, Map<String, Object>> videoEventConfigs = new ConcurrentHashMap<>();

    public static final String NATIVE_PROPS_KEY = "NativeProps";

    public static final String MSI_PREFIX = "MSI";

    public static final String MRN_PREFIX = "MRN";

    public static String componentNameToMRN(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 16673385)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 16673385);
        }
        // Null or empty input is logged and yields null rather than a name.
        if (TextUtils.isEmpty(name)) {
            FLog.u("[MRNMSIAdapter@componentNameToMRN]", "组件名字不能为空!");
            return null;
        }
        // Only a leading prefix is swapped, e.g. "MSIVideo" becomes "MRNVideo"; a name without the
        // prefix is returned unchanged.
        if (name.startsWith(MSI_PREFIX)) {
            name = name.replaceFirst(MSI_PREFIX, MRN_PREFIX);
        }

        return name;
    }

    public static String componentNameToMSI(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 14476631)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 14476631);
        }
        if (TextUtils.isEmpty(name)) {
            FLog.u("[MRNMSIAdapter@componentNameToMRN]", "组件名字不能为空!");
            return null;
        }
        // Mirror of componentNameToMRN, e.g. "MRNMap" becomes "MSIMap".
        if (name.startsWith(MRN_PREFIX)) {
            name = name.replaceFirst(MRN_PREFIX, MSI_PREFIX);
        }

        return name;
    }


    public static Map createMSIComponentConstants() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 9082280)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 9082280);
        }
        // The returned map is keyed by the original MSI name, but the shared collections below are
        // keyed by the converted MRN name.
        Map retMap = new HashMap();
        JSONObject componentInfos = MsiComponentRegistry.getComponentInfos();
        try {
            Iterator<String> msiNamespaces = componentInfos.keys();
            while (msiNamespaces.hasNext()) {
                String namespaceName = msiNamespaces.next();
                String componentName = componentNameToMRN(namespaceName);
                // The whitelist check uses the registry name, so a component must be listed with
                // its "MSI" spelling.
                if (ADAPTED_COMPONENTS.contains(namespaceName)) {
                    adaptedComponentNames.add(componentName);
                    JSONObject component = componentInfos.getJSONObject(namespaceName);
                    Map componentInfo = new HashMap();
                    //透传组件属性
                    JSONObject nativeProps = component.optJSONObject(NATIVE_PROPS_KEY);
                    // A component without NativeProps still gets an empty info map in the result
                    // but no entry in componentNativeProps or videoEventConfigs.
                    if (nativeProps != null) {
                        Iterator<String> nativePropKeys = nativeProps.keys();
                        Map map = new HashMap<String, String>();
                        while (nativePropKeys.hasNext()) {
                            String key = nativePropKeys.next();
                            // optString yields an empty string rather than null for odd values, so
                            // getPropType always receives a non-null type and falls back to
                            // "String".
                            String value = nativeProps.optString(key);
                            map.put(key, getPropType(key, value));
                        }
                        componentInfo.put(NATIVE_PROPS_KEY, map);
                        // Video event types are stored only for MSIVideo, only when the rollback
                        // switch is off, and only when it declares NativeProps.
                        if (TextUtils.equals(namespaceName, "MSIVideo") && !MRNCommonConfig.getInstance().isRollbackMsiVideoInjectEventEnabled()) {
                            videoEventConfigs.put(componentName, getVideoEventTypes());
                        }
                        componentNativeProps.put(componentName, map);
                    }
                    retMap.put(namespaceName, componentInfo);
                } else {
                    FLog.J("[MRNMSIAdapter@createMSIComponentConstants]",
                            String.format("this component(%s) hasn't been adapted!", namespaceName));
                }
            }
        } catch (Throwable throwable) {
            FLog.v("[MRNMSIAdapter@createMSIComponentConstants]", "createMSIComponentConstants error", throwable);
        }

        return retMap;
    }

   /**
    * Builds a fresh map on each call, keyed by "topVideo." plus the event name, e.g.
    * "topVideo.onPlay" maps to {registrationName: "onPlay"}.
    */
   public static Map<String, Object> getVideoEventTypes () {
        if ( PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6915497)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6915497);
        } else {
            Map<String, Object> eventTypes = new HashMap<>();
            String[] eventsList = new String[]{"onError", "onWaiting", "onLoadedMetadata", "onPlay", "onPause", "onEnded", "onFullScreenChange", "onTimeUpdate", "onSeekComplete", "onPosterReady", "onLog", "onBufferCacheEnd", "onControlstoggle", "onInnerReconnect", "onPreparing", "onRcvFirstVideoFrame", "onRendering", "onFrameBlock", "onPosterLoadComplete"};

            int i = 0;
            for(int length = eventsList.length; i < length; ++i) {
                String eventName = eventsList[i];
                Map<String, String> eventConfig = new HashMap<>();
                eventConfig.put("registrationName", eventName);
                eventTypes.put("topVideo." + eventName, eventConfig);
            }
            return eventTypes;
        }
    }

    public static Map<String, Object> getVideoEventConfig(String componentName) {
        if ( PatchProxy.isSupport(new Object[]{componentName}, null, changeQuickRedirect, 6194535)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{componentName}, null, changeQuickRedirect, 6194535);
        } else {
            // Lazy init is keyed on componentNativeProps being empty, so if no adapted component
            // declares NativeProps every call rebuilds the constants.
            synchronized (componentNativeProps) {
                if (componentNativeProps.isEmpty()) {
                    createMSIComponentConstants();
                }
            }

            // Read outside the lock, which is acceptable because videoEventConfigs is a
            // ConcurrentHashMap; returns null for components without video events.
            return videoEventConfigs.get(componentName);
        }
    }

    /**
     * Maps a declared Java type name to a JS-side prop type. For example ("backgroundColor",
     * "int") gives "Color", ("width", "int") gives "number", and an unlisted type such as "Long"
     * falls through to "String".
     */
    public static String getPropType(String key, String type) {
        if (PatchProxy.isSupport(new Object[]{key, type}, null, changeQuickRedirect, 16591166)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, type}, null, changeQuickRedirect, 16591166);
        }
        if (type.equals(boolean.class.getSimpleName())) {
            return "boolean";
        } else if (type.equals(int.class.getSimpleName())) {
            // A key ending in "Color" is treated as a color only for int and Integer, not for
            // float or double.
            if (key.endsWith("Color")) {
                return "Color";
            }
            return "number";
        } else if (type.equals(float.class.getSimpleName())) {
            return "number";
        } else if (type.equals(double.class.getSimpleName())) {
            return "number";
        } else if (type.equals(String.class.getSimpleName())) {
            return "String";
        } else if (type.equals(Boolean.class.getSimpleName())) {
            return "boolean";
        } else if (type.equals(Integer.class.getSimpleName())) {
            if (key.endsWith("Color")) {
                return "Color";
            }
            return "number";
        } else if (type.equals(List.class.getSimpleName())) {
            return "Array";
        } else if (type.equals(Map.class.getSimpleName()) || type.equals(HashMap.class.getSimpleName())) {
            return "Map";
        } else if (type.equals(JSONObject.class.getSimpleName())) {
            return "Map";
        } else {
            return "String";
        }
    }

    public static Set<String> getAdaptedComponentNames() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 4959034)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 4959034);
        }
        synchronized (componentNativeProps) {
            // This getter checks adaptedComponentNames rather than componentNativeProps, so it
            // triggers a rebuild only when no whitelisted component was found.
            if (adaptedComponentNames.isEmpty()) {
                createMSIComponentConstants();
            }
            return adaptedComponentNames;
        }
    }

    public static Map getNativeProps(String componentName) {
        if (PatchProxy.isSupport(new Object[]{componentName}, null, changeQuickRedirect, 627869)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{componentName}, null, changeQuickRedirect, 627869);
        }
        synchronized (componentNativeProps) {
            if (componentNativeProps.isEmpty()) {
                createMSIComponentConstants();
            }
        }
        // Returns null for a component that is not adapted or has no NativeProps.
        return (Map) componentNativeProps.get(componentName);
    }

    public static int getPageId(Context reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, null, changeQuickRedirect, 10309540)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{reactContext}, null, changeQuickRedirect, 10309540);
        }
        // Any context that is not a ThemedReactContext yields -1 instead of a page id.
        if (!(reactContext instanceof ThemedReactContext)) {
            FLog.u("[MRNMSIAdapter@getPageId]", "view context is not ReactContext: " + reactContext);
            return -1;
        }
        ThemedReactContext context = (ThemedReactContext) reactContext;
        // Also yields -1 when b() returns null; otherwise the page id is the root view tag from
        // b()'s result.
        return context.b() != null
                ? context.b().getRootViewTag()
                : -1;
    }
}
