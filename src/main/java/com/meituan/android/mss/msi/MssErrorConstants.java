/*
 * Error codes and the messages sent with them for the upload bridge API. Some messages have no
 * code of their own: the file-not-found and taskId-not-found messages go with 400, and the
 * page-context and abort-fallback messages go with 1405. MssUploadMsiApi passes these same values
 * as literals rather than through the constants.
 */
package com.meituan.android.mss.msi;

import com.meituan.robust.ChangeQuickRedirect;

public class MssErrorConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int ERROR_CODE_AUTH_PARAMS_MISSING = 1407; //缺少鉴权参数
    public static final String ERROR_MSG_AUTH_PARAMS_MISSING = "缺少鉴权相关参数";
    public static final int ERROR_CODE_SERVER_AUTH_FAILED = 444;
    public static final String ERROR_MSG_SERVER_AUTH_FAILED = "服务端鉴权失败";
    /**
     * This code has no matching message constant; the upload API uses it for the file-not-found
     * and taskId-not-found errors.
     */
    public static final int ERROR_CODE_BAD_PARAMS = 400;
    public static final String ERROR_MSG_FILE_NOT_EXIST = "文件不存在";
    public static final String ERROR_MSG_TASK_ID_NOT_EXIST = "taskId不存在";
    public static final int ERROR_CODE_CLIENT_EXCEPTION = 1405;
    public static final String ERROR_MSG_GET_PAGE_CONTEXT_FAILED = "获取页面context错误";
    public static final String ERROR_MSG_CLIENT_UPLOAD_FALLBACK = "客户端上传中兜底错误";
    public static final String ERROR_MSG_CLIENT_ABORT_FALLBACK = "客户端终止任务中兜底错误";
    public static final int ERROR_CODE_SERVER_RESPONSE_EMPTY = 1402;
    public static final String ERROR_MSG_SERVER_RESPONSE_EMPTY = "服务端返回为空";
    public static final int ERROR_CODE_SERVER_PASSTHROUGH = 1406;
    public static final String ERROR_MSG_SERVER_PASSTHROUGH = "服务端透传错误";
}
