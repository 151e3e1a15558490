/*
 * Holds the sendRequest response: a Result with headers, body text and status code, plus an error
 * object.
 */
package com.meituan.msi.mapi.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SendRequestResponse {
    public Result result;
    public Object error;

    @MsiSupport
    public static class Result {
        public Object responseHeaders;
        public String data;
        public int statusCode;
    }
}
