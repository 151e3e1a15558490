package com.squareup.picasso.progressive;

import android.graphics.Bitmap;

/**
 * The progressive display of one download: partial images go to the view that ProgressiveCache
 * holds for the url.
 */
public class ProgressiveTask {
    public final String url;
    public final long contentLength;
    public Bitmap lastBitmap;

    public ProgressiveTask(String url, long contentLength) {
        this.url = url;
        this.contentLength = contentLength;
    }

    /** Whether a view waits for partial images of this url. */
    public boolean isWanted() {
        return ProgressiveCache.getCache().get(url) != null;
    }

    /** Frees the last partial image (after the decoder ran out of memory). */
    public void recycleLast() {
        if (lastBitmap != null) {
            lastBitmap.recycle();
            lastBitmap = null;
        }
    }

    /** Shows a partial image; the last one (all bytes read) ends the progressive display. */
    public void show(PartialImage partial) {
        lastBitmap = partial.bitmap;
        ProgressiveCache.getCache().deliver(url, partial.bitmap, (int) partial.byteCount,
                contentLength > 0 && partial.byteCount >= contentLength);
    }
}
