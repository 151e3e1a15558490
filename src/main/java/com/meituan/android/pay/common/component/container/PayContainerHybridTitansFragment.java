/*
 * Hosts the pay container as a Titans-based web page. createWithIntent copies the intent's "url"
 * extra into the fragment arguments, and onCallback later loads that URL into the web view.
 * onCreate builds a BusinessAdapter from the host activity's intent, with this fragment as its
 * callback listener, and onDestroy tears that adapter down before the base cleanup. The root view
 * is painted white, and page params are tagged with nb_container set to hybrid. Each method first
 * offers the call to the Robust changeQuickRedirect hook.
 */
package com.meituan.android.pay.common.component.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.pay.common.component.container.adapter.BusinessAdapter;
import com.meituan.android.pay.common.component.container.observable.CallbackListener;
import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PayContainerHybridTitansFragment extends PayBaseWebViewWithTitansFragment implements CallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BusinessAdapter businessAdapter;

    public static PayContainerHybridTitansFragment createWithIntent(@NonNull Intent intent) {
        Object[] params = {intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 4111029)) {
            return (PayContainerHybridTitansFragment) PatchProxy.accessDispatch(params, null, redirect, 4111029);
        }
        PayContainerHybridTitansFragment payContainerHybridTitansFragment = new PayContainerHybridTitansFragment();
        Bundle bundle = new Bundle();
        // Only the "url" extra is carried over. When it is missing, the argument is stored as
        // null.
        bundle.putString("url", intent.getStringExtra("url"));
        payContainerHybridTitansFragment.setArguments(bundle);
        return payContainerHybridTitansFragment;
    }

    @Override
    public void onCallback() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, 13461900)) {
            Bundle arguments = getArguments();
            // Without arguments the callback does nothing. With arguments, it loads the stored URL
            // even when that URL is null.
            if (arguments != null) {
                webView.loadUrl(arguments.getString("url"));
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, 13461900);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, 9685528)) {
            super.onCreate(bundle);
            FragmentActivity activity = getActivity();
            // The adapter type is read from the activity's intent, not from the fragment arguments
            // set in createWithIntent.
            this.businessAdapter = BusinessAdapter.newInstance(PayContainerLauncher.getBusinessAdapterType(activity.getIntent()), activity, this);
            this.businessAdapter.onCreate(bundle);
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, 9685528);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] params = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 15799455)) {
            return (View) PatchProxy.accessDispatch(params, this, redirect, 15799455);
        }
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The white background is applied only when the base class returned a view, so a null view
        // passes through untouched.
        if (onCreateView != null) {
            onCreateView.setBackgroundResource(R.color.white);
        }
        return onCreateView;
    }

    @Override
    public void onDestroy() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, 9143620)) {
            // Same order as the Neo variant: the adapter is destroyed before super.onDestroy runs.
            this.businessAdapter.onDestroy();
            super.onDestroy();
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, 9143620);
    }

    @Override
    public HashMap<String, Object> getPageParams() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10312244)) {
            return (HashMap) PatchProxy.accessDispatch(params, this, redirect, 10312244);
        }
        HashMap<String, Object> pageParams = super.getPageParams();
        // Adds to the base page params. An existing "nb_container" entry would be replaced with
        // "hybrid".
        pageParams.put("nb_container", "hybrid");
        return pageParams;
    }
}
