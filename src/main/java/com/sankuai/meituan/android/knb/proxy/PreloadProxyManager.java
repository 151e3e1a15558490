/*
 * Serves WebView resource requests from the out-link preload cache. getProxyResponse looks up the
 * request URL in OutLinkPreLoadCache and, on a hit, turns the cached response into a
 * WebResourceResponse, using HttpResponseUtil for the MIME type and headers. One shared instance
 * comes from a holder class, and enablePreload reports the cache's own enabled state.
 */
package com.sankuai.meituan.android.knb.proxy;

import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.meituan.android.linkbetter.analysis.LinkStepMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.preload.OutLinkPreLoadCache;
import com.sankuai.meituan.android.knb.proxy.util.HttpResponseUtil;
import com.sankuai.meituan.android.knb.proxy.util.WebResponseMimeAndHeader;
import com.squareup.okhttp.ab;

import java.io.IOException;

public class PreloadProxyManager extends AbsProxyManager{
public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @RequiresApi(api = 21)
public WebResourceResponse getProxyResponse(WebResourceRequest request) throws IOException {
    // When PatchProxy reports support for this call, it is dispatched through accessDispatch and
    // the cache lookup below is skipped.
    if(PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "bfcf6f6a74241a3da481e2f477b62834", 4611686018427387904L)){
                return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "bfcf6f6a74241a3da481e2f477b62834");
    }

         ab response = null;
        try{
            // Both the check and the fetch use the lookups that match the URL without its
            // parameters.
            if (OutLinkPreLoadCache.containsUrlIngnoreParams(request.getUrl().toString())) {
                response = OutLinkPreLoadCache.getResponseWithoutParams(request.getUrl().toString());
                LinkStepMarker.INSTANCE.markStep("com.sankuai.meituan.android.knb.proxy.PreloadProxyManager_getProxyResponse_Hit Preload Cache");

            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Returning null means no cached response exists, so the caller must serve the request
        // some other way.
        if (response == null){
            return null;
        }
        WebResponseMimeAndHeader webResponseMimeAndHeader = HttpResponseUtil.buildWebResponseMimeAndHeader(response);
        // The charset is always passed as UTF-8, whatever the cached headers say.
        final WebResourceResponse webResourceResponse = new WebResourceResponse(
                webResponseMimeAndHeader.getMime(),
                "UTF-8",
                response.c,
                response.d_3,
                webResponseMimeAndHeader.getHeadersMap(),
                response.g.d());
        return webResourceResponse;
}

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private PreloadProxyManager() {
    }

    /**
     * Singleton holder
     */
    static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when SingletonHolder is first loaded, which happens on the first getInstance call,
         * under the JVM's class-initialisation lock.
         */
        public static final PreloadProxyManager INSTANCE = new PreloadProxyManager();

        public SingletonHolder() {
        }
    }

    public static PreloadProxyManager getInstance(){
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "11e77a0cd5c0ece2e6a68e8efb82817d", 4611686018427387904L)){
                    return (PreloadProxyManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "11e77a0cd5c0ece2e6a68e8efb82817d");
        }

        return SingletonHolder.INSTANCE;
    }

    public boolean enablePreload(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "451bcbbce099c8dd82d228e8ffd5be8c", 4611686018427387904L)){
                    return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "451bcbbce099c8dd82d228e8ffd5be8c");
    }

        return OutLinkPreLoadCache.isEnable();
    }
}
