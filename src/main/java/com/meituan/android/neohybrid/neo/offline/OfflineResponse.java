/*
 * Holds an HTTP-like response served from local offline resources: body bytes, headers, status,
 * reason phrase, encoding and url. Callers build one with either constructor, may call
 * injectNeoParams to rewrite the body with host parameters, and then convert it with
 * toWebResourceResponse for a WebView. isEmptyResponse lets callers reject a response that lacks a
 * body or headers before serving it. Each method first asks PatchProxy whether a replacement is
 * registered and, if so, returns its dispatched result and skips the rest of the body.
 */
package com.meituan.android.neohybrid.neo.offline;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.neo.params.BaseConfig2;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.android.neohybrid.neo.report.ReportBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.util.Map;

public class OfflineResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String encoding;
    /**
     * Body bytes; injectNeoParams may replace this array with a rewritten one, so read it through
     * getData after injection rather than keeping an earlier reference.
     */
    public byte[] data;
    public String reasonPhrase;
    public String url;
    public Map<String, String> responseHeaders;
    public int statusCode;

    /**
     * Wraps the current data in a new ByteArrayInputStream on every call, so each returned
     * response reads the body from the start; call injectNeoParams first if the injected body
     * should be the one served.
     */
    public static WebResourceResponse toWebResourceResponse(@NonNull OfflineResponse offlineResponse) {
        Object[] objArr = {offlineResponse};
        ChangeQuickRedirect changeQuickRedirect = OfflineResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13669696)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13669696);
        }
        return new WebResourceResponse(offlineResponse.getUrl(), offlineResponse.getEncoding(), offlineResponse.getStatusCode(), offlineResponse.getReasonPhrase(), offlineResponse.getResponseHeaders(), new ByteArrayInputStream(offlineResponse.getData()));
    }

    public void injectNeoParams(NeoHost neoHost) {
        Object[] objArr = {neoHost};
        ChangeQuickRedirect changeQuickRedirect = OfflineResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15912163)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15912163);
            return;
        }
        // If injection throws, data keeps its previous bytes and the failure is only reported, so
        // the response can still be served without the injected parameters.
        try {
            this.data = BaseConfig2.injectParams(this.data, neoHost);
        } catch (Exception e) {
            NeoReport.reportNeo(neoHost, "b_pay_neo_native_common_exception_mv", ReportBuilder.of("message", "NeoIndexParams inject e: " + e.toString()).build());
        }
    }

    public OfflineResponse(String str, Map<String, String> map, byte[] bArr) {
        Object[] objArr = {str, map, bArr};
        ChangeQuickRedirect changeQuickRedirect = OfflineResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15760132)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15760132);
            return;
        }
        // The defaults 200 and OK matter because WebResourceResponse rejects status codes outside
        // 100 to 599 and an empty reason phrase.
        this.encoding = "UTF-8";
        this.reasonPhrase = "OK";
        this.statusCode = 200;
        this.url = str;
        this.responseHeaders = map;
        this.data = bArr;
    }

    public OfflineResponse(String str, String str2, int i, @NonNull String str3, Map<String, String> map, byte[] bArr) {
        Object[] objArr = {str, str2, Integer.valueOf(i), str3, map, bArr};
        ChangeQuickRedirect changeQuickRedirect = OfflineResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1340752)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1340752);
            return;
        }
        this.url = str;
        this.encoding = str2;
        this.statusCode = i;
        this.reasonPhrase = str3;
        this.responseHeaders = map;
        this.data = bArr;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public Map<String, String> getResponseHeaders() {
        return this.responseHeaders;
    }

    public String getUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OfflineResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13606630)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13606630);
        }
        // Null and empty both come back as an empty string, so callers never receive null here.
        return TextUtils.isEmpty(this.url) ? "" : this.url;
    }

    public String getReasonPhrase() {
        return this.reasonPhrase;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public boolean isEmptyResponse() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OfflineResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 433633)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 433633)).booleanValue();
        }
        byte[] bArr = this.data;
        // True when either the body or the headers are missing or empty; for example 10 body bytes
        // with an empty header map still count as an empty response.
        return bArr == null || bArr.length <= 0 || this.responseHeaders == null || !(this.responseHeaders.size() > 0);
    }

    public void setData(byte[] bArr) {
        this.data = bArr;
    }
}
