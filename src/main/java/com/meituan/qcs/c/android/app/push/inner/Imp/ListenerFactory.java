/*
 * Builds, per message, the ClickListener to attach to its shown push.
 */
package com.meituan.qcs.c.android.app.push.inner.Imp;

import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;

public interface ListenerFactory {
    ClickListener createListener(InnerPushMessage msg);
}
