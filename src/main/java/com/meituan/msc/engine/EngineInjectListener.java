/*
 * Engine-ready callback that injects a business JS file and a base JS file, using one wrapper and
 * one start time for both. InjectBuzRunnable and InjectBaseRunnable forward each completion to
 * EngineServiceModule. Unlike EngineCreateListener, there is no renderer, no status report and no
 * shared flag state.
 */
package com.meituan.msc.engine;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.service.ServiceCallback;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public class EngineInjectListener implements ServiceCallback {
    public final EngineServiceModule engineModule;
    public final PackageInfoWrapper wrapper;
    public final DioFile buzFile;
    public final long startTime;
    public final String name;
    public final DioFile baseFile;

    public EngineInjectListener(EngineServiceModule engineServiceModule, PackageInfoWrapper wrapper, DioFile buzFile, long startTime, String name, DioFile baseFile) {
        this.engineModule = engineServiceModule;
        this.wrapper = wrapper;
        this.buzFile = buzFile;
        this.startTime = startTime;
        this.name = name;
        this.baseFile = baseFile;
    }

    @Override
    public void onEngineReady(IServiceEngine iServiceEngine) {
        // The two injections start without waiting for each other.
        engineModule.injectJsFile(wrapper, buzFile, "r_engine_inject_buz", startTime, new InjectBuzRunnable(this));

        engineModule.injectJsFile(wrapper, baseFile, "r_engine_inject_buz", startTime, new InjectBaseRunnable(this));
    }
}
