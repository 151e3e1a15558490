/*
 * Process helpers: a thread count for the current pid through ThreadUtils, two deprecated methods
 * that always return -1, and a virtual memory size read from /proc/<pid>/statm. getVmSize returns
 * kilobytes and assumes 4 KB pages. It returns -1 when the file is absent or when reading or
 * parsing fails, and 0 when the file has no line.
 */
package com.meituan.crashreporter.util;

import android.content.Context;
import android.os.Process;

import com.meituan.android.common.metricx.utils.ThreadUtils;
import com.meituan.crashreporter.CrashReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ProcessUtil {

    @Deprecated
    public static int getThreadCount() {
        return ThreadUtils.getThreadCount(Process.myPid());
    }

    @Deprecated
    public static int getLegacyValueWithContext(Context context) {
        return -1;
    }

    @Deprecated
    public static int getLegacyValue() {
        return -1;
    }

    /**
     * Example: a first statm line starting "12345 678" gives 12345 pages, so the result is 12345 *
     * 4 = 49380 KB.
     */
    public static int getVmSize() {
        int vmSize = 0;
        BufferedReader reader = null;
        InputStream is = null;
        try {
            File file = new File("/proc/" + Process.myPid() + "/statm");
            if (!file.exists()) {
                return -1;
            }
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            if (line != null) {
                if (CrashReporter.debug) {
                    System.out.println("vmSize info: " + line);
                }
                // statm fields are separated by single spaces, so memory[0] is the total program
                // size in pages.
                String[] memory = line.split(" ");
                // first statm field is the total size in pages; converted assuming 4 KB pages
                int pages = Integer.parseInt(memory[0]);
                vmSize = pages * 4;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Returning from the catch still runs the finally block, so the streams are closed on
            // failure as well.
            return -1;
        } finally {
            // Each close is guarded on its own, so a failure closing one stream does not skip the
            // other.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return vmSize;
    }
}
