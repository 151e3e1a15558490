package com.sankuai.titans.proxy.webproxy;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sends a page's GET requests through the proxy while one is set; anything else, or a failed
 * fetch, is loaded by the web view itself.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WebProxyPageLifeCycle extends WebPageLifeCycleAdapter {

    @Override
    public WebResourceResponse onWebShouldInterceptRequest(ITitansWebPageContext pageContext, WebResourceRequest request) {
        WebProxyManager manager = WebProxyManager.getInstance();
        if (!manager.enableProxy() || request == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            String url = String.format(WebProxyManager.DEFAULT_URL_FORMATTER, manager.getProxyUrl(),
                    URLEncoder.encode(request.getUrl().toString(), "UTF-8"));
            connection = (HttpURLConnection) new URL(url).openConnection();
            Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders != null) {
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                return null;
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            String contentType = connection.getContentType();
            String mime = "text/html";
            String encoding = "UTF-8";
            if (contentType != null && contentType.trim().length() > 0) {
                int semicolon = contentType.indexOf(';');
                mime = (semicolon >= 0 ? contentType.substring(0, semicolon) : contentType).trim();
                int charsetIndex = contentType.toLowerCase(Locale.ROOT).indexOf("charset=");
                if (charsetIndex >= 0) {
                    String charset = contentType.substring(charsetIndex + 8).split(";")[0].replace("\"", "").trim();
                    if (charset.length() > 0) {
                        encoding = charset;
                    }
                }
            }
            InputStream body = connection.getInputStream();
            return new WebResourceResponse(mime, encoding, code, connection.getResponseMessage(), headers, body);
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }
}
