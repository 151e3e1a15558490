/*
 * No-op helper: create ignores its context and returns a new instance, and log discards its
 * message.
 */
package com.meituan.android.paycommon.lib.settings;

import android.content.Context;

/**
 * 空实现
 */
public final class PaySettingHelper {

    public static PaySettingHelper create(Context context) {
        return new PaySettingHelper();
    }
    
    public void log(String message) {
    }
}
