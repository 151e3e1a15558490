/*
 * Deprecated process helpers: three methods delegate straight to ProcessUtils. getProcessSuffix
 * derives a short suffix for the current process and caches it in a static volatile field, where
 * it stays for the life of the process.
 */
package com.dianping.networklog;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

/**
 * 进程辅助类
 */
@Deprecated
public class ProcessNameHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    public static String getProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }

    @Deprecated
    @VisibleForTesting
    public static String getCurrentProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }

    @Deprecated
    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    /**
     * Guards the first computation of processName; the volatile field lets other threads see the
     * value once it is published.
     */
    public static final Object LOCK = new Object();
    /**
     * 进程后缀缓存：主进程为 "main"，其他进程为进程名中最后一个冒号之后的部分
     */
    public static volatile String processName;

    /**
     * return 当前进程后缀.
     *
     * @deprecated
     */
    @Deprecated
    public static String getProcessSuffix(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1702246)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1702246);
        }
        // With package "com.example.app", the process "com.example.app" gives "main",
        // "com.example.app:push" gives "push", and a name with no colon is returned whole. The
        // context of the first call that stores a value decides the result; later contexts are
        // ignored.
        if (processName == null) {
            synchronized (LOCK) {
                if (processName == null) {
                    String packageName = context.getPackageName();
                    String process = getCurrentProcessName(context);
                    String tag;
                    if (TextUtils.equals(process, packageName)) {
                        tag = "main";
                    } else if (process == null) {
                        tag = process;
                    } else {
                        final int idx = process.lastIndexOf(':');
                        tag = idx >= 0
                                ? process.substring(idx + 1)
                                : process;
                    }
                    processName = tag;
                }
            }
        }
        return processName;
    }
}
