/*
 * Holds one API call: the page URLs, method name, callback id and typed body, plus the time the
 * object was built. The constructor sets every field and the getters read them back.
 */
package com.sankuai.titans.protocol.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiRequest<T> {
    public static final String ARGS = "args";
    public static final String CALLBACK_ID = "method";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final String METHOD = "method";
    public String callBackId;
    /**
     * Milliseconds since the epoch from System.currentTimeMillis, read in the constructor, so it
     * marks when the request object was created, not when it is sent or answered.
     */
    public long clientStartTime;
    public String method;
    /**
     * Assigned by the constructor from its requestBody argument.
     */
    public T requestBody;
    public String mainUrl;
    public String url;

    /**
     * When PatchProxy.isSupport returns true, the call goes to accessDispatch and this body is
     * skipped, so every field, clientStartTime included, keeps its default value.
     */
    public ApiRequest(String mainUrl, String url, String method, String callBackId, T requestBody) {
        Object[] objArr = {mainUrl, url, method, callBackId, requestBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "855d8f92c2b7c9f1b3ca5b1536bfc178", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "855d8f92c2b7c9f1b3ca5b1536bfc178");
            return;
        }
        this.mainUrl = mainUrl;
        this.url = url;
        this.method = method;
        this.callBackId = callBackId;
        this.requestBody = requestBody;
        this.clientStartTime = System.currentTimeMillis();
    }

    public String getUrl() {
        return this.url;
    }

    public String getMethod() {
        return this.method;
    }

    public String getCallBackId() {
        return this.callBackId;
    }

    public long getClientStartTime() {
        return this.clientStartTime;
    }

    public T getRequestBody() {
        return this.requestBody;
    }
}
