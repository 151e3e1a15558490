/*
 * Describes a canvas setting under the category "canvases": a scale, a packed color int for the
 * background and a mode choosing between MODE_COLOR and MODE_IMAGE. The constructor sets the mode
 * to MODE_COLOR, so a fresh canvas uses the color unless setMode switches it.
 */
package com.dianping.video.template.model.material.extra;

import android.support.annotation.ColorInt;

import com.dianping.video.template.model.IndexedMaterial;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CanvasMaterial extends IndexedMaterial {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MODE_COLOR = 0;
    public static final int MODE_IMAGE = 1;

    public float scale;
    @ColorInt
    public int backgroundColor;

    public int mode;

    @SuppressWarnings("WeakerAccess")
    public CanvasMaterial(String id) {
        super("canvases", id);
        Object[] args = {id};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2471638)) {
            PatchProxy.accessDispatch(args, this, redirect, 2471638);
            // A registered patch takes over construction here, skipping the default mode
            // assignment below.
            return;
        }
        mode = MODE_COLOR;
    }

    public float getScale() {
        return scale;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getMode() {
        return mode;
    }

    @SuppressWarnings("unused")
    public void setScale(float scale) {
        this.scale = scale;
    }

    @SuppressWarnings("unused")
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @SuppressWarnings("unused")
    public void setMode(int mode) {
        this.mode = mode;
    }
}
