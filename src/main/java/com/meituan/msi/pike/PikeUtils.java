/*
 * Static helpers shared by the Pike API code. They maintain listener maps keyed by alias, fan
 * incoming messages out to the listeners for one alias, and flatten JSON extras into string maps.
 * They also format the message for a repeated init and adapt PikeCallback results to a
 * ResponseCallback. The listener maps are owned by the callers, and these helpers change or read
 * them in place.
 */
package com.meituan.msi.pike;

import android.support.annotation.NonNull;

import com.dianping.sdk.pike.PikeCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.TaskScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PikeUtils {

    /**
     * Drops the listener from every alias's set. Sets left empty stay in the map, and a null or
     * empty map is a no-op.
     */
    public static void removeListener(@NonNull PikeListener listener, Map<String, Set<PikeListener>> map) {
        if (map != null && !map.isEmpty()) {
            for (Set<PikeListener> set : map.values()) {
                if (set != null && !set.isEmpty()) {
                    set.remove(listener);
                }
            }
        }
    }

    /**
     * Joins the aliases with "、" and names them together with bizId in the returned message. For
     * {a, b} the middle part reads "a、b". An empty set gives an empty alias part.
     */
    public static String buildDuplicateInitMessage(String bizId, Set<String> aliasSet) {
        StringBuilder aliasBuilder = new StringBuilder();
        for (String s : aliasSet) {
            aliasBuilder.append(s).append("、");
        }
        int index;
        // Only the trailing separator added by the loop is removed. When nothing was appended,
        // lastIndexOf returns -1 and the text is left as is.
        if ((index = aliasBuilder.lastIndexOf("、")) != -1) {
            aliasBuilder.deleteCharAt(index);
        }
        return "已存在bizId为" + bizId + "，alias为" + aliasBuilder.toString() + "的client，无需重复初始化";
    }

    /**
     * Delivers the message to each listener registered under alias, passing bizId as the
     * listener's tag.
     */
    public static void notifyListeners(String bizId, String alias, Map<String, Set<PikeListener>> listeners, Object message, boolean isPOSTING) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (listeners == null || listeners.isEmpty()) {
                    return;
                }
                // Only the alias's own set is notified. A missing or empty set, or a null or empty
                // map, means no listener runs.
                Set<PikeListener> listenerSet = listeners.get(alias);
                if (listenerSet != null && !listenerSet.isEmpty()) {
                    for (PikeListener listener : listenerSet) {
                        listener.onMessage(bizId, message);
                    }
                }
            }
        };
        // When isPOSTING is false, the listeners run synchronously on the calling thread before
        // this method returns.
        if (isPOSTING) {
            ((TaskScheduler.Dispatcher) null).post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Flattens a JSON object into string values. A null object gives an empty map.
     */
    public static Map<String, String> toStringMap(JsonObject extra) {
        Map<String, String> extraMap = new HashMap<>();
        if (extra == null) {
            return extraMap;
        }
        Set<String> keys = extra.keySet();
        for (String key : keys) {
            JsonElement v = extra.get(key);
            if (v == null) {
                continue;
            }
            // Primitives lose their JSON quoting, while objects, arrays and JSON null keep their
            // JSON text. For example, {"a":"x","b":{"c":1}} becomes a=x and b={"c":1}.
            if (v.isJsonPrimitive()) {
                extraMap.put(key, v.getAsString());
            } else {
                extraMap.put(key, v.toString());
            }
        }
        return extraMap;
    }

    public interface PikeListener {
        void onMessage(@NonNull String tag, @NonNull Object message);
    }

    public static void logInfo(@NonNull String bizId, @NonNull String content) {
        MsiLogger.info(bizId + " " + content);
    }

    /**
     * Adapts a Pike result to the response callback.
     */
    public static PikeCallback createCallback(ResponseCallback<Object> callback) {
        return new PikeCallback() {
            @Override
            public void onFailed(int errorCode, String msg) {
                // Every failure is reported with code 500 and the Pike message, and the Pike error
                // code is wrapped in an ApiError.
                callback.onError(500, msg, new ApiError(2, errorCode));
            }

            @Override
            public void onSuccess(String response) {
                // The Pike response text is discarded, and success always reports an empty string.
                callback.onSuccess("");
            }
        };
    }
}
