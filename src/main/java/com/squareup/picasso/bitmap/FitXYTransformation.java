/*
 * A BitmapTransformation that stretches each bitmap to exactly b_3 by c through
 * BitmapTransforms.fitXY. Each axis is scaled independently, so the aspect ratio is not kept. The
 * key is a fixed string shared by all instances.
 */
package com.squareup.picasso.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.BitmapTransformation;

public class FitXYTransformation extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FitXYTransformation(Context context) {
        // The context only reaches the superclass; no state is added here.
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = FitXYTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 228792)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 228792);
        }
    }

    @Override
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FitXYTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10186458)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10186458);
        }
        return "FitXY.com.bumptech.glide.load.resource.bitmap";
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Object[] objArr = new Object[]{bitmap};
        ChangeQuickRedirect changeQuickRedirect = FitXYTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11684902)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11684902);
        }
        return BitmapTransforms.fitXY(bitmap, this.b_3, this.c);
    }
}
