/*
 * Listener with one no-argument method, invoked when its callback fires.
 */
package com.meituan.android.pay.common.component.container.observable;

public interface CallbackListener {
    void onCallback();
}
