/*
 * Holds the settings for drawing one circle overlay: centre, radius, stroke, fill, alphas, level,
 * z-index, mask flag and a list of hole circles. Each setter stores its argument unchecked and
 * returns this, so calls can be chained, and each getter returns the stored field. Instances are
 * sent across processes as a Parcelable: writeToParcel writes the fields in a fixed order and the
 * Parcel constructor must read them back in exactly that order. Hole options only accumulate;
 * nothing here removes them.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 圆设置参数
 */
public class CircleOptions implements Parcelable {
    public int strokeColor;
    public float strokeWidth;
    public boolean isDottedLine;
    public boolean isVisible;
    public double radius;
    public float circleAlpha;
    public float circleStrokeAlpha;
    public LatLng point;
    public int fillColor;
    public int level;
    public float zIndex;
    public boolean isMask;
    public List<CircleHoleOptions> circleHoleOptionsList;

    /**
     * Android rebuilds instances through this static CREATOR; createFromParcel hands the parcel to
     * the Parcel constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<CircleOptions> CREATOR = new Parcelable.Creator<CircleOptions>() {
        public CircleOptions createFromParcel(Parcel parcel) {
            return new CircleOptions(parcel);
        }

        public CircleOptions[] newArray(int size) {
            return new CircleOptions[size];
        }
    };

    /**
     * These defaults give a visible solid stroke of width 10, full alphas, zero radius, no centre
     * and an empty, mutable hole list.
     */
    public CircleOptions() {
        this.strokeColor = 0;
        this.strokeWidth = 10.0f;
        this.isDottedLine = false;
        this.isVisible = true;
        this.radius = 0.0;
        this.circleAlpha = 1.0F;
        this.circleStrokeAlpha = 1.0F;
        this.point = null;
        this.fillColor = 0x00000000;
        this.level = 2;
        this.zIndex = 0.0f;
        this.isMask = false;
        this.circleHoleOptionsList = new ArrayList<>();
    }

    /**
     * The defaults are set first and then every field is overwritten from the parcel, so the read
     * sequence must mirror writeToParcel type for type: a read out of step would take bytes meant
     * for the next field.
     */
    public CircleOptions(Parcel source){
        this.strokeColor = 0;
        this.strokeWidth = 10.0f;
        this.isDottedLine = false;
        this.isVisible = true;
        this.radius = 0.0;
        this.circleAlpha = 1.0F;
        this.circleStrokeAlpha = 1.0F;
        this.point = null;
        this.fillColor = 0x00000000;
        this.level = 2;
        this.zIndex = 0.0f;
        this.isMask = false;
        this.circleHoleOptionsList = new ArrayList<>();

        this.strokeColor = source.readInt();
        this.strokeWidth = source.readFloat();
        // The visibility flag travels as a byte, and any nonzero byte counts as true.
        this.isVisible = source.readByte() != 0;
        this.radius = source.readDouble();
        this.circleAlpha = source.readFloat();
        this.circleStrokeAlpha = source.readFloat();
        // The LatLng class loader lets the nested parcelable be rebuilt; a centre written as null
        // comes back as null.
        this.point = source.readParcelable(LatLng.class.getClassLoader());
        this.fillColor = source.readInt();
        this.level = source.readInt();
        this.zIndex = source.readFloat();
        // The mask flag is written as an int, so only exactly 1 reads back as true; a mask written
        // as true therefore reads back true.
        this.isMask = source.readInt() == 1;
        this.isDottedLine = source.readByte() != 0;
        // This replaces the default empty list with a new list built from the typed entries
        // written by writeTypedList.
        this.circleHoleOptionsList = source.createTypedArrayList(CircleHoleOptions.CREATOR);
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * 设置优先级，默认为2
     * @param level 级别
     */
    public CircleOptions level(int level) {
        this.level = level;
        return this;
    }

    public float getzIndex() {
        return this.zIndex;
    }

    /**
     * 设置绘制覆盖物的层级，默认为0
     */
    public CircleOptions zIndex(float mZIndex) {
        this.zIndex = mZIndex;
        return this;
    }

    public boolean isMask() {
        return this.isMask;
    }

    /**
     * 设置圆是否为多边形的遮罩，默认为false
     */
    public CircleOptions mask(boolean isMask) {
        this.isMask = isMask;
        return this;
    }

    /**
     * 设置圆心位置信息
     *
     * @param latLng 圆心位置信息
     * @return CircleOptions 对象
     */
    public CircleOptions center(LatLng latLng) {
        this.point = latLng;
        return this;
    }

    /**
     * 设置圆半径
     *
     * @param radius 半径
     * @return CircleOptions 对象
     */
    public CircleOptions radius(double radius) {
        // Any value is accepted here, including zero or negative values.
        this.radius = radius;
        return this;
    }

    /**
     * 圆整体透明度
     */
    public CircleOptions circleAlpha(float alpha) {
        this.circleAlpha = alpha;
        return this;
    }

    /**
     * 圆边框透明度
     */
    public CircleOptions circleStrokeAlpha(float alpha) {
        this.circleStrokeAlpha = alpha;
        return this;
    }

    /**
     * 设置圆的线条宽度
     *
     * @param width 线条宽度
     * @return CircleOptions 对象
     */
    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /**
     * 设置圆的线条颜色
     *
     * @param color 线条颜色值
     * @return CircleOptions 对象
     */
    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    /**
     * 设置填充圆的颜色
     *
     * @param color 颜色值
     * @return CircleOptions 对象
     */
    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    /**
     * 设置覆盖物可见性
     *
     * @param visible true-标注物可见，false-标记物不可见
     * @return 当前CircleOptions实例
     */
    public CircleOptions visible(boolean visible) {
        this.isVisible = visible;
        return this;
    }

    /**
     * 返回圆心位置信息
     *
     * @return LatLng 对象
     */
    public LatLng getCenter() {
        return this.point;
    }

    /**
     * 返回圆的半径
     *
     * @return double 值
     */
    public double getRadius() {
        return this.radius;
    }

    /**
     *
     * @return 圆整体透明度
     */
    public float getCircleAlpha() {
        return this.circleAlpha;
    }

    /**
     *
     * @return 圆边框透明度
     */
    public float getCircleStrokeAlpha() {
        return this.circleStrokeAlpha;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * 返回圆的线条颜色int 值
     *
     * @return int 值
     */
    public int getStrokeColor() {
        return this.strokeColor;
    }

    /**
     * 返回圆内部的填充颜色int 值
     *
     * @return int 值
     */
    public int getFillColor() {
        return this.fillColor;
    }

    /**
     * 返回覆盖物可见性
     *
     * @return 标识覆盖物可见性的boolean 值
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 返回圆外框是否为虚线
     */
    public boolean isDottedLine() {
        return this.isDottedLine;
    }

    /**
     * 设置圆的边框是否是虚线样式
     *
     * @param dottedLine boolean true：虚线
     *                   false: 设置为实线（默认）
     */
    public CircleOptions dottedLine(boolean dottedLine) {
        this.isDottedLine = dottedLine;
        return this;
    }

    /**
     * 添加镂空圆
     */
    public CircleOptions addHoles(CircleHoleOptions... circleHoleOptions) {
        // A null or empty varargs array leaves the list unchanged; otherwise every element,
        // including any null element, is appended after the existing holes.
        if (circleHoleOptions == null || circleHoleOptions.length == 0) {
            return this;
        }

        this.circleHoleOptionsList.addAll(Arrays.asList(circleHoleOptions));
        return this;
    }

    /**
     * 添加镂空圆
     */
    public CircleOptions addHoles(Iterable<CircleHoleOptions> circleHoleOptionsIterable) {
        // Each call appends, so calling it twice with the same hole adds that hole twice.
        if (circleHoleOptionsIterable == null) {
            return this;
        }

        for (CircleHoleOptions circleHoleOptions : circleHoleOptionsIterable) {
            this.circleHoleOptionsList.add(circleHoleOptions);
        }
        return this;
    }

    /**
     * 返回镂空圆的集合
     */
    public List<CircleHoleOptions> getHoles() {
        // The live list is returned rather than a copy, so a caller who adds to it or removes from
        // it changes what this object will parcel.
        return this.circleHoleOptionsList;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and the encodings here (isVisible as a byte, isMask as an int, isDottedLine as
        // a byte) are the contract the Parcel constructor reads against, so any new field must be
        // added at the same position in both places.
        dest.writeInt(strokeColor);
        dest.writeFloat(strokeWidth);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeDouble(radius);
        dest.writeFloat(circleAlpha);
        dest.writeFloat(circleStrokeAlpha);
        dest.writeParcelable(point, flags);
        dest.writeInt(fillColor);
        dest.writeInt(level);
        dest.writeFloat(zIndex);
        dest.writeInt(isMask ? 1 : 0);
        dest.writeByte((byte) (isDottedLine ? 1 : 0));
        // The holes go last as a typed list, which the reader rebuilds with
        // CircleHoleOptions.CREATOR.
        dest.writeTypedList(circleHoleOptionsList);
    }
}
