package com.sankuai.android.spawn.utils;

import android.app.Activity;

/**
 * The spawn utils: showError tells the user on the given screen about a failed operation, as
 * ErrorHandler does.
 */
public class SpawnUtils extends ErrorHandler {

    public void showError(Activity activity, Exception exception) {
        handleException(activity, exception);
    }
}
