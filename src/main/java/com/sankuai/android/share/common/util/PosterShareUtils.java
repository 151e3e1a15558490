/*
 * Builds a poster bitmap for a share and hands it to a callback. prepareShare checks its inputs,
 * copies the poster image string into the config's image URL, then lets PosterPreparer prepare
 * asynchronously before sharePoster draws. hasPosterImage tells callers whether a poster share is
 * available.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.util.ActivityUtils;

public class PosterShareUtils {
    /**
     * Draws in a fixed order: init with the config, the base bitmap, then a QR code encoding the
     * channel's share content; the result goes to the callback on the thread that calls this.
     */
    public static void sharePoster(Context context, PosterConfig config, ShareHandler.ShareChannel channel, ShareBaseBean shareBean, PosterCallback callback) {
        PosterBuilder posterBuilder = new PosterBuilder();
        posterBuilder.init(context, config);
        posterBuilder.drawBaseBitmap(config.getPosterBitmap(), config);
        posterBuilder.drawQrCode(config, true, ActivityUtils.getShareContent(context, channel, shareBean));
        Bitmap bitmap = posterBuilder.getPosterBitmap();
        callback.onPosterBitmap(bitmap);
    }

    public static void prepareShare(Context context, ShareBaseBean shareBean, ShareHandler.ShareChannel channel, PosterCallback callback) {
        // Each failed check returns without calling the callback, so callers get no signal in
        // those cases.
        if (context == null || callback == null) {
            return;
        }
        PosterConfig config = shareBean.getPosterConfig();

        if (config == null) {
            return;
        }

        if (!TextUtils.isEmpty(config.getPosterImageString())) {
            config.setPosterImageUrl(config.getPosterImageString());
        } else {
            return;
        }

        PosterPreparer.preparePosterAsync(context, shareBean, () -> {
            sharePoster(context, config, channel, shareBean, callback);
        });
    }

    /**
     * All four conditions must hold: poster enabled, not hidden, config present and a non-empty
     * image string.
     */
    public static boolean hasPosterImage(ShareBaseBean shareBean) {
        return shareBean != null && shareBean.isPosterEnabled() && !shareBean.isPosterHidden() && shareBean.getPosterConfig() != null && !TextUtils.isEmpty(shareBean.getPosterConfig().getPosterImageString());
    }

    public interface PosterCallback {
        void onPosterBitmap(Bitmap bitmap);
    }
}
