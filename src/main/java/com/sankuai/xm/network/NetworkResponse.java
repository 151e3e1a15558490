package com.sankuai.xm.network;

/**
 * The outcome of a NetworkRequest2: error code 0 for a 2xx reply, else the HTTP status, -1 with no
 * reply; the reply's text and the time the exchange took.
 */
public class NetworkResponse {
    public final int errorCode;
    public final String errorMessage;
    public final String body;
    public final long elapsedTime;

    public NetworkResponse(int errorCode, String errorMessage, String body, long elapsedTime) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.body = body;
        this.elapsedTime = elapsedTime;
    }
}
