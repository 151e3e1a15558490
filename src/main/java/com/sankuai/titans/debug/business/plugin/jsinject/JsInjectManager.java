/*
 * Holds process-wide switches and a set of enabled label ids that decide which scripts the
 * injection plugin loads into a page. The paired enable overloads read and set the vConsole and
 * debug-inject flags. Ids are added or removed one at a time, and the plugin checks each entry's
 * label id against the set. The script constants are loaded as they are, except JS_INJECT_BY_SRC,
 * which is a format template.
 */
package com.sankuai.titans.debug.business.plugin.jsinject;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class JsInjectManager {
    /**
     * Appends a script tag for the proxy script; the plugin loads it only when its bitmap monitor
     * flag is true.
     */
    public static final String JS_BITMAP = "var a = document.createElement('script');\n" +
            "a.src = 'https://debug-proxy.example/knb/proxy.js';\n" +
            "document.head.appendChild(a);";

    public static final String JS_INJECT_VCONSOLE = "javascript:(function(){\n" +
            "var script = document.createElement('script');\n" +
            "script.src = 'https://cdn.example/bs/vconsole/3.3.4/vconsole.min.js';\n" +
            "script.onload=function(){var vConsole = new VConsole()};\n" +
            "document.head.appendChild(script);\n" +
            "})();";

    /**
     * Takes one %s argument, the script address; for example a script value of /a/b.js yields
     * script.src = '/a/b.js'.
     */
    public static final String JS_INJECT_BY_SRC = "javascript:(function(){\n" +
            "var script = document.createElement('script');\n" +
            "script.src = '%s';\n" +
            "document.head.appendChild(script);\n" +
            "})();";

    private JsInjectManager() {
    }

    public static JsInjectManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures it is created once.
     */
    private static class SingleTonHolder {
        public static final JsInjectManager INSTANCE = new JsInjectManager();
    }

    public boolean isVConsolable = false;
    public boolean isDebugInjectable = false;
    /**
     * Plain HashSet, so duplicates collapse: adding the same id twice and then removing it once
     * disables it.
     */
    public final Set<String> mInjectIdSet = new HashSet<>();

    public boolean enableVConsole() {
        return isVConsolable;
    }

    public void enableVConsole(Boolean enable) {
        isVConsolable = enable;
    }

    public boolean enableDebugInject() {
        return isDebugInjectable;
    }

    public void enableDebugInject(Boolean enable) {
        isDebugInjectable = enable;
    }

    /**
     * A null or empty id is never enabled, so entries without a label id are always skipped.
     */
    public boolean enableInject(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return mInjectIdSet.contains(id);
    }

    /**
     * Null or empty ids are ignored rather than stored.
     */
    public void addInjectId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mInjectIdSet.add(id);
    }

    public void removeInjectId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mInjectIdSet.remove(id);
    }

}
