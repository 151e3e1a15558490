/*
 * Maps native component names to replacement names under a master switch. The constructor
 * registers two settings under the standard config name: a boolean switch defaulting to true and a
 * rename map with two default entries. getRenamedComponent reads both through MRNConfigLoader on
 * each call.
 */
package com.meituan.android.mrn.config;

import com.facebook.react.common.MapBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Map;

public class StandardComponentConfig {
    public static final String RENAME_MAP_KEY = "MRNStandard.componentRenameMap";
    public static final String RENAME_ENABLE_KEY = "MRNStandard.componentRenameEnable";
    public static final String CONFIG_NAME = "mrn_standard_config_android";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created at class load, so both settings are registered then; setInstance only swaps this
     * reference.
     */
    public static StandardComponentConfig instance = new StandardComponentConfig();

    public StandardComponentConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8914120)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8914120);
            return;
        }
        registerConfig(RENAME_ENABLE_KEY, boolean.class, true, "MRN组件重命名总开关");
        registerConfig(RENAME_MAP_KEY, new TypeToken<Map<String, String>>() {}.getType(), MapBuilder.of(
                "RCTBottomSheetView", "MRNBottomSheetView",
                "MRNLottieAnimationView", "LottieAnimationView"
        ), "MRN组件重命名配置（原组件名:新组件名）");
    }

    public final void registerConfig(String key, Type type, Object defaultValue, String description) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, description}, this, changeQuickRedirect, 5387158)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, description}, this, changeQuickRedirect, 5387158);
            return;
        }
        // The literal equals CONFIG_NAME, so both keys are stored under the same config name.
        MRNConfigLoader.loadConfig(key, type, defaultValue, "mrn_standard_config_android", description);
    }

    public static StandardComponentConfig getInstance() {
        return instance;
    }

    public static void setInstance(StandardComponentConfig config) {
        instance = config;
    }

    public boolean isRenameEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6770549)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6770549);
        }
        return (Boolean) MRNConfigLoader.INSTANCE.getValue(RENAME_ENABLE_KEY);
    }

    public String getRenamedComponent(String originalName) {
        if (PatchProxy.isSupport(new Object[]{originalName}, this, changeQuickRedirect, 7815837)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originalName}, this, changeQuickRedirect, 7815837);
        }
        // Null means no rename; it is returned when the switch is off or the name has no entry.
        // With the defaults, RCTBottomSheetView maps to MRNBottomSheetView, while an unlisted name
        // gives null.
        if (!isRenameEnabled()) return null;

        Map<String, String> renameMap = (Map<String, String>) MRNConfigLoader.INSTANCE.getValue(RENAME_MAP_KEY);
        // A null map from the loader also yields null instead of throwing.
        return renameMap != null ? renameMap.get(originalName) : null;
    }
}
