/*
 * Delegates main-process checks to ProcessUtils and derives a short cached process name. The
 * package's own process becomes "main", and other processes keep only the text after the last
 * colon, so a name ending in ":push" becomes "push". The name is computed once, using
 * double-checked locking on lock with a volatile field. A null name leaves the cache empty, so it
 * is recomputed on the next call.
 */
package com.dianping.networklog.store;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.ProcessUtils;

public final class ProcessNames {

    public static final Object lock = new Object();
    public static volatile String processName;

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    public static String getProcessName(Context context) {
        if (processName == null) {
            synchronized (lock) {
                if (processName == null) {
                    String currentProcessName = getCurrentProcessName(context);

                    if (TextUtils.equals(currentProcessName, context.getPackageName())) {
                        currentProcessName = "main";
                    } else {
                        // A null name from ProcessUtils skips the suffix step and is cached as
                        // null.
                        if (currentProcessName != null) {
                            int index = currentProcessName.lastIndexOf(':');
                            if (index >= 0) {
                                currentProcessName = currentProcessName.substring(index + 1);
                            }
                        }
                    }

                    processName = currentProcessName;
                }
            }
        }
        return processName;
    }

    public static String getCurrentProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }
}
