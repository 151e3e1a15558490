/*
 * Adapts a ProjectStore write to an RxJava Action1: each string it receives is written through
 * writeValue under the fixed projectId, replacing what was stored for that key.
 */
package com.meituan.android.paykeqing.core.data;

import rx.functions.Action1;

/**
 * 将内容写入存储
 */

public final class PutAction implements Action1<String> {
    public final ProjectStore store;
    public final String projectId;

    public PutAction(ProjectStore store, String projectId) {
        this.store = store;
        this.projectId = projectId;
    }

    public static Action1<String> create(final ProjectStore store, String projectId) {
        return new PutAction(store, projectId);
    }

    @Override
    public void call(String content) {
        ProjectStore.writeValue(store, projectId, content);
    }
}
