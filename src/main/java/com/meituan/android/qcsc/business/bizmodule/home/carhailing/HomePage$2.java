package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;

public final class HomePage$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int val$bottomMargin;
    public final HomePage homePage;

    public HomePage$2(HomePage this$0, int i) {
        this.homePage = this$0;
        this.val$bottomMargin = i;
    }

    @Override
    public final void run() {
        this.homePage.getMap().setPadding(0, HomePage.getTopPadding(this.homePage), 0, this.val$bottomMargin);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) HomePage.getPickerView(this.homePage).getLayoutParams();
        params.setMargins(0, 0, 0, this.val$bottomMargin);
        HomePage.getPickerView(this.homePage).setLayoutParams(params);
    }
}
