/*
 * Wraps a retrofit Call so it can be set up through chained with* setters after create() and then
 * sent with execute(). execute() shows a loading dialog through the stored FragmentManager and
 * enqueues the call. On either outcome it hides the dialog before passing the result on to the
 * PassportBaseCallback. Activity and fragment are held only weakly, so they may read back as null
 * later.
 */
package com.meituan.passport.network;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.android.singleton.ApplicationContextSingleton;
import com.meituan.passport.R;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.sankuai.common.utils.g0;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Callback;

import java.lang.ref.WeakReference;

public class NetworkRequest2<T> {
    /**
     * Weak references keep a pending request from holding on to the screen; the getters return
     * null when a value was never set or has been collected.
     */
    public WeakReference<Activity> activity;
    public WeakReference<Fragment> fragment;
    public FragmentManager fragmentManager;
    public Call<T> call;
    public PassportBaseCallback<T> callback;

    public Activity getActivity() {
        if (activity != null) {
            return activity.get();
        }
        return null;
    }

    public Fragment getFragment() {
        if (fragment != null) {
            return fragment.get();
        }
        return null;
    }

    /**
     * Both dialog helpers do nothing without a FragmentManager, so a request built without one
     * runs with no progress UI.
     */
    public final void dismissProgressDialog() {
        if (fragmentManager != null) {
            ProgressDialogFragment.hideProgress(fragmentManager);
        }
    }

    public final void showProgressDialog() {
        if (fragmentManager != null) {
            ProgressDialogFragment.showProgress(
                    fragmentManager, R.string.passport_loading);
        }
    }

    public void execute() {
        // If g0.n returns false for the application context, nothing is shown or sent and the
        // callback is never called; the error toast appears only while a fragment is still held.
        if (!g0.n(ApplicationContextSingleton.getContext())) {
            if (getFragment() != null)
                ToastHelper.show(getFragment(), getActivity(), Utils.getString(R.string.passport_network_error));
            return;
        }
        showProgressDialog();
        if (call != null) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    // Hiding the dialog first means the callback runs with the dialog already
                    // gone; a null callback just drops the result.
                    dismissProgressDialog();
                    if (callback != null) callback.onFailure(call, t);
                }

                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    dismissProgressDialog();
                    if (callback != null) callback.onResponse(call, response);
                }
            });
        }
    }

    /**
     * A static factory lets K be inferred from the assignment target, so the chain needs no
     * explicit type argument.
     */
    public static <K> NetworkRequest2<K> create() {
        return new NetworkRequest2<K>();
    }

    public NetworkRequest2<T> withActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        return this;
    }

    public NetworkRequest2<T> withCall(Call<T> call) {
        this.call = call;
        return this;
    }

    public NetworkRequest2<T> withCallback(PassportBaseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public NetworkRequest2<T> withFragment(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
        return this;
    }

    public NetworkRequest2<T> withFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }
}
