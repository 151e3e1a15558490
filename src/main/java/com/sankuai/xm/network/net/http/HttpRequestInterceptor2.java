/*
 * Terminal interceptor of the chain: it reads the chain's current request, performs a blocking
 * HttpUrlConnectionUtil call selected by the method code, and converts the result into a
 * NetResponse. It never calls proceed, so no interceptor after it runs. Response headers are
 * flattened to one value per name.
 */
package com.sankuai.xm.network.net.http;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionUtil;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequestInterceptor2 implements HttpInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HttpRequestInterceptor2() {
    }

    @Override // com.sankuai.xm.network.net.http.HttpInterceptor
    public NetResponse intercept(InterceptorChain interceptorChain) throws Exception {
        HttpUrlConnectionUtil.Result result;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{interceptorChain}, this, changeQuickRedirect2, 16318537)) {
            return (NetResponse) PatchProxy.accessDispatch(new Object[]{interceptorChain}, this, changeQuickRedirect2, 16318537);
        }
        NetRequest request = interceptorChain.getRequest();
        // Both long values, already defaulted in HttpCall.execute when non-positive, are cast to
        // int for the util calls.
        int timeout = (int) request.getTimeout();
        int timestamp = (int) request.getTimestamp();
        Map<String, String> headers = request.getHeaders();
        String url = request.getUrl();
        // With a cache key set, the key replaces the URL as the target and the request params are
        // merged into the headers. A null header map is first replaced by a new HashMap so putAll
        // has a target, and because putAll runs last, a param overrides a header with the same
        // name.
        if (!TextUtils.isEmpty(request.getCacheKey())) {
            url = request.getCacheKey();
            if (headers == null) {
                headers = new HashMap<>();
            }
            if (request.getParams() != null) {
                headers.putAll(request.getParams());
            }
        }
        // Method codes map as 0 GET, 1 POST, 2 PUT, 3 DELETE.
        switch (request.getMethod()) {
            case 0:
                result = HttpUrlConnectionUtil.get(url, headers, timeout, timestamp);
                break;
            case 1:
                // A null body is sent as an empty string, for both POST and PUT.
                String postBody = "";
                if (request.getBody() != null) {
                    postBody = request.getBody();
                }
                result = HttpUrlConnectionUtil.post(url, postBody, headers, timeout, timestamp);
                break;
            case 2:
                String putBody = "";
                if (request.getBody() != null) {
                    putBody = request.getBody();
                }
                result = HttpUrlConnectionUtil.put(url, putBody, headers, timeout, timestamp);
                break;
            case 3:
                result = HttpUrlConnectionUtil.delete(url, headers, timeout, timestamp);
                break;
            default:
                result = null;
                break;
        }
        NetResponse netResponse = new NetResponse();
        netResponse.setErrorCode(result.getErrorCode());
        netResponse.setErrorMessage(result.getErrorMessage());
        netResponse.setData(result.getData());
        netResponse.setElapsedTime(result.getElapsedTime());
        netResponse.setRetryCount((TextUtils.isEmpty(request.getUrl()) || !request.getUrl().startsWith("https://")) ? (!TextUtils.isEmpty(request.getUrl()) && request.getUrl().startsWith("http://")) ? 0 : 0 : 8);
        if (result.getHeaders() != null) {
            HashMap responseHeaders = new HashMap();
            for (Map.Entry<String, List<String>> entry : result.getHeaders().entrySet()) {
                // Names whose value list is null or empty are dropped, and for multi-valued
                // headers only the first value is kept; for example, a header with values [a, b]
                // becomes a. If the result has no header map, the response headers are never set.
                if (!(entry.getValue() == null || entry.getValue().isEmpty())) {
                    responseHeaders.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            netResponse.setHeaders(responseHeaders);
        }
        return netResponse;
    }
}
