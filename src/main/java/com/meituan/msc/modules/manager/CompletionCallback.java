/*
 * Receives the data produced when an operation completes.
 */
package com.meituan.msc.modules.manager;

public interface CompletionCallback<T> {
    void onComplete(T data);
}
