package com.sankuai.meituan.mtlive.core;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which engine plays a url and how its classes are made. A module (vod, live) names its engine
 * types and their engine and player class names; the engines and players are made by class name,
 * so an engine whose classes are not in the app is simply not supported.
 */
public abstract class EngineRegistry {
    public static final int TX_ENGINE_TYPE = 0;
    public static final int SYSTEM_ENGINE_TYPE = 1;

    private final Map<Integer, TxEngineApi> engines = new HashMap<>();

    public EngineRegistry() {
        initEngines();
    }

    public void initEngines() {
        synchronized (engines) {
            engines.clear();
        }
    }

    public abstract int getEngineType(String url, int type);

    public abstract List<Integer> getEngineTypes();

    public abstract String getModuleName();

    public abstract Map<Integer, String> getEngineClassNames();

    public abstract Map<Integer, String> getPlayerClassNames();

    /**
     * The engine type for the url, or -1 when the module has no such type.
     */
    public int findEngineType(String url) {
        int type = getEngineType(url, LiveConstants.modeOne);
        List<Integer> types = getEngineTypes();
        return types != null && types.contains(type) ? type : -1;
    }

    public String getPlayerClassNameForUrl(String url) {
        int type = findEngineType(url);
        if (type == -1 || getPlayerClassNames() == null) {
            return null;
        }
        return getPlayerClassNames().get(type);
    }

    /**
     * A new object of the class, made with its (Context) constructor or else its no-argument one;
     * null when the class is not there or can't be made.
     */
    public Object createInstance(Context context, String url, String className) {
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            try {
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                return constructor.newInstance(context);
            } catch (NoSuchMethodException e) {
                return clazz.newInstance();
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public TxEngineApi getEngine(int type) {
        synchronized (engines) {
            if (engines.containsKey(type)) {
                return engines.get(type);
            }
            Map<Integer, String> classNames = getEngineClassNames();
            Context context = LiveEngineManager.getInstance().getContext();
            Object engine = classNames == null ? null : createInstance(context, null, classNames.get(type));
            TxEngineApi api = engine instanceof TxEngineApi ? (TxEngineApi) engine : null;
            if (api != null && context != null) {
                api.load(context, null);
            }
            if (api == null || context != null) {
                engines.put(type, api);
            }
            return api;
        }
    }

    public boolean isSupported(String url) {
        return isSupportedForType(url, LiveConstants.modeOne);
    }

    public boolean isSupportedForType(String url, int type) {
        int engineType = getEngineType(url, type);
        List<Integer> types = getEngineTypes();
        if (types == null || !types.contains(engineType)) {
            return false;
        }
        TxEngineApi engine = getEngine(engineType);
        return engine != null && engine.isAvailable();
    }

    /**
     * Whether the engine of the default type can play now.
     */
    public boolean isAvailable() {
        TxEngineApi engine = getEngine(getEngineType(null, LiveConstants.modeOne));
        return engine != null && engine.isAvailable();
    }

    public void addListener(String url, int type, final LiveEngineManager.IMTLiveEngineListener listener) {
        final int engineType = getEngineType(url, type);
        TxEngineApi engine = getEngine(engineType);
        if (engine == null) {
            if (listener != null) {
                listener.onEngineFailed(engineType);
            }
            return;
        }
        engine.addCallback(new TxEngineApi.EngineCallback() {
            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onEngineLoaded(engineType);
                }
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onEngineFailed(engineType);
                }
            }
        });
    }

    /**
     * Whether jitter reporting (and with it the playback details board) is on. No switch in the
     * tree names jitter reporting, so it stays off.
     */
    public boolean isJitterReportEnabled() {
        return false;
    }
}
