package com.sankuai.android.spawn.utils;

import android.app.Activity;

/**
 * The spawn utils under their short name: a tells the user on the given screen about a failed
 * operation, as ErrorHandler does.
 */
public class d extends ErrorHandler {

    public void a(Activity activity, Exception exception) {
        handleException(activity, exception);
    }
}
