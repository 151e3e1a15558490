/*
 * Dumps the device log through the logcat command for one tag and level, either in the background
 * into a string handed to a callback or on the caller's thread into a file with per-line
 * callbacks, and then clears the log buffer. Both dump paths build the same arguments: "-d" dumps
 * and exits, "-v time" adds timestamps, and "-s tag:level" silences every tag but the given one.
 * Background dumps are queued on one shared executor. It also splits long messages into chunks for
 * Log.println and joins a tag, message and stack trace into one error string.
 */
package com.meituan.msc.modules.exception;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.android.jarvis.Jarvis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class LogUtils {
    public static final String LEVEL_VERBOSE = "V";
    public static final String LEVEL_DEBUG = "D";
    public static final String LEVEL_INFO = "I";
    public static final String LEVEL_WARN = "W";
    public static final String LEVEL_ERROR = "E";
    public static final String LEVEL_FATAL = "F";
    public static final String LEVEL_SILENT = "S";
    /**
     * Chunk size for printLongLog; a message is split only when it is strictly longer than this.
     */
    public final static int MAX_LOG_LENGTH = 3500;
    /**
     * Shared executor on which every readLogcatAsync task is queued.
     */
    public static ExecutorService executor = Jarvis.newSingleThreadExecutor("reportLog");
    public static volatile LogUtils instance;

    /**
     * Lazy singleton with double-checked locking; the field is volatile so another thread cannot
     * see a partly built instance.
     */
    public static LogUtils getInstance() {
        if (instance == null) {
            synchronized (LogUtils.class) {
                if (instance == null) {
                    instance = new LogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the dump runs on the executor, and the callback is invoked there in every
     * case, with "" after any failure. Unlike writeLogcatToFile, tag and level get no defaults
     * here.
     */
    public void readLogcatAsync(String tag, final String level, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Process p = null;
                Process pClear = null;
                InputStreamReader isr = null;
                BufferedReader reader = null;
                // Stays "" unless the dump holds at least one line that counts as valid.
                String result = "";
                StringBuffer strBuffer = new StringBuffer();
                try {
                    final ArrayList<String> commandLine = new ArrayList<String>();
                    commandLine.add("logcat");
                    commandLine.add("-d");
                    commandLine.add("-v");
                    commandLine.add("time");  //输出日志信息就会带上 时间
                    commandLine.add("-s");
                    commandLine.add(String.format("%s:%s", tag, level));
                    boolean hasValidContent = false;
                    p = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
                    // read process input stream
                    isr = new InputStreamReader(p.getInputStream());
                    reader = new BufferedReader(isr);
                    String str = null;
                    // Counts lines read; it is incremented after each append.
                    int i = 0;
                    while ((str = reader.readLine()) != null) {
                        Log.i("Raphael", "[LogUtils@run] str: " + str);
                        //过滤前几行
                        if (!str.startsWith("--------- beginning of") || i > 3) {
                            // Any line that is not a "--------- beginning of" buffer header counts
                            // as valid, and so does any line once i is above 3. Example: output of
                            // just two header lines leaves this false, so the callback gets "".
                            hasValidContent = true;
                        }
                        strBuffer.append(str);
                        strBuffer.append("\r\n");
                        i++;
                        // Stops after the 101st line, since i reaches 101 only after that line has
                        // been appended.
                        if (i > 100) {
                            // 满足一定条数后退出
                            break;
                        }
                    }
                    // The buffer is cleared with "logcat -c" only when reading got this far; an
                    // exception skips the clear.
                    if (!TextUtils.isEmpty(strBuffer) && hasValidContent) {
                        result = strBuffer.toString();
                    }
                    // 把缓冲区的日志清除
                    pClear = Runtime.getRuntime().exec("logcat -c");
                } catch (Exception e) {
                } finally {
                    // Exceptions from the dump are dropped silently, and close failures are
                    // ignored.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException e) {
                        }
                    }
                    if (p != null) {
                        p.destroy();
                    }
                    // The clear process is destroyed here without being waited for.
                    if (pClear != null) {
                        pClear.destroy();
                    }

                    // Runs last, after the streams are closed and both processes destroyed.
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }
        });

    }

    /**
     * Receives the dump text, or "" when nothing valid was read or the dump failed.
     */
    public interface ResultCallback {
        void onResult(String content);
    }

    /**
     * Blocks the calling thread until the dump ends. A null or empty tag becomes "*" (all tags)
     * and a null or empty level becomes "V". A null file means lines go only to the callback;
     * otherwise they are appended to the file, not overwritten.
     */
    public static void writeLogcatToFile(@Nullable String tag, @Nullable String level, @Nullable File toFile, @Nullable LogCallback callback) {
        if (TextUtils.isEmpty(tag)) {
            tag = "*";
        }
        if (TextUtils.isEmpty(level)) {
            level = LEVEL_VERBOSE;
        }

        FileWriter fileWriter = null;
        Process p = null;

        try {
            if (toFile != null) {
                fileWriter = new FileWriter(toFile, true);
            }
            ArrayList<String> commandLine = new ArrayList<>();
            commandLine.add("logcat");
            commandLine.add("-d");
            commandLine.add("-v");
            commandLine.add("time");  //输出日志信息就会带上 时间
            commandLine.add("-s");
            commandLine.add(String.format("%s:%s", tag, level));
            p = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));

            InputStreamReader isr = new InputStreamReader(p.getInputStream());
            BufferedReader reader = new BufferedReader(isr);
            String str;
            while ((str = reader.readLine()) != null) {
                if (fileWriter != null) {
                    fileWriter.write(str);
                    fileWriter.append("\r\n");
                }
                // A false return from onLine stops reading; the current line has already been
                // written to the file.
                if (callback != null && !callback.onLine(str)) {
                    if (fileWriter != null) {
                        fileWriter.flush();
                    }
                    break;
                }
            }
            // Reached after the loop ends or breaks, but not after an exception, so a failed dump
            // leaves the buffer uncleared.
            clearLogcat();

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // onError comes first; onComplete still follows from the finally block.
                callback.onError(e);
            }
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                    fileWriter.close();
                } catch (Exception e) {
                }
            }
            if (p != null) {
                p.destroy();
            }
            // Always called, last, after the file is closed and the process destroyed.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * 清理
     */
    public static void clearLogcat() {
        // Failures are printed, not thrown, and the process is destroyed without being waited for.
        Process pClear = null;
        try {
            pClear = Runtime.getRuntime().exec("logcat -c");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (pClear != null) {
                pClear.destroy();
            }
        }
    }

    /**
     * 超过某个长度之后需要分段输出当前的日志
     */
    public static int printLongLog(int priority, String tag, String msg) {
        // 如果当前msg的长度大于MAX_LOG_LENGTH，说明需要分段打印
        if (msg.length() > MAX_LOG_LENGTH) {
            // Sums the byte counts Log.println returns for each chunk and for the end marker.
            int printCount = 0;
            // 记录上次截取到的位置
            int lastIndex = 0;

            //添加日志的开始标识
            Log.println(priority, tag, tag + " --------------------------------------------------------------");

            // Example with 8000 chars: the chunks are [0,3500), [3500,7000) and [7000,8000). With
            // the start and end markers that makes five println calls.
            while (lastIndex < msg.length()) {
                int nextIndex = lastIndex + MAX_LOG_LENGTH;
                // A full chunk is printed while one fits; otherwise the remainder is printed, and
                // nextIndex then passes the length, which ends the loop.
                if (nextIndex < msg.length()) {
                    printCount += Log.println(priority, tag, msg.substring(lastIndex, nextIndex));
                } else {
                    printCount += Log.println(priority, tag, msg.substring(lastIndex));
                }
                lastIndex = nextIndex;
            }

            //添加日志的结束标识
            printCount += Log.println(priority, tag, tag + " ==============================================================");
            return printCount;
        }

        // 如果msg本身就不大，那就直接打印
        return Log.println(priority, tag, msg);
    }

    /**
     * Log.getStackTraceString gives "" for a null error. Example: tag "A", msg "m" and a null
     * error give "[A]: m"; an empty msg gives the prefix plus the trace alone.
     */
    public static String buildErrorMessage(@Nullable String tag, @Nullable String msg, @Nullable Throwable error) {
        String exString = Log.getStackTraceString(error);
        final StringBuilder bulder = new StringBuilder();
        if (!TextUtils.isEmpty(tag)) {
            bulder.append(String.format("[%s]: ", tag));
        }
        if (TextUtils.isEmpty(msg)) {
            bulder.append(exString);
        } else {
            bulder.append(msg);
            if (!TextUtils.isEmpty(exString)) {
                bulder.append("\r\n");
                bulder.append(exString);
            }
        }
        return bulder.toString();
    }

    @Deprecated
    public static void logDeprecated(String s, Object... args) {
    }

    /**
     * onLine returns false to stop the dump; onError is called on an exception, and onComplete
     * always comes last.
     */
    public interface LogCallback {
        boolean onLine(String line);

        void onError(Throwable e);

        void onComplete();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LEVEL {
    }
}
