/*
 * Receives packager messages: a request gets a PackagerMessageHandler to answer through, a
 * notification gets none, and params may be null in both.
 */
package com.meituan.msc.devsupport.packagerconnection;

import android.support.annotation.Nullable;

public interface PackagerConnectionCallback {
    void onRequest(@Nullable Object params, PackagerMessageHandler responder);

    void onNotification(@Nullable Object params);
}
