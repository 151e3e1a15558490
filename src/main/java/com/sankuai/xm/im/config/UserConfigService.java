/*
 * Fetches per-user app configuration from the server at most once a day and hands each section to
 * the handler registered under its key. Callers register handlers first; requestConfigs then sends
 * every registered key with an empty object and, on success, passes each handler the JSON array
 * found under its key in the response's "data" object. The time of the last successful response is
 * kept in PreferenceStore under an environment-specific key, and isRequestDue compares that time
 * against one day to decide whether a new request goes out.
 */
package com.sankuai.xm.im.config;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.BaseRequest;
import com.sankuai.xm.base.PreferenceStore;
import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.im.http.HttpApiPaths;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.network.httpurlconnection.JsonCallback;
import com.sankuai.xm.network.httpurlconnection.RequestExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserConfigService {

    public static final String TAG = "IMUserConfigService";
    public static final String LAST_REQ_KEY_PREFIX = "USER_CONFIG_LAST_REQ";
    public static final long ONE_DAY_MILLIS = 86400000L;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Map<String, ConfigHandler> handlers = new ConcurrentHashMap<>();

    // Configs are fetched at most once per day.
    public static boolean isRequestDue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, null, redirect, 11799548)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 11799548);
        }
        long lastRequest = PreferenceStore.getInstance()
                .getLong(buildLastRequestKey(), 0);
        // Zero is the default when nothing has been stored yet, so a first run always requests.
        if (lastRequest == 0) {
            return true;
        }

        // The absolute difference also makes a clock set back by more than a day count as due; for
        // example, last=1000 and now=86,401,001 differ by 86,400,001, which is due, while a gap of
        // exactly one day is not.
        return Math.abs(System.currentTimeMillis() - lastRequest) > ONE_DAY_MILLIS;
    }

    public static void requestConfigs() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4748745)) {
            PatchProxy.accessDispatch(args, null, redirect, 4748745);
            return;
        }
        if (!isRequestDue()) {
            IMLog.debug("%s request today has requested", TAG);
            return;
        }
        final String url = HttpApiPaths.buildUrl("/uinfo/api/v1/appConf/get");
        try {
            JSONObject data = new JSONObject();
            // The request body is built from the keys present at this moment, while the response
            // loop reads the live map, so a handler added in between is called with whatever
            // "data" holds for its key, possibly null.
            for (String k : handlers.keySet()) {
                data.put(k, new JSONObject());
            }
            BaseRequest request = new BaseRequest(url, data, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject result) throws Exception {
                    IMLog.info("%s request configs, %s", TAG, result);
                    JSONObject configs = result.optJSONObject("data");
                    // Returning here skips storing the timestamp, so the next call requests again.
                    if (configs == null) {
                        IMLog.debug("%s request no configs", TAG);
                        return;
                    }
                    for (Map.Entry<String, ConfigHandler> configEntry : ((Map<String, ConfigHandler>) getHandlers()).entrySet()) {
                        if (configEntry.getValue() == null) {
                            IMLog.warn("%s request config, key=%s, handler null", TAG, configEntry.getKey());
                            continue;
                        }
                        // optJSONArray yields null when the key is missing or not an array, which
                        // is why handlers must accept null.
                        JSONArray config = configs.optJSONArray(configEntry.getKey());
                        // Only JSONException is caught per handler, so one bad section does not
                        // stop the others; any other exception leaves onSuccess before the
                        // timestamp is saved.
                        try {
                            configEntry.getValue()
                                    .handle(config);
                        } catch (JSONException e) {
                            IMLog.warn("%s request config handle failed, key=%s, config=%s", TAG, configEntry.getKey(), config);
                        }
                    }

                    // The timestamp is written only after every handler has run.
                    PreferenceStore.getInstance()
                            .putLong(getLastRequestKey(), System.currentTimeMillis());
                }

                @Override
                public void onFailure(int code, String msg) throws Exception {
                    // Nothing is stored on failure, so the daily check still reports the request
                    // as due.
                    IMLog.error("%s request error, code=%d, msg=%s", TAG, code, msg);

                }
            });
            RequestExecutor.getInstance()
                    .execute(request, 0);
        } catch (JSONException e) {
            IMLog.logError(e, "%s request error, e", TAG);
        }
    }

    public static Map getHandlers() {
        return handlers;
    }

    public static String getLastRequestKey() {
        return buildLastRequestKey();
    }

    /**
     * Produces "USER_CONFIG_LAST_REQ_" followed by the environment, so each environment keeps its
     * own daily timestamp.
     */
    public static String buildLastRequestKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 219996)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 219996);
        }
        return String.format("%s_%s", LAST_REQ_KEY_PREFIX, XmConfig.getInstance()
                .getEnv());
    }

    /**
     * Registering an existing key replaces its handler; ConcurrentHashMap rejects a null key or
     * handler with NullPointerException.
     */
    public static void registerHandler(String key, ConfigHandler handler) {
        Object[] args = {key, handler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6310858)) {
            PatchProxy.accessDispatch(args, null, redirect, 6310858);
            return;
        }
        handlers.put(key, handler);
    }

    /**
     * Receives the array for its key or null; a thrown JSONException is logged and the remaining
     * handlers still run.
     */
    public interface ConfigHandler {
        void handle(@Nullable JSONArray config) throws JSONException;
    }
}
