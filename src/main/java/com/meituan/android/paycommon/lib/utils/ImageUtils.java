package com.meituan.android.paycommon.lib.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

/**
 * Loads a pay page's picture from its url through the host's image loader.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The placeholder shows until the host's image loader puts the picture in; the error picture
     * when the url is empty or the host has no image loader.
     */
    public static void loadImage(String url, ImageView imageView, int placeholder, int error) {
        try {
            if (TextUtils.isEmpty(url) || MTPayConfig.getProvider() == null
                    || MTPayConfig.getProvider().getImageLoader() == null) {
                imageView.setImageResource(error);
                return;
            }
            imageView.setImageResource(placeholder);
            MTPayConfig.getProvider().getImageLoader().load(url).into(imageView);
        } catch (Exception e) {
            PayLogger.error("ImageUtils_loadImage", e.getMessage());
        }
    }

    /**
     * The picture alone: nothing shows until the host's image loader puts it in.
     */
    public static void loadImage(String url, ImageView imageView) {
        try {
            if (TextUtils.isEmpty(url) || MTPayConfig.getProvider() == null
                    || MTPayConfig.getProvider().getImageLoader() == null) {
                return;
            }
            MTPayConfig.getProvider().getImageLoader().load(url).into(imageView);
        } catch (Exception e) {
            PayLogger.error("ImageUtils_loadImage", e.getMessage());
        }
    }
}
