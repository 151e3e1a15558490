/*
 * Helpers that turn an OkHttp request and its already-read response bytes into the numbers the
 * interceptors report. Sizes are the byte counts of header names and values plus body length, with
 * the full URL added for requests. resultCode keeps the HTTP status for non-2xx replies. A 2xx
 * reply slower than TIMEOUT_THRESHOLD becomes ERROR_TIMEOUT. Otherwise, a 2xx JSON reply is
 * decoded, gunzipped if needed, and parseCode maps its status, data and error.code fields to a
 * code.
 */
package com.meituan.android.paybase.net.cat;

import android.text.TextUtils;

import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报时耗所用的工具类
 */
public final class CatMonitorUtils {
    // time threshold for timeout error
    public static final int TIMEOUT_THRESHOLD = 25 * 1000;

    /**
     * Any scheme other than https, including null, maps to HTTP_SCHEME_CODE.
     */
    public static final int HTTP_SCHEME_CODE = 0;
    public static final int HTTPS_SCHEME_CODE = 8;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String UTF8_CHARSET_NAME = "UTF-8";
    public static final String JSON_SUBTYPE = "json";
    public static final String CONTENT_ENCODING_HEADER = "Content-Encoding";
    public static final String JSON_CODE_KEY = "code";
    public static final String JSON_ERROR_KEY = "error";
    public static final String JSON_DATA_KEY = "data";
    public static final String JSON_STATUS_KEY = "status";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";
    //自定义错误码数值
    public static final int ERROR_NO_RESPONSE = -1301;
    public static final int ERROR_PARSE = -1302;
    public static final int ERROR_FALLBACK = -1401;
    public static final int ERROR_TIMEOUT = -700;
    //服务端错误码落在此范围内时加上偏移量再上报
    public static final int MIN_SERVER_CODE = -1000;
    public static final int MAX_SERVER_CODE = 600;
    /**
     * Examples: server code 500 is reported as 10500, -1000 as 9000, while 601 or -1001 are
     * reported unchanged.
     */
    public static final int ERROR_CODE_OFFSET = 10000;

    public static final int BUFFER_SIZE = 4096;

    /**
     * Concatenates every name and value with no separators or line endings and counts the bytes in
     * the platform default charset: a single header Accept: json yields Acceptjson, 10 bytes. Null
     * or empty headers give 0.
     */
    public static int headersSize(Headers headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, null, changeQuickRedirect, 6955137)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{headers}, null, changeQuickRedirect, 6955137);
        }
        if (headers == null || headers.size() == 0) {
            return 0;
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0, size = headers.size(); i < size; i++) {
            buffer.append(headers.name(i));
            buffer.append(headers.value(i));
        }
        return buffer.toString().getBytes().length;
    }

    /**
     * Returns contentLength as is, so a length OkHttp reports as unknown (-1) passes through to
     * the sum in requestSize; a throwing body is logged and counted as 0.
     */
    public static long computeRequestBodySize(RequestBody requestBody) {
        if (PatchProxy.isSupport(new Object[]{requestBody}, null, changeQuickRedirect, 12345780)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{requestBody}, null, changeQuickRedirect, 12345780);
        }
        if (requestBody == null) {
            return 0;
        }
        try {
            return requestBody.contentLength();
        } catch (Exception e) {
            PayLogger.error("Ok3CatMonitorUtils_computeRequestBodySize", e.getMessage());
        }
        return 0;
    }

    /**
     * Sum of header bytes, body length and full URL bytes, narrowed from long to int.
     */
    public static int requestSize(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 14928873)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, 14928873);
        }
        if (request == null) {
            return 0;
        }
        long headersSize = headersSize(request.headers());
        long bodySize = computeRequestBodySize(request.body());
        String url = request.url().toString();
        int urlInfo = url.getBytes().length;
        long size = bodySize + headersSize + urlInfo;
        return (int) size;
    }

    /**
     * Uses the bytes the interceptor already read, since the response body stream cannot be read
     * twice; unlike requestSize, no URL is counted.
     */
    public static int responseSize(Response response, byte[] bodyStr) {
        if (PatchProxy.isSupport(new Object[]{response, bodyStr}, null, changeQuickRedirect, 10362441)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{response, bodyStr}, null, changeQuickRedirect, 10362441);
        }
        if (response == null) {
            return 0;
        }
        long headersSize = headersSize(response.headers());
        long bodySize = bodyStr != null ? bodyStr.length : 0;
        long size = bodySize + headersSize;
        return (int) size;
    }


    /**
     * Reads up to BUFFER_SIZE chars at a time until read returns -1 and counts chars, not bytes.
     * Neither stream is closed here. An IOException is logged and rethrown wrapped in a
     * RuntimeException.
     */
    public static long copyLarge(Reader input, Writer output) throws RuntimeException {
        if (PatchProxy.isSupport(new Object[]{input, output}, null, changeQuickRedirect, 4407345)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{input, output}, null, changeQuickRedirect, 4407345);
        }
        try {
            char[] buffer = new char[BUFFER_SIZE];
            long count = 0;
            int n;
            while (-1 != (n = input.read(buffer))) {
                output.write(buffer, 0, n);
                count += n;
            }
            return count;
        } catch (IOException e) {
            PayLogger.error("Ok3CatMonitorUtils_copyLarge", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns -1 when more than Integer.MAX_VALUE chars were copied.
     */
    public static int copyToInt(Reader input, Writer output) {
        if (PatchProxy.isSupport(new Object[]{input, output}, null, changeQuickRedirect, 14669276)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{input, output}, null, changeQuickRedirect, 14669276);
        }
        long count = copyLarge(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * The reader is built without a charset, so the inflated bytes are decoded with the platform
     * default charset. The RuntimeException from copyLarge propagates, and the finally block
     * closes the stream on every path.
     */
    public static String decompressGzip(byte[] compressed) throws IOException {
        if (PatchProxy.isSupport(new Object[]{compressed}, null, changeQuickRedirect, 7047849)) {
            return (String) PatchProxy.accessDispatch(new Object[]{compressed}, null, changeQuickRedirect, 7047849);
        }
        GZIPInputStream zipStream = null;
        try {
            String readStr;
            zipStream = new GZIPInputStream(new ByteArrayInputStream(compressed));
            StringWriter targetString = new StringWriter();
            copyToInt(new InputStreamReader(zipStream), targetString);
            readStr = targetString.toString();
            return readStr;
        } finally {
            if (null != zipStream) {
                zipStream.close();
            }
        }
    }

    /**
     * Gzip is chosen only when the Content-Encoding header equals gzip, ignoring case. Any failure
     * is logged and yields null, which parseCode then reports as ERROR_NO_RESPONSE.
     */
    public static String bodyToString(byte[] responseBody, Charset responseCharset, String encoding) {
        if (PatchProxy.isSupport(new Object[]{responseBody, responseCharset, encoding}, null, changeQuickRedirect, 3195185)) {
            return (String) PatchProxy.accessDispatch(new Object[]{responseBody, responseCharset, encoding}, null, changeQuickRedirect, 3195185);
        }
        String bodyStr = null;
        try {
            if (encoding != null && "gzip".equalsIgnoreCase(encoding)) {
                bodyStr = decompressGzip(responseBody);
            } else {
                bodyStr = new String(responseBody, responseCharset);
            }
        } catch (Exception e) {
            PayLogger.error("Ok3CatMonitorUtils_getBodyStr", e.getMessage());
        }
        return bodyStr;
    }

    public static int resultCode(Response response, byte[] bodyByte, int elapsed) {
        if (PatchProxy.isSupport(new Object[]{response, bodyByte, elapsed}, null, changeQuickRedirect, 2974643)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{response, bodyByte, elapsed}, null, changeQuickRedirect, 2974643);
        }

        if (response == null) {
            return ERROR_NO_RESPONSE;
        }
        // A non-2xx status is returned unchanged, for example 404 stays 404.
        int resultCode = response.code();
        // Integer division maps 200 to 299 to 2.
        if (response.code() / 100 == 2) {
            // Timeout is checked before the body is looked at, so a 2xx reply taking 30000 ms
            // reports ERROR_TIMEOUT whatever the body holds.
            if (isTimeout(elapsed)) {
                return ERROR_TIMEOUT;
            }
            if (response.body() == null) {
                return ERROR_NO_RESPONSE;
            }
            MediaType subType = response.body().contentType();
            // Only a json subtype such as application/json is parsed; any other 2xx reply reports
            // its HTTP status.
            if (subType != null && JSON_SUBTYPE.equalsIgnoreCase(subType.subtype())) {  // json解析
                String bodyStr = null;
                // The charset parameter of the content type wins, with UTF-8 as the default.
                Charset charset = subType.charset(Charset.forName(UTF8_CHARSET_NAME));
                String encoding = response.header(CONTENT_ENCODING_HEADER);
                if (bodyByte != null && bodyByte.length > 0) {
                    bodyStr = bodyToString(bodyByte, charset, encoding);
                    resultCode = parseCode(bodyStr, response.code());
                } else {
                    resultCode = ERROR_NO_RESPONSE;
                }
            }
        }
        return resultCode;
    }

    public static int parseCode(String responseBody, int code) {
        if (PatchProxy.isSupport(new Object[]{responseBody, code}, null, changeQuickRedirect, 12717878)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{responseBody, code}, null, changeQuickRedirect, 12717878);
        }
        if (responseBody == null) {
            return ERROR_NO_RESPONSE;
        }
        try {
            // Text that is not a JSON object is caught by the outer catch and gives ERROR_PARSE.
            JSONObject obj = new JSONObject(responseBody);
            try {
                // A missing status key throws, the inner catch logs it, and control reaches the
                // final ERROR_PARSE.
                String stat = obj.getString(JSON_STATUS_KEY);
                if (TextUtils.equals(STATUS_SUCCESS, stat)) {
                    // org.json get throws when the key is absent, which ends in ERROR_PARSE; an
                    // explicit JSON null is JSONObject.NULL, not null, so it still returns the
                    // HTTP code.
                    if (obj.get(JSON_DATA_KEY) != null) {
                        return code;
                    }
                } else if (TextUtils.equals(STATUS_FAIL, stat)) {
                    // A missing error object or code key throws and also ends in ERROR_PARSE.
                    JSONObject errorObj = obj.getJSONObject(JSON_ERROR_KEY);
                    if (errorObj != null) {
                        int errCode = getJsonInt(errorObj, JSON_CODE_KEY);
                        if (errCode >= MIN_SERVER_CODE && errCode <= MAX_SERVER_CODE) {
                            return errCode + ERROR_CODE_OFFSET;
                        }
                        return errCode;
                    }
                }
            } catch (JSONException e) {
                PayLogger.error("Ok3CatMonitorUtils_getCode2", e.getMessage());
            }
        } catch (JSONException e) {
            PayLogger.error("Ok3CatMonitorUtils_getCode1", e.getMessage());
            return ERROR_PARSE;
        }
        // Reached for any other status value, for a success without data, or after an inner parse
        // failure.
        return ERROR_PARSE;
    }

    public static int getJsonInt(JSONObject jsonObj, String key) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{jsonObj, key}, null, changeQuickRedirect, 6151561)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{jsonObj, key}, null, changeQuickRedirect, 6151561);
        }
        return jsonObj.getInt(key);
    }

    public static int schemeCode(String scheme) {
        if (PatchProxy.isSupport(new Object[]{scheme}, null, changeQuickRedirect, 1503188)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{scheme}, null, changeQuickRedirect, 1503188);
        }

        if ("http".equalsIgnoreCase(scheme)) {
            return HTTP_SCHEME_CODE;
        } else if ("https".equalsIgnoreCase(scheme)) {
            return HTTPS_SCHEME_CODE;
        }
        return HTTP_SCHEME_CODE;
    }

    /**
     * Strictly greater, so exactly 25000 ms is not a timeout.
     */
    public static boolean isTimeout(int elapsed) {
        if (PatchProxy.isSupport(new Object[]{elapsed}, null, changeQuickRedirect, 15893859)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{elapsed}, null, changeQuickRedirect, 15893859);
        }

        return elapsed > TIMEOUT_THRESHOLD;
    }
}
