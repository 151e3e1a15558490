package com.sankuai.titans.proxy.webproxy;

import android.text.TextUtils;

/**
 * Holds the proxy address that the app's settings give the web containers; an empty one means no
 * proxy.
 */
public class WebProxyManager {
    public static final String DEFAULT_URL_FORMATTER = "%s?proxy=%s";

    public String mProxyUrl = "";

    private WebProxyManager() {
    }

    private static class SingletonHolder {
        public static final WebProxyManager INSTANCE = new WebProxyManager();
    }

    public static WebProxyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setProxyUrl(String proxyUrl) {
        mProxyUrl = proxyUrl;
    }

    public String getProxyUrl() {
        return mProxyUrl;
    }

    public boolean enableProxy() {
        return !TextUtils.isEmpty(mProxyUrl);
    }
}
