/*
 * Rx subscriber that calls UserUtils.reportUserStatus for the home page's activity on each emitted
 * User and also on error, so the status is reported whether or not the user stream succeeds;
 * completion does nothing.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import com.meituan.android.qcsc.business.util.UserUtils;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Subscriber;

public final class UserStatusSubscriber extends Subscriber<User> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final HomePage homePage;

    public UserStatusSubscriber(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override
    public final void onNext(User data) {
        UserUtils.reportUserStatus(this.homePage.getActivity());
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        UserUtils.reportUserStatus(this.homePage.getActivity());
    }
}
