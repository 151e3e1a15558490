package com.sankuai.rn.qcsc.base;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.meituan.android.mrn.utils.JsonUtils;
import com.meituan.android.qcsc.business.util.EventReporter;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Emits the business code's named events ({@link EventReporter}) to the scripts of one React
 * context, by name, with a map or JSON object as a map the bridge takes. Events while no script
 * runs there are dropped; the context's destroy removes the listener.
 */
public class QcscEventEmitter implements EventReporter.Listener, LifecycleEventListener {

    /**
     * Held weakly so the static listener list does not keep a React context alive.
     */
    private final WeakReference<ReactApplicationContext> contextRef;

    private QcscEventEmitter(ReactApplicationContext reactContext) {
        contextRef = new WeakReference<>(reactContext);
    }

    public static void register(ReactApplicationContext reactContext) {
        QcscEventEmitter emitter = new QcscEventEmitter(reactContext);
        reactContext.addLifecycleEventListener(emitter);
        EventReporter.addListener(emitter);
    }

    @Override
    public void onEvent(String action, Object data) {
        ReactApplicationContext reactContext = contextRef.get();
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(action, toBridge(data));
    }

    /**
     * Maps and JSON objects, nested ones too, as Java-held maps (a JSON array in them as a list), a
     * JSON null as null, other values as they are.
     */
    private static Object toBridge(Object data) {
        if (data instanceof JSONObject) {
            return toBridge(JsonUtils.toMap((JSONObject) data));
        }
        if (!(data instanceof Map)) {
            return data == JSONObject.NULL ? null : data;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
            map.put((String) entry.getKey(), toBridge(entry.getValue()));
        }
        return JavaOnlyMap.from(map);
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        EventReporter.removeListener(this);
    }
}
