/*
 * Configures one GradientDrawable through chained calls and sets it as a View's background.
 * create() or the constructor makes a fresh drawable, and each setter changes that same drawable
 * and returns the builder so calls can chain. applyTo installs the drawable on a view. Because the
 * instance is passed on directly, applying one builder to several views, or changing it after
 * applyTo, affects every view holding it.
 */
package com.sankuai.android.share.common.util;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShapeBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The single drawable every setter writes to; getDrawable hands out this live object, not a
     * copy.
     */
    public GradientDrawable drawable;

    public ShapeBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5549110)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5549110);
            return;
        }
        drawable = new GradientDrawable();
    }

    /**
     * The varargs colors go straight to setColors and are spread along the given orientation.
     */
    public ShapeBuilder setGradient(GradientDrawable.Orientation orientation, @ColorInt int... colors) {
        if (PatchProxy.isSupport(new Object[]{orientation, colors}, this, changeQuickRedirect, 7376600)) {
            return (ShapeBuilder) PatchProxy.accessDispatch(new Object[]{orientation, colors}, this, changeQuickRedirect, 7376600);
        }
        drawable.setOrientation(orientation);
        drawable.setColors(colors);
        return this;
    }

    /**
     * Resource id 0 removes the view's current background; no builder is involved.
     */
    public static void clearBackground(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 10518006)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 10518006);
            return;
        }
        view.setBackgroundResource(0);
    }

    public static ShapeBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8655819)) {
            return (ShapeBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8655819);
        }
        return new ShapeBuilder();
    }

    public GradientDrawable getDrawable() {
        return drawable;
    }

    public void applyTo(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 5542701)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 5542701);
            return;
        }
        // A null view is ignored rather than causing a failure.
        if (null == view) {
            return;
        }
        view.setBackground(drawable);
    }

    /**
     * For example, horizontalGradient(a, b) calls gradientWithOrientation(LEFT_RIGHT, a, b), which
     * calls setGradient with colors {a, b}. That puts a at the left edge and b at the right.
     */
    public ShapeBuilder horizontalGradient(@ColorInt int startColor, @ColorInt int endColor) {
        if (PatchProxy.isSupport(new Object[]{startColor, endColor}, this, changeQuickRedirect, 10678499)) {
            return (ShapeBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(startColor), new Integer(endColor)}, this, changeQuickRedirect, 10678499);
        }
        return gradientWithOrientation(GradientDrawable.Orientation.LEFT_RIGHT, startColor, endColor);
    }

    public ShapeBuilder gradientWithOrientation(GradientDrawable.Orientation orientation, @ColorInt int startColor, @ColorInt int endColor) {
        if (PatchProxy.isSupport(new Object[]{orientation, new Integer(startColor), new Integer(endColor)}, this, changeQuickRedirect, 8213262)) {
            return (ShapeBuilder) PatchProxy.accessDispatch(new Object[]{orientation, new Integer(startColor), new Integer(endColor)}, this, changeQuickRedirect, 8213262);
        }
        return setGradient(orientation, startColor, endColor);
    }

    /**
     * Applies one radius to all four corners.
     */
    public ShapeBuilder setCornerRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{new Float(radius)}, this, changeQuickRedirect, 6912180)) {
            return (ShapeBuilder) PatchProxy.accessDispatch(new Object[]{new Float(radius)}, this, changeQuickRedirect, 6912180);
        }
        drawable.setCornerRadius(radius);
        return this;
    }

    public ShapeBuilder setColor(@ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, 11720051)) {
            return (ShapeBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, 11720051);
        }
        drawable.setColor(color);
        return this;
    }

    /**
     * Takes a GradientDrawable shape constant such as RECTANGLE or OVAL.
     */
    public ShapeBuilder setShape(int shape) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shape)}, this, changeQuickRedirect, 12779041)) {
            return (ShapeBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(shape)}, this, changeQuickRedirect, 12779041);
        }
        drawable.setShape(shape);
        return this;
    }
}
