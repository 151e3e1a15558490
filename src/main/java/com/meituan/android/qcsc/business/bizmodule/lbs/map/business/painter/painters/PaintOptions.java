/*
 * Plain holder for a point to mark: its position, a title, a drawable resource id for the icon,
 * and color resource ids (not color values) for fill and stroke. Values come in through the
 * constructor, and only the fill color has a setter, though every field is public.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.painters;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class PaintOptions {

    public String title;
    public LatLng position;

    @DrawableRes
    public int iconRes;
    @ColorRes
    public int fillColor;
    @ColorRes
    public int strokeColor;

    public PaintOptions(@NonNull LatLng position, String title, @DrawableRes int iconRes, @ColorRes int fillColor, @ColorRes int strokeColor) {
        this.position = position;
        this.title = title;
        this.iconRes = iconRes;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(@ColorRes int fillColor) {
        this.fillColor = fillColor;
    }
}
