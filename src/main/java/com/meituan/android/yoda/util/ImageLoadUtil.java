package com.meituan.android.yoda.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

/**
 * Loads the pictures of a risk-check page's list into their views while the page is there
 * (between {@link #init()} and {@link #release()}); a view already gone is passed over.
 */
public final class ImageLoadUtil {

    private static volatile boolean active;

    public static void init() {
        active = true;
    }

    public static void loadImage(String url, WeakReference<ImageView> viewRef) {
        ImageView view = viewRef == null ? null : viewRef.get();
        if (!active || view == null || url == null) {
            return;
        }
        Picasso.with(view.getContext()).load(url).into(view);
    }

    public static void release() {
        active = false;
    }
}
