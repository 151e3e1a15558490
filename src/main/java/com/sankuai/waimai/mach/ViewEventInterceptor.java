package com.sankuai.waimai.mach;

import android.view.View;

import com.sankuai.waimai.mach.node.MachNode;

/**
 * Interceptors are asked before the default tap or long-press handling; returning true stops that
 * handling.
 */
public interface ViewEventInterceptor {

    /**
     * @param addr        event address
     * @param view        touched View
     * @param interceptor interceptor
     * @return true: consumed event, false: continue process event
     */
    boolean onInterceptTap(String addr, View view, MachNode interceptor);

    /**
     * @param addr        event address
     * @param view        touched View
     * @param interceptor interceptor
     * @return true: consumed event, false: continue process event
     */
    boolean onInterceptLongPress(String addr, View view, MachNode interceptor);
}
