package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.page.render.webview.ErrorListener;
import com.meituan.msc.modules.service.ServiceRuntime;

/**
 * Registered as module "Service" and backs it with a fresh ServiceRuntime.
 */
@ModuleName(name = "Service")
public class ServiceEngineModule extends BaseJSEngineServiceModule<ServiceRuntime> {

    public ServiceEngineModule(ErrorListener errorListener) {
        super(errorListener);
    }

    @Override
    public ServiceRuntime createService() {
        return new ServiceRuntime();
    }
}
