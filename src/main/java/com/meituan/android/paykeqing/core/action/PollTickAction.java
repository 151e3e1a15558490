/*
 * Stateless singleton Rx action that forwards each interval tick count to
 * KQPollManager.onPollTick. startPolling reuses this one instance.
 */
package com.meituan.android.paykeqing.core.action;

import rx.functions.Action1;

public final class PollTickAction implements Action1<Long> {

    public static final PollTickAction instance = new PollTickAction();

    private PollTickAction() {

    }

    public static Action1<Long> getInstance() {
        return instance;
    }

    @Override
    public void call(Long tick) {
        KQPollManager.onPollTick(tick);
    }
}
