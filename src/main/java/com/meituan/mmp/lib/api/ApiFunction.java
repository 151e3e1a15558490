package com.meituan.mmp.lib.api;

import android.content.Context;
import android.content.Intent;

import com.meituan.mmp.lib.PageManager;
import com.meituan.mmp.lib.router.AppBrandTask;
import com.meituan.mmp.lib.utils.JsonUtils;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of an API of the old mini-program container: its parameters P in, its result R out
 * through the callback. The old engine is not in this app: no app, page or task screen is handed
 * to a function, so it runs on the host's context, no app runs as one of the maker's own, and a
 * screen asked for a result can't be started (the call fails).
 */
public abstract class ApiFunction<P, R> {

    public abstract void invoke(String apiName, P params, IApiCallback callback);

    public Context getContext() {
        return MMPEnvHelper.getContext();
    }

    public String getAppId() {
        return null;
    }

    public AppBrandTask getAppBrandTask() {
        return null;
    }

    public PageManager getPageManager() {
        return null;
    }

    public boolean isInnerApp() {
        return false;
    }

    /**
     * Whether the call needs its page's screen; the functions that don't say otherwise.
     */
    public boolean isActivityApi() {
        return true;
    }

    public void startActivityForResult(Intent intent, IApiCallback callback) {
        notifyFail(-1, "no activity", callback);
    }

    public void onActivityResult(int requestCode, Intent data, IApiCallback callback) {
    }

    /**
     * The result as JSON: a JSONObject as it is, another object through Gson, null as none.
     */
    public void notifySuccess(Object result, IApiCallback callback) {
        if (result == null || result instanceof JSONObject) {
            callback.onSuccess((JSONObject) result);
            return;
        }
        try {
            callback.onSuccess(new JSONObject(JsonUtils.GSON.toJson(result)));
        } catch (JSONException e) {
            notifyFail(callback);
        }
    }

    public static void notifyFail(IApiCallback callback) {
        callback.onFail();
    }

    public static void notifyFail(int code, String message, IApiCallback callback) {
        callback.onFail(codeJson(code, message));
    }

    /**
     * A failure's code and message (the keys a guess: "errMsg" as the container's other APIs
     * answer, "errCode" beside it).
     */
    public static JSONObject codeJson(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("errCode", code);
            json.put("errMsg", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
