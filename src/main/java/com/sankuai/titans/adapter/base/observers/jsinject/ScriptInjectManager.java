/*
 * Keeps a remotely delivered ScriptInjectConfig in a static field and turns its script URLs into
 * javascript: snippets passed to an IScriptInject observer. pullJsInjectConfig must run first,
 * because injectJs does nothing until a config has been parsed.
 */
package com.sankuai.titans.adapter.base.observers.jsinject;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.titans.protocol.utils.JsonUtils;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class ScriptInjectManager {

    public static ScriptInjectConfig scriptInjectConfig;

    public static final String CONFIG_SCRIPT_GLOBAL_INJECT_LIST = "script_global_inject_list";

    public static void pullJsInjectConfig() {
        HornCallback callback = new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // A value is parsed only when the boolean argument is true and the string is
                // non-empty. A parse failure leaves the earlier config in place.
                if (b && !TextUtils.isEmpty(s)) {
                    try {
                        scriptInjectConfig = JsonUtils.getExcludeGson().fromJson(s, ScriptInjectConfig.class);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        };
        // The same callback is given to both Horn calls, so whichever delivers a value last
        // decides the stored config.
        Horn.accessCache(CONFIG_SCRIPT_GLOBAL_INJECT_LIST, callback);
        Horn.register(CONFIG_SCRIPT_GLOBAL_INJECT_LIST, callback);
    }

    public static void injectJs(IScriptInject injectObserver) {
        if (scriptInjectConfig == null) {
            return;
        }
        if (!scriptInjectConfig.enable) {
            return;
        }
        if (scriptInjectConfig.scriptList == null || scriptInjectConfig.scriptList.size() == 0) {
            return;
        }
        // Copying into a HashSet means a URL listed twice is injected once, and scripts load in
        // set order, not list order.
        Set<String> scripts = new HashSet<>(scriptInjectConfig.scriptList);
        for (String url : scripts) {

            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // JSONObject.quote makes the URL a quoted, escaped JS string literal, so a.js gives
            // script.src = "a.js". The snippet then appends a script element to the page head.
            String script = String.format("javascript:(function(){\n" +
                    "var script = document.createElement('script');\n" +
                    "script.src = %s;\n" +
                    "document.head.appendChild(script);\n" +
                    "})();", JSONObject.quote(url));
            injectObserver.loadJs(script);
        }
    }
}
