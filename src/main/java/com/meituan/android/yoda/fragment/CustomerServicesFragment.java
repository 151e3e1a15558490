/*
 * Shows the customer-service layout and ignores every verification callback: success, response,
 * cancel, reset, retry, error, and next or changed verification all do nothing. Before onCreate,
 * getCid and onCreateView run their own body, each asks PatchProxy, via changeQuickRedirect and a
 * method number, whether to redirect the call; if it does, the dispatched call takes over and the
 * body is skipped.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomerServicesFragment extends BaseFragment {

    /**
     * Passed to PatchProxy together with each method's number to decide whether that call is
     * redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstatnceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstatnceState}, this, changeQuickRedirect, 4492462)) {
            PatchProxy.accessDispatch(new Object[]{savedInstatnceState}, this, changeQuickRedirect, 4492462);
            return;
        }
        super.onCreate(savedInstatnceState);
        // Only a top-level fragment is retained across configuration changes, because Android
        // refuses to retain a fragment nested inside a parent fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public void onSuccess(String action, String result) {

    }

    @Override
    public void onResponse(String data) {

    }

    @Override
    public void onCancel(String token) {

    }

    @Override
    public void onReset(boolean loading) {

    }

    public void onRetry() {

    }

    @Override
    public void onError(String action, Error error) {

    }

    @Override
    public void onNextVerify(String action, int code, @Nullable Bundle data) {

    }

    @Override
    public void onChangeVerify(String action, int code, @Nullable Bundle data) {

    }


    @Override
    public String getCid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15273579)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15273579);
        }

        // The fully qualified class name is the cid, so every instance reports the same value.
        return CustomerServicesFragment.class.getName();
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 15911250)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 15911250);
        }

        // attachToRoot is false, so the view comes back unattached and the framework adds it to
        // the container.
        View view = inflater.inflate(R.layout.yoda_fragment_customerservices, container, false);

        return view;
    }


}
