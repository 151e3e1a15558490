/*
 * Exposes bridge methods in the "blue" scope that run a JS bundle through AIData, write analytics
 * events and clean up per-container state. executeJSBundle turns Map parameters into a JSONObject,
 * runs the bundle, and converts the result to a double, boolean, string or Gson tree before
 * answering the callback. When a container is released, its CEP subscriptions in
 * BlueMsiApi.subscriberMap are unsubscribed first. Then its entries in the shared static
 * observerMap are removed, each with the AIData call that matches its observer type.
 */
package com.meituan.android.common.aidata.msi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.cep.CepServiceCallback;
import com.meituan.android.common.aidata.jsengine.JSEngineCallback;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.EmptyResponse;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueMsiModule implements IMsiApi {
    public static final String CEP_EVENT = "cepEvent";
    public static final String AUTO_RUNNER_EVENT = "autoRunnerEvent";

    /**
     * Static and concurrent, so every instance and thread shares one registry of observers keyed
     * by container, name and type; entries leave it here when their container is released.
     */
    public static ConcurrentHashMap<ObserverEntry, Object> observerMap = new ConcurrentHashMap<>();

    @MsiApiMethod(name = "executeJSBundle", request = JSBundleBean.class, scope = "blue")
    public void executeJSBundle(JSBundleBean jsBundleBean, final ApiCallback callback) {
        // Runs before the call so that a Map argument reaches the engine as a JSONObject; it also
        // writes that value back into the bean.
        Object parameters = convertBundleParameters(jsBundleBean);
        AIData.executeJSBundle(jsBundleBean.bundleID, parameters, new JSEngineCallback() {
            @Override
            public void onSuccess(Object value) {
                // A null result is answered with EmptyResponse rather than with a JsResult holding
                // null.
                if (value == null) {
                    callback.onSuccess(EmptyResponse.INSTANCE);
                    return;
                }
                try {
                    JsResult result = new JsResult();
                    // Conversion throws for any unsupported type. For example, a Long result makes
                    // the catch below call onError with "convert argument fail, type=class
                    // java.lang.Long".
                    result.jsResult = convertToJsValue(value);
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }

    @MsiApiMethod(name = "mrnContainerReleased", request = ContainerReleasedBean.class, scope = "blue")
    public void mrnContainerReleased(ContainerReleasedBean containerReleasedBean) {
        // A blank ID returns without touching either registry, so nothing is matched against an
        // empty container ID.
        if (TextUtils.isEmpty(containerReleasedBean.containerID)) {
            return;
        }
        // CEP subscriptions are dropped first, then observers; the two steps touch separate maps,
        // and each removes only the entries whose container ID equals this one.
        unsubscribeCepByContainer(containerReleasedBean.containerID);
        removeObserversByContainer(containerReleasedBean.containerID);
    }

    @MsiApiMethod(name = "writeLXEvent", request = LxEventBean.class, scope = "blue")
    public void writeLXEvent(LxEventBean lxEventBean) {
        try {
            // Repeats the required checks on nm, category and bid; if any of them is missing, the
            // event is dropped with no callback or error.
            if (lxEventBean == null || TextUtils.isEmpty(lxEventBean.nm) || TextUtils.isEmpty(lxEventBean.category) || TextUtils.isEmpty(lxEventBean.bid)) {
                return;
            }
            // Custom events skip the nm mapping below, so any non-empty nm is passed through as it
            // is.
            if (lxEventBean.isCustomEvent) {
                AIData.writeCustomEvent(lxEventBean.nm, lxEventBean.pageInfoKey, lxEventBean.bid, lxEventBean.valLab, lxEventBean.cid, lxEventBean.category, lxEventBean.isLocal);
                return;
            }
            EventName eventName;
            switch (lxEventBean.nm) {
                case "MC":
                    eventName = EventName.CLICK;
                    break;
                case "MV":
                    eventName = EventName.MODEL_VIEW;
                    break;
                case "BO":
                    eventName = EventName.ORDER;
                    break;
                case "BP":
                    eventName = EventName.PAY;
                    break;
                // Any other nm drops the event silently.
                default:
                    return;
            }
            AIData.writeModuleEvent(eventName, lxEventBean.pageInfoKey, lxEventBean.bid, lxEventBean.valLab, lxEventBean.cid, lxEventBean.category, lxEventBean.isLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates the bean: a Map parameter is replaced in jsBundleBean.parameters by a JSONObject
     * built from it, and that new value is returned. If building the JSONObject throws, the bean
     * keeps the original Map, and the Map is returned. Non-Map values, including null, come back
     * as they are.
     */
    public final Object convertBundleParameters(JSBundleBean jsBundleBean) {
        Object parameters = jsBundleBean.parameters;
        if (parameters != null && parameters instanceof Map) {
            try {
                jsBundleBean.parameters = new JSONObject((Map) jsBundleBean.parameters);
            } catch (Throwable ignored) {
            }
            return jsBundleBean.parameters;
        }
        return parameters;
    }

    // Numbers are widened to double; JSON values become Gson trees.
    public Object convertToJsValue(Object value) {
        // Matching uses the exact runtime class, so subclasses and other numeric types such as
        // Long or Short fall to the error branch. For example, Integer 3 returns 3.0, and a
        // JSONObject is re-parsed from its string form into a Gson JsonObject.
        Class<?> clazz = value.getClass();
        try {
            if (clazz == Boolean.class) {
                return ((Boolean) value).booleanValue();
            } else if (clazz == Integer.class) {
                return ((Integer) value).doubleValue();
            } else if (clazz == Double.class) {
                return ((Double) value).doubleValue();
            } else if (clazz == Float.class) {
                return ((Float) value).doubleValue();
            } else if (clazz == String.class) {
                return value.toString();
            } else if (clazz == JSONObject.class) {
                return new Gson().fromJson(value.toString(), JsonElement.class).getAsJsonObject();
            } else if (clazz == JSONArray.class) {
                return new Gson().fromJson(value.toString(), JsonElement.class).getAsJsonArray();
            } else {
                throw new RuntimeException("Cannot convert argument of type " + clazz);
            }
        } catch (Exception e) {
            throw new RuntimeException("convert argument fail, type=" + clazz);
        }
    }

    public void unsubscribeCepByContainer(String containerId) {
        // The registry is a static map held by BlueMsiApi and keyed by CEP name plus container ID.
        Map<CepKey, CepServiceCallback> map = BlueMsiApi.subscriberMap;
        if (map == null || TextUtils.isEmpty(containerId)) {
            return;
        }
        // Holds this module's monitor for the whole scan and removal.
        synchronized (this) {
            Iterator<Map.Entry<CepKey, CepServiceCallback>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<CepKey, CepServiceCallback> entry = iterator.next();
                CepKey cepKey = entry.getKey();
                // Null keys are skipped, not removed.
                if (cepKey == null) {
                    continue;
                }
                if (TextUtils.equals(cepKey.containerId, containerId)) {
                    // Unsubscribes the callback from AIData before removing the entry through the
                    // iterator, which deletes it from the backing map.
                    AIData.unsubscribeCepServiceCallback(entry.getValue());
                    iterator.remove();
                }
            }
        }
    }

    public void removeObserversByContainer(String containerId) {
        // Iterating a ConcurrentHashMap does not throw on concurrent change, and iterator.remove
        // deletes from the map itself.
        Iterator<Map.Entry<ObserverEntry, Object>> iterator = observerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ObserverEntry, Object> entry = iterator.next();
            ObserverEntry observerEntry = entry.getKey();
            // The key can be used without a null check because ConcurrentHashMap never holds null
            // keys.
            if (TextUtils.equals(observerEntry.containerId, containerId)) {
                // 0: auto-run JS observer, 1: auto-run JS interceptor, 2: auto-predict observer
                switch (observerEntry.observerType) {
                    case 0:
                        AIData.removeAutoRunJSObserver(observerEntry.observer);
                        break;
                    case 1:
                        AIData.removeAutoRunJSInterceptor(observerEntry.observer);
                        break;
                    case 2:
                        AIData.removeAutoPredictObserver(observerEntry.observer);
                        break;
                    default:
                }
                // Entries of any other type are still removed from the map, just without an AIData
                // call.
                iterator.remove();
            }
        }
    }
}
