/*
 * Lets JS call a native KNB bridge action with a url, a JSON parameter string and a JS callback
 * name, and routes the bridge's answer back into JS. invoke reads the three string arguments and
 * notifies the Mach's KNB callback with the url. It then tags the parameters with a business id
 * and hands everything to KNBBridgeStrategy. The result comes back as a "knbCallback" event on the
 * engine.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.v8jse.JSArray;
import com.meituan.v8jse.JSObject;
import com.meituan.v8jse.JSValue;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.jsv8.JsEngineCallback;
import com.sankuai.waimai.mach.jsv8.JsEngineHost;
import com.sankuai.waimai.mach.js.knb.KNBBridgeStrategy;
import com.sankuai.waimai.mach.log.LogUtil2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 调用native层knb协议，js端封装一层
 */
public class KNBJSInterface extends BaseJSInterface {


    public KNBJSInterface(Mach mach) {
        super(mach);
    }

    @Override
    public JSValue invoke(JSObject thiz, JSArray jsArray) {
        try {
            // Fewer than three arguments ends the call without doing anything; an argument that is
            // not a string leaves its variable null.
            if (jsArray != null && jsArray.length() >= 3) {
                String url = null;
                String jsonStr = null;
                String jsCallback = null;

                JSValue value = jsArray.get(0);
                if (value != null) {
                    if (value.isString()) {
                        url = value.stringValue();
                    }
                    value.close();
                }

                value = jsArray.get(1);
                if (value != null) {
                    if (value.isString()) {
                        jsonStr = value.stringValue();
                    }
                    value.close();
                }

                value = jsArray.get(2);
                if (value != null) {
                    if (value.isString()) {
                        jsCallback = value.stringValue();
                    }
                    value.close();
                }

                // The url and the callback name are required, while jsonStr may stay null.
                if (url == null || jsCallback == null) {
                    return null;
                }

                Mach mach = getMach();
                if (mach != null && mach.getKNBCallback() != null) {
                    mach.getKNBCallback().callback(url);
                }

                try {
                    Map<String, Object> paramsMap = null;
                    // Text that is empty or does not parse to a JSON object leaves paramsMap null,
                    // so the parameters restart as an empty map.
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            paramsMap = new Gson().fromJson(jsonStr, new TypeToken<Map<String, Object>>() {}.getType());
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                    if (paramsMap == null) {
                        paramsMap = new HashMap<>();
                    }
                    // The template id overrides this fixed default when the Mach is present and
                    // has one.
                    String bizId = "xbk-restaurant-vip-card";
                    if (mach != null && !TextUtils.isEmpty(mach.getTemplateId())) {
                        bizId = mach.getTemplateId();
                    }
                    paramsMap.put("__biz_id", bizId);
                    // If anything in this block throws, jsonStr keeps the text JS passed in.
                    jsonStr = new Gson().toJson(paramsMap);
                } catch (Exception e) {
                    //ignore
                }

                KNBBridgeStrategy.invoke(getActivity(), url, jsonStr, jsCallback, new JsEngineCallback() {
                    @Override
                    public void onCallback(String funcName, String param) {
                        // The event payload is the list [funcName, param]; nothing is sent once
                        // the Mach, and with it the engine host, is gone.
                        List<Object> params = new LinkedList<>();
                        params.add(funcName);
                        params.add(param);
                        JsEngineHost jsEngineHost = getJSEngine();
                        if (jsEngineHost != null) {
                            jsEngineHost.dispatchEvent("knbCallback", params);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception is reported instead of being thrown back into JS, and the call still
            // returns null.
            LogUtil2.reportError("MachJS_V8","KNBJSInterface执行异常 | " + e.getMessage());
        }


        return null;
    }

}
