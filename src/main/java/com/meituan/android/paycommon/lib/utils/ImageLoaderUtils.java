package com.meituan.android.paycommon.lib.utils;

import android.widget.ImageView;

/**
 * Loads a picture of a pay page into its view through the host's image loader (see ImageUtils).
 */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    public static void loadImage(String url, ImageView imageView) {
        ImageUtils.loadImage(url, imageView);
    }

    public static void loadImage(String url, ImageView imageView, int placeholder, int error) {
        ImageUtils.loadImage(url, imageView, placeholder, error);
    }
}
