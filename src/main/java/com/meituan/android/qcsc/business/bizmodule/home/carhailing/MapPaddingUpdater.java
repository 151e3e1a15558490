/*
 * Runnable that applies one bottom inset to the home page's map and picker view together: the map
 * gets the page's top padding plus bottomMargin, and the picker gets the same bottom margin so the
 * two stay aligned.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;

public final class MapPaddingUpdater implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int bottomMargin;
    public final HomePage homePage;

    public MapPaddingUpdater(HomePage homePage, int i) {
        this.homePage = homePage;
        this.bottomMargin = i;
    }

    @Override
    public final void run() {
        this.homePage.getMap().setPadding(0, HomePage.getTopPadding(this.homePage), 0, this.bottomMargin);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) HomePage.getPickerView(this.homePage).getLayoutParams();
        params.setMargins(0, 0, 0, this.bottomMargin);
        // Setting the params again makes the changed margin take effect.
        HomePage.getPickerView(this.homePage).setLayoutParams(params);
    }
}
