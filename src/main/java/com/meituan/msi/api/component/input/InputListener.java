package com.meituan.msi.api.component.input;

import android.view.View;

/**
 * 输入组件状态回调
 */
public interface InputListener {

    /**
     * Values passed as the action argument of onStateChanged.
     */
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;

    /**
     * 输入动作发生时回调
     * @param action 类型
     * @param enable 是否可以输入
     * @param view 输入组件
     */
    void onStateChanged(int action, boolean enable, View view);
}
