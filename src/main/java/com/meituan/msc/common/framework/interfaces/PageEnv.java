package com.meituan.msc.common.framework.interfaces;

/**
 * What identifies a page in its environment.
 */
public interface PageEnv {
}
