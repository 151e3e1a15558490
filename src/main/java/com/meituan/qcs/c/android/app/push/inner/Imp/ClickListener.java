/*
 * Callbacks for a shown inner push message: tapped, or dismissed.
 */
package com.meituan.qcs.c.android.app.push.inner.Imp;

import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;

public interface ClickListener {

    void onMessageClick(InnerPushMessage message);

    void onDismiss();
}
