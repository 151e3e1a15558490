package com.sankuai.meituan.android.knb.proxy.util;

import com.squareup.okhttp.ab;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a fetched response into what a WebResourceResponse needs.
 */
public final class HttpResponseUtil {
    private HttpResponseUtil() {
    }

    /**
     * The MIME type is the Content-Type header without its parameters ("text/html" when absent);
     * the headers are copied as they came.
     */
    public static WebResponseMimeAndHeader buildWebResponseMimeAndHeader(ab response) {
        Map<String, String> headers = new HashMap<>();
        String contentType = null;
        if (response.f != null) {
            for (Map.Entry<String, String> entry : response.f.entrySet()) {
                headers.put(entry.getKey(), entry.getValue());
                if ("content-type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                }
            }
        }
        String mime = "text/html";
        if (contentType != null && contentType.trim().length() > 0) {
            int semicolon = contentType.indexOf(';');
            mime = (semicolon >= 0 ? contentType.substring(0, semicolon) : contentType).trim();
        }
        WebResponseMimeAndHeader result = new WebResponseMimeAndHeader();
        result.setMime(mime);
        result.setHeadersMap(headers);
        return result;
    }
}
