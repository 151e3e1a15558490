package com.sankuai.meituan.mtlive.core;

import android.content.Context;

/**
 * Holds the app context that the engines and the registries load with. Nothing in the tree calls
 * init, so the context stays null: EngineRegistry.getEngine makes engines without loading them
 * and VodEngineRegistry loads its provider config with a null context.
 */
public class LiveEngineManager {

    /**
     * Told whether the engine that a url needs could be loaded (EngineRegistry.addListener).
     */
    public interface IMTLiveEngineListener {
        void onEngineLoaded(int engineType);

        void onEngineFailed(int engineType);
    }

    private static final LiveEngineManager INSTANCE = new LiveEngineManager();

    private volatile Context context;

    public static LiveEngineManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }
}
