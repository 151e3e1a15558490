package com.meituan.android.paybase.imageloader;

import android.widget.ImageView;

/**
 * The image loader the host app gives the pay library (PayProvider.getImageLoader): load(url)
 * starts a request, the setters shape it and into shows the image in a view.
 */
public interface ImageRequestBuilder {

    ImageRequestBuilder load(String url);

    ImageRequestBuilder setWidth(int width);

    ImageRequestBuilder setHeight(int height);

    /**
     * How often an animated image plays; 0 plays it without end.
     */
    ImageRequestBuilder setPlayCount(int playCount);

    void into(ImageView imageView);
}
