/*
 * Lets a request wrapper tell its owner to start or stop engine use.
 */
package com.meituan.android.common.locate.megrez.library.request;

public interface MegrezRequestController {
    void startRealListener(BaseRequestWrapper baseRequestWrapper);

    void stopRealListener(BaseRequestWrapper baseRequestWrapper);
}
