/*
 * Completion callback for EngineInjectListener's base JS injection, which notifies
 * EngineServiceModule for that listener's module.
 */
package com.meituan.msc.engine;

public class InjectBaseRunnable implements Runnable {
    public final EngineInjectListener listener;

    public InjectBaseRunnable(EngineInjectListener engineInjectListener) {
        this.listener = engineInjectListener;
    }

    @Override
    public void run() {
        EngineServiceModule.onBaseJsInjected(listener.engineModule);
    }
}
