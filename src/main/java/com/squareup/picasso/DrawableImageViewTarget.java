/*
 * Shows a PicassoDrawable in an ImageView as a Glide ImageViewTarget and drives its animation. On
 * onResourceReady, p may wrap a non-animated, near-square drawable in a SquaringDrawable. It then
 * sets the drawable directly or through the GlideAnimation, records it in h_3, and starts it with
 * loop count g. onStart and onStop later start and stop that recorded drawable as the Glide
 * lifecycle changes, and a failed load routes the error drawable to the view through q. Each
 * method first lets a Robust patch run instead and returns if one applies.
 */
package com.squareup.picasso;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrawableImageViewTarget extends ImageViewTarget<PicassoDrawable> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tolerance for how far an aspect ratio may differ from 1.0 and still count as square.
     */
    public static final float i = 0.05f;
    /**
     * Drawable last shown by p. It is null until the first successful load, and onStart and onStop
     * do nothing while it is null.
     */
    public PicassoDrawable h_3;
    /**
     * Loop count applied on every load; the one-argument constructor sets it to -1.
     */
    public int g;

    public DrawableImageViewTarget(ImageView view) {
        // The patch check runs only after the two-argument constructor has fully finished, so a
        // patch here cannot skip setting g.
        this(view, -1);
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8039147)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8039147);
        }
    }

    public DrawableImageViewTarget(ImageView view, int loopCount) {
        // Java requires super first, so the view is bound even when a patch takes over; only the
        // assignment of g is skipped.
        super(view);
        Object[] objArr = {view, new Integer(loopCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11199416)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11199416);
            return;
        }
        this.g = loopCount;
    }


    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        Object[] objArr = {e, errorDrawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13327454)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13327454);
            return;
        }
        // The error drawable, which may be null, goes to the view unchanged, and the exception is
        // not used.
        q(errorDrawable);
    }

    @Override
    public void onResourceReady(PicassoDrawable resource, GlideAnimation<? super PicassoDrawable> glideAnimation) {
        Object[] objArr = {resource, glideAnimation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11972364)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11972364);
            return;
        }
        p(resource, glideAnimation);
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10920777)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10920777);
            return;
        }
        // This assignment compiles only because PicassoDrawable is an Animatable, so the recorded
        // drawable can be resumed here.
        Animatable animatable = this.h_3;
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8610263)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8610263);
            return;
        }
        Animatable animatable = this.h_3;
        if (animatable != null) {
            animatable.stop();
        }
    }

    public void q(Drawable image) {
        Object[] objArr = {image};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1773491)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1773491);
            return;
        }
        // view is the ImageView held by ImageViewTarget.
        view.setImageDrawable(image);
    }

    @Override
    public void setResource(PicassoDrawable resource) {
        Object[] objArr = {resource};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8106104)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8106104);
            return;
        }
        view.setImageDrawable(resource);
    }

    public void p(PicassoDrawable resource, GlideAnimation<? super PicassoDrawable> e) {
        Object[] objArr = {resource, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5793185)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5793185);
            return;
        }
        PicassoDrawable maybeCroppedDrawable = resource;
        // Animated drawables are never wrapped, so they keep their own bounds.
        if (!resource.isAnimated()) {
            // Example: a 200x204 view gives 0.980 and a 100x100 drawable gives 1.0. Both are
            // within 0.05 of 1, so the drawable is wrapped at width 200. A view not yet laid out
            // has height 0, which yields Infinity or NaN, so the test fails and nothing is
            // wrapped.
            float imageViewRatio = ((float) view.getWidth())
                    / ((float) view.getHeight());
            float drawableRatio = ((float) resource
                    .getIntrinsicWidth())
                    / ((float)resource.getIntrinsicHeight());
            // Both the view and the drawable are nearly square: wrap the drawable at the view's width
            if (Math.abs(imageViewRatio - 1.0f) <= 0.05f && Math.abs(drawableRatio - 1.0f) <= 0.05f) {
                maybeCroppedDrawable = new SquaringDrawable(resource, view.getWidth());
            }
        }
        // With no animation, or when animate reports it did not set the drawable itself,
        // setResource puts it in the view directly.
        if (e == null) {
            setResource(maybeCroppedDrawable);
        } else if (!e.animate(maybeCroppedDrawable, this)) {
            setResource(maybeCroppedDrawable);
        }
        // The wrapped drawable is recorded when squaring applied, so lifecycle start and stop act
        // on what the view actually shows.
        this.h_3 = maybeCroppedDrawable;
        // The animation starts right away, whatever the current lifecycle state.
        maybeCroppedDrawable.setLoopCount(g);
        maybeCroppedDrawable.start();
    }
}
