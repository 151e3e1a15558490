package com.meituan.msc.modules.container;

/**
 * Back-press hook; only its enabled flag is declared here.
 */
public interface BackHandler {
    /**
     * 是否生效
     *
     * @return true表示拦截处理, false表示不拦截
     */
    boolean isEnabled();
}
