package com.meituan.android.pay.base.config.switches;

import android.app.Activity;
import android.os.Bundle;

/**
 * Source of switch values. Global switches come from configuration; Activity switches are also
 * kept per Activity so they can be saved and restored.
 */
public interface SwitchChecker {
    /**
     * 判断全局开关是否打开
     */
    boolean isSwitchOn(String key);

    /**
     * 判断 Activity 的开关是否打开
     */
    boolean isActivitySwitchOn(Activity activity, String key);

    /**
     * 恢复 Activity 开关
     */
    void restoreActivitySwitches(Activity activity, Bundle savedInstanceState);

    /**
     * 保存 Activity 开关
     */
    void saveActivitySwitches(Activity activity, Bundle outState);
}
