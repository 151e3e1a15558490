package com.meituan.android.mss.net.error;

import java.nio.charset.StandardCharsets;

/**
 * The server's refusal: the HTTP status (0 when the error came in the body of a successful
 * response) and the error payload it sent.
 */
public class ErrorDetail {
    public int statusCode;
    public byte[] body;

    public ErrorDetail(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }
}
