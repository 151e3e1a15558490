package com.meituan.android.paycommon.lib.widgets.navigation;

import android.view.View;

/**
 * A navigation callback that does nothing on its own: a page overrides the taps it handles.
 */
public class NavigationCallbackAdapter implements INavigationCallback {

    @Override
    public void onBackClick(View view) {
    }

    @Override
    public void onCloseClick(View view) {
    }
}
