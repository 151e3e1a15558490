package com.dianping.nvnetwork.debug;

/**
 * Codes of the events that the debug panel counts.
 */
public class DebugEventCode {

    public static final int NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD = 1;
    public static final int NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD = 2;
}
