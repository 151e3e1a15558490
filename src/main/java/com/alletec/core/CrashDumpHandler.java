/*
 * Installs a process-wide uncaught-exception handler that records diagnostics for out-of-memory
 * crashes, then hands each crash to the handler that was the default before it. If the
 * out-of-memory trace mentions thread creation or JNI allocation, it saves a report through
 * ProbePrefs. The report groups all thread stacks by identical trace and adds the open and maximum
 * file-descriptor counts. Any other out-of-memory error asks HeapDumper for a heap dump of this
 * process. install must run first: it sets the handler and fills the static limits that
 * uncaughtException later reports.
 */
package com.alletec.core;

import android.content.Context;
import android.text.TextUtils;

import com.alletec.leaklink.analysis.HeapDumper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashDumpHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    /**
     * The default handler captured by install; uncaughtException forwards every crash to it after
     * its own work.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final String processName;
    /**
     * threadsMax and maxOpenFiles are filled by install and stay 0 until it runs. They are also 0
     * when the value cannot be read or parsed.
     */
    public static int threadsMax;
    public static int maxOpenFiles;

    public CrashDumpHandler(Context context,
                            Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
        // Resolved once per handler from this process's pid, and used as the key for heap-dump
        // bookkeeping.
        processName = HeapDumper.getProcessName(getPid());
    }

    /**
     * Runs the external readlink command on the path and waits for it to exit before reading its
     * output in 4096-char chunks. Returns the raw output, or an empty string after an IO error or
     * interrupt.
     */
    public static String readLink(String dir) {
        String result = "";
        Process process = null;
        InputStream in = null;
        BufferedReader br = null;
        try {
            String cmd = "readlink " + dir;
            process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
            in = process.getInputStream();
            br = new BufferedReader(new InputStreamReader(in));
            StringBuffer out = new StringBuffer();
            char[] b = new char[4096];
            int n;
            while ((n = br.read(b)) > 0) {
                out.append(b, 0, n);
            }
            result = out.toString();
            br.close();
            in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        return result;
    }

    /**
     * Reads this process's soft open-file limit from /proc/<pid>/limits. Returns 0 when the line
     * is missing or its value is not a number.
     */
    public static int getMaxOpenFiles() {
        int pid = getPid();
        String statusPath = "/proc/" + pid + "/limits";
        if (TextUtils.isEmpty(statusPath)) {
            return -1;
        }
        RandomAccessFile br = null;
        String line = "";
        String maxOpenFile = "";
        try {
            br = new RandomAccessFile(statusPath, "r");
            while ((line = br.readLine()) != null) {
                if (line.contains("Max open files")) {
                    // Splitting on single spaces leaves many empty tokens between the padded
                    // columns, so columns are found by counting only the non-empty tokens.
                    String[] limits = line.split(" ");
                    if (limits.length > 0) {
                        int index = 0;
                        for (int i = 0; i < limits.length; i++) {
                            // Example line "Max open files   1024   4096   files": after Max, open
                            // and files, index is 3. The empty tokens that follow set maxOpenFile
                            // to "". The first number, 1024, is then assigned before index moves
                            // past 3, so it is the value kept.
                            if (index == 3) { // soft max open files is 3.
                                maxOpenFile = limits[i];
                            }
                            if (TextUtils.isEmpty(limits[i])) {
                                continue;
                            }
                            index++;
                        }
                    }
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        int result = 0;
        try {
            result = Integer.valueOf(maxOpenFile);
        } catch (Exception e) {
            // unparsable limit is reported as 0
        }
        return result;
    }

    /**
     * Each entry in /proc/<pid>/fd is one open descriptor, so the entry count is the number of
     * open files. The method returns 0 if the directory cannot be listed.
     */
    public static int getOpenFdCount() {
        int pid = getPid();
        File dir = new File("/proc/" + pid + "/" + "fd");
        File[] fs = dir.listFiles();
        if (fs != null) {
            return fs.length;
        }
        return 0;
    }

    /**
     * Resolves each descriptor's target with one readlink process per entry and puts one result
     * per line.
     */
    public static String getFdLinks() {
        int pid = getPid();
        StringBuilder result = new StringBuilder();
        File dir = new File("/proc/" + pid + "/" + "fd");
        File[] fs = dir.listFiles();
        if (fs != null) {
            for (File file : fs) {
                String abpath = file.getAbsolutePath();
                result.append(readLink(abpath));
                result.append("\n");
            }
        }
        return result.toString();
    }

    /**
     * Reads the kernel-wide thread limit by running cat on /proc/sys/kernel/threads-max and
     * parsing the trimmed output. The finally block closes the streams and destroys the process,
     * and the method returns 0 on any failure.
     */
    public static int getThreadsMax() {
        String ably = "";
        int count = 0;
        Process p = null;
        InputStream in = null;
        BufferedReader br = null;
        try {
            String cmd = "cat /proc/sys/kernel/threads-max";
            p = Runtime.getRuntime().exec(cmd);
            p.waitFor();
            in = p.getInputStream();
            br = new BufferedReader(new InputStreamReader(in));
            StringBuffer out = new StringBuffer();
            char[] b = new char[4096];
            int n;
            while ((n = br.read(b)) > 0) {
                out.append(b, 0, n);
            }
            ably = out.toString();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            if (p != null) {
                try {
                    p.getErrorStream().close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                p.destroy();
            }
        }
        if (!TextUtils.isEmpty(ably)) {
            String sub = ably.trim();
            try {
                count = Integer.valueOf(sub);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Builds a text report that buckets threads sharing an identical stack. The key is the frames
     * concatenated without separators, and the value is the thread names joined by " &".
     */
    public static String getThreadStacks() {
        Map<Thread, StackTraceElement[]> allThreads = Thread.getAllStackTraces();
        HashMap<String, String> stackTraces = new HashMap<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : allThreads.entrySet()) {
            Thread th = entry.getKey();
            StackTraceElement[] traceElements = entry.getValue();
            // Threads with no frames are left out of the buckets, but the thread num header still
            // counts them.
            if (traceElements == null || traceElements.length == 0) {
                continue;
            }
            StringBuilder stacktrace = new StringBuilder();
            for (StackTraceElement elem : traceElements) {
                if (elem != null) {
                    stacktrace.append(elem.toString());
                }
            }
            String stacktraceStr = stacktrace.toString();
            if (!stackTraces.containsKey(stacktraceStr)) {
                // The first thread in a bucket is stored without an id. Each later thread is
                // appended with " &", its name and " tid:" plus its id.
                stackTraces.put(stacktraceStr, entry.getKey().toString());
            } else {
                String threadNames = stackTraces.get(stacktraceStr) + " &" + entry.getKey().toString() + " tid:" + th.getId();
                stackTraces.put(stacktraceStr, threadNames);
            }
        }
       return "thread num=" + allThreads.size() +"\n"+ formatThreadStacks(stackTraces);
    }

    public static String formatThreadStacks(HashMap<String,String> threadStacks) {
        if (threadStacks == null) {
            return "";
        }
        StringBuilder formatStr = new StringBuilder();
        for (Map.Entry<String, String> entry : threadStacks.entrySet()) {
            if (entry == null) {
                continue;
            }
            String threadNames = entry.getValue();
            formatStr.append("thread names:");
            formatStr.append(threadNames);
            formatStr.append("\n");
            // The number of threads in a bucket is the count of '&' characters plus one. For
            // example, "Thread[a] &Thread[b] tid:7" has one '&', giving count 2.
            int count = threadNames.length() - threadNames.replaceAll("&", "").length() + 1;
            formatStr.append("count:");
            formatStr.append(count);
            formatStr.append("\n");
            formatStr.append(entry.getKey());
            formatStr.append("----------\n");
        }
        return formatStr.toString();
    }

    /**
     * True for a direct OutOfMemoryError. Also true when the printed trace, which includes any
     * "Caused by" chain, mentions OutOfMemoryError.
     */
    public static boolean isOomError(Throwable e) {
        if (e instanceof OutOfMemoryError) {
            return true;
        }
        final String text = getStackTraceText(e);
        if (!TextUtils.isEmpty(text) && text.contains("OutOfMemoryError")) {
            return true;
        }
        return false;
    }

    /**
     * Picks out out-of-memory failures raised while creating a native thread or allocating JNI
     * resources. These get the thread and descriptor report instead of a heap dump.
     */
    public static boolean isJniThreadOomError(Throwable e) {
        final String text = getStackTraceText(e);
        if (!TextUtils.isEmpty(text) && text.contains("OutOfMemoryError")) {
            return text.contains("Thread.nativeCreate") ||
                    text.contains("allocate JNI");
        }
        return false;
    }

    /**
     * If printing the trace itself throws, the method falls back to a "bad print:" prefix plus the
     * throwable's toString.
     */
    public static String getStackTraceText(Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        } catch (Exception ex) {
            return "bad print:" + e.toString();
        }
    }

    /**
     * Uses the application context so the handler does not hold a shorter-lived context.
     */
    public static void install(Context context) {
        Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler lastHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        // Skips wrapping when a CrashDumpHandler is already the default, so calling install again
        // does not chain a second one. The limits below are still re-read on every call.
        if (!(lastHandler instanceof CrashDumpHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashDumpHandler(
                    appContext, lastHandler));
        }
        threadsMax = getThreadsMax();
        maxOpenFiles = getMaxOpenFiles();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The JNI/thread check runs only inside the out-of-memory branch. Crashes that are not
        // out-of-memory skip straight to forwarding.
        if (isOomError(ex)) {
            if (isJniThreadOomError(ex)) {
                String stackTraceResult = getThreadStacks()+" current FD number is "+
                        getOpenFdCount()+"\n";
                stackTraceResult +=" max FD number is "+maxOpenFiles+"\n";
                // Closes the report with a fixed trailer line.
                stackTraceResult +="-------- |**";
                ProbePrefs.saveOomStackTrace(context,stackTraceResult);
            } else {
                // Dumps only when HeapDumper does not already report a dump for this process name.
                if (!HeapDumper.getInstance().hasDump(processName)) {
                    new StringBuilder().append("dump when crash").append(ProbeLog.getUsedMemoryMb());
                    HeapDumper.getInstance().dumpHeap(processName);
                }
            }
        }
        // Called last, so the default behaviour still runs after the diagnostics are saved.
        defaultHandler.uncaughtException(thread,ex);
    }

    /**
     * Pid of the current process, which the /proc paths and the process name are built from.
     */
    public static int getPid() {
        return android.os.Process.myPid();
    }
}
