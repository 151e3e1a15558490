/*
 * A single no-argument resume hook, marked @NoUniquely like CreateCallback and PauseCallback.
 */
package com.meituan.android.payrouter.remake.base;

/**
 * onResume事件的非唯一回调
 */
@NoUniquely
public interface ResumeCallback {
    void onResume();
}
