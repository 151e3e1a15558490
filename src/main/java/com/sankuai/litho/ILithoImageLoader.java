package com.sankuai.litho;

import com.meituan.android.dynamiclayout.controller.presenter.ImageLoader;
import com.squareup.picasso.PicassoDrawableTarget;

/**
 * @ClassName ILithoImageLoader
 * @Description litho图片加载器接口
 */
public interface ILithoImageLoader extends ImageLoader {
    /**
     * litho图片加载
     */
    void loadImage(String url, PicassoDrawableTarget pt, int width, int height);

}
