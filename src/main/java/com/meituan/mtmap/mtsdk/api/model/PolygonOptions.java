/*
 * Holds the geometry and styling of a polygon: an outer ring of points, optional holes, stroke and
 * fill colours, stroke width, level, z-index and flags for dotted outline, visibility and
 * clickability. The fluent setters each change one field and return this, so calls can be chained.
 * writeToParcel and the Parcel constructor copy every field through a Parcel in one fixed order,
 * and CREATOR uses that constructor to rebuild instances.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 封装多边形的属性，比如位置信息，样式等。
 * </p>
 */
public class PolygonOptions implements Parcelable {

    /**
     * Public and mutable, and getPoints returns this same list, so edits by callers change these
     * options directly.
     */
    public List<LatLng> points;
    public List<PolygonHoleOptions> holes;
    public boolean isDottedLine;
    public boolean isVisible;
    public int strokeColor;
    public int fillColor;
    public float strokeWidth;
    public int level;
    public float zIndex;
    public boolean isClickable;

    /**
     * Defaults are a visible, solid, non-clickable outline 5 wide, blue stroke and fill, level 2
     * and z-index 0.
     */
    public PolygonOptions() {
        points = new ArrayList<>();
        holes = new ArrayList<>();
        isDottedLine = false;
        isVisible = true;
        strokeColor = Color.BLUE;
        fillColor = Color.BLUE;
        strokeWidth = 5;
        level = 2;
        zIndex = 0;
        isClickable = false;
    }

    /**
     * Sets the same defaults as the no-argument constructor, then overwrites every field from the
     * parcel.
     */
    public PolygonOptions(Parcel in) {
        points = new ArrayList<>();
        holes = new ArrayList<>();
        isDottedLine = false;
        isVisible = true;
        strokeColor = Color.BLUE;
        fillColor = Color.BLUE;
        strokeWidth = 5;
        level = 2;
        zIndex = 0;
        isClickable = false;

        // Reads must follow the order used in writeToParcel. Swapping any two would shift each
        // later value into the wrong field.
        points = in.createTypedArrayList(LatLng.CREATOR);
        holes = in.createTypedArrayList(PolygonHoleOptions.CREATOR);
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        isDottedLine = in.readByte() != 0;
        isVisible = in.readByte() != 0;
        strokeColor = in.readInt();
        fillColor = in.readInt();
        strokeWidth = in.readFloat();
        level = in.readInt();
        zIndex = in.readFloat();
        isClickable = in.readByte() != 0;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isDottedLine() {
        return isDottedLine;
    }

    public PolygonOptions dottedLine(boolean isDottedLine) {
        this.isDottedLine = isDottedLine;
        return this;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public PolygonOptions visible(boolean visible) {
        isVisible = visible;
        return this;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public PolygonOptions clickable(boolean clickable) {
        isClickable = clickable;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public PolygonOptions level(int level) {
        this.level = level;
        return this;
    }

    public float getzIndex() {
        return zIndex;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 单独添加一个点
     */
    public PolygonOptions add(@NonNull LatLng point){
        points.add(point);
        return this;
    }

    /**
     * 添加多个点
     */
    public PolygonOptions addAll(@NonNull Iterable<LatLng> pointList){
        // Collects every element into a temporary list before touching points. If iterating
        // pointList throws, points is left unchanged. Passing points itself also avoids changing
        // it while it is being iterated.
        List<LatLng> l = new ArrayList<>();
        for (LatLng latLng : pointList) {
            l.add(latLng);
        }
        points.addAll(l);
        return this;
    }

    /**
     * 添加多个点
     */
    public PolygonOptions add(LatLng... latLngs){
        // Appends the varargs in the order given, after any points already present.
        points.addAll(Arrays.asList(latLngs));
        return this;
    }

    /**
     * 添加一个镂空区域
     */
    public PolygonOptions addHole(PolygonHoleOptions holeOptions){
        holes.add(holeOptions);
        return this;
    }

    /**
     * 添加一些镂空区域
     */
    public PolygonOptions addHoles(List<PolygonHoleOptions> polygonHoleOptions){
        // Appends each hole in list order and keeps duplicates.
        for (PolygonHoleOptions pho:polygonHoleOptions){
            holes.add(pho);
        }
        return this;
    }

    /**
     * 所有的镂空区域
     */
    public List<PolygonHoleOptions> getHoles(){
        return holes;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the same order that
     * writeToParcel writes them.
     */
    public static final Creator<PolygonOptions> CREATOR = new Creator<PolygonOptions>() {
        @Override
        public PolygonOptions createFromParcel(Parcel in) {
            return new PolygonOptions(in);
        }

        @Override
        public PolygonOptions[] newArray(int size) {
            return new PolygonOptions[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is points, holes, dotted, visible, stroke colour, fill colour, stroke width,
        // level, z-index, clickable. The Parcel constructor reads them back in exactly this order.
        parcel.writeTypedList(points);
        parcel.writeTypedList(holes);
        // Writes true as 1 and false as 0.
        parcel.writeByte((byte)(isDottedLine ? 1:0));
        parcel.writeByte((byte)(isVisible ? 1:0));
        parcel.writeInt(strokeColor);
        parcel.writeInt(fillColor);
        parcel.writeFloat(strokeWidth);
        parcel.writeInt(level);
        parcel.writeFloat(zIndex);
        parcel.writeByte((byte)(isClickable ? 1:0));
    }
}
