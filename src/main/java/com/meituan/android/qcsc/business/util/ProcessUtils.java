/*
 * Reads facts about the running process from the Linux /proc tree and the Java thread API: open
 * file descriptors, max-open-files limits, thread counts and the pid. getMaxOpenLimitSize finds
 * its line through showFileContent, while getProcessThreadNumber lists /proc/<pid>/task by
 * starting an ls command. Every method first asks PatchProxy whether a replacement is registered
 * for its numeric id, and if so returns that result without running its own body. Read failures
 * become fallback results (0, an array of zeros, -1 or null), and they are logged through
 * ErrorLogger where an exception is caught.
 */
package com.meituan.android.qcsc.business.util;

import android.text.TextUtils;

import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Counts the entries of /proc/<pid>/fd, one per open descriptor, so stdin, stdout, stderr and
     * one socket give 4. listFiles returns null when the directory cannot be read, and that case
     * yields 0.
     */
    public static int getOpenFileCount() {
        File[] listFiles;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16724882) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16724882)).intValue() : ((listFiles = new File("/proc/" + android.os.Process.myPid() + "/fd").listFiles()) != null) ? listFiles.length : 0;
    }

    /**
     * Returns {soft, hard} from the line of /proc/<pid>/limits that starts with max open files,
     * matched without regard to case. For Max open files 32768 65536 files, the regex finds 32768
     * and then 65536 and fills both slots.
     */
    public static int[] getMaxOpenLimitSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13375940)) {
            return (int[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13375940);
        }
        // Both slots start at 0 and stay 0 when the line is missing or a limit prints as
        // unlimited, since then there are no digits to match.
        int[] iArr = new int[2];
        String limitsLine = showFileContent("/proc/" + android.os.Process.myPid() + "/limits", "max open files");
        if (!TextUtils.isEmpty(limitsLine)) {
            // Each run of one or more digits is a separate match, and the label text has no
            // digits, so the first two matches are the two limit columns.
            Matcher matcher = Pattern.compile("[0-9]{1,}").matcher(limitsLine);
            int i = 0;
            // The i < iArr.length check stops after two numbers, so later digits on the line are
            // never parsed.
            while (matcher.find() && i < iArr.length) {
                // i2 is taken before parsing, so a failed parse still moves on to the next slot
                // and leaves 0 in the failed one; parseInt throws for a digit run above
                // Integer.MAX_VALUE.
                int i2 = i + 1;
                try {
                    iArr[i] = Integer.parseInt(matcher.group());
                    i = i2;
                } catch (Exception e) {
                    ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.ProcessUtils",
                            "com.meituan.android.qcsc.business.util.ProcessUtils.getMaxOpenLimitSize()");
                    e.printStackTrace();
                    i = i2;
                }
            }
        }
        return iArr;
    }

    /**
     * Walks from the current thread's group up to its topmost ancestor and returns that group's
     * activeCount, which the JDK documents as an estimate covering the group and all its
     * subgroups.
     */
    public static int getActiveThreadCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5394447)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5394447)).intValue();
        }
        ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
        ThreadGroup rootGroup = threadGroup;
        // Walk up to the root thread group
        while (threadGroup != null) {
            // rootGroup trails one step behind threadGroup, so when getParent returns null it
            // holds the last non-null group.
            rootGroup = threadGroup;
            threadGroup = threadGroup.getParent();
        }
        // This is null only if getThreadGroup returned null, and then 0 is returned.
        if (rootGroup != null) {
            return rootGroup.activeCount();
        }
        return 0;
    }

    /**
     * Returns the same value as android.os.Process.myPid, unless a patch replaces it.
     */
    public static int getPid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13299622) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13299622)).intValue() : android.os.Process.myPid();
    }

    /**
     * Counts threads of the given pid by listing /proc/<pid>/task, where each entry is one thread
     * id, and counting the output lines. It returns -1 when starting the command or reading its
     * output throws IOException.
     */
    public static int getProcessThreadNumber(int pid) {
        Object[] objArr = {new Integer(pid)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3009256)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3009256)).intValue();
        }
        // With pid 1234 the command becomes ls /proc/1234/task, and Runtime.exec splits it on
        // whitespace, so no shell is involved.
        String format = String.format(Locale.getDefault(), "ls /proc/%d/task", Integer.valueOf(pid));
        int count = 0;
        BufferedReader bufferedReader = null;
        Process exec = null;
        try {
            exec = Runtime.getRuntime().exec(format);
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            while (true) {
                String readLine = bufferedReader.readLine();
                // Reading ends at end of stream or at a line that is exactly null. Only stdout is
                // read, so for a pid with no /proc entry, ls writes to stderr alone and the count
                // is 0.
                if (readLine == null || readLine.equals("null")) {
                    break;
                }
                count++;
            }
        } catch (IOException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.ProcessUtils",
                    "com.meituan.android.qcsc.business.util.ProcessUtils.getProcessThreadNumber(int)");
            count = -1;
        } finally {
            // Runs on success and on failure, closing the reader and destroying the child process;
            // an error while closing is logged but does not change count.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable th) {
                    ErrorLogger.Instance.logException(th, "com.meituan.android.qcsc.business.util.ProcessUtils",
                            "com.meituan.android.qcsc.business.util.ProcessUtils.getProcessThreadNumber(int)");
                }
            }
            if (exec != null) {
                exec.destroy();
            }
        }
        return count;
    }

    /**
     * Returns the first line whose lower-cased text starts with the lower-cased prefix. It returns
     * null for an empty path or prefix, for no matching line, or for any open or read error.
     */
    public static String showFileContent(String path, String prefix) {
        Object[] objArr = {path, prefix};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15444381)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15444381);
        }
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(prefix)) {
            return null;
        }
        RandomAccessFile randomAccessFile = null;
        try {
            // RandomAccessFile.readLine turns each byte into one char without charset decoding,
            // which fits the ASCII text of /proc files.
            randomAccessFile = new RandomAccessFile(path, "r");
            String line;
            // Return the first line starting with the prefix, ignoring case
            while ((line = randomAccessFile.readLine()) != null) {
                // Both sides are lowered on every line, so the file's Max open files matches the
                // prefix max open files.
                if (line.toLowerCase().startsWith(prefix.toLowerCase())) {
                    return line;
                }
            }
            return null;
        } catch (FileNotFoundException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.ProcessUtils",
                    "com.meituan.android.qcsc.business.util.ProcessUtils.showFileContent(java.lang.String,java.lang.String)");
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.ProcessUtils",
                    "com.meituan.android.qcsc.business.util.ProcessUtils.showFileContent(java.lang.String,java.lang.String)");
            e.printStackTrace();
            return null;
        } finally {
            // Also runs after the early return on a match, so once the file is opened it is closed
            // on every path.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.ProcessUtils",
                            "com.meituan.android.qcsc.business.util.ProcessUtils.showFileContent(java.lang.String,java.lang.String)");
                    e.printStackTrace();
                }
            }
        }
    }
}
