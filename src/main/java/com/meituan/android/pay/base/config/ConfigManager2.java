/*
 * Keeps config values typed by class in an ObservableRegistry scoped to ConfigManager2, and links
 * keyed config listeners to remote Horn configs. registerConfigs loads every Config service, seeds
 * its default value by type and attaches its key listener to the HornConfig for that key.
 * getService later reads the current value for a type, and refreshAll asks every HornConfig to
 * register again. getCommonParams supplies the app and user parameters sent with each Horn
 * registration.
 */
package com.meituan.android.pay.base.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.MapBuilder;
import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ConfigManager2 {
    /**
     * Set to true only after registerConfigs has handled every loaded Config; it is volatile so
     * that other threads see the write.
     */
    public volatile static boolean initialized;
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public synchronized static <T> T getService(Class<T> type) {
        Object[] args = {type};
        ChangeQuickRedirect changeQuickRedirect = ConfigManager2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9584672)) {
            return (T) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9584672);
        }
        // Reads the value currently held under the class key in this class's registry scope, which
        // registerConfig seeded with the config's default value.
        return ObservableRegistry.of(ConfigManager2.class).observersOf(type).getValue();
    }

    public static Map<String, Object> getCommonParams() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigManager2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 67311)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 67311);
        }
        // Each entry is read fresh from ServiceLocator at call time, so every Horn registration
        // sends the current user, city and channel.
        return MapBuilder.create()
                .put("pay_sdk_version", ServiceLocator.getEnvInfo().getPayVersion2())
                .put("user_id", ServiceLocator.getAppInfo().getUserId())
                .put("app", ServiceLocator.getAppInfo().getAppName())
                .put("uuid", ServiceLocator.getAppInfo().getUUID())
                .put("city_id", ServiceLocator.getAppInfo().getCityId())
                .put("channel", ServiceLocator.getAppInfo().getChannel())
                .put("platform", ServiceLocator.getAppInfo().getPlatform())
                .put("packageName", ServiceLocator.getAppInfo().getPackageName())
                .build();
    }

    public static void registerConfigs() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigManager2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6472275)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6472275);
            return;
        }
        // Each loaded Config is registered both as a typed config and as a keyed listener, so
        // Config must be both a TypedConfig and a KeyedConfigListener; the order means the default
        // value is in place before Horn is first asked for the key.
        for (Config<?> config : com.sankuai.meituan.serviceloader.ServiceLookup.loadServices(Config.class, null)) {
            ConfigManager2.registerConfig(config);
            ConfigManager2.registerConfigKey(config);
        }
        initialized = true;
    }

    public static synchronized void refreshAll() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ConfigManager2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5648474)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5648474);
            return;
        }
        // Delegates to HornConfig, which registers every cached key again with fresh common
        // parameters.
        HornConfig.refreshAllHorn();
    }

    public synchronized static <T> void registerConfig(@NonNull TypedConfig<T> config) {
        Object[] args = {config};
        ChangeQuickRedirect changeQuickRedirect = ConfigManager2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14474599)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14474599);
            return;
        }
        // A config with no type is skipped; otherwise its default value replaces whatever value
        // its type held before.
        if (config.getType2() != null) {
            ObservableRegistry.of(ConfigManager2.class).observersOf(config.getType2()).setValue(config.getDefaultValue());
        }
    }

    public synchronized static <T> void registerConfigKey(@NonNull KeyedConfigListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect changeQuickRedirect = ConfigManager2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6232929)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6232929);
            return;
        }
        // Only listeners with a non-empty key are linked; the shared HornConfig for that key gets
        // this listener and registers with Horn at once.
        if (!TextUtils.isEmpty(listener.getKey())) {
            HornConfig.getInstance(listener.getKey()).setListener(listener);
        }
    }
}
