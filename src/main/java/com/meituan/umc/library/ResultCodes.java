/*
 * Integer result codes used by the managers and by the client's failure callbacks.
 */
package com.meituan.umc.library;

public interface ResultCodes {
    // 默认错误码
    int CODE_DEFAULT_FAIL = -1000;

    // 中国移动SDK成功码
    int CODE_CMCC_SUCCESS = 103000;

    int CODE_CODE_102121 = 102121;

    int CODE_CODE_102101 = 102101;

    int CODE_CODE_105302 = 105302;
}
