/*
 * Predicate on a push message; in the managers here, true blocks it.
 */
package com.meituan.qcs.c.android.app.push.inner.Imp;

import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;

public interface PushFilter {
    boolean matches(InnerPushMessage message);
}
