package com.sankuai.meituan.kernel.net.msi.sse;

import com.meituan.msi.annotations.MsiSupport;

/**
 * One event of the stream: its id, its type and its data.
 */
@MsiSupport
public class SseMessageEvent {
    public String id;
    public String event;
    public String data;
}
