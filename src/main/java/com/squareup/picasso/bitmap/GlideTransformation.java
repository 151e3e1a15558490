/*
 * Adapts Glide's CenterCrop transformation to the BitmapTransformation type. The incoming bitmap
 * is wrapped in a BitmapResource tied to the shared Glide pool and cropped by CenterCrop to the
 * size held by the inherited b_3 and c fields. The result is then unwrapped back to a plain
 * Bitmap. key reuses CenterCrop's id, so this class's identity follows that transformation.
 */
package com.squareup.picasso.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.BitmapTransformation;

public class GlideTransformation extends BitmapTransformation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor only when construction is not redirected; transform and key both
     * dereference it.
     */
    public com.bumptech.glide.load.resource.bitmap.CenterCrop glideTransform;

    public GlideTransformation(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = GlideTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7358489)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7358489);
        } else {
            this.glideTransform = new com.bumptech.glide.load.resource.bitmap.CenterCrop(context);
        }
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap bitmap2 = null;
        Object[] objArr = new Object[]{bitmap};
        ChangeQuickRedirect changeQuickRedirect = GlideTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16076698)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16076698);
        }
        // b_3 and c are passed as the width and height arguments of CenterCrop.transform, in that
        // order.
        Resource<Bitmap> result = this.glideTransform.transform(com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(bitmap, Glide.getBitmapPool()), this.b_3, this.c);
        // A null Resource from the transform yields a null bitmap rather than an exception.
        if (result != null) {
            bitmap2 = result.get();
        }
        return bitmap2;
    }

    @Override
    public String key() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GlideTransformation.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1126012)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1126012);
        }
        return this.glideTransform.getId();
    }
}
