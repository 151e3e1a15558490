package com.meituan.android.paydebugkit.service.base;

import android.content.Context;

/**
 * 设置页handler: its data is the settings as a JSON array (type, title, key, value, options, ...),
 * which its parser turns into setting rows; a row's new value comes back through onValueChanged.
 */
public abstract class SettingHandler extends DebugHandler<String> {

    /**
     * A setting row changed its value: the setting's key, the new and the previous value.
     */
    public abstract void onValueChanged(Context context, String key, String value, String oldValue);
}
