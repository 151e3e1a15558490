/*
 * Completion callback for EngineInjectListener's business JS injection, which passes the
 * listener's module and name to EngineServiceModule.
 */
package com.meituan.msc.engine;

public class InjectBuzRunnable implements Runnable {
    public final EngineInjectListener listener;

    public InjectBuzRunnable(EngineInjectListener engineInjectListener) {
        this.listener = engineInjectListener;
    }

    @Override
    public void run() {
        EngineServiceModule.onBuzJsInjected(listener.engineModule, listener.name);
    }
}
