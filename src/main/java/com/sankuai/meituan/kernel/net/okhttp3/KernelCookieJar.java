package com.sankuai.meituan.kernel.net.okhttp3;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookie jar of the kernel's OkHttp clients: saves the cookies of each response in its store
 * and sends the matching ones with each request.
 */
public class KernelCookieJar implements CookieJar {

    public final KernelCookieStore store;

    public KernelCookieJar(KernelCookieStore store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.add(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.get(url);
    }
}
