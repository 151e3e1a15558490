/*
 * Adapts a ProjectStore read to an RxJava OnSubscribe: each subscription to an Observable built
 * from it calls readValue, which emits the stored string for projectId, possibly null, to that
 * subscriber.
 */
package com.meituan.android.paykeqing.core.data;

import rx.Observable;
import rx.Subscriber;

/**
 * 用来从数据源加载数据时使用，生成 Observable
 */
public final class LoadAction implements Observable.OnSubscribe<String> {
    public final ProjectStore store;
    public final String projectId;

    public LoadAction(ProjectStore store, String projectId) {
        this.store = store;
        this.projectId = projectId;
    }

    public static Observable.OnSubscribe<String> create(final ProjectStore store, String projectId) {
        return new LoadAction(store, projectId);
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        // 读取 pay-keqing
        ProjectStore.readValue(store, projectId, subscriber);
    }

}
