/*
 * Listener with one no-argument method, invoked when something becomes ready.
 */
package com.meituan.android.pay.common.component.container.observable;

public interface ReadyListener {
    void onReady();
}
