/*
 * Stores a Glide target through g in field a, while every other callback has an empty body, so
 * load events reaching this class change nothing unless a subclass overrides them.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;

public class BitmapImageViewTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until g is called, and no method here reads it.
     */
    public com.bumptech.glide.request.target.Target a;

    public void g(com.bumptech.glide.request.target.Target target) {
        this.a = target;
    }

    public void a(Drawable placeHolderDrawable) {
    }

    public void c(Drawable placeholderDrawable) {
    }

    public void d(Bitmap bitmap) {
    }

    public void f(Bitmap resource) {
    }

    public void b(Exception e, Drawable errorDrawable) {
    }

    public void e(Drawable placeholder) {
    }
}
