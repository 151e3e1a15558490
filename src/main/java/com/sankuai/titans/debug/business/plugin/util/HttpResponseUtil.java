package com.sankuai.titans.debug.business.plugin.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ab;
import com.squareup.okhttp.ac;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches a web request again for the debug proxies and turns the answer into what a
 * WebResourceResponse needs.
 */
public class HttpResponseUtil {

    public static ab executeHttp(Map<String, String> headers, String url, String method, RequestBody body) throws IOException {
        return executeHttp(headers, url, method, body, null);
    }

    /**
     * Runs the request (through the interceptor when one is given) and keeps the whole answer, so
     * the body can be read after the call has ended.
     */
    public static ab executeHttp(Map<String, String> headers, String url, String method, RequestBody body,
            Interceptor interceptor) throws IOException {
        OkHttpClient client = new OkHttpClient();
        if (interceptor != null) {
            client.interceptors().add(interceptor);
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            builder.headers(Headers.of(headers));
        }
        String httpMethod = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase();
        // GET and HEAD carry no body.
        boolean hasBody = !"GET".equals(httpMethod) && !"HEAD".equals(httpMethod);
        builder.method(httpMethod, hasBody ? (body != null ? body : RequestBody.create(null, new byte[0])) : null);
        Response response = client.newCall(builder.build()).execute();
        ab result = new ab();
        result.c = response.code();
        result.d_3 = response.message();
        result.f = new HashMap<>();
        Headers responseHeaders = response.headers();
        for (String name : responseHeaders.names()) {
            List<String> values = responseHeaders.values(name);
            result.f.put(name, TextUtils.join(name.equalsIgnoreCase("Set-Cookie") ? "\n" : ", ", values));
        }
        final byte[] bytes = response.body().bytes();
        result.g = new ac() {
            @Override
            public InputStream d() {
                return new ByteArrayInputStream(bytes);
            }
        };
        return result;
    }

    /**
     * Only a successful html answer is served in place of the page.
     */
    public static boolean canReplaceHtmlHead(ab response) {
        if (response == null || response.c < 200 || response.c >= 300 || response.g == null) {
            return false;
        }
        String contentType = header(response.f, "Content-Type");
        return contentType != null && contentType.toLowerCase().contains("text/html");
    }

    /**
     * The html of the answer.
     */
    public static InputStream replaceHtmlHead(ab response) {
        return response.g.d();
    }

    /**
     * The answer's headers; its cookies are handed to the web view's cookie store for the url and
     * left out of the map.
     */
    public static Map<String, String> getHeaderMapAndSetCookies(ab response, String url) {
        Map<String, String> headers = new HashMap<>();
        if (response.f == null) {
            return headers;
        }
        for (Map.Entry<String, String> entry : response.f.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                for (String cookie : entry.getValue().split("\n")) {
                    CookieManager.getInstance().setCookie(url, cookie);
                }
            } else {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        return headers;
    }

    /**
     * The MIME type (the Content-Type without its parameters, "text/html" when absent) and the
     * headers, with the page's origin allowed to read the answer.
     */
    public static WebResponseMimeAndHeader buildWebResponseMimeAndHeader(ab response, String mainFrameUrl) {
        Map<String, String> headers = new HashMap<>();
        if (response.f != null) {
            headers.putAll(response.f);
        }
        String contentType = header(headers, "Content-Type");
        String mime = "text/html";
        if (!TextUtils.isEmpty(contentType)) {
            int semicolon = contentType.indexOf(';');
            mime = (semicolon >= 0 ? contentType.substring(0, semicolon) : contentType).trim();
        }
        if (!TextUtils.isEmpty(mainFrameUrl)) {
            Uri uri = Uri.parse(mainFrameUrl);
            headers.put("Access-Control-Allow-Origin", uri.getScheme() + "://" + uri.getAuthority());
            headers.put("Access-Control-Allow-Credentials", "true");
        }
        WebResponseMimeAndHeader result = new WebResponseMimeAndHeader();
        result.setMime(mime);
        result.setHeadersMap(headers);
        return result;
    }

    static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
