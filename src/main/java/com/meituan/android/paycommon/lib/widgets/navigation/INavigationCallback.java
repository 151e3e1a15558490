package com.meituan.android.paycommon.lib.widgets.navigation;

import android.view.View;

/**
 * Told the taps on a half page's title bar: back and close.
 */
public interface INavigationCallback {

    void onBackClick(View view);

    void onCloseClick(View view);
}
