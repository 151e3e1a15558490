/*
 * Contract for starting a video preload with a callback and cancelling it by id.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

/**
 * 预加载器接口
 */
public interface Preloader {
    void preload(String url,int type, long duration, PreloadCallback preloadCallback);

    void cancel(String videoId);
}
