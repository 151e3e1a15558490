/*
 * Crops a bitmap to a fixed width-to-height ratio as a Picasso Transformation. The constructor
 * stores the ratio and key() exposes it for caching. transform() compares the source's ratio
 * against it and cuts away columns when the source is too wide or rows when it is too tall. It
 * recycles the source whenever a new bitmap comes back.
 */
package com.meituan.android.qcsc.business.util.transformation;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Transformation;

public class AspectRatioTransformation implements Transformation {

    /**
     * Read by each method and passed with that method's numeric id to PatchProxy.isSupport; when
     * support is reported, the local body is skipped and the dispatched result is used.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public double targetRatio;

    public AspectRatioTransformation(int width, int height) {
        Object[] objArr = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15233806)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15233806);
        } else {
            this.targetRatio = ((double) width) / ((double) height);
        }
    }

    @Override // com.squareup.picasso.Transformation
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Built only from the ratio, so instances made with (2, 1) and (4, 2) both give
        // "targetRatio:2.0" and share Picasso cache entries.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3580346) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3580346) : "targetRatio:" + this.targetRatio;
    }

    @Override // com.squareup.picasso.Transformation
    public Bitmap transform(Bitmap bitmap) {
        Bitmap createBitmap;
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2495828)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2495828);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A zero side leaves no ratio to compare, so such bitmaps pass through unchanged.
        if (width == 0 || height == 0) {
            return bitmap;
        }
        // With targetRatio 1.0 and a 400x300 source, 1.333 > 1.0, so i is 300 and the crop keeps
        // the rightmost 300 columns starting at x = 100.
        if (((double) width) / ((double) height) > this.targetRatio) {
            int i = (int) (((double) height) * this.targetRatio);
            createBitmap = Bitmap.createBitmap(bitmap, width - i, 0, i, height);
            // createBitmap may hand back the source itself when nothing is cropped
            if (createBitmap != bitmap) {
                bitmap.recycle();
            }
        } else {
            // Here the source is too tall: with targetRatio 1.0 and a 300x400 source, i2 is 300
            // and the bottom 300 rows are kept from y = 100.
            int i2 = (int) (((double) width) / this.targetRatio);
            createBitmap = Bitmap.createBitmap(bitmap, 0, height - i2, width, i2);
            if (createBitmap != bitmap) {
                bitmap.recycle();
            }
        }
        return createBitmap;
    }
}
