/*
 * Handles the result of the user lookup that the splash fragment's skip button starts. A delivered
 * User is reported as a login success, and "login_by_install" is stored as true in
 * PreferenceStore. An error is reported as a failure. Either terminal event, error or completion,
 * then calls ViewPagerFragment.checkPermissions, whose callback opens the main screen.
 */
package com.meituan.qcs.c.android.ui.splash;

import com.meituan.android.qcsc.basesdk.PreferenceStore;
import com.meituan.android.qcsc.business.statistics.LayoutAreaPresenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

/**
 * Raw Subscriber, so items arrive as Object; onNext casts each one to User and would throw
 * ClassCastException for any other type.
 */
public final class LoginSubscriber extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment that started the login; used for reporting, as the source of the Activity context
     * for PreferenceStore, and as the target of the permission request.
     */
    public final ViewPagerFragment fragment;

    public LoginSubscriber(ViewPagerFragment viewPagerFragment) {
        super();
        this.fragment = viewPagerFragment;
    }

    @Override
    public final void onNext(Object obj) {
        User user = (User) obj;
        // When PatchProxy.isSupport returns true, the call goes to PatchProxy.accessDispatch and
        // the body below is skipped; the same guard opens each method here.
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "e5863d36b741eae04c2fc3fb817ab93f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "e5863d36b741eae04c2fc3fb817ab93f");
            return;
        }
        LayoutAreaPresenter.reportLoginSuccess(this.fragment);
        PreferenceStore.getInstance(this.fragment.getActivity()).putBoolean("login_by_install", true);
    }

    @Override
    public final void onError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "ee270963380d0882d14bedbc1305d3dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "ee270963380d0882d14bedbc1305d3dd");
            return;
        }
        LayoutAreaPresenter.reportLoginFailure(this.fragment);
        ViewPagerFragment.checkPermissions(this.fragment);
    }

    @Override
    public final void onCompleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ebf2fc4267807f21e5f95e5f8b6a1aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ebf2fc4267807f21e5f95e5f8b6a1aa");
        } else {
            // On the success path this runs after onNext, so the permission request follows the
            // success report and the saved flag.
            ViewPagerFragment.checkPermissions(this.fragment);
        }
    }

    /**
     * Does the same reporting and flag write as onNext, but takes an already typed User, so no
     * cast is involved.
     */
    public final void onUserLoggedIn(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "e5863d36b741eae04c2fc3fb817ab93f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "e5863d36b741eae04c2fc3fb817ab93f");
            return;
        }
        LayoutAreaPresenter.reportLoginSuccess(this.fragment);
        PreferenceStore.getInstance(this.fragment.getActivity()).putBoolean("login_by_install", true);
    }
}
