/*
 * Sends HTTP POST requests to the logging host and returns the response body as text. A single
 * shared instance comes from getInstance. buildUrl picks the test or production host from
 * Logan.beta and LoganUrls, falling back to TEST_HOST or PROD_HOST. Both post methods open the
 * connection through mConnectionFactory, stream the caller's InputStream as the request body, read
 * the whole reply and record it through LogTrace and LoganCenter. Most methods first let
 * PatchProxy run a registered replacement and return its result.
 */
package com.dianping.networklog;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.dianping.networklog.store.FileUtils;
import com.dianping.networklog.store.LogTrace;
import com.dianping.networklog.store.LoganUrls;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LoganHttpClient {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fallback hosts used by buildUrl only when LoganUrls returns an empty value; both are public
     * and mutable.
     */
    public static String PROD_HOST = "logs.example";
    public static String TEST_HOST = "logs.test.example";

    /**
     * Lets the connection source be swapped so requests can be served without real networking.
     */
    public interface ConnectionFactory {
        HttpURLConnection open(URL url) throws IOException;
    }

    @VisibleForTesting
    public static class DefaultConnectionFactory implements ConnectionFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HttpURLConnection open(URL url) throws IOException {
            Object[] objects = new Object[]{url};
            ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objects, this, robustChangeQuickRedirect, 12792477)) {
                return (HttpURLConnection) PatchProxy.accessDispatch(objects, this, robustChangeQuickRedirect, 12792477);
            }
            // The traffic monitor's wrapper (metrics' UrlConnectionHelper) is not in the build yet.
            return (HttpURLConnection) url.openConnection();
        }
    }

    /**
     * Holder idiom: INSTANCE is created by the JVM's class initialisation on the first getInstance
     * call, which runs once even under concurrent callers.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LoganHttpClient INSTANCE = new LoganHttpClient();
    }

    /**
     * Public and non-final, so a different factory can be assigned after construction; both post
     * methods read it on every request.
     */
    public ConnectionFactory mConnectionFactory;

    public LoganHttpClient() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, robustChangeQuickRedirect, 2637114)) {
            PatchProxy.accessDispatch(objects, this, robustChangeQuickRedirect, 2637114);
            return;
        }

        // Skipped when a PatchProxy replacement handles the constructor, in which case the field
        // stays null.
        mConnectionFactory = new DefaultConnectionFactory();
    }

    public static LoganHttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @VisibleForTesting
    public String buildUrl(String path) {
        Object[] objects = new Object[]{path};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, robustChangeQuickRedirect, 344003)) {
            return (String) PatchProxy.accessDispatch(objects, this, robustChangeQuickRedirect, 344003);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("https://");

        String host;
        if (Logan.beta) {
            host = LoganUrls.getTestUrl();
            if (TextUtils.isEmpty(host)) {
                host = TEST_HOST;
            }
        } else {
            host = LoganUrls.getUrl();
            if (TextUtils.isEmpty(host)) {
                host = PROD_HOST;
            }
        }
        return sb.append(host).append(path).toString();
    }

    /**
     * Returns null for an empty path, an empty string when any step throws, and otherwise the full
     * body decoded with the platform default charset. The caller's stream is closed in the finally
     * block, so it must not be reused; an empty path returns before that point and leaves the
     * stream open.
     */
    public String doPostRequest(String path, InputStream inputStream, Map<String, String> headerMap) {
        Object[] objects = new Object[]{path, inputStream, headerMap};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, robustChangeQuickRedirect, 7623243)) {
            return (String) PatchProxy.accessDispatch(objects, this, robustChangeQuickRedirect, 7623243);
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        LogTrace.log("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; headerMap - " + headerMap);

        // One 1024-byte buffer is shared by the upload loop and the response loop, since they run
        // one after the other.
        byte[] buffer = new byte[1024];

        String response = "";
        HttpURLConnection urlConnection = null;
        InputStream responseStream = null;
        OutputStream outputStream = null;
        try {
            String urlString = buildUrl(path);
            URL url = new URL(urlString);

            urlConnection = mConnectionFactory.open(url);
            if (headerMap != null) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Both timeouts are 30000 ms, so a stalled connect or read fails into the catch block
            // rather than blocking indefinitely.
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setDoInput(true);

            urlConnection.setRequestMethod("POST");
            // With no input stream, no body is written and the POST is sent with headers only.
            if (inputStream != null) {
                int length;
                urlConnection.setDoOutput(true);
                outputStream = urlConnection.getOutputStream();
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            }

            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            // HttpURLConnection throws here for error status codes, so a 4xx or 5xx reply is
            // logged as an error and the method returns "".
            responseStream = urlConnection.getInputStream();

            int len;
            while ((len = responseStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.flush();
            response = outSteam.toString();

            LogTrace.log("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; response - " + response);
            LoganCenter.getInstance().importLog("LoganHttpClient doPostRequest: path - " + path + "; response - " + response);
        } catch (Exception e) {
            LogTrace.log("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; error - " + e.getMessage());
            LoganCenter.getInstance().importLog("LoganHttpClient doPostRequest: path - " + path + "; error - " + e.getMessage());
        } finally {
            // Closes run in this order whether or not the request succeeded, and the connection is
            // disconnected last.
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(responseStream);
            FileUtils.closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return response;
    }

    /**
     * Performs the same steps, limits and return values as doPostRequest, including closing the
     * caller's stream, and logs under the same doPostRequest text, so log lines do not show which
     * of the two ran.
     */
    public String doPostRequestWithBuffer(String path, InputStream inputStream, Map<String, String> headerMap) {
        Object[] objects = new Object[]{path, inputStream, headerMap};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, robustChangeQuickRedirect, 7202928)) {
            return (String) PatchProxy.accessDispatch(objects, this, robustChangeQuickRedirect, 7202928);
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        LogTrace.log("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; headerMap - " + headerMap);

        byte[] buffer = new byte[1024];

        String response = "";
        HttpURLConnection urlConnection = null;
        InputStream responseStream = null;
        OutputStream outputStream = null;
        try {
            String urlString = buildUrl(path);
            URL url = new URL(urlString);

            urlConnection = mConnectionFactory.open(url);
            if (headerMap != null) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setDoInput(true);

            urlConnection.setRequestMethod("POST");
            if (inputStream != null) {
                int length;
                urlConnection.setDoOutput(true);
                outputStream = urlConnection.getOutputStream();
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            }

            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            responseStream = urlConnection.getInputStream();

            int len;
            while ((len = responseStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.flush();
            // Like doPostRequest, the reply is buffered entirely in memory before decoding, so its
            // size is bounded only by available heap.
            response = outSteam.toString();

            LogTrace.log("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; response - " + response);
            LoganCenter.getInstance().importLog("LoganHttpClient doPostRequest: path - " + path + "; response - " + response);
        } catch (Exception e) {
            LogTrace.log("LoganHttpClient", "LoganHttpClient doPostRequest: path - " + path + "; error - " + e.getMessage());
            LoganCenter.getInstance().importLog("LoganHttpClient doPostRequest: path - " + path + "; error - " + e.getMessage());
        } finally {
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(responseStream);
            FileUtils.closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return response;
    }
}
