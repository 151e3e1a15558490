/*
 * Stateless shared error callback for the asynchronous warn stream: each Throwable goes to
 * debugError, whose empty body drops it.
 */
package com.meituan.android.qcsc.impl.log;

import rx.functions.Action1;

public final class DebugErrorAction implements Action1<Throwable> {

    private DebugErrorAction() {

    }

    public static final DebugErrorAction INSTANCE = new DebugErrorAction();

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable o) {
        QcscMeituanAlarmAdapter.debugError(o);
    }
}
