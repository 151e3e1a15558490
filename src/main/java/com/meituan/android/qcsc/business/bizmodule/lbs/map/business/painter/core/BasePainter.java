/*
 * Base for objects that turn one data item of type D into map drawing, while draw, release and
 * getPoints are left to subclasses. It holds the map delegate, the data, a priority and a target
 * icon size in pixels. It also offers helpers that rasterize drawables and views into bitmaps and
 * pad them. createIcon and toBitmapDescriptor read width and height when they are called, so
 * setSize must come first to take effect.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public abstract class BasePainter<D> {
    public int priority;
    public int width;
    public int height;
    public D data;
    public MapDelegate mapContext;

    /**
     * Priority starts at 3, and both sides of the icon size start at the shared marker icon
     * dimension, so icons are square until setSize is called.
     */
    public BasePainter(MapDelegate mapContext, D data) {
        priority = 3;
        this.mapContext = mapContext;
        this.data = data;
        width = height = mapContext.getContext4().getResources()
                .getDimensionPixelSize(AppResources.DimenRes2.qcsc_map_marker_icon_size);
    }

    public BasePainter(MapDelegate mapContext, D data, int priority) {
        this(mapContext, data);
        this.priority = priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setData(D data) {
        this.data = data;
    }

    public abstract void draw();

    public abstract void release();

    public abstract List<LatLng> getPoints();

    /**
     * Makes a larger transparent ARGB_8888 bitmap and draws the source at offset (left, top). For
     * example, a 40x30 source with 5, 2, 5, 2 gives a 50x34 bitmap.
     */
    public Bitmap padBitmap(Bitmap source, int left, int top, int right, int bottom) {
        Bitmap output = Bitmap.createBitmap(source.getWidth() + left + right,
                source.getHeight() + bottom + top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(source, left, top, null);

        return output;
    }

    /**
     * Passes left as top padding and right as bottom padding, so the image grows vertically.
     */
    public Bitmap extendBitmap(Bitmap origin, int left, int right) {
        return padBitmap(origin, 0, left, 0, right);
    }

    public Bitmap createIcon(@DrawableRes int resId) {
        return createBitmapFromResource(resId, width, height);
    }

    public BitmapDescriptor toBitmapDescriptor(@DrawableRes int resId) {
        return BitmapDescriptorFactory.fromBitmap(createIcon(resId));
    }

    /**
     * Returns null when the resource yields no drawable. A desired size of zero or less falls back
     * to the drawable's intrinsic size, and the drawable is stretched to fill the bitmap.
     */
    public Bitmap createBitmapFromResource(int resourceId, int desiredWidth, int desiredHeight) {
        Drawable defaultMarker = ContextCompat
                .getDrawable(this.mapContext.getContext4(), resourceId);
        if (defaultMarker == null) {
            return null;
        }

        Canvas canvas = new Canvas();
        int width = desiredWidth > 0 ? desiredWidth : defaultMarker.getIntrinsicWidth();
        int height = desiredHeight > 0 ? desiredHeight : defaultMarker.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        defaultMarker.setBounds(0, 0, width, height);
        defaultMarker.draw(canvas);

        return bitmap;
    }

    public Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the view take its preferred size. The layout at the origin is needed
        // before draw, and a zero measured side makes createBitmap throw.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);

        return bitmap;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
