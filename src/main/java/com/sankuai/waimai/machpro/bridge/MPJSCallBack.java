package com.sankuai.waimai.machpro.bridge;

/**
 * JS 传给 Native 的回调函数，invoke 时把参数交回 JS
 */
public interface MPJSCallBack {
    void invoke(Object... args);
}
