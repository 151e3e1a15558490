/*
 * Rewrites each request's URL when the test-environment switcher supplies a replacement, otherwise
 * leaving the request untouched. The constructor initialises TestEnvSwitcher with the context, and
 * intercept later passes that same stored context to resolveUrl, so construction must come before
 * any interception. Each method first asks PatchProxy whether a redirect is active and, if so,
 * returns the dispatched result instead of running its own body.
 */
package com.meituan.android.yoda.network.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;
import com.sankuai.meituan.switchtestenv.TestEnvSwitcher;

import java.io.IOException;

public class UrlRewriteInterceptor implements b0 {
    public Context context;

    public static ChangeQuickRedirect changeQuickRedirect;

    public UrlRewriteInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15849240)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15849240);
            return;
        }
        this.context = context;
        TestEnvSwitcher.init(context);
    }

    @Override
    public InterceptorResponse intercept(b0.a chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 12306575)) {
            return (InterceptorResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 12306575);
        }
        Request request = chain.request();
        // A null request skips the lookup and is handed to chain.a as null.
        if (request != null) {
            String url = request.url();
            // Ask the test-environment switcher for a replacement URL, if any
            String newUrl = TestEnvSwitcher.resolveUrl(context, url);
            // A null or empty result means no override, so the original request is kept; otherwise
            // the request is copied through newBuilder with the replacement URL.
            if (!TextUtils.isEmpty(newUrl)) {
                request = request.newBuilder().url(newUrl).build();
            }
        }

        return chain.a(request);
    }
}
