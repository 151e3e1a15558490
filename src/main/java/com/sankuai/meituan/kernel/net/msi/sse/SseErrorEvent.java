package com.sankuai.meituan.kernel.net.msi.sse;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Why the stream failed: the HTTP status and reason, or 500 and the error's message when no
 * response came.
 */
@MsiSupport
public class SseErrorEvent {
    public int errCode;
    public String msg;
}
