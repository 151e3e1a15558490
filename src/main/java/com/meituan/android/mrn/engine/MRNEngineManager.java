package com.meituan.android.mrn.engine;

/**
 * Finds the engines of the pool by what they are doing.
 */
public class MRNEngineManager {
    private static final MRNEngineManager INSTANCE = new MRNEngineManager();

    public static MRNEngineManager getInstance() {
        return INSTANCE;
    }

    /**
     * The engine a page is using, or null when no page uses one.
     */
    public MRNEngine getCurrentEngine() {
        for (MRNEngine engine : MRNEnginePool.getInstance().getInstancesSnapshot()) {
            if (engine != null && engine.state == EngineState.USED) {
                return engine;
            }
        }
        return null;
    }
}
