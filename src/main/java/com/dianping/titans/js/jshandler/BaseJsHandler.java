package com.dianping.titans.js.jshandler;

import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.JsHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JS bridge method. The container gives it the page ({@link #setJsHost}) and the call
 * ({@link #setJsBean}), then runs {@link #exec()}; the handler answers with {@link #jsCallback}
 * or {@link #jsCallbackError}, which run the page's callback with the call's id.
 */
public abstract class BaseJsHandler {

    public static final String CALLBACK_FUNCTION = "window.KNBCore && window.KNBCore.callback";

    public JsHost mJsHost;
    public JsBean mJsBean;
    /** Set by a {@link com.dianping.titans.js.BridgeManager}: the answer goes to it, not to a page. */
    public JsCallback mJsCallback;

    public abstract void exec();

    public String getSignature() {
        return null;
    }

    /**
     * How the container treats this handler; 0 unless a handler says otherwise.
     */
    public int jsHandlerType() {
        return 0;
    }

    public void setJsHost(JsHost jsHost) {
        this.mJsHost = jsHost;
    }

    public void setJsBean(JsBean jsBean) {
        this.mJsBean = jsBean;
    }

    public JsHost jsHost() {
        return mJsHost;
    }

    public JsBean jsBean() {
        return mJsBean;
    }

    /** The privacy scene token the page passed with the call ("sceneToken"), or "". */
    public String getSceneToken() {
        if (mJsBean == null || mJsBean.argsJson == null) {
            return "";
        }
        return mJsBean.argsJson.optString("sceneToken");
    }

    /** The version of the bridge method, sent back by handlers that report it. */
    public String getApiVersion() {
        return "1.0.0";
    }

    /**
     * The result of a screen that this handler started for a result; its container hands it on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The answer to permissions this handler asked for; its container hands it on. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The page went to the background; handlers holding a device stop it here. */
    public void onPause() {
    }

    /** The page is gone. */
    public void onDestroy() {
    }

    public void jsCallback() {
        jsCallback(null);
    }

    public void jsCallback(JSONObject result) {
        JSONObject json = result == null ? new JSONObject() : result;
        try {
            if (!json.has("status")) {
                json.put("status", "success");
            }
        } catch (JSONException ignored) {
        }
        sendResult(json);
    }

    public void jsCallbackError(int errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "fail");
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
        } catch (JSONException ignored) {
        }
        sendResult(json);
    }

    /** A failure told by its message, with the code -1 (as the MRN handlers' own). */
    public void jsCallbackErrorMsg(String errorMsg) {
        jsCallbackError(-1, errorMsg);
    }

    public void sendResult(JSONObject json) {
        if (mJsCallback != null) {
            mJsCallback.jsCallback(json);
            return;
        }
        if (mJsHost == null) {
            return;
        }
        mJsHost.loadJs(callbackScript(mJsBean == null ? null : mJsBean.callbackId, json));
    }

    /** The script that runs the page's callback of the call callbackId with json. */
    public static String callbackScript(String callbackId, JSONObject json) {
        return "javascript:" + CALLBACK_FUNCTION + "(" + JSONObject.quote(callbackId == null ? "" : callbackId)
                + "," + json.toString() + ");";
    }
}
