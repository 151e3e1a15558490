package com.sankuai.xm.base.callback;

import com.sankuai.xm.base.entity.Response2;

/**
 * Hears a result wrapped in a Response2.
 */
public interface Callback2<T> {

    void onResponse(Response2<T> response);
}
