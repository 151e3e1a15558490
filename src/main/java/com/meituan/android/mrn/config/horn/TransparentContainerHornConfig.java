/*
 * Registers one boolean switch, ENABLE_TOUCH_THROUGH, under the transparent-container config group
 * and reads it back. The shared INSTANCE's constructor builds a ConfigOption with enabled set to
 * false and passes it, with the key, the type Boolean.class and a default of false, to
 * MRNConfigLoader through registerConfig. isTouchThroughEnabled then unboxes the loader's current
 * value for that key.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNConfigLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class TransparentContainerHornConfig {
    public static final String TRANSPARENT_CONTAINER_CONFIG_NAME = "mrn_transparent_container_config_android";
    // key
    public static final String ENABLE_TOUCH_THROUGH = "enableTouchThrough";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static TransparentContainerHornConfig INSTANCE = new TransparentContainerHornConfig();

    public boolean isTouchThroughEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16637894)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16637894);
        }

        // The cast relies on the Boolean.class type this key is registered with in the
        // constructor.
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(ENABLE_TOUCH_THROUGH);
    }

    public final com.meituan.android.mrn.utils.config.ConfigOption buildConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13080607)) {
            return (com.meituan.android.mrn.utils.config.ConfigOption) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13080607);
        }

        com.meituan.android.mrn.utils.config.ConfigOption configOption = com.meituan.android.mrn.utils.config.ConfigFactory.create();
        // Turned off unconditionally, whereas HornConfig2 turns its option off only when optimized
        // Horn handling is on.
        configOption.enabled = false;
        return configOption;
    }

    /**
     * Takes the option as a parameter instead of building it, so the caller chooses which
     * ConfigOption each key is registered with.
     */
    public final void registerConfig(String name, Type type, Object defaultValue, String description,
                                com.meituan.android.mrn.utils.config.ConfigOption buildConfig) {
        if (PatchProxy.isSupport(new Object[]{name, type, defaultValue, description, buildConfig}, this, changeQuickRedirect, 13955069)) {
            PatchProxy.accessDispatch(new Object[]{name, type, defaultValue, description, buildConfig}, this, changeQuickRedirect, 13955069);
            return;
        }

        MRNConfigLoader.loadConfigWithHandlers(
                name,
                type,
                defaultValue,
                TRANSPARENT_CONTAINER_CONFIG_NAME,
                description,
                buildConfig
        );
    }

    public TransparentContainerHornConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12065844)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12065844);
            return;
        }

        // Boxed Boolean.class, where HornConfig2 registers its switches with the primitive
        // boolean.class.
        Type boolType = Boolean.class;

        com.meituan.android.mrn.utils.config.ConfigOption buildConfig = buildConfig();
        registerConfig(ENABLE_TOUCH_THROUGH, boolType, false, "是否允许手势穿透", buildConfig);
    }
}
