/*
 * Supplies a Picasso Transformation, shared through one INSTANCE, that passes each source bitmap
 * to BitmapUtils.createRoundedBitmap with the source width and 0.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.view;

import android.graphics.Bitmap;

import com.sankuai.common.utils.BitmapUtils;
import com.squareup.picasso.Transformation;

public class RoundTransformation implements Transformation {

    public static final RoundTransformation INSTANCE = new RoundTransformation();

    public static RoundTransformation getInstance() {
        return INSTANCE;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return BitmapUtils.createRoundedBitmap(source, source.getWidth(), 0);
    }

    @Override
    public String key() {
        // Picasso caches transformed bitmaps under this key. A constant key fits because the
        // transform has no settings.
        return "com.sankuai.android.share.keymodule.shareChannel.password.view.RoundTransformation";
    }
}
