package com.meituan.android.mrn.engine.quickjs;

/**
 * The primary engine that {@link EngineManager} loads beside the executor engine. No file names
 * the native libraries it needs, so it lists none and is ready at once.
 */
public class EventBus extends BaseDynEngine {
    @Override
    public String[] getLibraryNames() {
        return new String[0];
    }
}
