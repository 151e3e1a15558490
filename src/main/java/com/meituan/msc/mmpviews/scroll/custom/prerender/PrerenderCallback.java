/*
 * Callback contract: report a throwable with extra error details, and supply a count.
 */
package com.meituan.msc.mmpviews.scroll.custom.prerender;

/**
 * @description 预渲染后回调的接口
 */
public interface PrerenderCallback {
    void reportError(Throwable throwable, Object... extraErrorInfo);

    int getCount();
}
