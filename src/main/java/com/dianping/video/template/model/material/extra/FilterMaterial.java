/*
 * Holds a filter under the category "filters": a resource path, a Bitmap and an intensity. The
 * path and the bitmap are independent fields with separate setters, so either, both or neither may
 * be set. The getters return whatever was stored, null or 0 by default.
 */
package com.dianping.video.template.model.material.extra;

import android.graphics.Bitmap;
import android.support.annotation.FloatRange;

import com.dianping.video.template.model.IndexedMaterial;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterMaterial extends IndexedMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    public float intensity;
    public String path;

    public Bitmap bitmap;

    @SuppressWarnings("WeakerAccess")
    public FilterMaterial(String id) {
        super("filters", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13667971)) {
            PatchProxy.accessDispatch(args, this, redirect, 13667971);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getIntensity() {
        return intensity;
    }

    public String getPath() {
        return path;
    }

    @SuppressWarnings("unused")
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * FloatRange only tells lint tools the expected 0 to 1 range; nothing here clamps, so 1.5f is
     * stored as 1.5f.
     */
    @SuppressWarnings("unused")
    public void setIntensity(@FloatRange(from = 0, to = 1) float intensity) {
        this.intensity = intensity;
    }

    @SuppressWarnings("unused")
    public void setPath(String path) {
        this.path = path;
    }
}
