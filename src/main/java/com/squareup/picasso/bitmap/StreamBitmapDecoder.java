/*
 * Wraps Glide's StreamBitmapDecoder so callers get a plain Bitmap from an InputStream instead of a
 * Resource. The wrapped decoder is built from the Context in the constructor. decode passes the
 * stream and requested size to it and unwraps the result.
 */
package com.squareup.picasso.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

public class StreamBitmapDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only when construction is not redirected; decode dereferences it.
     */
    public com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder decoder;

    public StreamBitmapDecoder(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = StreamBitmapDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11958348)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11958348);
        } else {
            this.decoder = new com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder(context);
        }
    }

    public Bitmap decode(InputStream inputStream, int width, int height) {
        Bitmap bitmap = null;
        Object[] objArr = new Object[]{inputStream, new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = StreamBitmapDecoder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4014661)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4014661);
        }
        Resource<Bitmap> ret = this.decoder.decode(inputStream, width, height);
        // A null Resource from the decoder becomes a null return; otherwise the Bitmap it holds is
        // returned.
        if (ret != null) {
            bitmap = ret.get();
        }
        return bitmap;
    }
}
