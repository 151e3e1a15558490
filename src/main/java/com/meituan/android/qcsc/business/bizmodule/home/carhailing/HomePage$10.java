package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import com.meituan.android.qcsc.business.util.UserUtils;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Subscriber;

public final class HomePage$10 extends Subscriber<User> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final HomePage homePage;

    public HomePage$10(HomePage this$0) {
        this.homePage = this$0;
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
