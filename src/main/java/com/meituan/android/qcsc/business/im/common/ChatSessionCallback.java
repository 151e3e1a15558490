/*
 * Lists the session hooks: the chat fragment calls initSession from its onCreate and onDestroy
 * from its onDestroy.
 */
package com.meituan.android.qcsc.business.im.common;

import android.app.Activity;

public interface ChatSessionCallback {
    void initSession(final Activity activity, final String orderId, final ImCheckInfo info);

    void release();

    void onDestroy();
}
