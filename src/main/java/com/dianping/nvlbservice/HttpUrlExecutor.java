/*
 * Runs one request synchronously over HttpURLConnection and always returns a Response rather than
 * throwing. execSync opens the connection, applies headers and a timeout from resolveTimeout,
 * streams any request body out, then buffers the whole response body and headers in memory. Any
 * Throwable along the way becomes an error Response whose status code comes from mapErrorCode.
 * Both paths then set the source from the URL that urlOf captured and tag the response with the
 * same tunnel type.
 */
package com.dianping.nvlbservice;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.metrics.traffic.hurl.UrlConnectionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlExecutor implements RequestExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int BUFFER_SIZE = 4096;
    public static final int ERROR_CONNECT = -102;
    public static final int ERROR_INTERRUPTED = -304;
    public static final int ERROR_TIMEOUT = -104;
    public static final int ERROR_UNKNOWN = -106;

    /**
     * Order matters: SocketTimeoutException extends InterruptedIOException, so it is tested first
     * and a read timeout gives -104, not -304. Anything unmatched, such as a malformed URL or an
     * HTTP error surfacing as an IOException, gives -106.
     */
    public final int mapErrorCode(Throwable error) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 7913451)) {
            return (int) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 7913451);
        }
        if (error instanceof SocketTimeoutException) {
            return ERROR_TIMEOUT;
        } else if (error instanceof UnknownHostException
                || error instanceof ConnectException) {
            return ERROR_CONNECT;
        } else if (error instanceof InterruptedIOException
                || error instanceof InterruptedException) {
            return ERROR_INTERRUPTED;
        }
        return ERROR_UNKNOWN;
    }

    /**
     * Returns an empty string instead of null or an exception, so execSync always has a string for
     * the error response and the https check.
     */
    public final String urlOf(HttpURLConnection connection) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{connection}, this, changeQuickRedirect, 15429029)) {
            return (String) PatchProxy.accessDispatch(new Object[]{connection}, this, changeQuickRedirect, 15429029);
        }
        try {
            return connection != null ? connection.getURL().toString() : "";
        } catch (Exception e) {
            LbLogger.logException(e);
            return "";
        }
    }

    @Override
    public Response execSync(Request request) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 2328471)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 2328471);
        }
        Response response;
        String url = "";
        try {
            // The cast fails for a URL whose scheme does not yield an HttpURLConnection; that
            // ClassCastException lands in the catch below and maps to -106.
            HttpURLConnection connection = (HttpURLConnection) UrlConnectionHelper.wrapConnection(new URL(request.url()).openConnection());
            url = urlOf(connection);
            connection.setDoInput(true);
            // Request headers are applied after this, so a caller-supplied Accept-Encoding
            // replaces the identity value.
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (request.headers() != null) {
                for (Map.Entry<String, String> entry : request.headers().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // The same value bounds connecting and each read separately, so a request can take
            // longer than the timeout in total.
            int timeout = resolveTimeout(request);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(request.method());
            // Output is enabled only when there is a body to send.

            InputStream input = request.input();
            if (input != null) {
                connection.setDoOutput(true);
                // The stream is closed after copying in every case, whether or not a mark was set.
                if (input.markSupported()) {
                    input.mark(0);
                }
                OutputStream output = connection.getOutputStream();

                try {
                    // Copies in 4096-byte chunks and flushes after each chunk, until read returns
                    // -1.
                    byte[] bCache = new byte[BUFFER_SIZE];
                    int read = input.read(bCache);
                    while (read != -1) {
                        output.write(bCache, 0, read);
                        output.flush();
                        read = input.read(bCache);
                    }
                } finally {
                    // Closing in finally releases both streams even if a write fails, and the
                    // caller's input stream is consumed and closed here.
                    output.close();
                    input.close();
                }
            }

            // HttpURLConnection throws here for status codes of 400 and above, so such responses
            // take the catch path and carry a mapped error code instead of the server's status.
            InputStream in = connection.getInputStream();
            int responseCode = connection.getResponseCode();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try {
                byte[] tmp = new byte[BUFFER_SIZE];
                int readCount = -1;

                while ((readCount = in.read(tmp)) >= 0) {
                    bos.write(tmp, 0, readCount);
                }
            } finally {
                bos.toByteArray();
                bos.close();
                in.close();
            }

            // The entire body is held in memory, so its size is bounded only by available heap.
            byte[] byteBody = bos.toByteArray();

            // A header repeated under the same key keeps only its last value, since each put
            // overwrites the earlier one.
            Map<String, String> headerMap = new HashMap<String, String>(8);
            String headerKey;
            int keyIndex = 0;
            String headerValue;
            // Index 0 usually holds the status line with a null key; entries with a null key are
            // skipped.
            while ((headerValue = connection.getHeaderField(keyIndex)) != null) {
                headerKey = connection.getHeaderFieldKey(keyIndex);
                if (headerKey != null) {
                    headerMap.put(headerKey, headerValue);
                }
                keyIndex++;
            }

            // Success means a response was read, not that the status is 2xx; the status code is
            // passed through unchanged.
            response = new Response.Builder()
                    .statusCode(responseCode)
                    .result(byteBody)
                    .headers(headerMap)
                    .url(url)
                    .success(true)
                    .build();
        } catch (Throwable error) {
            // This builder sets no body, headers or success flag, and its status code is always
            // one of the negative constants above.
            response = new Response.Builder()
                    .statusCode(mapErrorCode(error))
                    .url(url)
                    .error(error)
                    .build();
        }

        // 8 marks an HTTPS source, 0 a plain HTTP one
        if (null != url && url.startsWith("https://")) {
            response.source = 8;
        } else {
            response.source = 0;
        }

        // Tunnel type of the HttpURLConnection executor
        response.tunnel = 3;
        return response;
    }

    public final int resolveTimeout(Request request) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 12820414)) {
            return (int) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 12820414);
        }
        // A non-positive timeout falls back to 25000 ms: 0 or -1 gives 25000, while 3000 stays
        // 3000.
        return request.timeout() > 0 ? request.timeout() : 25000;
    }

}
