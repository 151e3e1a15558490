/*
 * Routes URL connections through a privacy lookup and then wraps HTTP ones. applyPrivacy may swap
 * the connection for one opened on a substitute URL, or flag it, before wrapping it in
 * HttpsUrlConnectionWrapper or HttpUrlConnectionWrapper. getContent2, getContentByTypes and
 * openInputStream each open a connection from a URL, pass it through applyPrivacy and read from
 * what comes back. wrapConnection applies the same step to a connection the caller already opened.
 */
package com.meituan.metrics.traffic.hurl;

import com.meituan.metrics.Metrics;
import com.meituan.privacy.PrivacyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class UrlConnectionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static URLConnection applyPrivacy(URLConnection urlConnection) {
        Object[] objArr = {urlConnection};
        ChangeQuickRedirect changeQuickRedirect = UrlConnectionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1296779)) {
            return (URLConnection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1296779);
        }
        // When the app config disables the traffic hook, the connection is returned untouched, and
        // both the privacy lookup and the wrapping are skipped.
        if (Metrics.getInstance().getAppConfig().isTrafficHookDisabled()) {
            return urlConnection;
        }
        boolean privacyBlocked = false;
        // A connection that is already an HttpUrlConnectionWrapper passes straight through, so a
        // second call does not wrap it twice.
        if (urlConnection instanceof HttpUrlConnectionWrapper) {
            return urlConnection;
        }
        // The lookup runs only when PrivacyUtil.d() and PrivacyUtil.h(url) both return true. Field
        // a of the result picks the action: 2 sets the flag later handed to the wrapper, 1 reopens
        // on the URL held in field b, and any other value keeps the connection as is.
        if (PrivacyUtil.d() && PrivacyUtil.h(urlConnection.getURL())) {
            PrivacyUtil.c privacyResult = PrivacyUtil.g(4, urlConnection.getURL());
            int action = privacyResult.a;
            if (action != 2) {
                if (action == 1) {
                    try {
                        // A fresh connection is opened here, so request settings already made on
                        // the passed connection do not carry over. If the URL is malformed or
                        // opening fails, the original connection is kept.
                        urlConnection = new URL(privacyResult.b).openConnection();
                    } catch (Throwable unused) {
                        // 重新打开失败时继续使用原连接
                    }
                }
            } else {
                privacyBlocked = true;
            }
        }
        // HTTPS is tested first because HttpsURLConnection is a subclass of HttpURLConnection;
        // with the checks reversed, HTTPS connections would get the plain wrapper. Connections of
        // any other type come back unwrapped.
        if (urlConnection instanceof HttpsURLConnection) {
            return new HttpsUrlConnectionWrapper((HttpsURLConnection) urlConnection, privacyBlocked);
        }
        if (urlConnection instanceof HttpURLConnection) {
            return new HttpUrlConnectionWrapper((HttpURLConnection) urlConnection, privacyBlocked);
        }
        return urlConnection;
    }

    public static Object getContent2(URL url) throws IOException {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = UrlConnectionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11603955)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11603955);
        }
        return applyPrivacy(url.openConnection()).getContent();
    }

    public static Object getContentByTypes(URL url, Class[] clsArr) throws IOException {
        Object[] objArr = {url, clsArr};
        ChangeQuickRedirect changeQuickRedirect = UrlConnectionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15073348)) {
            return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15073348);
        }
        return applyPrivacy(url.openConnection()).getContent(clsArr);
    }

    public static InputStream openInputStream(URL url) throws IOException {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = UrlConnectionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12507711)) {
            return (InputStream) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12507711);
        }
        return applyPrivacy(url.openConnection()).getInputStream();
    }

    public static URLConnection wrapConnection(URLConnection urlConnection) {
        Object[] objArr = {urlConnection};
        ChangeQuickRedirect changeQuickRedirect = UrlConnectionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3201754)) {
            return (URLConnection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3201754);
        }
        return applyPrivacy(urlConnection);
    }
}
