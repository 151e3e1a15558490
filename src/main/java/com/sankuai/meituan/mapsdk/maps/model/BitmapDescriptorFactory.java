/*
 * Turns a bitmap, a resource, an app asset or a view into a new BitmapDescriptor on each call.
 * Only fromAsset returns null on failure. The others return a descriptor, which may hold a null
 * bitmap.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.meituan.android.singleton.ContextSingleton;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes {@link BitmapDescriptor}s from bitmaps, resources and views.
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(Context context, int resId) {
        // When the resource can't be decoded, the descriptor holds a null bitmap and reports a
        // size of 0.
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /**
     * The image of an asset of the app; null when it can't be read.
     */
    public static BitmapDescriptor fromAsset(String assetName) {
        // Reads the app context from a process-wide holder, so no Context argument is needed.
        Context context = ContextSingleton.getContext();
        if (context == null || assetName == null) {
            return null;
        }
        // try-with-resources closes the asset stream on every path, including a failed decode.
        try (InputStream in = context.getAssets().open(assetName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDescriptor(bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Draws the view at its measured size; an unmeasured view is measured unbounded first.
     */
    public static BitmapDescriptor fromView(View view) {
        if (view.getMeasuredWidth() == 0 || view.getMeasuredHeight() == 0) {
            // UNSPECIFIED with size 0 lets the view take whatever size it asks for.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
        }
        // Bitmap.createBitmap rejects a zero width or height, so each side is at least 1 pixel.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // Laying the view out at the origin makes its drawing land inside the bitmap.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
