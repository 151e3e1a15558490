/*
 * An Rx action bound to one project key. Each emitted string is taken as stored JSON and passed to
 * ProjectDataRepository.storeContent for that key.
 */
package com.meituan.android.paykeqing.core.data;

import rx.functions.Action1;

public final class StoreContentAction implements Action1 {
    public final String key;

    public StoreContentAction(String str) {
        this.key = str;
    }

    public static Action1 create(String str) {
        return new StoreContentAction(str);
    }

    @Override
    public void call(Object obj) {
        ProjectDataRepository.storeContent(this.key, (String) obj);
    }
}
