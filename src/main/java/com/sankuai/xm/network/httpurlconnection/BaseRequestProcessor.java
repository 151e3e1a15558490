/*
 * Intercepts outgoing network requests so subclasses can add headers and, if they choose, replace
 * the URL and parameters, while responses pass through unchanged. interceptRequest takes a
 * RequestInfo snapshot of the request and passes it to buildHeaders and then to createExtra. It
 * writes their results back onto the same request object.
 */
package com.sankuai.xm.network.httpurlconnection;

import android.text.TextUtils;

import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.Map;

/**
 * 请求拦截器：为请求补充header，并可替换url和参数
 * <p>
 */
public abstract class BaseRequestProcessor implements NetClient.Interceptor2 {
    @Override
    public final NetRequest interceptRequest(final NetRequest request) {
        // Requests that are null or have an empty URL are returned as they are, and neither
        // buildHeaders nor createExtra is called.
        if (request != null && !TextUtils.isEmpty(request.getUrl())) {
            RequestInfo requestInfo = RequestInfo.fromRequest(request);
            Map<String, String> headers = null;

            try {
                // An exception thrown by buildHeaders is swallowed and leaves headers null, so the
                // request keeps whatever headers it already had.
                headers = buildHeaders(requestInfo);
            } catch (Exception e) {
                // no action required
            }

            if (request.getHeaders() == null) {
                request.setHeaders(headers);
            } else if (headers != null) {
                request.getHeaders().putAll(headers);
            }

            RequestExtra extra = createExtra(requestInfo);
            if (extra != null) {
                // Both fields are copied from the extra, so a field the subclass left null is
                // passed on as null.
                request.setUrl(extra.url);
                request.setParams(extra.params);
            }
        }
        return request;
    }

    @Override
    public final NetResponse interceptResponse(final NetRequest request, final NetResponse response) {
        return response;
    }

    /**
     * 构建header字段
     *
     * @param requestInfo 请求信息
     * @return 新的header map
     */
    public abstract Map<String, String> buildHeaders(final RequestInfo requestInfo);

    /**
     * The default returns null, so the URL and parameters stay unchanged unless a subclass
     * overrides this.
     */
    public RequestExtra createExtra(final RequestInfo requestInfo) {
        return null;
    }

    public class RequestExtra {
        public String url;
        public Map<String, String> params;
    }
}
