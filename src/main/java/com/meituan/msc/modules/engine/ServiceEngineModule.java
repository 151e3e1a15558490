package com.meituan.msc.modules.engine;

import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfigurationSpec;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.page.render.webview.ErrorListener;
import com.meituan.msc.modules.service.JsExecutor;
import com.meituan.msc.modules.service.ServiceRuntime;

/**
 * Registered as module "Service" and backs it with a fresh ServiceRuntime.
 */
@ModuleName(name = "Service")
public class ServiceEngineModule extends BaseJSEngineServiceModule<ServiceRuntime> {
    public JsExecutor jsExecutor;

    public ServiceEngineModule(ErrorListener errorListener) {
        super(errorListener);
    }

    @Override
    public ServiceRuntime createService() {
        return new ServiceRuntime();
    }

    /**
     * The executor of the service's script, made the first time it is needed, as the runtime is.
     */
    public synchronized JsExecutor getJsExecutor() {
        if (jsExecutor == null) {
            jsExecutor = new JsExecutor(ReactQueueConfigurationSpec.createDefault());
        }
        return jsExecutor;
    }

    /**
     * The service script's module of the type, through which native code calls the script. The
     * script engine is native and not in this build, so the service has no instance to make one:
     * null, as {@code EngineServiceModule.getJSInstance} answers.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleClass) {
        return null;
    }
}
