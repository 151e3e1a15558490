package com.meituan.android.neohybrid.core.listener;

import android.content.Context;

/**
 * 用于获取宿主Context
 */
public interface HostListener extends NeoEventListener{

    /**
     * 获取当前的HostListener
     *
     * @return HostListener
     */
    HostListener getHostListener();

    /**
     * 获取宿主上下文
     *
     * @return Context
     */
    Context getHostContext();
}
