/*
 * Gives WebView and MTWebView a per-process data directory suffix in the STANDARD and TASK_1 to
 * TASK_3 processes, so these processes do not share one WebView data directory. fixDataDirectory
 * is the entry point that applies it. Calls with isPreload true change nothing.
 */
package com.meituan.msc.common.process;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.mtwebkit.MTWebView;

public class WebViewDirectoryFixer {
    public static final String logTag = "WebViewDirectoryFixer";

    public static void applyDataDirectorySuffix(boolean isPreload) {
        try {
            // A null current process means this process maps to no MscProcess, so no suffix is
            // set.
            MscProcess currentProcess = MscProcess.getCurrent();
            if (currentProcess == null) {
                ReporterLogger.l(logTag, "currentProcess is null");
                return;
            }
            // setDataDirectorySuffix is only available from Android P
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                switch (currentProcess) {
                    case STANDARD:
                    case TASK_1:
                    case TASK_2:
                    case TASK_3:
                        // The process name becomes the suffix. An empty name falls back to the
                        // pid, so pid 12345 gives the suffix "12345".
                        String processSuffix = currentProcess.getProcessName();
                        if (TextUtils.isEmpty(processSuffix)) {
                            processSuffix = String.valueOf(Process.myPid());
                        }
                        // Android requires the suffix before any WebView is created in the process
                        // and throws otherwise; the catch below logs that case.
                        if (!isPreload) {
                            // 设置进程后缀
                            //noinspection ConstantConditions
                            WebView.setDataDirectorySuffix(processSuffix);
                            //noinspection ConstantConditions
                            MTWebView.setDataDirectorySuffix(processSuffix);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable t) {
            // Errors are logged and never rethrown, so callers carry on without a suffix.
            ReporterLogger.l(logTag, t.toString());
        }
    }

    public static void fixDataDirectory() {
        applyDataDirectorySuffix(false);
    }
}
