package com.meituan.android.paycommon.lib.utils;

import android.widget.ImageView;

import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

/**
 * Loads a picture of a pay page into its view through the host's image loader.
 */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    /**
     * With no image loader given by the host (or any other failure) the load is logged and
     * skipped: the view keeps what it shows.
     */
    public static void loadImage(String url, ImageView imageView) {
        try {
            MTPayConfig.getProvider().getImageLoader().load(url).into(imageView);
        } catch (Exception e) {
            PayLogger.error("ImageLoaderUtils_loadImage", e.getMessage());
        }
    }
}
