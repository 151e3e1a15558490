/*
 * Sends the tool's HTTP requests, each on a new thread, then posts the outcome to the main looper.
 * request builds a GET from the host and a path, with params as the query. requestUrl sends a POST
 * with the params form-encoded; when the host property is set, it replaces the given URL's scheme,
 * host and port. Both end in send, which treats any status other than 2xx, and any exception, as a
 * failure message.
 */
package com.meituan.android.uitool.base.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Requests of the tool's mock pages to the mock platform: each runs off the main thread and its
 * callback is told on the main thread, with the body on HTTP 2xx and the error otherwise.
 * The system property "uitool.mock.host" (scheme://host:port) points every request at another server.
 */
public class NetworkClient {

    public static final String HOST_PROPERTY = "uitool.mock.host";
    public static final String DEFAULT_HOST = "https://mock.example";

    /**
     * Built on the main looper, so posted results run on the main thread whichever thread called
     * request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface NetCallback {
        void onSuccess(String response);

        void onFailure(String message);
    }

    /**
     * GET of a path of the mock platform, the params as query.
     */
    public static void request(String path, Map<String, String> params, NetCallback callback) {
        // The property is read on every call, so changing it affects the next request.
        String host = System.getProperty(HOST_PROPERTY);
        // The path is appended as plain text, so it needs its leading '/'. Uri.Builder encodes the
        // query values, e.g. "a b" becomes "a%20b".
        Uri.Builder builder = Uri.parse((host != null ? host : DEFAULT_HOST) + path).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(builder.build().toString(), null, callback);
    }

    /**
     * POST of the params as a form to a full URL.
     */
    public static void requestUrl(String url, Map<String, String> params, NetCallback callback) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null) {
            Uri uri = Uri.parse(url);
            // Only the path and query survive the swap, so a URL ending in /v1/list?id=3 becomes
            // the property's host followed by /v1/list?id=3; the fragment is dropped.
            url = host + uri.getEncodedPath() + (uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "");
        }
        Uri.Builder form = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // A Uri.Builder query serves as the form body, so spaces are encoded as %20 rather than +;
        // with no params the query is null.
        String body = form.build().getEncodedQuery();
        // An empty body still makes send use POST, because send picks the method by whether the
        // body is null.
        send(url, body != null ? body : "", callback);
    }

    private static void send(final String url, final String formBody, final NetCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // The 10-second limits apply to connecting and to each read, so an
                    // unresponsive server ends as a failure instead of a blocked thread.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (formBody != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // The body has to be written before getResponseCode is called, since that
                        // call sends the request.
                        OutputStream out = connection.getOutputStream();
                        out.write(formBody.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        // Copies the body in chunks of up to 4096 bytes until read returns no
                        // more.
                        while ((n = in.read(buffer)) > 0) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        result = bytes.toString("UTF-8");
                    } else {
                        error = "HTTP " + code;
                    }
                } catch (Exception e) {
                    // getMessage may be null; valueOf turns it into the text "null", which keeps
                    // error non-null so the callback still sees a failure.
                    error = String.valueOf(e.getMessage());
                } finally {
                    if (connection != null) {
                        // Runs on both success and failure, so the connection is released either
                        // way.
                        connection.disconnect();
                    }
                }
                final String body = result;
                final String message = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the request still runs and its outcome is
                        // dropped.
                        if (callback == null) {
                            return;
                        }
                        // Success is decided by error being null, so a 2xx response with an empty
                        // body reports success with an empty string.
                        if (message == null) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }
}
