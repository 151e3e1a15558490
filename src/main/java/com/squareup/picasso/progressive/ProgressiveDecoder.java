package com.squareup.picasso.progressive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okio.Buffer;

/**
 * Progressive decoder: decodes the bytes a download has buffered so far into a partial image,
 * without consuming them.
 */
public class ProgressiveDecoder {

    /** Returns null when the buffered bytes don't decode to an image yet. */
    public PartialImage decode(Buffer sink) {
        if (sink == null || sink.size() == 0) {
            return null;
        }
        byte[] data = sink.clone().readByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : new PartialImage(bitmap, data.length);
    }
}
