package com.sankuai.xm.integration.imageloader;

import android.content.Context;

/**
 * Where the chat UI's message views start an image request.
 */
public class ImageLoader {

    /** A request of the image at url. */
    public static ImageRequestBuilder loadUrl(String url) {
        return ImageRequestBuilder.load(url);
    }

    /** A request of the image at url, as loadUrl. */
    public static ImageRequestBuilder load(String url) {
        return ImageRequestBuilder.load(url);
    }

    /** A request of one of the app's drawables. */
    public static ImageRequestBuilder loadResource(Context context, int resource) {
        return ImageRequestBuilder.load(context, resource);
    }
}
