/*
 * Scales a bitmap to fit inside the size held by the inherited b_3 and c fields while keeping its
 * aspect ratio, using TransformationUtils.fitCenter and the shared Glide pool. key returns a fixed
 * string, so every instance reports the same identity whatever its size.
 */
package com.squareup.picasso.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.BitmapTransformation;

public class FitCenterTransformation extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super(context) runs before the redirect check, so the parent is set up even when a redirect
     * takes over the rest of construction.
     */
    public FitCenterTransformation(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = FitCenterTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6959143)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6959143);
        }
    }

    @Override
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FitCenterTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11340251)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11340251);
        }
        // A constant, so the key does not change with the target size.
        return "FitCenter.com.bumptech.glide.load.resource.bitmap";
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Object[] objArr = new Object[]{bitmap};
        ChangeQuickRedirect changeQuickRedirect = FitCenterTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6828881)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6828881);
        }
        // b_3 and c are passed as fitCenter's width and height arguments, in that order.
        return TransformationUtils.fitCenter(bitmap, Glide.getBitmapPool(), this.b_3, this.c);
    }
}
