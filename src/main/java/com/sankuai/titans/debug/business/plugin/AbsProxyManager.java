/*
 * Serves WebView requests by fetching them over HTTP itself and wrapping the result in a
 * WebResourceResponse. Main-frame requests are fetched with the WebView's cookies added, and a
 * response is returned only when HttpResponseUtil can rewrite the HTML head. Other requests either
 * get a local 204 reply from the header map WebResourceRequestUtil builds, or are fetched with
 * their parsed headers and body through an optional interceptor. The main-frame URL is kept
 * between calls, so a page's own load should precede its sub-resource loads.
 */
package com.sankuai.titans.debug.business.plugin;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.titans.debug.business.plugin.util.HttpResponseUtil;
import com.sankuai.titans.debug.business.plugin.util.ProxyBody;
import com.sankuai.titans.debug.business.plugin.util.WebResourceRequestAnalysisHeaderData;
import com.sankuai.titans.debug.business.plugin.util.WebResourceRequestUtil;
import com.sankuai.titans.debug.business.plugin.util.WebResponseMimeAndHeader;
import com.squareup.okhttp.ab;
import com.squareup.okhttp.Interceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public abstract class AbsProxyManager {
    /**
     * Set by each main-frame request and read when building sub-resource response headers, so
     * sub-resources are handled against the latest page loaded through this manager; null until a
     * main frame is seen.
     */
    public String mainFrameUrl;

    /**
     * Whether requests go through this proxy; off unless a subclass turns it on.
     */
    public boolean enableProxy() {
        return false;
    }

    /**
     * Same as the two-argument form with no interceptor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse getProxyResponse(WebResourceRequest request) throws IOException {
        return getProxyResponse(request, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public String getUrl(WebResourceRequest request) {
        return request.getUrl().toString();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse getProxyResponse(WebResourceRequest request, Interceptor interceptor) throws IOException {
        if (request.isForMainFrame()) {
            mainFrameUrl = request.getUrl().toString();
            ab response = null;
            try {
                Map<String, String> headers = request.getRequestHeaders();
                // Cookies from the WebView's cookie store for this URL are sent with the fetch,
                // but only when the store returns a non-empty value.
                String cookie = CookieManager.getInstance().getCookie(request.getUrl().toString());
                if (!TextUtils.isEmpty(cookie)) {
                    headers.put("Cookie", cookie);
                }
                // Main-frame fetches send no body and skip the interceptor; any failure is printed
                // and leaves response null.
                response = HttpResponseUtil.executeHttp(headers, getUrl(request), request.getMethod(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A response comes back only when the head can be replaced; otherwise control reaches
            // the final return null and this request is not served here.
            if (HttpResponseUtil.canReplaceHtmlHead(response)) {
                InputStream inputStream = HttpResponseUtil.replaceHtmlHead(response);
                Map<String, String> headerMapAndSetCookies = HttpResponseUtil.getHeaderMapAndSetCookies(response, request.getUrl().toString());
                return new WebResourceResponse("text/html", "UTF-8", response.c(), response.e(), headerMapAndSetCookies, inputStream);
            }
        } else {
            Map<String, String> responseHeaderMap = WebResourceRequestUtil.buildOptionResponseHeader(request);
            // A non-null header map means the request is answered locally with 204 No Content, an
            // "ok" reason and no body, and no network call is made.
            if (null != responseHeaderMap) {
                return new WebResourceResponse("", "UTF-8", HttpURLConnection.HTTP_NO_CONTENT, "ok", responseHeaderMap, null);
            }
            WebResourceRequestAnalysisHeaderData analysisHeaderData = WebResourceRequestUtil.analysisHeader(request);
            ab response = null;
            try {
                // Sub-resources carry their parsed headers, content type and body, and pass
                // through the given interceptor.
                response = HttpResponseUtil.executeHttp(analysisHeaderData.requestHeaders, getUrl(request), request.getMethod(),
                        new ProxyBody(analysisHeaderData.contentType, analysisHeaderData.body), interceptor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != response) {
                // mainFrameUrl, stored by an earlier main-frame call, feeds the MIME type and
                // header map built here.
                WebResponseMimeAndHeader mimeAndHeader = HttpResponseUtil.buildWebResponseMimeAndHeader(response, mainFrameUrl);
                return new WebResourceResponse(mimeAndHeader.getMime(), "UTF-8", response.c(), response.e(), mimeAndHeader.getHeadersMap(), response.h().d());
            }
        }
        return null;
    }
}
