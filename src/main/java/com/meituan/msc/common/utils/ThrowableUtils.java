/*
 * Turns Throwables into error codes, AppLoadException instances and size-bounded strings for
 * reporting. When MSCHornRollbackConfig.enableThrowableSizeLimit() is off, the getSafe* methods
 * and truncateString return the full text. When it is on, text whose byte length exceeds
 * MAX_MESSAGE_BYTES is replaced by getLimitedStackTrace's compact trace, which formatThrowable
 * builds with a capped chain depth and frame count. getSafeStackTrace first estimates the full
 * trace size with estimateByteSize and renders the standard printStackTrace text only when the
 * estimate is within the limit.
 */
package com.meituan.msc.common.utils;

import android.text.TextUtils;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public final class ThrowableUtils {
    /**
     * 限制最大处理字符串长度为 500KB
     */
    public static final int MAX_MESSAGE_BYTES = 500 * 1024;

    /**
     * 安全获取 AppLoadException 的异常码
     *
     * @param throwable 目标 Throwable 实例
     * @return 如果是 AppLoadException 则返回其异常码，否则返回 -1
     */
    public static int getErrorCode(Throwable throwable) {
        // Anything that is not an AppLoadException, null included, gets -1.
        if (throwable instanceof AppLoadException) {
            return ((AppLoadException) throwable).getErrorCode();
        }
        return -1;
    }

    /**
     * 转换为 AppLoadException 类型，如果已经是则直接返回
     *
     * @param throwable 需要转换的 Throwable
     */
    public static AppLoadException toAppLoadException(Throwable throwable) {
        // 如果已经是 AppLoadException 直接返回
        if (throwable instanceof AppLoadException) {
            return (AppLoadException) throwable;
        }

        // 在 cause 链中查找 AppLoadException
        Throwable cause = throwable;
        // Follows getCause() until it finds an AppLoadException, so a RuntimeException wrapping
        // one returns the inner instance rather than a new wrapper; null input skips the loop and
        // reaches the constructor.
        while (cause != null) {
            if (cause instanceof AppLoadException) {
                return (AppLoadException) cause;
            }
            cause = cause.getCause();
        }

        // 否则转换为 AppLoadException
        return new AppLoadException(throwable);
    }

    /**
     * 安全获取异常消息，如果超过 500KB 则返回截断后的堆栈信息
     *
     * @param throwable 目标 Throwable 实例
     */
    public static String getSafeMessage(Throwable throwable) {
        // A null message is returned as is; with the limit on, a message over 512000 bytes (500 *
        // 1024) in the default charset is swapped for the limited stack trace, not cut short.
        String message = throwable.getMessage();
        if (!MSCHornRollbackConfig.enableThrowableSizeLimit()) {
            return message;
        }
        if (message != null && message.getBytes().length > MAX_MESSAGE_BYTES) {
            message = getLimitedStackTrace(throwable);
        }

        return message;
    }

    /**
     * 安全获取堆栈字符串，如果字符串太长则只保留部分信息
     *
     * @param throwable 目标 Throwable 实例
     * @return 安全的堆栈信息字符串
     */
    public static String getSafeStackTrace(Throwable throwable) {
        if (!MSCHornRollbackConfig.enableThrowableSizeLimit()) {
            return getStackTraceString(throwable);
        }
        // Estimating avoids rendering a possibly huge trace just to measure it.
        int estimatedSize = estimateByteSize(throwable);

        if (estimatedSize > MAX_MESSAGE_BYTES) {
            return getLimitedStackTrace(throwable);
        }

        return getStackTraceString(throwable);
    }

    /**
     * 安全获取 Throwable 的 toString() 结果
     *
     * @param throwable 目标 Throwable 实例
     * @return 安全的 toString 字符串
     */
    public static String getSafeToString(Throwable throwable) {
        String errorInfo = throwable.toString();
        if (!MSCHornRollbackConfig.enableThrowableSizeLimit()) {
            return errorInfo;
        }
        // Applies the same size rule as getSafeMessage to the toString() text.
        if (errorInfo.getBytes().length > MAX_MESSAGE_BYTES) {
            errorInfo = getLimitedStackTrace(throwable);
        }
        return errorInfo;
    }

    public static String getDetailedMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        // 优先 cause 的 message,否则用 throwable 的
        if (throwable.getCause() != null) {
            // The stack trace part always comes from the outer throwable; only the message source
            // changes. For example, a wrapper "load failed" around a cause "timeout" gives
            // "message :timeout" followed by the wrapper's trace.
            String causeMsg = throwable.getCause().getMessage();
            if (!TextUtils.isEmpty(causeMsg)) {
                return "message :" + causeMsg + "\nstackTrace :" + ReporterLogger.stackTraceToString(throwable);
            }
        }
        return "message :" + throwable.getMessage() + "\nstackTrace :" + ReporterLogger.stackTraceToString(throwable);
    }

    /**
     * 估算 Throwable 的字节大小
     *
     * @param throwable 目标 Throwable 实例
     * @return 估算的字节大小
     */
    public static int estimateByteSize(Throwable throwable) {
        // Sums the default-charset byte length of each "Class: message" header, each frame's
        // toString(), one newline per line, and the "Caused by: " label per cause; e.g. a 30-byte
        // header with two 50-byte frames and no cause gives 31 + 51 + 51 = 133.
        int size = 0;
        Throwable current = throwable;

        while (current != null) {
            // 计算异常消息大小
            String message = current.getClass().getName();
            if (current.getMessage() != null) {
                message += ": " + current.getMessage();
            }
            size += message.getBytes().length + 1; // +1 for newline

            // 计算堆栈跟踪大小
            StackTraceElement[] stackFrames = current.getStackTrace();
            for (StackTraceElement frame : stackFrames) {
                size += frame.toString().getBytes().length + 1; // +1 for newline
            }

            // 处理异常链
            current = current.getCause();
            if (current != null) {
                size += "Caused by: ".getBytes().length;
            }
        }

        return size;
    }

    /**
     * 限制最大堆栈信息长度
     */
    public static String getLimitedStackTrace(Throwable throwable) {
        // 异常链最多再向下 5 层，每个异常堆栈不超过 10 帧（首个异常 20 帧）
        return formatThrowable(throwable, 5, 10);
    }

    /**
     * 格式化异常链，限制堆栈深度和长度
     *
     * @param throwable 异常
     * @param maxExceptions 最大异常链长度
     * @param maxStackPerException 每个异常的最大堆栈帧数
     */
    public static String formatThrowable(Throwable throwable, int maxExceptions, int maxStackPerException) {
        StringBuilder sb = new StringBuilder();
        int exceptionCount = 0;

        Throwable current = throwable;
        // The <= lets maxExceptions + 1 throwables print: with getLimitedStackTrace's 5, that is
        // the original plus five causes, and a sixth cause gets "...[stack_truncated]" instead of
        // "Caused by: " before the loop ends.
        while (current != null && exceptionCount <= maxExceptions) {
            // 异常类名 + message
            sb.append(current.getClass().getName());
            if (current.getMessage() != null) {
                sb.append(": ").append(current.getMessage());
            }
            sb.append("\n");

            // 堆栈信息
            StackTraceElement[] stackFrames = current.getStackTrace();
            int frameCount = 0;

            for (StackTraceElement frame : stackFrames) {
                String frameStr = frame.getClassName();

                // A frame without a known file prints "null" as its file name, and native frames
                // show a negative line number.
                sb.append("  at ").append(frameStr)
                        .append(".").append(frame.getMethodName())
                        .append("(").append(frame.getFileName())
                        .append(":").append(frame.getLineNumber())
                        .append(")\n");

                frameCount++;
                // 首个异常允许 2 倍帧数
                if ((exceptionCount == 0 && frameCount >= maxStackPerException * 2)
                        || (exceptionCount > 0 && frameCount >= maxStackPerException)) {
                    // With maxStackPerException 10, a first exception with 35 frames prints 20 and
                    // then "  ...15 more frames"; each later cause stops at 10.
                    sb.append("  ...")
                            .append(stackFrames.length - frameCount)
                            .append(" more frames\n");
                    break;
                }
            }

            // 获取异常链
            current = current.getCause();
            if (current != null) {
                if (exceptionCount < maxExceptions) {
                    sb.append("Caused by: ");
                } else {
                    sb.append("...[stack_truncated]");
                }
            }
            exceptionCount++;
        }

        return sb.toString();
    }

    /**
     * Convert throwable stack trace to string
     *
     * @param throwable The throwable to convert
     * @return String representation of the stack trace
     */
    public static String getStackTraceString(Throwable throwable) {
        // Renders exactly what printStackTrace writes, causes included; the flush pushes the
        // PrintWriter's buffered output into the StringWriter before it is read.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    /**
     * Truncate string to specified byte limit
     *
     * @param input    The string to truncate
     * @param warnMsg  Warning message to append
     * @return Truncated string if necessary, otherwise original input
     */
    public static String truncateString(String input, String warnMsg) {
        if (!MSCHornRollbackConfig.enableThrowableSizeLimit()) {
            return input;
        }
        if (input == null || input.isEmpty()) {
            return input;
        }
        // Size is measured in the default charset, then the first 512000 bytes are decoded as
        // UTF-8 and warnMsg is appended; e.g. a 600000-byte input returns its first 512000 bytes
        // plus the warning, so the result can exceed the limit by warnMsg's length.
        byte[] inputBytes = input.getBytes();
        int byteCount = inputBytes.length;
        if (byteCount <= MAX_MESSAGE_BYTES) {
            return input;
        }
        String truncated = new String(inputBytes, 0, MAX_MESSAGE_BYTES, StandardCharsets.UTF_8);
        input = truncated + (TextUtils.isEmpty(warnMsg) ? "" : warnMsg);
        return input;
    }

}
