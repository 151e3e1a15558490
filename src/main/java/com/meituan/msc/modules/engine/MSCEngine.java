/*
 * Contract for a script engine that runs an app's packages. It is set up with a context, preloads
 * or loads packages, and exposes the executor, the script instance and typed script modules
 * through which native code calls scripts. Its type parameter fixes the service engine type that
 * getServiceEngine returns. Events reach scripts as a name plus a JSON string.
 */
package com.meituan.msc.modules.engine;

import android.content.Context;
import android.support.annotation.Nullable;
import android.webkit.ValueCallback;

import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.service.JsExecutor;
import com.meituan.msc.modules.service.ServiceCallback;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.HashSet;

public interface MSCEngine<E extends IServiceEngine> {

    void initialize(Context context);

    boolean preloadPackage(PackageInfoWrapper wrapper, HashSet<String> urls, RendererType rendererType);

    void loadPackage(PackageInfoWrapper wrapper, PackageLoadCallback renderLauncher);

    <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface);

    E getServiceEngine();

    JsExecutor getJsExecutor();

    JSInstance getJSInstance();

    void setServiceHandler(ServiceCallback handler);

    void dispatchEvent(String eventName, String jsonData);

    /**
     * Deprecated; runs script code for a webview id and hands the string result to the callback
     * when one is given.
     */
    @Deprecated
    void evaluateJavascript(String webviewId, String jscode, @Nullable ValueCallback<String> resultCallback);
}
