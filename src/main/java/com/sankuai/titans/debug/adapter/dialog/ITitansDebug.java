package com.sankuai.titans.debug.adapter.dialog;

import android.app.Activity;

/**
 * Opens the debug page of a web container.
 */
public interface ITitansDebug {
    void startDebugActivity(Activity activity, ITitansDebugConfig config);
}
