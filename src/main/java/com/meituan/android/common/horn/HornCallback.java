package com.meituan.android.common.horn;

/**
 * Told the value of a config type: enable is whether a value was loaded, result the config text.
 */
public interface HornCallback {

    void onChanged(boolean enable, String result);
}
