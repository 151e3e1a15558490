/*
 * Holds the configuration for a map view: camera, style name, controls, gestures, logo gravity,
 * platform tag and TextureView mode. Options are built either with the constructor's defaults plus
 * chainable setters that return this, or with createFromAttributes, which reads layout XML
 * attributes. The two paths do not share every default. The scale control defaults to off in XML
 * but on in the constructor, and the my-location button defaults to on in XML but off in the
 * constructor. The style name may be null until getMapStyleName resolves it to Light.
 */
package com.meituan.mtmap.mtsdk.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.utils.MapUtils;
import com.meituan.mtmap.mtsdk.R;

/**
 * @desc: MapView 参数类
 */

public class MapViewOptions {

    /**
     * 相机位置，更改相机的经纬度以及缩放等级
     */
    public CameraPosition cameraPosition;

    /**
     * 是否开启指南针
     */
    public boolean compassEnabled;

    /**
     * 是否开启室内地图控制
     */
    public boolean indoorControlEnabled;

    /**
     * 标志位位置
     */
    public int logoPosition;

    /**
     * 地图样式名称，默认Light
     */
    public String mapStyleName;

    /**
     * 启用或禁用旋转手势
     */
    public boolean rotateGesturesEnabled;

    /**
     * 启用或禁用比例尺控制按钮
     */
    public boolean scaleControlsEnabled;

    /**
     * 启用或禁用滚动手势（更改相机的目标）
     */
    public boolean scrollGesturesEnabled;

    /**
     * 启用或禁用倾斜手势
     */
    public boolean tiltGesturesEnabled;

    /**
     * 启用或禁用我的位置按钮
     */
    public boolean myLocationButtonEnabled;

    /**
     * 启用或禁用缩放控制按钮
     */
    public boolean zoomControlsEnabled;

    /**
     * 启用或禁用缩放手势
     */
    public boolean zoomGesturesEnabled;

    /**
     * Defaults to "native"; any string is stored without checks.
     */
    public String platForm;

    /**
     * 是否启用TextureView
     */
    public boolean textureView;

    /**
     * These are the defaults for options built in code; createFromAttributes starts from them but
     * then overwrites every flag it reads with its own XML default.
     */
    public MapViewOptions() {
        super();
        compassEnabled = false;
        indoorControlEnabled = false;
        logoPosition = Gravity.START | Gravity.BOTTOM;
        mapStyleName = Map.MapType.Light;
        rotateGesturesEnabled = true;
        scaleControlsEnabled = true;
        scrollGesturesEnabled = true;
        tiltGesturesEnabled = true;
        myLocationButtonEnabled = false;
        zoomControlsEnabled = true;
        zoomGesturesEnabled = true;
        platForm = "native";
    }

    /**
     * Each typed-array getter falls back to its default when an attribute is absent, so every
     * option except the camera gets a value even when attrs is null.
     */
    public static MapViewOptions createFromAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        MapViewOptions options = new MapViewOptions();
        // Zero default style attribute and resource, so values come only from attrs and the theme.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mtmapsdk_mapView,
                0, 0);

        try {
            options.textureView(typedArray.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_renderTextureMode, false));

            // The camera is set only when the location string parses to a LatLng; otherwise
            // cameraPosition stays null. Example: with only a location given, the camera gets zoom
            // 10, bearing 0 and tilt 0.
            LatLng target = MapUtils.strToLatlng(typedArray.getString(R.styleable.mtmapsdk_mapView_mtmapsdk_location));
            if (target != null) {
                float zoom = typedArray.getFloat(R.styleable.mtmapsdk_mapView_mtmapsdk_zoom_level, 10);
                float bearing = typedArray.getFloat(R.styleable.mtmapsdk_mapView_mtmapsdk_bearing, 0);
                float tilt = typedArray.getFloat(R.styleable.mtmapsdk_mapView_mtmapsdk_tilt, 0);
                options.camera(new CameraPosition.Builder().target(target).zoom(zoom).bearing(bearing).tilt(tilt).build());
            }

            options.compassEnabled(typedArray.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_compass_enabled, false));

            // Gravity flags are OR-ed, matching the constructor's START | BOTTOM default.
            options.logoPosition(typedArray.getInt(R.styleable.mtmapsdk_mapView_mtmapsdk_logo_position, Gravity.START | Gravity.BOTTOM));

            // map style name
            options.mapStyleName(typedArray.getString(R.styleable.mtmapsdk_mapView_mtmapsdk_map_style_name));

            options.rotateGesturesEnabled(typedArray.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_rotate_gestures_enabled, true));

            // The XML default is false, unlike the constructor's true.
            options.scaleControlsEnabled(typedArray.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_scale_controls_enabled, false));

            options.scrollGesturesEnabled(typedArray.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_scrollGesturesEnabled, true));

            options.tiltGesturesEnabled(typedArray.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_tilt_gestures_enabled, true));

            // The XML default is true, unlike the constructor's false.
            options.myLocationButtonEnabled(typedArray.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_my_location_button_enabled, true));

            options.zoomControlsEnabled(typedArray.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_zoom_controls_enabled, true));

            options.zoomGesturesEnabled(typedArray.getBoolean(R.styleable.mtmapsdk_mapView_mtmapsdk_zoom_gestures_enabled, true));
        } finally {
            // Recycled in finally so the TypedArray is returned even if parsing a value throws.
            typedArray.recycle();
        }
        return options;
    }

    /**
     * 是否启用了 TextureView
     *
     * @return 是否使用 TextureView
     */
    public boolean isTextureView() {
        return textureView;
    }

    /**
     * TextureView 开关
     *
     * @param textureView 是否开启 TextureView 模式
     * @return 地图配置类
     */
    public MapViewOptions textureView(boolean textureView) {
        // Like the other builder-style setters, returns this for chaining, e.g. new
        // MapViewOptions().textureView(true).compassEnabled(true).
        this.textureView = textureView;
        return this;
    }

    public CameraPosition getCamera() {
        return cameraPosition;
    }

    /**
     * A null camera is accepted and means no initial camera comes from these options.
     */
    public MapViewOptions camera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public MapViewOptions compassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
        return this;
    }

    public boolean isIndoorControlEnabled() {
        return indoorControlEnabled;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setIndoorControlEnabled(boolean indoorControlEnabled) {
        this.indoorControlEnabled = indoorControlEnabled;
    }

    public int getLogoPosition() {
        return logoPosition;
    }

    public MapViewOptions logoPosition(int logoPosition) {
        this.logoPosition = logoPosition;
        return this;
    }

    /**
     * Lazily falls back to Light and stores it, so a null from a missing XML attribute or from
     * mapStyleName(null) resolves on first read.
     */
    public String getMapStyleName() {
        if (null == mapStyleName) {
            mapStyleName = Map.MapType.Light;
        }
        return mapStyleName;
    }

    /**
     * Null is accepted here and resolved later by getMapStyleName.
     */
    public MapViewOptions mapStyleName(String mapStyleName) {
        this.mapStyleName = mapStyleName;
        return this;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public MapViewOptions rotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
        return this;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public MapViewOptions scaleControlsEnabled(boolean scaleControlsEnabled) {
        this.scaleControlsEnabled = scaleControlsEnabled;
        return this;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public MapViewOptions scrollGesturesEnabled(boolean scrollGesturesEnabled) {
        this.scrollGesturesEnabled = scrollGesturesEnabled;
        return this;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public MapViewOptions tiltGesturesEnabled(boolean tiltGesturesEnabled) {
        this.tiltGesturesEnabled = tiltGesturesEnabled;
        return this;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public MapViewOptions myLocationButtonEnabled(boolean myLocationButtonEnabled) {
        this.myLocationButtonEnabled = myLocationButtonEnabled;
        return this;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public MapViewOptions zoomControlsEnabled(boolean zoomControlsEnabled) {
        this.zoomControlsEnabled = zoomControlsEnabled;
        return this;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public MapViewOptions zoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled = zoomGesturesEnabled;
        return this;
    }

    public String getPlatForm() {
        return platForm;
    }

    public MapViewOptions platForm(String platForm) {
        this.platForm = platForm;
        return this;
    }

}
