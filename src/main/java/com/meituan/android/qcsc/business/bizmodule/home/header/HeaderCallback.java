package com.meituan.android.qcsc.business.bizmodule.home.header;

/**
 * Told by the home page's swipe header when it is pulled open or pushed back.
 */
public interface HeaderCallback {

    void onHeaderShownChanged(boolean shown);
}
