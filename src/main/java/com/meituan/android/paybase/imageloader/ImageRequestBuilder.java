package com.meituan.android.paybase.imageloader;

/**
 * The image loader the host app gives the pay library (PayProvider.getImageLoader).
 */
public interface ImageRequestBuilder {
}
