package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.manager.KeyValuePair;

/**
 * Notifies the engine's events by name; each is posted to the engine, which keeps the last data
 * of each name.
 */
public class EngineEventNotifier {
    public final AppEngine engine;

    public EngineEventNotifier(AppEngine engine) {
        this.engine = engine;
    }

    public void notifyEvent(String event, Object data) {
        engine.postEvent(new KeyValuePair<>(event, data));
    }
}
