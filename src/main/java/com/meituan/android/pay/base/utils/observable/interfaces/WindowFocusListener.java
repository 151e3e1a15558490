/*
 * Callback contract notified when the window gains or loses focus.
 */
package com.meituan.android.pay.base.utils.observable.interfaces;

public interface WindowFocusListener {
    void onWindowFocusChanged(boolean hasFocus);
}
