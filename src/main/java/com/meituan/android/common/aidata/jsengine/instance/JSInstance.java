package com.meituan.android.common.aidata.jsengine.instance;

import com.meituan.android.common.aidata.jsengine.utils.JsResultCallback;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One JS engine instance: a script is loaded into it, then run with parameters. No JS engine is in
 * the build: every call answers the callback's error path, an empty script "-100" as the executor
 * does, anything else "-201" (no engine).
 */
public class JSInstance {

    public static final String NO_ENGINE_CODE = "-201";

    public final String instanceId = "js_instance_" + System.identityHashCode(this);

    public void loadScript(String script, JSONObject options, JsResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (script == null || script.length() == 0) {
            callback.onUploadResult(instanceId, new RaptorUploadResult("script is null", "-100"));
            return;
        }
        callback.onUploadResult(instanceId, new RaptorUploadResult("no js engine", NO_ENGINE_CODE));
    }

    public void runScript(JSONArray params, JsResultCallback callback) {
        if (callback != null) {
            callback.onUploadResult(instanceId, new RaptorUploadResult("no js engine", NO_ENGINE_CODE));
        }
    }
}
