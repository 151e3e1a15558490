/*
 * Holds the style of the current-location marker: accuracy-circle stroke and fill colors, stroke
 * width, custom icon, a location mode built from bit flags, icon anchor, location interval,
 * visibility and z-index. Setters assign one field and return this so calls chain, and getters
 * read the same public fields. The no-argument constructor sets defaults. The Parcel constructor
 * sets the same defaults, then reads back exactly the five values writeToParcel writes, in the
 * same order: stroke color, stroke width, fill color, icon, location type. Anchor, interval,
 * visibility and z-index are not in the parcel, so a copy rebuilt from a parcel carries their
 * defaults.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MyLocationStyle implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Parcelable framework rebuilds instances through this creator, which delegates to the
     * Parcel constructor, so the read order lives there.
     */
    public static final Creator<MyLocationStyle> CREATOR = new Creator<MyLocationStyle>() {
        public MyLocationStyle createFromParcel(Parcel in) {
            return new MyLocationStyle(in);
        }

        public MyLocationStyle[] newArray(int size) {
            return new MyLocationStyle[size];
        }
    };
    /**
     * Each mode is a sum of the BASE_ flags below. For example, FOLLOW is 6 = LOCATE_CONTINUOUS
     * (2) + MOVE_TO_CENTER (4), and MAP_ROTATE is 22 = 2 + 4 + ROTATE_MAP (16). Each NO_CENTER
     * variant is its centered mode minus the 4.
     */
    public static final int LOCATION_TYPE_FOLLOW = 6;
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 10;
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE_NO_CENTER = 18;
    public static final int LOCATION_TYPE_LOCATE = 5;
    public static final int LOCATION_TYPE_MAP_ROTATE = 22;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 14;
    public static final int LOCATION_TYPE_SHOW = 1;
    /**
     * Single-bit flags (powers of two) that combine by bitwise OR into locationType.
     * LOCATION_TYPE_SHOW equals LOCATE_ONCE alone.
     */
    public static final int BASE_LOCATE_ONCE = 1;
    public static final int BASE_LOCATE_CONTINUOUS = 2;
    public static final int BASE_MOVE_TO_CENTER = 4;
    public static final int BASE_ROTATE_ICON = 8;
    public static final int BASE_ROTATE_MAP = 16;
    public static final int BASE_USE_COMPASS_SENSOR = 32;

    public float strokeWidth;
    public float anchorU;
    public float anchorV;

    public int strokeColor;
    public int fillColor;
    public int locationType;
    public int mZIndex;

    public long interval;

    /**
     * Mode has source retention and no members, so the annotation carries nothing at run time. The
     * field is a plain boolean that isMyLocationShowing returns.
     */
    public @Mode
    boolean showIcon;

    public BitmapDescriptor locationIcon;

    public MyLocationStyle() {
        // 热修复补丁入口，命中补丁时由补丁完成构造
        Object[] args = new Object[0];
        // When the proxy takes the call, the return skips every default below, so all fields are
        // left to the patch.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "82c28b31eccc9679af49816862ace5d1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "82c28b31eccc9679af49816862ace5d1");
            return;
        }
        // The stroke is fully opaque, while the fill's alpha of 100 out of 255 leaves the circle
        // about 39% opaque.
        strokeColor = Color.argb(255, 0, 0, 220);
        fillColor = Color.argb(100, 0, 0, 180);
        // The default 46 = LOCATION_TYPE_LOCATION_ROTATE (14) + BASE_USE_COMPASS_SENSOR (32),
        // which sets the LOCATE_CONTINUOUS, MOVE_TO_CENTER, ROTATE_ICON and USE_COMPASS_SENSOR
        // bits.
        locationType = 46;
        anchorU = 0.5f;
        anchorV = 0.5f;
        // The interval setter documents milliseconds, so this default is three seconds.
        interval = 3000L;
        showIcon = true;
        mZIndex = 30000;
    }

    public MyLocationStyle(Parcel in) {
        // 热修复补丁入口，命中补丁时由补丁完成构造
        Object[] args = {in};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1c480a45736fd42678abf720f5994b5b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1c480a45736fd42678abf720f5994b5b");
            return;
        }
        // Defaults are set first because the parcel holds only five fields, so anchorU, anchorV,
        // interval, showIcon and mZIndex keep these values.
        strokeColor = Color.argb(255, 0, 0, 220);
        fillColor = Color.argb(100, 0, 0, 180);
        locationType = 46;
        anchorU = 0.5f;
        anchorV = 0.5f;
        interval = 3000L;
        showIcon = true;
        mZIndex = 30000;
        // The read order must match writeToParcel field for field. A mismatch would misread every
        // value after it.
        this.strokeColor = in.readInt();
        this.strokeWidth = in.readFloat();
        this.fillColor = in.readInt();
        this.locationIcon = in.readParcelable(BitmapDescriptor.class.getClassLoader());
        this.locationType = in.readInt();
    }

    /**
     * 设置定位蓝点精度圆圈的边框颜色。
     *
     * @param strokeColor 圆圈的边框颜色。
     */
    public MyLocationStyle strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    /**
     * 获取定位蓝点精度圆圈的边框颜色。
     *
     * @return 定位蓝点精度圆圈的边框颜色。
     */
    public int getStrokeColor() {
        return this.strokeColor;
    }

    /**
     * 设置定位蓝点精度圆圈的边框宽度。
     *
     * @param strokeWidth 圆圈的边框宽度。
     */
    public MyLocationStyle strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * 获取定位蓝点精度圆圈的边框宽度。
     *
     * @return 定位蓝点精度圆圈的边框宽度。
     */
    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * 设置定位蓝点精度范围圆形填充颜色。
     *
     * @param fillColor 圆圈的填充颜色。
     */
    public MyLocationStyle fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * 获取定位蓝点精度圆圈的填充颜色。
     *
     * @return 定位蓝点精度圆圈的填充颜色。
     */
    public int getFillColor() {
        return this.fillColor;
    }

    /**
     * 自定义定位蓝点图标。
     *
     * @param locationIcon 自定义的图标。
     */
    public MyLocationStyle locationIcon(BitmapDescriptor locationIcon) {
        this.locationIcon = locationIcon;
        return this;
    }

    /**
     * 获取自定义定位蓝点图标。
     *
     * @return 自定义定位蓝点图标。
     */
    public BitmapDescriptor getLocationIcon() {
        return this.locationIcon;
    }

    /**
     * 设置定位模式。
     *
     * @param locationType 定位模式。
     */
    public MyLocationStyle locationType(int locationType) {
        this.locationType = locationType;
        return this;
    }

    /**
     * 获取定位模式。
     *
     * @return 定位模式。
     */
    public int getLocationType() {
        return this.locationType;
    }

    /**
     * Returning 0 declares that the parcel contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        // 热修复补丁入口，命中补丁时由补丁完成序列化
        Object[] args = {dest, flags};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "78e601c79328eda134050464fa269577",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "78e601c79328eda134050464fa269577");
            return;
        }
        // Only these five fields are written. Adding a field here needs the matching read at the
        // same position in the Parcel constructor.
        dest.writeInt(this.strokeColor);
        dest.writeFloat(this.strokeWidth);
        dest.writeInt(this.fillColor);
        dest.writeParcelable(this.locationIcon, flags);
        dest.writeInt(this.locationType);
    }

    /**
     * 设置定位蓝点图标锚点偏移比例
     *
     * @param anchorU 经度偏移比例
     * @param anchorV 纬度偏移比例
     */
    public MyLocationStyle anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    /**
     * 获取定位蓝点图标经度偏移比例
     *
     * @return 定位蓝点图标经度偏移比例
     */
    public float getAnchorU() {
        return anchorU;
    }

    /**
     * 获取定位蓝点图标纬度偏移比例
     *
     * @return 定位蓝点图标纬度偏移比例
     */
    public float getAnchorV() {
        return anchorV;
    }

    /**
     * 获取定位的时间间隔
     */
    public long getInterval() {
        return interval;
    }

    /**
     * 设置定位的时间间隔,单位毫秒
     *
     * @param interval 定位的时间间隔,单位毫秒
     */
    public MyLocationStyle interval(long interval) {
        // 热修复补丁入口，命中补丁时返回补丁结果
        Object[] args = {interval};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c73f4185c90f58d8a112f20be9a908a",
                4611686018427387904L)) {
            // On a patch hit, the patch's return value, cast to this type, is returned in place of
            // this, and the field is left unassigned.
            return (MyLocationStyle) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "4c73f4185c90f58d8a112f20be9a908a");
        }
        this.interval = interval;
        return this;
    }

    /**
     * 获取定位蓝点是否显示
     */
    public boolean isMyLocationShowing() {
        return this.showIcon;
    }

    /**
     * 设置定位蓝点是否显示
     *
     * @param showMyLocation 定位蓝点是否显示
     */
    public MyLocationStyle showMyLocation(boolean showMyLocation) {
        // The value is stored in showIcon, the same field that isMyLocationShowing returns.
        this.showIcon = showMyLocation;
        return this;
    }

    /**
     * 获取定位蓝点的覆盖物层级。
     *
     * @return 定位蓝点ZIndex。
     */
    public int getZIndex() {
        return this.mZIndex;
    }

    /**
     * 设置定位蓝点的覆盖物层级。
     *
     * @param zIndex 定位蓝点ZIndex。
     */
    public MyLocationStyle zIndex(int zIndex) {
        this.mZIndex = zIndex;
        return this;
    }

    /**
     * 定位模式设置
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }
}
