/*
 * Declares a component that can be shown, hidden, queried and reset.
 */
package com.meituan.android.pay.desk.component;

public interface DeskComponent {

    void show();

    void hide();

    boolean isShowing();

    void reset();

}
