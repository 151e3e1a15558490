package com.sankuai.android.share.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.sankuai.common.utils.BitmapUtils;
import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of a loaded image (the poster's logo) by the radius in pixels, inset by the
 * margin.
 */
public class PrefetchTracker implements Transformation {
    public final int radius;
    public final int margin;

    public PrefetchTracker(Context context, int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source == null) {
            return null;
        }
        return BitmapUtils.createRoundedBitmap(source, radius, margin);
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
