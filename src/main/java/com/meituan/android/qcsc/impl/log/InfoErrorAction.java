/*
 * Shared error callback for the asynchronous error-level stream; every Throwable goes to
 * infoError, whose empty body discards it.
 */
package com.meituan.android.qcsc.impl.log;

import rx.functions.Action1;

public final class InfoErrorAction implements Action1<Throwable> {

    private InfoErrorAction() {

    }

    public static final InfoErrorAction INSTANCE = new InfoErrorAction();

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable o) {
        QcscMeituanAlarmAdapter.infoError(o);
    }
}
