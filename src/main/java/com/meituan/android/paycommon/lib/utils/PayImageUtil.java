/*
 * Loads a GIF URL into an ImageView through the image loader from MTPayConfig's provider, taking
 * the play count from the view's pay__gif_play_count tag.
 */
package com.meituan.android.paycommon.lib.utils;

import android.widget.ImageView;

import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.config.MTPayConfig;

public final class PayImageUtil {

    public static void loadGif(String url, ImageView imageView) {
        try {
            int playCount = 0;
            // A missing or non-Integer tag leaves playCount at 0, which is passed to setPlayCount
            // unchanged.
            if (imageView.getTag(R.id.pay__gif_play_count) instanceof Integer) {
                playCount = (int) imageView.getTag(R.id.pay__gif_play_count);
            }
            MTPayConfig.getProvider().getImageLoader().load(url).setPlayCount(playCount).into(imageView);
        } catch (Exception e) {
            PayLogger.error("WebpImageLoader_load", e.getMessage());
        }
    }

    public static void loadGifWithSize(String url, ImageView imageView, int width, int height) {
        try {
            int playCount = 0;
            if (imageView.getTag(R.id.pay__gif_play_count) instanceof Integer) {
                playCount = (int) imageView.getTag(R.id.pay__gif_play_count);
            }
            // This matches loadGif, but it also sets the requested width and height before the
            // play count.
            MTPayConfig.getProvider().getImageLoader().load(url).setWidth(width).setHeight(height).setPlayCount(playCount).into(imageView);
        } catch (Exception e) {
            PayLogger.error("WebpImageLoader_load", e.getMessage());
        }
    }
}
