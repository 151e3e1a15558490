/*
 * Callback interface with one method, onBatchComplete, that takes no arguments and returns
 * nothing.
 */
package com.meituan.android.recce.bridge;

public interface BatchCompleteListener {
    void onBatchComplete();
}
