/*
 * Engine-ready callback that records an engine-create event, reports a status other than Launched,
 * logs the creation time, then starts the business and base JS injections. Both completion
 * runnables share one two-element flag array, so whichever finishes second sees both flags set and
 * marks the renderer as fully initialised. Every input is fixed at construction.
 */
package com.meituan.msc.engine;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.engine.AppLoadReporter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.BaseConfig2;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.modules.service.ServiceCallback;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.render.rn.NativeRenderer;

public class EngineCreateListener implements ServiceCallback {
    public final EngineServiceModule engineModule;
    public final AppLoadReporter appLoadReporter;
    /**
     * Must come from System.nanoTime, since onEngineReady subtracts it from System.nanoTime() for
     * the creation-time log.
     */
    public final long createStartTime;
    public final PackageInfoWrapper buzWrapper;
    public final DioFile buzFile;
    public final long injectStartTime;
    public final String name;
    /**
     * May be null; the render runnables then only notify the module and set their flag.
     */
    public final NativeRenderer renderer;
    public final PackageInfoWrapper baseWrapper;
    public final DioFile baseFile;

    public EngineCreateListener(EngineServiceModule engineServiceModule, AppLoadReporter appLoadReporter, long createStartTime, PackageInfoWrapper buzWrapper, DioFile buzFile, long injectStartTime, String name, NativeRenderer renderer, PackageInfoWrapper baseWrapper, DioFile baseFile) {
        this.engineModule = engineServiceModule;
        this.appLoadReporter = appLoadReporter;
        this.createStartTime = createStartTime;
        this.buzWrapper = buzWrapper;
        this.buzFile = buzFile;
        this.injectStartTime = injectStartTime;
        this.name = name;
        this.renderer = renderer;
        this.baseWrapper = baseWrapper;
        this.baseFile = baseFile;
    }

    @Override
    public void onEngineReady(IServiceEngine iServiceEngine) {
        engineModule.getRuntime().getPerfEventRecorder().instantEvent("r_engine_create");
        // A status other than Launched is reported, but the injections below still start.
        if (iServiceEngine.getEngineStatus() != BaseConfig2.Launched) {
            appLoadReporter.reportNativeMessage("init js engine, status is: " + iServiceEngine.getEngineStatus());
        }
        ReporterLogger.w("MainThreadJsEngine", "init main thread js engine, time:", System.nanoTime() - createStartTime);

        // [0]: buz js injected, [1]: base js injected
        boolean[] flags = new boolean[]{false, false};

        // Both injections start back to back, so their completion runnables may run in either
        // order; the shared flags let the later one detect that both are done.
        engineModule.injectJsFile(buzWrapper, buzFile,
                "r_engine_inject_buz", injectStartTime, new RenderBuzInjectRunnable(this, flags));

        engineModule.injectJsFile(baseWrapper, baseFile,
                "r_engine_inject_base", injectStartTime, new RenderBaseInjectRunnable(this, flags));
    }
}
