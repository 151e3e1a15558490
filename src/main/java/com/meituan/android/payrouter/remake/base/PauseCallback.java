package com.meituan.android.payrouter.remake.base;

/**
 * 宿主Activity的onPause事件的非唯一回调
 */
@NoUniquely
public interface PauseCallback {

    /**
     * 宿主Activity被暂停时调用
     */
    void onPause();
}
