/*
 * Routes a JS bridge call to the native method registered under its name and reports failures back
 * through the callback as JSON. Subclasses fill methodMap with registerMethod, and execute looks
 * names up through methods(), so a subclass that overrides methods() changes what can be
 * dispatched. Unknown names and exceptions thrown by a method both become an error result with
 * code -1.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import android.text.TextUtils;

import com.sankuai.waimai.alita.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JS bridge 中功能模块的抽象基类
 */
public abstract class BaseJsModule implements JsModule {

    public static final String UNSUPPORTED_METHOD = "unsupported_method";
    public Map<String, JsBridgeMethod> methodMap;

    public BaseJsModule() {
        methodMap = new HashMap<>();
    }

    @Override
    public void execute(String moduleName, String methodName, String param, String callId, JsCallback2 callback) {
        Map<String, JsBridgeMethod> supportMethods = methods();
        // The name must be a key of the map methods() returns; a null map is treated as
        // unsupported.
        if (supportMethods != null && supportMethods.containsKey(methodName)) {
            JsMethod methodImpl = supportMethods.get(methodName);
            try {
                methodImpl.execute(moduleName, param, callId, callback);
            } catch (Exception e) {
                callbackError(callback, callId, e.getMessage());
            }
        } else {
            callbackError(callback, callId, UNSUPPORTED_METHOD);
        }
    }

    /**
     * 反馈失败的回调信息
     *
     * @param callback 回调
     * @param callId   回调 ID
     * @param errorMsg 回调信息
     */
    public void callbackError(JsCallback2 callback, String callId, String errorMsg) {
        // Without a callback and a non-empty callId the error is only logged, never delivered.
        if (callback != null && !TextUtils.isEmpty(callId)) {
            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("code", -1);
                resultObj.put("msg", errorMsg);
                // The data field is the string "{}", so it serializes as a quoted string, not a
                // nested object.
                resultObj.put("data", "{}");
                LogUtils.log("NativeCallback | fault -> " + errorMsg);
                callback.onResult(callId, resultObj.toString());
            } catch (Exception e) {
                LogUtils.log("NativeCallback | callFailed -> " + e.getMessage());
            }
        } else {
            LogUtils.log("NativeCallback | no callback");
        }
    }

    /**
     * 注册JS对应的原生方法
     *
     * @param name   JS方法名
     * @param method 实际使用的方法
     */
    public void registerMethod(String name, JsBridgeMethod method) {
        // Registering a name again replaces the earlier method.
        methodMap.put(name, method);
    }

    @Override
    public Map<String, JsBridgeMethod> methods() {
        return methodMap;
    }
}
