package com.meituan.msi.component;

import android.view.View;

import com.meituan.msi.bean.ComponentContext;

/**
 * Contract for a native view component whose params have type T.
 */
public interface IMsiComponent<T> {

    /**
     * 创建视图
     *
     * @param pageId 页面Id
     * @param scopedId 全局唯一id
     * @param params   参数
     * @param componentContext 如果需要显示一个Activity,则拿到这个context
     *
     * @return 返回的view
     */
    View createView(String pageId, String scopedId, T params, ComponentContext componentContext);


    /**
     * 是否需要更新视图
     *
     * @param pageId 页面Id
     * @param scopedId 全局唯一Id
     * @param params 参数
     * @return true-需要更新 false-不需要更新
     */
    boolean shouldUpdateView(String pageId, String scopedId, T params);
}
