package com.sankuai.meituan.abtestv2.utils;

import com.dianping.networklog.Logan;

/**
 * ABTest 日志工具类
 *
 * 提供统一的日志输出。
 */
public class ABTestLogger {

    /** 日志统一前缀，便于在 logcat 中识别和过滤 */
    public static final String LOG_PREFIX = "【ABTest】";

    public static LogWriter logWriter;

    public static boolean defaultWriterInstalled = false;


    /**
     * 日志输出接口
     *
     * 由宿主通过 setWriter() 注入具体实现。
     */
    public interface LogWriter {
        void write(String tag, String msg);
    }

    /**
     * 设置自定义日志写入器
     *
     * @param writer 日志输出实现，为 null 时不再输出日志
     */
    public static void setWriter(LogWriter writer) {
        logWriter = writer;
    }

    public static void setDefaultWriterInstalled(boolean installed) {
        defaultWriterInstalled = installed;
    }

    /**
     * 初始化日志输出器。
     *
     * @param enableDemoLogger 为 true 时安装默认的 Logan 日志输出器
     */
    public static void setupDefaultWriter(boolean enableDemoLogger) {
        if (enableDemoLogger) {
            installDefaultWriter();
        }
        // The installed flag reflects whether the Logan writer was installed by this call.
        setDefaultWriterInstalled(enableDemoLogger);
    }

    /**
     * 输出自定义日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void log(String tag, String msg) {
        writeLog(tag, msg);
    }

    /**
     * 安装默认日志输出器
     *
     * <p>默认使用 Logan 输出。
     */
    public static void installDefaultWriter() {
        setWriter(new LogWriter() {
            @Override
            public void write(String tag, String msg) {
                // The tag already carries LOG_PREFIX here because writeLog adds it before calling
                // the writer.
                Logan.w(tag + " -> " + msg, 3);
            }
        });
    }

    /**
     * 写入日志的内部实现
     *
     * <p>对 tag 统一加【ABTest】前缀，然后通过注入的 {@link LogWriter} 输出。
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void writeLog(String tag, String msg) {
        String prefixedTag = LOG_PREFIX + tag;
        // With no writer set, messages are silently dropped.
        if (logWriter != null) {
            logWriter.write(prefixedTag, msg);
        }
    }

    public static void logMessage(String tag, String msg) {
        writeLog(tag, msg);
    }
}
