package com.meituan.android.neohybrid.core.listener;

/**
 * 用户返回Listener
 */
public interface BackPressListener {

    /**
     * 用户返回
     *
     * @return 当前事件是否不再向下传递
     */
    boolean onBackPressed();

    /**
     * 页面关闭
     * @return 当前事件是否不再向下传递
     */
    boolean onFinish();
}
