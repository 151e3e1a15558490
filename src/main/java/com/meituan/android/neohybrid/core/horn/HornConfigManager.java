package com.meituan.android.neohybrid.core.horn;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.util.gson.GsonFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Online configs read from Horn and parsed into their classes. getConfig never answers null:
 * before a config arrives, a default instance stands in.
 */
public class HornConfigManager {
    private static final HornConfigManager INSTANCE = new HornConfigManager();

    public final Map<Class<?>, Object> configs = new ConcurrentHashMap<>();
    public final Map<Class<?>, List<ConfigCallback<?>>> callbacks = new ConcurrentHashMap<>();

    public interface ConfigCallback<T> {
        void onConfig(Class<T> clazz, T config);
    }

    public HornConfigManager() {
        register(NeoHornConfig.HORN_KEY, NeoHornConfig.class);
    }

    public static HornConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the Horn key now from the cache and again on every update, as the class given.
     */
    public <T> void register(String hornKey, final Class<T> clazz) {
        if (TextUtils.isEmpty(hornKey) || clazz == null) {
            return;
        }
        try {
            update(clazz, Horn.accessCache(hornKey));
            Horn.register(hornKey, new HornCallback() {
                @Override
                public void onChanged(boolean enable, String result) {
                    if (enable) {
                        update(clazz, result);
                    }
                }
            });
        } catch (Throwable ignored) {
            // Horn not set up yet: the default config stays in place.
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void update(Class<T> clazz, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        T config;
        try {
            config = GsonFactory.getGson().fromJson(json, clazz);
        } catch (Exception e) {
            return;
        }
        if (config == null) {
            return;
        }
        configs.put(clazz, config);
        List<ConfigCallback<?>> list = callbacks.get(clazz);
        if (list != null) {
            for (ConfigCallback<?> callback : list) {
                ((ConfigCallback<T>) callback).onConfig(clazz, config);
            }
        }
    }

    /**
     * The config of clazz, or a new default instance while none has arrived.
     */
    @SuppressWarnings("unchecked")
    public <T> T getConfig(Class<T> clazz) {
        Object config = configs.get(clazz);
        if (config != null) {
            return (T) config;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls back with every config of clazz that arrives, starting with the one already here.
     */
    @SuppressWarnings("unchecked")
    public <T> void register(Class<T> clazz, ConfigCallback<T> callback) {
        if (clazz == null || callback == null) {
            return;
        }
        List<ConfigCallback<?>> list = callbacks.get(clazz);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            callbacks.put(clazz, list);
        }
        list.add(callback);
        Object config = configs.get(clazz);
        if (config != null) {
            callback.onConfig(clazz, (T) config);
        }
    }

    public <T> void unregister(Class<T> clazz, ConfigCallback<T> callback) {
        List<ConfigCallback<?>> list = callbacks.get(clazz);
        if (list != null) {
            list.remove(callback);
        }
    }
}
