/*
 * When a container is created, this copies the app's proxy URL into the shared WebProxyManager
 * instance.
 */
package com.sankuai.titans.proxy.webproxy;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.lifecycle.ContainerLifeCycleAdapter;

public class WebProxyContainerLifeCycle extends ContainerLifeCycleAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onContainerCreated(ITitansContainerContext containerContext) {
        super.onContainerCreated(containerContext);
        String proxyUrl = containerContext.getTitansContext().getAppInfo().proxyUrl();
        // A null or empty proxy URL is stored as an empty string, so this path never gives the
        // manager null.
        WebProxyManager.getInstance().setProxyUrl(TextUtils.isEmpty(proxyUrl) ? "" : proxyUrl);
    }
}
