/*
 * Adapts NeoCoreFragment so its Context is a MutableContextWrapper that can start on the
 * application context and later be pointed at an Activity. onAttach chooses the path. An Activity
 * goes to attachActivity, which rebases the wrapper, hands the Activity to the KNB web compat
 * layer, clears savedState and marks the fragment attached. Any other context only creates the
 * wrapper on the application context if none exists yet. onActivityCreated starts the fragment at
 * most once and turns off WebView overscroll, while getActivity reads the Activity back out of the
 * wrapper.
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebCompat;

public class NeoDefaultFragment extends NeoCoreFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by attachActivity. Once true, onAttach ignores every later context.
     */
    public boolean attachedToActivity;
    /**
     * Makes super.onStart run at most once, even though onActivityCreated also calls onStart.
     */
    public boolean started;

    /**
     * Casts mutableContext to MutableContextWrapper and context to Activity, so both must already
     * hold those types. onAttach calls this only for Activity contexts.
     */
    public void attachActivity(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9232840)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9232840);
            return;
        }
        ((MutableContextWrapper) this.mutableContext).setBaseContext(context);
        KNBWebCompat webCompat = getWebCompat();
        if (webCompat != null) {
            webCompat.setActivity((Activity) context);
        }
        // Drops any savedState held from before the Activity was attached.
        this.savedState = null;
        this.attachedToActivity = true;
    }

    public void attachAppContext(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1722700)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1722700);
        } else if (this.mutableContext == null) {
            this.mutableContext = new MutableContextWrapper(context.getApplicationContext());
        }
    }

    @Override // com.meituan.android.neohybrid.core.NeoCoreFragment
    public void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11063487)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11063487);
        } else if (!this.attachedToActivity && context != null) {
            if (context instanceof Activity) {
                attachActivity(context);
            } else {
                attachAppContext(context);
            }
        }
    }

    @Override // com.meituan.android.neohybrid.core.NeoCoreFragment
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1653904)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1653904);
        } else if (!this.started) {
            this.started = true;
            super.onStart();
        }
    }

    @Override // com.meituan.android.neohybrid.core.NeoCoreFragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3842490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3842490);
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11171308)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11171308);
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1352054)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1352054);
        }
        // Unwraps the MutableContextWrapper. After attachAppContext the base is the application
        // context, so this returns null until attachActivity has run.
        Context context = this.mutableContext;
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    public NeoDefaultFragment(NeoHost neoHost) {
        super(neoHost);
        Object[] objArr = {neoHost};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This check runs after super(neoHost), so a patch can add to construction but cannot skip
        // the base constructor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2257866)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2257866);
        }
    }
}
