package com.meituan.android.mrn.module.jshandler;

import android.app.Activity;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;

/**
 * Base of the container's bridge handlers: the call's arguments, the page's activity and an error
 * answer with a message only.
 */
public abstract class MRNBaseJsHandler extends BaseJsHandler {

    public static final int ERROR_CODE = -1;

    public JSONObject getParamJSONObject() {
        return jsBean() == null ? null : jsBean().argsJson;
    }

    public Activity getCurrentActivity() {
        JsHost host = jsHost();
        return host == null ? null : host.getActivity();
    }

    public void jsCallbackErrorMsg(String errorMsg) {
        jsCallbackError(ERROR_CODE, errorMsg);
    }
}
