/*
 * Stateless singleton Func2 that packs a value and an ActivityEvent into an android.util.Pair,
 * used with withLatestFrom to tag each item with the current lifecycle event.
 */
package com.meituan.android.rx.base;

import android.util.Pair;

import com.trello.rxlifecycle.android.ActivityEvent;

import rx.functions.Func2;

public final class PairCombiner implements Func2 {
    public static final PairCombiner instance = new PairCombiner();

    private PairCombiner() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj, Object obj2) {
        return new Pair<>(obj, (ActivityEvent) obj2);
    }
}
