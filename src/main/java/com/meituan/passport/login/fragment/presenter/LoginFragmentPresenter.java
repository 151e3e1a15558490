/*
 * Wires a fragment to an operator-based login flow. The constructor builds a LoginViewProxy
 * holding weak references to the fragment's activity and the fragment, creates a
 * MobileOperatorLoginPresenter around the fragment and that proxy, and then hands the interactor
 * back to the proxy, so the two end up referencing each other. login() only forwards to the
 * interactor's verify(). The interactor then reaches the UI through the proxy's loading, toast and
 * failure-dialog methods, each of which first checks that the activity or fragment is still
 * usable. onDestroy drops the presenter's own fragment reference.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.PassportResources;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class LoginFragmentPresenter extends BasePresenter<SmsRequestContract.LoginCallback> implements SmsRequestContract.LoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Fragment fragment;
    public LoginViewProxy viewProxy;
    public LoginVerifyContract.OperatorPresenter interactor;
    public FragmentActivity activity2;

    public LoginFragmentPresenter(Fragment fragment, SmsRequestContract.LoginCallback loginCallback) {
        super(loginCallback);
        // Robust hot-patch guard: if a patch is registered for this method, the patched code runs
        // instead and the body is skipped; the same pattern opens every method below.
        if (PatchProxy.isSupport(new Object[]{fragment, loginCallback}, this, changeQuickRedirect, 13114740)) {
            PatchProxy.accessDispatch(new Object[]{fragment, loginCallback}, this, changeQuickRedirect, 13114740);
            return;
        }
        this.fragment = fragment;
        // The activity is read once here, so a fragment that is not yet attached gives a proxy
        // whose activity reference is null from the start.
        activity2 = fragment.getActivity();

        viewProxy = new LoginViewProxy(activity2, this.fragment);

        interactor = new MobileOperatorLoginPresenter(fragment, viewProxy); // 一定要在viewProxy创建之后调用

        // The link back is set by a setter because the interactor needs the finished proxy at
        // construction; until this line the proxy's interactor is null.
        viewProxy.setInteractor(interactor);
    }

    @Override
    public void setParams(PassportRequest request) {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1229075)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1229075);
            return;
        }
        super.onDestroy();
        // Only this strong reference is cleared; viewProxy keeps weak references, and its getters
        // return null once the fragment is detached or collected.
        fragment = null;
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8554134)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8554134);
            return;
        }
        // No input is read here; the interactor built in the constructor does the whole
        // verification.
        interactor.verify();
    }

    /**
     * UI side of the operator login: each method resolves the fragment or activity through the
     * guarded getters and quietly does nothing when it is gone.
     */
    public static class LoginViewProxy implements LoginVerifyContract.OperatorView{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak references keep the proxy, which the interactor holds, from pinning the fragment
         * and activity in memory.
         */
        public WeakReference<Fragment> fragmentRef;
        public WeakReference<FragmentActivity> activityRef;
        public LoginVerifyContract.OperatorPresenter interactor;

        public void setInteractor(LoginVerifyContract.OperatorPresenter interactor) {
            this.interactor = interactor;
        }

        public LoginViewProxy(FragmentActivity activity, Fragment fragment) {
            if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, 9994265)) {
                PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, 9994265);
                return;
            }
            activityRef = new WeakReference<>(activity);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void showVerifyCode(String msg, int code) {
            if (PatchProxy.isSupport(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, 1853236)) {
                PatchProxy.accessDispatch(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, 1853236);
                return;
            }
            // The failure is logged before the liveness check, so it is recorded even when no
            // dialog can be shown.
            LogUtils.log("RecommendOperatorPresenter.MobileProxyView.handleLoginFail", "message = " + msg, "code = " + code);
            Fragment fragment = getFragment();
            if (fragment != null) {
                // The interactor is passed along so the failure dialog can call back into the same
                // login flow.
                OperatorLoginUtil.showLoginFailDialog(msg, code, fragment, interactor);
            }
        }

        @Override
        public void showMessage(String message) {

        }

        @Override
        public void showCountdown(int stringId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, 2060652)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, 2060652);
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // stringId must be a string resource id; it is resolved against the live activity
                // and shown as a toast.
                ToastHelper.makeToast(activity, activity.getString(stringId)).show();
            }
        }

        public final FragmentActivity getActivity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7001751)) {
                return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7001751);
            }
            FragmentActivity fragmentActivity = null;

            if (activityRef != null) {
                fragmentActivity = activityRef.get();
            }
            // A finishing activity counts as gone, so no toast is shown on an activity that is
            // closing.
            if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                return null;
            }
            return fragmentActivity;
        }

        public final Fragment getFragment() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7447393)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7447393);
            }
            Fragment fragment = null;

            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }
            // isAdded() is false after detach, so callers never ask a detached fragment for its
            // child FragmentManager.
            if (fragment == null || !fragment.isAdded()) {
                return null;
            }
            return fragment;
        }

        @Override
        public void hideLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13545433)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13545433);
                return;
            }
            Fragment fragment = getFragment();
            if (fragment != null) {
                // The progress dialog lives in the fragment's child FragmentManager, the same one
                // showLoading uses.
                ProgressDialogFragment.hideProgress(fragment.getChildFragmentManager());
            }
        }

        @Override
        public void showLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8458811)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8458811);
                return;
            }
            Fragment fragment = getFragment();
            if (fragment != null)
                ProgressDialogFragment.showProgress(fragment.getChildFragmentManager(), PassportResources.string.passport_login_loading);
        }

    }

}
