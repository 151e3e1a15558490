package com.meituan.android.payimage.mtpicasso;

import android.content.Context;

import com.meituan.android.paybase.imageloader.ImageRequestBuilder;

/**
 * The pay library's image loader, bound to the context it is made with.
 */
public class PicassoImageLoader implements ImageRequestBuilder {

    public Context context;

    public PicassoImageLoader(Context context) {
        this.context = context;
    }
}
