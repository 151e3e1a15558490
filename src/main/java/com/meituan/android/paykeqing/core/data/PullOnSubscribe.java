/*
 * An OnSubscribe that hands the stored key, the params map and each new subscriber to
 * ParamsCache.createOrUpdate, which decides what that subscriber receives.
 */
package com.meituan.android.paykeqing.core.data;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public final class PullOnSubscribe implements Observable.OnSubscribe {
    public final String key;
    public final Map params;

    public PullOnSubscribe(String str, Map map) {
        this.key = str;
        this.params = map;
    }

    public static Observable.OnSubscribe create(String str, Map map) {
        return new PullOnSubscribe(str, map);
    }

    @Override
    public void call(Object obj) {
        ParamsCache.createOrUpdate(this.key, this.params, (Subscriber) obj);
    }
}
