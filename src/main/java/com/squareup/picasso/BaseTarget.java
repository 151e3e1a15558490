/*
 * Supplies a target base whose load callbacks do nothing by default and which keeps a Glide target
 * set through setTarget. Its only real behaviour is getSize, which reports Integer.MIN_VALUE for
 * both dimensions unless a Robust patch handles the call.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    public com.bumptech.glide.request.target.Target target;

    public void setTarget(com.bumptech.glide.request.target.Target target) {
        this.target = target;
    }

    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public void getSize(SizeReadyCallback cb) {
        Object[] objArr = {cb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is installed for this method, the patch runs in its place and the default
        // callback is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2680756)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2680756);
            return;
        }
        // Both sizes are fixed values; no view is measured here.
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    }

    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }
}
