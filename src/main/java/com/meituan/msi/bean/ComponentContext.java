package com.meituan.msi.bean;

import com.meituan.msi.dispather.Dispatcher2;

/**
 * What a native component's view gets from its page: where its events go.
 */
public interface ComponentContext {
    Dispatcher2 getDispatcher();
}
