/*
 * Shared onNext callback for the warn stream; logDebug only signals completion, so this does not
 * fire there, and debugNext is empty.
 */
package com.meituan.android.qcsc.impl.log;

import rx.functions.Action1;

public final class DebugNextAction implements Action1<Object> {

    private DebugNextAction() {

    }

    public static final DebugNextAction INSTANCE = new DebugNextAction();

    public static Action1<Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        QcscMeituanAlarmAdapter.debugNext(o);
    }
}
