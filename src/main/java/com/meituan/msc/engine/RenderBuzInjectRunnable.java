/*
 * Runs when EngineCreateListener's business JS injection finishes: it notifies EngineServiceModule
 * with the listener's name, sets its slot in the shared flag array and updates the renderer's
 * status.
 */
package com.meituan.msc.engine;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.report.ReportUtils;

public class RenderBuzInjectRunnable implements Runnable {
    public final EngineCreateListener listener;
    public final boolean[] flags;

    public RenderBuzInjectRunnable(EngineCreateListener engineCreateListener, boolean[] flags) {
        this.listener = engineCreateListener;
        this.flags = flags;
    }

    @Override
    public void run() {
        EngineServiceModule.onBuzJsInjected(listener.engineModule, listener.name);
        // This is set before the check, so a base runnable that runs afterwards sees flags[0] true
        // and takes the both-injected path.
        flags[0] = true;
        if (listener.renderer != null) {
            // Both are done, for example when base finished first and set flags[1]; the elapsed
            // time since injectStartTime is reported in nanoseconds with errorCode 0.
            if (flags[1]) {
                listener.renderer.updateRenderActions(IRuntimeDelegate.RenderAction.LIST_ENV_INIT_DONE);
                listener.renderer.setRuntimeEngineStatus(EngineServiceModule.EnvInitStatus.BOTH_JS_INJECTED);
                ReportUtils.report(listener.engineModule.getRuntime().getReporter(), "msc.render.js.duration", System.nanoTime() - listener.injectStartTime, false, "errorCode", 0);
            } else {
                listener.renderer.setRuntimeEngineStatus(EngineServiceModule.EnvInitStatus.BUZ_JS_INJECT);
            }
        }
    }
}
