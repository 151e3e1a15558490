/*
 * Stateless singleton predicate for Rx filter that passes only START lifecycle events, delegating
 * to RxBaseActivity.isStartEvent; resumeWhenStarted pairs it with take(1).
 */
package com.meituan.android.rx.base;

import com.trello.rxlifecycle.android.ActivityEvent;

import rx.functions.Func1;

public final class StartStateFilter implements Func1 {
    public static final StartStateFilter instance = new StartStateFilter();

    private StartStateFilter() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return RxBaseActivity.isStartEvent((ActivityEvent) obj);
    }
}
