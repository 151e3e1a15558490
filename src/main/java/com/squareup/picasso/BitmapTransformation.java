/*
 * Gives bitmap transformations a base that borrows and returns bitmaps through Glide's shared
 * bitmap pool. It also holds the application context and a width and height pair recorded by c.
 * Method a takes a bitmap of the requested size and config from the pool, and b puts one back.
 * Each method first lets a Robust patch run in its place.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BitmapTransformation implements Transformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int b_3;
    public int c;
    public Context a_4;


    public BitmapTransformation(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3176078)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3176078);
            return;
        }
        // Only the application context is stored, not the passed context itself. If a patch
        // handles construction, this line is skipped and a_4 stays null.
        this.a_4 = context.getApplicationContext();
    }

    public void c(int width, int height) {
        // Stored as given, with no check for zero or negative sizes.
        this.b_3 = width;
        this.c = height;
    }

    /**
     * Bitmaps come from the shared pool returned by Glide.getBitmapPool() instead of being allocated here; the
     * patch, if present, supplies the result.
     */
    public Bitmap a(int width, int height, Bitmap.Config config) {
        Object[] objArr = {new Integer(width), new Integer(height), config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15026254)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15026254);
        }
        // getDirty may return a bitmap still holding old pixels, so callers must overwrite every
        // pixel they rely on.
        return Glide.getBitmapPool().getDirty(width,height,config);
    }

    public void b(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3368168)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3368168);
        } else {
            // Once put, the bitmap belongs to the pool and may be handed out again, so the caller
            // must stop using it.
            Glide.getBitmapPool().put(bitmap);
        }
    }
}
