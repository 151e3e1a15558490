/*
 * Copies bridge ReadableArray contents into a float array, an int array or a PointF, reading each
 * element by index. Each converter returns null for a null input and otherwise builds a new
 * result. A PatchProxy redirect, when it is supported, replaces the body first.
 */
package com.meituan.msc.mmpviews.csstypes.helper;

import android.graphics.PointF;

import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Converts bridge arrays to primitive arrays and points.
 */
public class ReadableArrayConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float[] toFloatArray(ReadableArray array) {
        ChangeQuickRedirect changeQuickRedirect = ReadableArrayConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 2979996)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 2979996);
        }
        if (array == null) {
            return null;
        }
        // An empty bridge array gives a zero-length result rather than null.
        int size = array.size();
        float[] out = new float[size];
        for (int i = 0; i < size; i++) {
            // Each element is read as a double and narrowed to float, so precision beyond float
            // range is lost; for example, 0.1 becomes the nearest float.
            out[i] = (float) array.getDouble(i);
        }
        return out;
    }

    public static int[] toIntArray(ReadableArray array) {
        ChangeQuickRedirect changeQuickRedirect = ReadableArrayConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 14182186)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 14182186);
        }
        if (array == null) {
            return null;
        }
        int size = array.size();
        int[] out = new int[size];
        for (int i = 0; i < size; i++) {
            out[i] = array.getInt(i);
        }
        return out;
    }

    public static PointF toPointF(ReadableArray array) {
        ChangeQuickRedirect changeQuickRedirect = ReadableArrayConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{array}, null, changeQuickRedirect, 14084202)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{array}, null, changeQuickRedirect, 14084202);
        }
        if (array == null) {
            return null;
        }
        // Only indices 0 and 1 are read, as x and y, and any further elements are ignored.
        return new PointF((float) array.getDouble(0), (float) array.getDouble(1));
    }
}
