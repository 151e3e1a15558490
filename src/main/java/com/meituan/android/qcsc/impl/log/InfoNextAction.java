/*
 * Shared onNext callback for the error-level stream; logInfo emits no items, only completion, and
 * infoNext is empty.
 */
package com.meituan.android.qcsc.impl.log;

import rx.functions.Action1;

public final class InfoNextAction implements Action1<Object> {

    private InfoNextAction() {

    }

    public static final InfoNextAction INSTANCE = new InfoNextAction();

    public static Action1<Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        QcscMeituanAlarmAdapter.infoNext(o);
    }
}
