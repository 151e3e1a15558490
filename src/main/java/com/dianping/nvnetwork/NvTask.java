package com.dianping.nvnetwork;

/**
 * One request sent over a tunnel, as its {@link TaskCallback} sees it: the request, the response
 * once it came, its status code, the cost in milliseconds and its index among the requests sent.
 */
public class NvTask {
    public RequestPayload request;
    public ResponseData response;
    public int statusCode;
    public long costTime;
    public int requestIndex;
}
