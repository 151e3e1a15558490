/*
 * Routes calls from the script side to native modules through two entry points: the
 * @JavascriptInterface methods, which take plain strings, and the callbacks from getFunctions,
 * which take a ReadableArray. The constructor looks up the module bridge, the WXS module and the
 * script engine from the AppEngine once. Script imports from both paths end in doImportScripts,
 * which hands the file list to the engine.
 */
package com.meituan.msc.modules.mainthread;

import android.webkit.JavascriptInterface;

import com.meituan.msc.engine.EngineServiceModule;
import com.meituan.msc.jse.bridge.JavaCallback;
import com.meituan.msc.jse.bridge.JavaFunctionsInterface;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.service.ScriptBridge;

import org.json.JSONArray;
import org.json.JSONException;

public class MainThreadNativeBridge implements ScriptBridge, JavaFunctionsInterface {
    public EngineServiceModule scriptEngine;
    public ModuleBridge moduleBridge;
    public WxsModule wxsBridge;
    public String tag = "MainThreadNativeBridge@" + Integer.toHexString(this.hashCode());

    public final void log(Object... logContent) {
    }

    public MainThreadNativeBridge(AppEngine appEngine) {
        moduleBridge = appEngine.getModule(ModuleBridge.class);
        wxsBridge = appEngine.getModule(WxsModule.class);
        scriptEngine = appEngine.getModule(EngineServiceModule.class);
    }

    @JavascriptInterface
    @Override
    public String importScripts(String files, String pkgName) {
        try {
            // Malformed JSON in files returns null to the script instead of throwing across the
            // bridge.
            return doImportScripts(new JSONArray(files), pkgName);
        } catch (JSONException e) {
            return null;
        }
    }

    @JavascriptInterface
    @Override
    public String invoke(String moduleId, String methodName, String args) {
        log("invoke, module:", moduleId, ", method:", methodName);
        moduleBridge.invoke(moduleId, methodName, args);
        // The module call's result is not passed back, so this path always returns null to the
        // script.
        return null;
    }

    @Override
    public String[] getFunctionNames() {
        // These names line up by position with the callbacks returned by getFunctions, so both
        // arrays must keep the same order.
        return new String[]{"invoke", "importScripts", "nativeCallSyncHook"};
    }

    @Override
    public JavaCallback[] getFunctions() {
        return new JavaCallback[]{
                new JavaCallback() {
                    @Override
                    public String invoke(ReadableArray args) {
                        // Exactly three string arguments (module, method, data) are required; any
                        // other shape returns null and no module is called.
                        if (args.size() != 3 || args.getType(0) != ReadableType.String
                                || args.getType(1) != ReadableType.String
                                || args.getType(2) != ReadableType.String) {
                            return null;
                        }
                        String module = args.getString(0);
                        // calls addressed to the WXS module go straight to the WXS bridge
                        if ("WXS".equals(module)) {
                            // The whole argument array goes to the WXS bridge, not the split
                            // strings.
                            return wxsBridge.invoke(args);
                        }
                        String method = args.getString(1);
                        String data = args.getString(2);
                        return MainThreadNativeBridge.this.invoke(module, method, data);
                    }
                },
                new JavaCallback() {
                    @Override
                    public String invoke(ReadableArray args) {
                        // The single argument must be an array of file names; since no package
                        // name is sent, null is passed as pkgName.
                        if (args.size() != 1 || args.getType(0) != ReadableType.Array) {
                            return null;
                        }
                        ReadableArray fileArgs = args.getArray(0);
                        if (fileArgs == null) {
                            return null;
                        }
                        JSONArray fileArray = new JSONArray();
                        // Copying into a JSONArray lets this path share doImportScripts with the
                        // string-based importScripts.
                        for (int i = 0; i < fileArgs.size(); i++) {
                            fileArray.put(fileArgs.getString(i));
                        }
                        return doImportScripts(fileArray, null);
                    }
                },
                new JavaCallback() {
                    @Override
                    public String invoke(ReadableArray args) {
                        // The arguments are not checked here; the WXS module receives them
                        // unchanged.
                        return wxsBridge.callSyncHook(args);
                    }
                }
        };
    }

    public final String doImportScripts(JSONArray files, String pkgName) {
        log("importScripts, files:", files);
        return scriptEngine.importScripts(files, pkgName);
    }
}
