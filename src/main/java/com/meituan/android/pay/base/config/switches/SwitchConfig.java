/*
 * Serves the payment switch configuration, stored under the key pay_switch_config, as a
 * SwitchChecker. Each config update arrives as JSON through onValueChanged and replaces
 * globalSwitches. The checker from getDefaultValue reads that field on every call, so later
 * updates take effect without building a new checker. Activity checks also copy the values they
 * see into activitySwitches, which an activity can save to and restore from its instance-state
 * Bundle.
 */
package com.meituan.android.pay.base.config.switches;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.android.pay.base.config.Config;
import com.meituan.android.pay.base.config.ConfigManager;
import com.meituan.android.pay.base.utils.compute.BooleanUtils;
import com.meituan.android.pay.base.utils.serialize.GsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 该类管理业务的开关逻辑
 */
public class SwitchConfig implements Config<SwitchChecker> {
    public Map<String, Object> globalSwitches;

    /**
     * Weak keys let an entry go once its Activity is garbage collected, so this map does not keep
     * finished activities alive.
     */
    public Map<Activity, Map<String, Object>> activitySwitches = new WeakHashMap<>();

    @Override
    public String getKey() {
        return "pay_switch_config";
    }

    @Override
    public void onValueChanged(String value) {
        // The whole map is replaced, so a key missing from the new JSON no longer counts as a
        // global value.
        globalSwitches = GsonUtils.toObjectMap(value);
    }

    @Override
    public Class<SwitchChecker> getType2() {
        return SwitchChecker.class;
    }

    /**
     * 默认实现：开关值从全局配置读取，Activity 级别的开关会被记录以便保存和恢复
     */
    @Override
    public SwitchChecker getDefaultValue() {
        return new SwitchChecker() {
            @Override
            public boolean isActivitySwitchOn(Activity activity, String key) {
                Map<String, Object> map = activitySwitches.get(activity);
                if (map == null) {
                    map = new HashMap<>();
                    activitySwitches.put(activity, map);
                }
                // A global value wins and is recorded for this activity; with no global value, the
                // value recorded earlier is used. Example: with global {"a": true}, a check stores
                // true for "a"; after an update without "a", the same activity still gets true
                // from its own map.
                Object value = getGlobalValue(key);
                if (value != null) {
                    map.put(key, value);
                } else {
                    value = map.get(key);
                }
                return BooleanUtils.isBooleanTrue(value);
            }

            @Override
            public void restoreActivitySwitches(Activity activity, Bundle savedInstanceState) {
                Map<String, Object> map = activitySwitches.get(activity);
                if (map == null) {
                    // This only fills an absent map, so values recorded in the running process win
                    // over the saved copy. It reads the same "switches" key that
                    // saveActivitySwitches writes.
                    map = GsonUtils.toObjectMap(savedInstanceState.getString("switches"));
                    activitySwitches.put(activity, map);
                }
            }

            @Override
            public void saveActivitySwitches(Activity activity, Bundle outState) {
                // An activity that never checked a switch has no map, so nothing is written to
                // outState.
                final Map<String, Object> map = activitySwitches.get(activity);
                if (map != null) {
                    outState.putString("switches", GsonUtils.toJsonString(map));
                }
            }

            @Override
            public boolean isSwitchOn(String key) {
                return BooleanUtils.isBooleanTrue(getGlobalValue(key));
            }

            public final Object getGlobalValue(String key) {
                return globalSwitches != null ? globalSwitches.get(key) : null;
            }
        };
    }

    public static boolean isGlobalSwitchOn(String key) {
        // This goes through whatever SwitchChecker ConfigManager.getService supplies instead of
        // reading globalSwitches directly.
        return ConfigManager.getService(SwitchChecker.class).isSwitchOn(key);
    }
}
