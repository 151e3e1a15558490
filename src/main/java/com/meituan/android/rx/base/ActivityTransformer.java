/*
 * Adapts an RxBaseActivity into an Observable.Transformer, so compose() sends any stream through
 * RxBaseActivity.observeOnMainWithLifecycle for the activity it holds.
 */
package com.meituan.android.rx.base;

import rx.Observable;

public final class ActivityTransformer implements Observable.Transformer {
    public final RxBaseActivity activity;

    public ActivityTransformer(RxBaseActivity activity) {
        this.activity = activity;
    }

    public static Observable.Transformer of(RxBaseActivity activity) {
        return new ActivityTransformer(activity);
    }

    @Override
    public Object call(Object obj) {
        return RxBaseActivity.observeOnMainWithLifecycle(this.activity, (Observable) obj);
    }
}
