/*
 * Runs when EngineCreateListener's base JS injection finishes: it notifies EngineServiceModule,
 * sets its slot in the shared flag array and updates the renderer's status.
 */
package com.meituan.msc.engine;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.report.ReportUtils;

public class RenderBaseInjectRunnable implements Runnable {
    public final EngineCreateListener listener;
    public final boolean[] flags;

    public RenderBaseInjectRunnable(EngineCreateListener engineCreateListener, boolean[] flags) {
        this.listener = engineCreateListener;
        this.flags = flags;
    }

    @Override
    public void run() {
        EngineServiceModule.onBaseJsInjected(listener.engineModule);
        // This is set before the check, so a buz runnable that runs afterwards sees flags[1] true
        // and takes the both-injected path.
        flags[1] = true;
        if (listener.renderer != null) {
            // Both are done, for example when buz finished first and set flags[0]; the elapsed
            // time since injectStartTime is reported in nanoseconds with errorCode 0.
            if (flags[0]) {
                listener.renderer.updateRenderActions(IRuntimeDelegate.RenderAction.LIST_ENV_INIT_DONE);
                listener.renderer.setRuntimeEngineStatus(EngineServiceModule.EnvInitStatus.BOTH_JS_INJECTED);
                ReportUtils.report(listener.engineModule.getRuntime().getReporter(), "msc.render.js.duration", System.nanoTime() - listener.injectStartTime, false, "errorCode", 0);
            } else {
                listener.renderer.setRuntimeEngineStatus(EngineServiceModule.EnvInitStatus.RUNTIME_JS_INJECTED);
            }
        }
    }
}
