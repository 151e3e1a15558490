/*
 * A BitmapTransformation whose transform uses BitmapTransforms.centerInside, passing the inherited
 * b_3 and c as the output width and height. A bitmap that already fits within that size comes back
 * as the same object; a larger one goes through fitCenter. The key is a fixed string, the same for
 * every instance.
 */
package com.squareup.picasso.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.BitmapTransformation;

public class CenterInsideTransformation extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CenterInsideTransformation(Context context) {
        // The context goes only to the superclass; this class stores nothing of its own.
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = CenterInsideTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13316388)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13316388);
        }
    }

    @Override
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CenterInsideTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10216197)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10216197);
        }
        return "CenterInside.com.bumptech.glide.load.resource.bitmap";
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Object[] objArr = new Object[]{bitmap};
        ChangeQuickRedirect changeQuickRedirect = CenterInsideTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2493316)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2493316);
        }
        return BitmapTransforms.centerInside(bitmap, this.b_3, this.c);
    }
}
