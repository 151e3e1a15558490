/*
 * Exposes a BindingXManager, created once per module from the given context, to script calls under
 * the module name BindingX. bind runs synchronously and wraps its JSON parameters in an
 * MSCReadableMap before handing them to the manager; unbind wraps its parameters the same way and
 * returns nothing.
 */
package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.uimanager.bingingx.BindingXManager;

import org.json.JSONObject;

/**
 * 为 BindingX 产品提供全局 BindingXManager.
 */

@ModuleName(name = "BindingX")
public class BindingXModule extends ModuleBase {
    public BindingXManager bindingXManager;

    public BindingXModule(ReactApplicationContext context) {
        super();
        bindingXManager = new BindingXManager(context);
    }

    @MSCMethod(isSync = true)
    public JSONObject bind(JSONObject params) {
        WritableMap map = bindingXManager.bind(new MSCReadableMap(params));
        // A null result becomes an empty JSON object; otherwise the map is cast to MSCWritableMap
        // to return its underlying JSON.
        if (map == null) return new JSONObject();
        else return ((MSCWritableMap) map).getRealData();
    }

    @MSCMethod
    public void unbind(JSONObject params) {
        bindingXManager.unbind(new MSCReadableMap(params));
    }
}
