/*
 * A single no-argument destroy hook, marked @NoUniquely for NoUniquelyChecker.
 */
package com.meituan.android.payrouter.remake.base;

/**
 * 宿主Activity的onDestroy()事件的非唯一回调
 */
@NoUniquely
public interface DestroyCallback {
    void onDestroy();
}
