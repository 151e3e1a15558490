/*
 * Shared constants: a request-time key name, -1 as an invalid id string, -1000 as an error code
 * and a 30000 ms (30 second) timeout.
 */
package com.sankuai.meituan.mapfoundation.common;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * description: 常量设定
 */
public class CommonConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String REQUEST_TIME_KEY = "mt_lx_request_time";
    public static final String INVALID_ID = "-1";
    public static final int ERROR_CODE = -1000;
    public static final int TIMEOUT_MS = 30000;
}
