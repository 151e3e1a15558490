package com.meituan.android.mrn.engine;

import com.facebook.react.ReactInstanceManager;

/**
 * A script engine of the pool, the bundle it runs and its state. The engine's runtime (the React
 * instance running the bundle) is not part of this build, so an engine made here never gets one.
 */
public class MRNEngine {

    /**
     * The script engine kind an engine runs on.
     */
    public enum EngineType {
        V8,
        QUICKJS;

        public static boolean isSameType(EngineType a, EngineType b) {
            return a == b;
        }

        /** The engine's name as a bundle's meta names its product type: the constant's name (a guess). */
        public String getName() {
            return name();
        }
    }

    /**
     * Told when an engine in use is let go by its page.
     */
    public interface ReleaseCallback {
        void onRelease();
    }

    public String name;
    public MRNBundle bundle;
    public EngineType type;
    public volatile EngineState state = EngineState.READY;
    public long priority;
    /** The bridge the page's network requests take, as the runtime tells it; 0, as no runtime here does. */
    public int fetchBridgeType;
    private volatile boolean destroyed;

    /**
     * How long an idle engine is kept before it is recycled, as the dev screen sets it; the
     * engine manager that recycles engines is not in this build.
     */
    private static volatile int recycleTime;

    /** The engine's script runtime; here only its kind. */
    public final JsEngine jsEngine = new JsEngine();

    public MRNEngine(EngineType type) {
        this.type = type;
    }

    public class JsEngine {
        public EngineType getEngineType() {
            return type;
        }
    }

    /** The format of the common bundle the runtime loaded; -1, as no runtime here loads one. */
    public int getBaseBundleFormat() {
        return -1;
    }

    /** The format of the page's bundle the runtime loaded; -1, as no runtime here loads one. */
    public int getBundleFormat() {
        return -1;
    }

    public static void setRecycleTime(int time) {
        recycleTime = time;
    }

    public ReactInstanceManager getRuntime() {
        return null;
    }

    /**
     * Whether another page of the bundle may run on the engine: every engine made here may.
     */
    public boolean isReusable() {
        return true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * The bundle's name and version, or the engine's name while it has no bundle.
     */
    public String getKey() {
        return bundle != null ? bundle.name + "_" + bundle.version : name;
    }

    /**
     * The pages running on the engine: none without a runtime.
     */
    public int getReferenceCount() {
        return 0;
    }

    /**
     * Destroys the engine once its page lets it go. Only a page on the engine's runtime lets it go,
     * and no runtime runs in this build, so the callback is not called.
     */
    public void deferDestroy(ReleaseCallback callback) {
    }

    /**
     * Ends the engine: it leaves the pool.
     */
    public void destroy() {
        destroyed = true;
        MRNEnginePool.getInstance().remove(this);
    }
}
