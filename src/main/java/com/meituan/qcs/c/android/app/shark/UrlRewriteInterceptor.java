/*
 * Redirects request URLs to the host chosen by the current environment. intercept rewrites only
 * outside the RELEASE environment. A URL containing the host of the fixed qcss base goes to
 * rewriteUrl. A URL containing the fixed abtest base has that base replaced by
 * AbTest.getBaseUrl(). Any other URL is kept. In every case the request is rebuilt with the
 * resulting URL and sent down the chain.
 */
package com.meituan.qcs.c.android.app.shark;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.launch.android.app.AbTest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class UrlRewriteInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final String rewriteUrl(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, 2455749)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, 2455749);
        }

        if (hasSlMarker(url)) {
            String host = null;
            // 获取slPrefix
            Pattern pattern = Pattern.compile("(//)(.)*(-sl-)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                host = matcher.group().substring(2);
            }

            if (!TextUtils.isEmpty(host)) {
                Uri baseUri = Uri.parse(ServerUtils.INSTANCE.getQcssUrl(context));
                String qcssScheme = baseUri.getScheme();
                String qcssHost = baseUri.getAuthority();
                String hostName = host + qcssHost;

                return Uri.parse(url).buildUpon()
                        .scheme(qcssScheme)
                        .authority(hostName)
                        .toString();
            }
        }

        // Without a usable -sl- prefix, only the first occurrence of the fixed base is replaced by
        // the qcss URL. replaceFirst treats the base as a regex, so each dot in it matches any
        // character.
        return url.replaceFirst("https://qcss.example", ServerUtils.INSTANCE.getQcssUrl(context));
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 1235701)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 1235701);
        }

        final Context context = ContextSingleton.getContext().getApplicationContext();
        Request request = chain.request();

        String url = request.url();
        // In RELEASE the URL is left as is, but the request is still rebuilt below.
        if (EnvManager.getEnvironment() != AppEnvironment.RELEASE) {
            if (!TextUtils.isEmpty(url)) {
                // The check uses contains, so the host may appear anywhere in the URL. The qcss
                // check is tried before the abtest one.
                if (url.contains(getQcssHost())) {
                    url = rewriteUrl(context, url);
                } else if (url.contains("http://apimobile.example/abtest")) {
                    url = url.replaceFirst("http://apimobile.example/abtest", AbTest.getBaseUrl());
                }
            }
        }
        Request.Builder builder = request.newBuilder();
        builder.url(url);

        return chain.proceed(builder.build());
    }

    /**
     * Returns the host part of the fixed qcss base, parsed again on every call.
     */
    public final String getQcssHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8429600)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8429600);
        }

        return Uri.parse("https://qcss.example").getHost();
    }

    /**
     * This is a plain substring test. rewriteUrl still needs its regex to find // before the
     * marker; otherwise it falls through to the base replacement.
     */
    public final boolean hasSlMarker(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 13338492)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 13338492);
        }
        return url.contains("-sl-");
    }
}
