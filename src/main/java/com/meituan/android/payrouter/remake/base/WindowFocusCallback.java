package com.meituan.android.payrouter.remake.base;

/**
 * onWindowFocusChanged事件的非唯一回调
 */
@NoUniquely
public interface WindowFocusCallback {
    /**
     * 宿主Activity的焦点状态被改变时调用
     */
    void onWindowFocusChanged(boolean hasFocus);

}
