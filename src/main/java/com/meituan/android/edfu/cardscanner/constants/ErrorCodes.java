package com.meituan.android.edfu.cardscanner.constants;

import android.util.SparseArray;

/**
 * 扫描器回调给调用方的错误码及其说明
 */
public class ErrorCodes {
    /**
     * Filled once in the static block below and only read after that.
     */
    public static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(-1, "本地检测失败");
        MESSAGES.put(1000, "页面无效，无法调起扫描");
        MESSAGES.put(1001, "扫描参数错误");
        MESSAGES.put(1002, "调起扫描页面失败");
        MESSAGES.put(1004, "没有相机权限");
        MESSAGES.put(1006, "相册选图失败");
        MESSAGES.put(1007, "用户取消");
        MESSAGES.put(1009, "图片已回收");
    }

    public static String getMessage(int code) {
        // Any code not put in the table, such as 1003, gives "未知错误".
        return MESSAGES.get(code, "未知错误");
    }

    /**
     * Same result as getMessage.
     */
    public static String getErrorMessage(int code) {
        return getMessage(code);
    }
}
