package com.dianping.dataservice.mapi.utils;

import com.dianping.networklog.Logan;
import com.dianping.util.Logger;

/**
 * The mapi SDK's log: lines go to the app's log under the tag "mapi", and to the local log
 * ({@link Logan}) when asked.
 */
public final class MApiLogger {

    public static final String TAG = "mapi";
    public static final int LOGAN_TYPE = 2;

    private MApiLogger() {
    }

    /**
     * @param toLogan whether the line is also written to the local log
     */
    public static void log(String message, boolean toLogan) {
        Logger.debug(TAG, message);
        if (toLogan) {
            Logan.w("[" + TAG + "] " + message, LOGAN_TYPE);
        }
    }
}
