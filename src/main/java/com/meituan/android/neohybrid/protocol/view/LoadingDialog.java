package com.meituan.android.neohybrid.protocol.view;

import android.content.Context;

/**
 * A loading view the container shows while a page or a bridge call is busy; calls before
 * createDialog do nothing.
 */
public interface LoadingDialog {

    void createDialog(Context context);

    void show(String message);

    void dismiss();

    boolean isShowing();
}
