/*
 * Runs a NeoCoreFragment that binds itself to its NeoHost at construction and receives NSR page
 * callbacks. onAttach keeps a MutableContextWrapper on the application context until an Activity
 * arrives. It then rebases the wrapper onto that Activity, gives the Activity to the KNB web
 * compat layer, and stops reacting to later attaches. onCreate registers neoCore with
 * NeoTunnelRegistry and then tells it the fragment exists, and onActivityCreated starts the
 * fragment once and disables overscroll. Among the NSR callbacks, onPageStarted clears savedState
 * and onReceivedError forwards the code and description to neoCore.onLoadError.
 */
package com.meituan.android.neohybrid.core;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meituan.android.neohybrid.neo.nsr.NsrCallbacks;
import com.meituan.android.neohybrid.neo.tunnel.NeoTunnelRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebCompat;

public class NeoHostedFragment extends NeoCoreFragment implements NsrCallbacks.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true on the first Activity passed to onAttach. After that, onAttach ignores all
     * contexts.
     */
    public boolean attachedToActivity;
    /**
     * Makes super.onStart run at most once, even though onActivityCreated also calls onStart.
     */
    public boolean started;

    public NeoHostedFragment(NeoHost neoHost) {
        super(neoHost);
        Object[] objArr = {neoHost};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13921318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13921318);
        } else {
            // Binds the host only after super(neoHost) has run. A patch that handles the
            // constructor skips this binding.
            neoHost.bindFragment(this);
        }
    }

    @Override // com.meituan.android.neohybrid.core.NeoCoreFragment
    public void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14041004)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14041004);
            return;
        }
        if (!this.attachedToActivity && context != null) {
            // The wrapper is created on the first non-null context of any kind. An Activity passed
            // first therefore still gets a wrapper before it is rebased below.
            if (this.mutableContext == null) {
                this.mutableContext = new MutableContextWrapper(context.getApplicationContext());
            }
            // Swap in the real activity once one becomes available
            if (context instanceof Activity) {
                ((MutableContextWrapper) this.mutableContext).setBaseContext(context);
                KNBWebCompat webCompat = getWebCompat();
                if (webCompat != null) {
                    // Gives the web compat layer the same Activity the wrapper now holds, so both
                    // see one Activity.
                    webCompat.setActivity((Activity) context);
                }
                this.attachedToActivity = true;
            }
        }
    }

    @Override // com.meituan.android.neohybrid.core.NeoCoreFragment
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15726681)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15726681);
        } else if (!this.started) {
            this.started = true;
            super.onStart();
        }
    }

    @Override // com.meituan.android.neohybrid.core.NeoCoreFragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8864378)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8864378);
            return;
        }
        // Starts the fragment from here. The started flag then turns any later onStart call into a
        // no-op.
        onStart();
        WebView webView = getWebView();
        // 2 is View.OVER_SCROLL_NEVER. It is set only when the WebView is not already in that
        // mode.
        if (webView != null && webView.getOverScrollMode() != 2) {
            webView.setOverScrollMode(2);
        }
    }

    @Override // com.meituan.android.neohybrid.core.NeoCoreFragment
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        View view;
        Object[] objArr = {layoutInflater, viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11967477)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11967477);
        }
        // When prebuiltContent exists, the existing rootView is reused instead of inflating a new
        // view tree.
        if (this.prebuiltContent == null) {
            view = super.onCreateView(layoutInflater, viewGroup);
        } else {
            view = this.rootView;
        }
        return view;
    }

    @Override // com.meituan.android.neohybrid.core.NeoCoreFragment
    public Activity getActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12962825)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12962825);
        }
        // Unwraps the wrapper. While its base is still the application context, this returns null.
        Context context = this.mutableContext;
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @Override // com.meituan.android.neohybrid.core.NeoCoreFragment
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5188311)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5188311);
            return;
        }
        // The order is base creation, then registering neoCore under an empty string and "1", then
        // onFragmentCreated. neoCore is therefore already registered when it is told the fragment
        // exists.
        super.onCreate(bundle);
        NeoTunnelRegistry.getInstance().register(this.neoCore, "", "1");
        this.neoCore.onFragmentCreated();
    }

    @Override // com.meituan.android.neohybrid.neo.nsr.NsrCallbacks.Listener
    public void onPageStarted(String str) {
        // A new page load discards any savedState kept from earlier.
        this.savedState = null;
    }

    @Override // com.meituan.android.neohybrid.neo.nsr.NsrCallbacks.Listener
    public void onReload(String str) {
    }

    @Override // com.meituan.android.neohybrid.neo.nsr.NsrCallbacks.Listener
    public void onPageFinished(String str) {
    }

    @Override // com.meituan.android.neohybrid.neo.nsr.NsrCallbacks.Listener
    public void onReceivedError(String str, int i, String str2) {
        // The int is boxed into an Integer so it fits the Object array passed to PatchProxy.
        Object[] objArr = {str, new Integer(i), str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15987699)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15987699);
        } else {
            // The URL in str is not passed on; only the error code and description reach neoCore.
            this.neoCore.onLoadError(i, str2);
        }
    }
}
