/*
 * Runs one blocking HTTP exchange per call and packs the outcome into a Result. The four verb
 * helpers all funnel into request, which opens a new HttpURLConnection, sets the timeouts and
 * headers, writes an optional UTF-8 body, then reads the status, the headers and the body text.
 * Any exception is caught, logged and turned into ERROR_NO_RESPONSE with the exception text as
 * message, so callers get a Result back and never an exception. The connection is disconnected and
 * the elapsed time recorded on every path.
 */
package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.base.util.IOUtils2;
import com.sankuai.xm.network.NetLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Sends one request over HttpURLConnection: the read timeout, then the connect timeout, both in
 * milliseconds.
 */
public class HttpUrlConnectionUtil {
    /**
     * Used both to encode the request body and to decode the reply, so text round-trips as UTF-8
     * whatever the platform default is.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /** The error code of a request that got no reply (bad address, refused, timed out). */
    public static final int ERROR_NO_RESPONSE = -1;

    /**
     * GET and DELETE pass a null body, so request never turns on output for them and sends no
     * body.
     */
    public static Result get(String url, Map<String, String> headers, int timeout, int connectTimeout) {
        return request("GET", url, null, headers, timeout, connectTimeout);
    }

    public static Result post(String url, String body, Map<String, String> headers, int timeout, int connectTimeout) {
        return request("POST", url, body, headers, timeout, connectTimeout);
    }

    public static Result put(String url, String body, Map<String, String> headers, int timeout, int connectTimeout) {
        return request("PUT", url, body, headers, timeout, connectTimeout);
    }

    public static Result delete(String url, Map<String, String> headers, int timeout, int connectTimeout) {
        return request("DELETE", url, null, headers, timeout, connectTimeout);
    }

    /**
     * A 2xx reply gives error code 0, another reply its HTTP status; the body is read either way.
     */
    public static Result request(String method, String url, String body, Map<String, String> headers, int timeout, int connectTimeout) {
        // errorCode starts at 0 but is overwritten on every path: from the status on a reply, or
        // with -1 in the catch block.
        Result result = new Result();
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Negative timeouts are clamped to 0, which HttpURLConnection reads as no timeout; its
            // setters throw on a negative value.
            connection.setReadTimeout(Math.max(timeout, 0));
            connection.setConnectTimeout(Math.max(connectTimeout, 0));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only a null body skips output; an empty string still turns output on and sends a
            // zero-length body.
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(UTF_8));
                out.close();
            }
            // An IOException here, with no status received, lands in the catch block with -1.
            int status = connection.getResponseCode();
            // For example, 201 becomes 0, while 404 and 302 are kept as they are.
            result.errorCode = status >= 200 && status < 300 ? 0 : status;
            result.headers = connection.getHeaderFields();
            // For statuses of 400 and above HttpURLConnection throws from getInputStream, so the
            // body is read from the error stream; that may be null when the server sent none,
            // leaving data null.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            result.data = in == null ? null : readAll(in);
            if (result.errorCode != 0) {
                result.errorMessage = connection.getResponseMessage();
            }
        } catch (Exception e) {
            // A read failure after the status arrived also ends here, so errorCode becomes -1 even
            // though headers may already be set.
            NetLog.exception(e, "HttpUrlConnectionUtil::request %s", url);
            result.errorCode = ERROR_NO_RESPONSE;
            result.errorMessage = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Covers connecting, sending and reading the whole body, or the time up to the
            // failure.
            result.elapsedTime = System.currentTimeMillis() - start;
        }
        return result;
    }

    /**
     * Reads the stream to its end in memory and decodes it as UTF-8; the stream is closed even
     * when copying fails, and the IOException goes to the caller.
     */
    public static String readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils2.copyLong(in, out);
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * errorCode is 0 for 2xx, the HTTP status for other replies, and -1 with no reply; data and
     * headers may be null when nothing was read.
     */
    public static class Result {
        public int errorCode;
        public String errorMessage;
        public String data;
        public long elapsedTime;
        public Map<String, List<String>> headers;

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getData() {
            return data;
        }

        public long getElapsedTime() {
            return elapsedTime;
        }

        public Map<String, List<String>> getHeaders() {
            return headers;
        }
    }
}
