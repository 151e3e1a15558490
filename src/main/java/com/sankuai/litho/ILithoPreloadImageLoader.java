package com.sankuai.litho;

/**
 * @ClassName ILithoPreloadImageLoader
 * @Description litho预加载图片加载器接口
 */
public interface ILithoPreloadImageLoader extends ILithoImageLoader {
    /**
     * Decides whether images for the given tag are preloaded.
     */
    boolean isNeedPreload(String tag);

    /**
     * 预加载个数
     */
    int preloadCounts();
}
