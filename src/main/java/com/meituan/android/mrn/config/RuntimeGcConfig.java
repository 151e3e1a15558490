/*
 * Holds the bundle list for MRN runtime JS GC. Construction registers a string-list setting, empty
 * by default, under the runtime GC config name, and isBundleDestroyable checks a bundle name
 * against the current value read from MRNConfigLoader.
 */
package com.meituan.android.mrn.config;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class RuntimeGcConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CONFIG_NAME = "mrn_runtime_gc_config_android";

    /**
     * Created during class initialisation, so the setting is registered as soon as the class
     * loads. DESTROY_LIST_KEY, though declared below, is a compile-time constant and is already
     * usable here.
     */
    public static RuntimeGcConfig INSTANCE = new RuntimeGcConfig();

    public RuntimeGcConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11187594)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11187594);
            return;
        }

        registerConfig(DESTROY_LIST_KEY,
                new TypeToken<List<String>>() {
                }.getType(), Collections.EMPTY_LIST, "MRNRuntime 前端GC bundle 白名单");
    }

    public final void registerConfig(String name, Type type, Object defaultValue, String description) {
        if (PatchProxy.isSupport(new Object[]{name, type, defaultValue, description}, this, changeQuickRedirect, 8279992)) {
            PatchProxy.accessDispatch(new Object[]{name, type, defaultValue, description}, this, changeQuickRedirect, 8279992);
            return;
        }

        MRNConfigLoader.loadConfig(name, type, defaultValue, CONFIG_NAME, description);
    }

    public boolean isBundleDestroyable(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 14676697)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 14676697);
        }

        List<String> bundles = (List<String>) MRNConfigLoader.INSTANCE.getValue(DESTROY_LIST_KEY);
        // False when the list is null or empty, otherwise a contains check; for example, with the
        // list [a, b], "b" gives true and "c" gives false.
        return null != bundles && !bundles.isEmpty() && bundles.contains(bundleName);
    }

    public static RuntimeGcConfig getInstance() {
        return INSTANCE;
    }

    public static final String DESTROY_LIST_KEY = "MRNRuntimeGc.destroyJSVarBundleList";
}
