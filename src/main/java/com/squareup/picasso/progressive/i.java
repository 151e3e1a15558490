package com.squareup.picasso.progressive;

import android.graphics.Bitmap;

/**
 * The progressive display of one download: partial images go to the view that ProgressiveCache
 * holds for the url.
 */
public class i {
    public final String a;
    public final long b;
    public Bitmap c;

    public i(String url, long contentLength) {
        this.a = url;
        this.b = contentLength;
    }

    /** Whether a view waits for partial images of this url. */
    public boolean o() {
        return ProgressiveCache.getCache().get(a) != null;
    }

    /** Frees the last partial image (after the decoder ran out of memory). */
    public void p() {
        if (c != null) {
            c.recycle();
            c = null;
        }
    }

    /** Shows a partial image; the last one (all bytes read) ends the progressive display. */
    public void i(o partial) {
        c = partial.a;
        ProgressiveCache.getCache().deliver(a, partial.a, (int) partial.b, b > 0 && partial.b >= b);
    }
}
