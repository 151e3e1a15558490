/*
 * Supplies a HostListener that does nothing beyond holding a context and a NeoHost. Every boolean
 * hook returns false, getHostListener returns null, and the loading, reload and JS-result
 * callbacks have empty bodies. A host given this listener therefore gets no URL blocking or
 * overriding, and no error, config or JS-event handling from it. Instances come from create, which
 * sets both fields; getHostContext and getHost hand them back.
 */
package com.meituan.android.neohybrid.core;

import android.content.Context;
import android.view.View;

import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.core.listener.HostListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class NeoDefaultListener implements HostListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by create and returned by getHostContext.
     */
    public Context context;
    /**
     * Set only by create and returned by getHost, which is not part of the HostListener interface.
     */
    public NeoHost host;

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public void hideLoading() {
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public boolean isUrlBlocked(String str) {
        return false;
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public void onShowLoading(View view) {
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public void onReload() {
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public void sendJsResult(String str, JSONObject jSONObject) {
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public void setLoadingState(View view, boolean loading, boolean immediate) {
    }

    /**
     * Unless a patch takes over, builds a new listener with both fields set. Neither argument is
     * checked, so nulls are stored as given.
     */
    public static HostListener create(Context context2, NeoHost neoHost) {
        Object[] objArr = {context2, neoHost};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4059806)) {
            return (HostListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4059806);
        }
        NeoDefaultListener neoDefaultListener = new NeoDefaultListener();
        neoDefaultListener.context = context2;
        neoDefaultListener.host = neoHost;
        return neoDefaultListener;
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public Context getHostContext() {
        return this.context;
    }

    public NeoHost getHost() {
        return this.host;
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public boolean shouldOverrideUrl(String str) {
        return false;
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public boolean handleError(String str, int i, String str2) {
        return false;
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public boolean handleConfig(NeoConfig neoConfig) {
        return false;
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public boolean dispatchJsEvent(String str, JSONObject jSONObject) {
        return false;
    }

    @Override // com.meituan.android.neohybrid.core.listener.HostListener
    public HostListener getHostListener() {
        return null;
    }
}
