/*
 * Declares the calls a dialog holder offers: dismissal, event consumption, showing state, back
 * handling and layout mode.
 */
package com.meituan.msi.view;

public interface DialogHost {
    void dismissDialog();

    boolean consumeEvent(String str);

    boolean isShowing();

    boolean onBackPressed();

    void setLayoutMode(int i);
}
