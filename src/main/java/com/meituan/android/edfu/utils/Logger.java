package com.meituan.android.edfu.utils;

/**
 * 日志接口
 * <p>
 * 定义日志记录的基本方法
 */
public interface Logger {
    /**
     * 记录调试日志
     *
     * @param className 类名
     * @param method    方法名
     * @param value     日志内容
     */
    void logDebug(String className, String method, String value);

    /**
     * 记录信息日志
     *
     * @param className 类名
     * @param method    方法名
     * @param value     日志内容
     */
    void logInfo(String className, String method, String value);

    /**
     * 记录警告日志
     *
     * @param className 类名
     * @param method    方法名
     * @param value     日志内容
     */
    void logWarn(String className, String method, String value);

    /**
     * 记录错误日志（不抛异常）
     *
     * @param className 类名
     * @param method    方法名
     * @param value     日志内容
     */
    void logError(String className, String method, String value);

    /**
     * 记录日志并可选择是否抛出异常
     *
     * @param className 类名
     * @param method    方法名
     * @param value     日志内容
     * @param willCrash 是否抛出异常
     */
    void logOrThrow(String className, String method, String value, boolean willCrash);

    /**
     * 记录异常堆栈
     *
     * @param className 类名
     * @param method    方法名
     * @param throwable 异常对象
     */
    void logThrowable(String className, String method, Throwable throwable);
}
