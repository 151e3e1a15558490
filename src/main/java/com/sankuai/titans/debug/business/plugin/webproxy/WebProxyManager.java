/*
 * Holds one process-wide proxy base address and turns an intercepted web request into a proxy URL
 * of the form base?proxy=encoded-original. Callers store the address first, enableProxy reports
 * whether one is set, and getUrl builds the target from it. Fetching the proxied response is
 * inherited from the base class.
 */
package com.sankuai.titans.debug.business.plugin.webproxy;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.sankuai.titans.debug.business.plugin.AbsProxyManager;

import java.net.URLEncoder;

public class WebProxyManager extends AbsProxyManager {
    public String mProxyUrl;

    public static final String DEFAULT_URL_FORMATTER = "%s?proxy=%s";

    private WebProxyManager() {

    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that single creation thread-safe.
     */
    private static class SingletonHolder {
        public static final WebProxyManager INSTANCE = new WebProxyManager();
    }

    public static WebProxyManager getInstance() {
        return WebProxyManager.SingletonHolder.INSTANCE;
    }


    public void setProxyUrl(String proxyUrl) {
        this.mProxyUrl = proxyUrl;
    }


    @Override
    public boolean enableProxy() {
        // A null or empty address disables proxying, so storing "" is how callers turn it off.
        return !TextUtils.isEmpty(this.mProxyUrl);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public String getUrl(WebResourceRequest request) {
        return String.format(DEFAULT_URL_FORMATTER, mProxyUrl,
                URLEncoder.encode(request.getUrl().toString()));
    }

}
