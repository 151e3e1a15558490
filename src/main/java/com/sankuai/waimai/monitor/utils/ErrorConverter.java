/*
 * Turns any Throwable into one of two app error shapes: a CodedException carrying a numeric code
 * and a fixed message, or an ErrorCode made of a type letter and a code string. Both methods test
 * the error's class in a fixed order and fall back to ErrorCodes.unknown when nothing matches. For
 * a retrofit NetworkCodeException, toErrorCode keeps the HTTP status from code(), while
 * toException always uses networkError.
 */
package com.sankuai.waimai.monitor.utils;

import com.google.gson.JsonParseException;
import com.sankuai.waimai.monitor.model.ErrorCode;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class ErrorConverter {

    //HTTP status codes
    public static final int unauthorized = 401;
    public static final int forbidden = 403;
    public static final int notFound = 404;
    public static final int requestTimeout = 408;
    public static final int serverError = 500;
    public static final int badGateway = 502;
    public static final int serviceUnavailable = 503;
    public static final int gatewayTimeout = 504;

    /**
     * Returns an existing CodedException unchanged, so converting twice never double-wraps. A null
     * input fails every instanceof test and yields an unknown (-1) exception with a null cause.
     */
    public static CodedException toException(Throwable error) {
        if (error instanceof CodedException) {
            return (CodedException) error;
        }
        if (error instanceof com.sankuai.meituan.retrofit2.exception.NetworkCodeException) {
            com.sankuai.meituan.retrofit2.exception.NetworkCodeException httpError = (com.sankuai.meituan.retrofit2.exception.NetworkCodeException) error;
            int code = ErrorCodes.networkError;
            CodedException ex = new CodedException(error, code);
            // The value of code() is read but not used here; the code stays networkError rather than
            // taking the value of code().
            httpError.code();
            ex.message = "网络错误";
            return ex;
        } else if (error instanceof ApiException2) {
            ApiException2 ex = (ApiException2) error;
            // Keeps the API error's own code and message rather than a fixed one.
            CodedException apiEx = new CodedException(ex, ex.code);
            String msg = ex.message;
            apiEx.message = msg;
            return apiEx;
        } else if (error instanceof JsonParseException
                || error instanceof JSONException) {
            CodedException ex = new CodedException(error, ErrorCodes.parseError);
            String msg = "解析错误";
            ex.message = msg;
            return ex;
        } else if (error instanceof ConnectException) {
            CodedException ex = new CodedException(error, ErrorCodes.connectFailed);
            String msg = "连接失败";
            ex.message = msg;
            return ex;
        } else if (error instanceof SSLHandshakeException) {
            CodedException ex = new CodedException(error, ErrorCodes.certificateError);
            String msg = "证书验证失败";
            ex.message = msg;
            return ex;
        } else {
            CodedException ex = new CodedException(error, ErrorCodes.unknown);
            String msg = "未知错误";
            ex.message = msg;
            return ex;
        }
    }

    /**
     * @param throwable 异常
     * @return errorCode 错误码
     */
    public static ErrorCode toErrorCode(Throwable throwable) {
        // The default ("B", "-1") is returned when no branch matches. This includes CodedException
        // and ApiException2, which this method does not test for.
        ErrorCode errorCode = new ErrorCode("B", String.valueOf(ErrorCodes.unknown));
        if (throwable instanceof com.sankuai.meituan.retrofit2.exception.NetworkCodeException) {
            // Uses the real HTTP status. For example, a 404 gives ("H", "404").
            errorCode.setTypeAndCode("H", String.valueOf(((com.sankuai.meituan.retrofit2.exception.NetworkCodeException) throwable).code()));
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException) {
            errorCode.setTypeAndCode("H", String.valueOf(ErrorCodes.parseError));
        } else if (throwable instanceof ConnectException) {
            // Connection failures are the only case typed "N". The other matched cases use "H".
            errorCode.setTypeAndCode("N", String.valueOf(ErrorCodes.connectFailed));
        } else if (throwable instanceof SSLHandshakeException) {
            errorCode.setTypeAndCode("H", String.valueOf(ErrorCodes.certificateError));
        }
        return errorCode;
    }

    /**
     * Static nested, so it can be built without an ErrorConverter instance. The public message
     * field is separate from Throwable.getMessage(), which comes from the wrapped cause.
     */
    public static class CodedException extends Exception {
        public int code;
        public String message;

        public CodedException(Throwable error, int code) {
            super(error);
            this.code = code;
        }
    }

    public class ApiException2 extends RuntimeException {
        public int code;
        public String message;
    }

    /**
     * Numeric codes stored in CodedException.code and, as strings, in ErrorCode.
     */
    public class ErrorCodes {
        public static final int unknown = -1;
        public static final int parseError = 1001;
        public static final int networkError = 1003;
        public static final int certificateError = 1005;
        public static final int connectFailed = 10000;
    }
}
