package com.dianping.dataservice.mapi.impl;

import android.content.Context;

import com.dianping.apache.http.NameValuePair;
import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.dianping.babel.cache.CacheControl;
import com.dianping.babel.cache.CacheStoreFactory;
import com.dianping.babel.cache.PolicyCacheService;
import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.cache.CacheService;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.http.impl.HttpResponseImpl;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;

import java.util.HashMap;
import java.util.List;

/**
 * The mapi response cache, kept in the file store "mapi" with the freshness rules of
 * {@link PolicyCacheService}: a fresh copy is a success, a stale copy a failure that still carries
 * its body, no copy a failure with none.
 */
public class CacheServiceImpl implements CacheService {

    public final Context context;
    public final HttpService httpService;
    public final PolicyCacheService policyCache;

    public CacheServiceImpl(Context context, HttpService httpService) {
        this.context = context;
        this.httpService = httpService;
        this.policyCache = new PolicyCacheService(CacheStoreFactory.create(context, "mapi"));
    }

    public static BabelRequest babelRequest(HttpRequest2 request) {
        CachePolicy policy = request instanceof MapiRequest ? ((MapiRequest) request).defaultCacheType() : null;
        CacheControl control = policy == null ? CacheControl.DISABLED : CacheControl.valueOf(policy.name());
        return new BabelRequest(request.url(), request.method(), null, 0, null, control);
    }

    @Override
    public void exec(HttpRequest2 request, RequestCallback<HttpRequest2, HttpResponse> callback) {
        BabelResponse cached = policyCache.load(babelRequest(request)).toBlocking().first();
        List<NameValuePair> headers = HttpResponseImpl.toHeaders(cached.getHeaders());
        if (cached.result() != null && cached.isNotModified()) {
            callback.onSuccess(request, new HttpResponseImpl(0, cached.result(), headers, null));
        } else {
            callback.onFailure(request, new HttpResponseImpl(0, cached.result(), headers, cached.result() == null ? cached.error() : "expired"));
        }
    }

    @Override
    public boolean store(HttpRequest2 request, HttpResponse response, long time) {
        HashMap<String, String> headers = new HashMap<String, String>();
        if (response.headers() != null) {
            for (NameValuePair header : response.headers()) {
                headers.put(header.getName(), header.getValue());
            }
        }
        BabelResponse entry = new BabelResponse.Builder().setStatusCode(response.statusCode()).setData((byte[]) response.result()).setHeaders(headers).setTimestamp(time).build();
        return policyCache.save(babelRequest(request), entry);
    }
}
