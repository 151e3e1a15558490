/*
 * Holds the crop rectangle and rotation angle that PhotoCompositor.crop2 reads: x, y, width and
 * height pick a region of the source bitmap in pixels, and degree is the rotation applied to that
 * region.
 */
package com.dianping.video.util.photo;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CompositePhotoCropModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * crop2 accepts the crop only when x + width fits within the bitmap width and y + height fits
     * within its height.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    public float degree;

    public CompositePhotoCropModel(int x, int y, int width, int height, float degree) {
        // When PatchProxy.isSupport reports a redirect for this constructor id,
        // PatchProxy.accessDispatch runs instead and the field assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Float(degree)}, this, changeQuickRedirect, 1179540)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y), new Integer(width), new Integer(height), new Float(degree)}, this, changeQuickRedirect, 1179540);
        } else {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.degree = degree;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2912816)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2912816);
        } else {
            return "CompositePhotoCropModel{" +
                    "x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", height=" + height +
                    ", degree=" + degree +
                    '}';
        }
    }
}
