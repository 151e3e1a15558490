/*
 * Stateless shared action that takes each config string emitted by the Horn observable and passes
 * it to KQHornManager.onConfigReceived to be parsed and applied.
 */
package com.meituan.android.paykeqing.horn;

import rx.functions.Action1;

public final class HornResultAction implements Action1 {
    public static final HornResultAction INSTANCE = new HornResultAction();

    private HornResultAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        KQHornManager.onConfigReceived((String) obj);
    }
}
