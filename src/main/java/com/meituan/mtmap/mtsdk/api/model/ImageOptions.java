/*
 * Holds the settings for an image laid on the map: anchor, bearing, opacity, size in metres,
 * visibility, z order, and either a point or a bounding box. The setters return the same instance
 * so calls can be chained. A box given to positionFromBounds is turned into a point and a size
 * using the current anchor, so set the anchor first. The Parcel constructor and writeToParcel
 * handle the fields in one fixed order that both sides must keep.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageOptions implements Parcelable {

    /**
     * Fraction of the image width, counted from the left edge, that sits on position; 0.5 centres
     * it.
     */
    public float anchorU;
    /**
     * Fraction of the image height, counted from the top edge, that sits on position.
     */
    public float anchorV;
    public float bearing;
    /**
     * Set only through positionFromBounds, which derives position, width and height from it.
     */
    public LatLngBounds latLngBounds;
    public LatLng position;
    public BitmapDescriptor bitmapDescriptor;
    public float opacity;
    /**
     * Width in metres; stays -1 until a position or bounds call sets it.
     */
    public float width;
    /**
     * Stays -1 unless set by the three-argument position or derived from bounds; the two-argument
     * position leaves it unchanged.
     */
    public float height;
    public boolean mVisible;
    public float zIndex;

    public ImageOptions() {
        anchorU = 0.5f;
        anchorV = 0.5f;
        bearing = 0;
        opacity = 1.f;
        width = -1;
        height = -1;
        mVisible = true;
        zIndex = 0;
    }

    /**
     * Starts from the no-argument defaults, then overwrites each field in the order writeToParcel
     * wrote it; reordering either side shifts every later value.
     */
    public ImageOptions(Parcel in) {
        anchorU = 0.5f;
        anchorV = 0.5f;
        bearing = 0;
        opacity = 1.f;
        width = -1;
        height = -1;
        mVisible = true;
        zIndex = 0;
        anchorU = in.readFloat();
        anchorV = in.readFloat();
        bearing = in.readFloat();
        // Each nested Parcelable is read with its own class loader and comes back null if null was
        // written.
        latLngBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
        position = in.readParcelable(LatLng.class.getClassLoader());
        bitmapDescriptor = in.readParcelable(BitmapDescriptor.class.getClassLoader());
        opacity = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        // Visibility travels as one byte, and any non-zero byte reads as true.
        mVisible = in.readByte() != 0;
        zIndex = in.readFloat();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates null slots.
     */
    public static final Creator<ImageOptions> CREATOR = new Creator<ImageOptions>() {
        @Override
        public ImageOptions createFromParcel(Parcel in) {
            return new ImageOptions(in);
        }

        @Override
        public ImageOptions[] newArray(int size) {
            return new ImageOptions[size];
        }
    };

    public float getAnchorU() {
        return anchorU;
    }

    /**
     * 设置锚点
     *
     * @param u u取值范围：0~1.0f，从左往右
     * @param v v取值范围：0~1.0f，从上往下
     * @return
     */
    public ImageOptions anchor(float u, float v) {
        // Only stored; a position already derived from bounds is not recomputed, so call this
        // before positionFromBounds.
        anchorU = u;
        anchorV = v;
        return this;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getBearing() {
        return bearing;
    }

    /**
     * 设置图片的朝向
     *
     * @param bearing 角度
     * @return
     */
    public ImageOptions bearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    /**
     * 设置图片
     *
     * @param bitmap
     * @return
     */
    public ImageOptions bitmapDescriptor(BitmapDescriptor bitmap) {
        bitmapDescriptor = bitmap;
        return this;
    }

    public float getOpacity() {
        return opacity;
    }

    /**
     * 设置透明度
     *
     * @param opacity 取值范围：0~1.0f，其中0为透明，1.0f为不透明
     * @return
     */
    public ImageOptions setOpacity(float opacity) {
        // Stored as given, with no clamping to the 0 to 1 range.
        this.opacity = opacity;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * 设置是否可见
     *
     * @param visible
     * @return
     */
    public ImageOptions visible(boolean visible) {
        this.mVisible = visible;
        return this;
    }

    public float getzIndex() {
        return zIndex;
    }

    /**
     * 设置图片的索引
     *
     * @param zIndex
     * @return
     */
    public ImageOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * 地理坐标系、大小
     *
     * @param latLng 图片位置
     * @param width  图片宽度（m）
     * @return
     */
    public ImageOptions position(LatLng latLng, float width) {
        // Height keeps its earlier value, -1 by default.
        this.position = latLng;
        this.width = width;
        return this;
    }

    /**
     * 地理坐标系、大小
     *
     * @param latLng 图片位置
     * @param width  图片宽度（m）
     * @param height 图片高度（m）
     * @return
     */
    public ImageOptions position(LatLng latLng, float width, float height) {
        this.position = latLng;
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 地理区域大小
     *
     * @param latLngBounds 图片边界（包含东北和西南点）
     * @return
     */
    public ImageOptions positionFromBounds(LatLngBounds latLngBounds) {
        // Width is reset first, so it reads 0 rather than an old value if the bounds lack a corner
        // and the update returns early.
        width = 0;
        this.latLngBounds = latLngBounds;
        updatePositionFromBounds();
        return this;
    }

    /**
     * Needs a non-null latLngBounds; if either corner is null it returns and leaves position and
     * height unchanged.
     */
    private void updatePositionFromBounds() {
        if (latLngBounds.southwest == null || latLngBounds.northeast == null) {
            return;
        }
        // Latitude uses 1 - anchorV because v counts from the top. Example: southwest (10, 20),
        // northeast (12, 24) and anchor (0.5, 0.5) give position (11, 22).
        position = new LatLng(
                latLngBounds.southwest.latitude + (1 - anchorV) * (latLngBounds.northeast.latitude - latLngBounds.southwest.latitude),
                latLngBounds.southwest.longitude + anchorU * (latLngBounds.northeast.longitude - latLngBounds.southwest.longitude));
        // 将经纬度跨度换算为米（地球半径 × 弧度）
        width = (float) (Math.cos(position.latitude * 0.01745329251994329) * 6.37100079E06 * (latLngBounds.northeast.longitude - latLngBounds.southwest.longitude) * 0.01745329251994329);
        // Width scales by the cosine of the derived latitude because longitude degrees shrink
        // toward the poles; latitude degrees do not. Example: 2 degrees of latitude give about
        // 222,390 m, and 4 degrees of longitude at latitude 11 give about 436,600 m.
        height = (float) ((latLngBounds.northeast.latitude - latLngBounds.southwest.latitude) * 6.37100079E06 * 0.01745329251994329);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the layout the Parcel constructor reads back.
        dest.writeFloat(anchorU);
        dest.writeFloat(anchorV);
        dest.writeFloat(bearing);
        dest.writeParcelable(latLngBounds, flags);
        dest.writeParcelable(position, flags);
        dest.writeParcelable(bitmapDescriptor, flags);
        dest.writeFloat(opacity);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeByte(mVisible ? (byte) 1 : (byte) 0);
        dest.writeFloat(zIndex);
    }
}
