/*
 * Holds the settings a map view is created with: render mode, initial camera, compass, logo
 * position, style name, gesture and control switches, platform tag and an optional external
 * drawing surface. Options come either from the constructor defaults plus the chained setters,
 * each of which returns this, or from createFromAttributes, which reads the same settings from a
 * layout's XML attributes. The getters only read fields, except getMapStyleName, which fills in
 * the default style when the stored name is null.
 */
package com.sankuai.meituan.mapsdk.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapDefaults;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.mtmapadapter.MapAttrs;

public class MapViewOptions {
    /**
     * The three render types; renderType stores any int without checking it against these.
     */
    public static final int MAP_RENDER_TYPE_GLSURFACEVIEW = 0;
    public static final int MAP_RENDER_TYPE_RENDER_LAYER = 2;
    public static final int MAP_RENDER_TYPE_TEXTUREVIEW = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean compassEnabled;
    public CameraPosition cameraPosition;
    /**
     * Typed as Object, but setExtSurface only ever stores a SurfaceTexture or a Surface here, with
     * the width and height set together with it.
     */
    public Object mExtSurface;
    public int mRenderType;
    public int mSurfaceHeight;
    public int mSurfaceWidth;
    public boolean indoorControlEnabled;
    public int logoPosition;
    public String mapStyleName;
    public boolean myLocationButtonEnabled;
    public String platForm;
    public boolean rotateGesturesEnabled;
    public boolean scaleControlsEnabled;
    public boolean scrollGesturesEnabled;
    public boolean tiltGesturesEnabled;
    public boolean zoomControlsEnabled;
    public boolean zoomGesturesEnabled;

    /**
     * Every setting is read with an explicit fallback, so an attribute missing from the layout
     * yields the default given here; several differ from the constructor, for example scale
     * controls fall back to false and the location button to true, while the constructor sets the
     * opposite. Indoor control and platform are not read from attributes and keep their
     * constructor values.
     */
    public static MapViewOptions createFromAttributes(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = MapViewOptions.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3678e1e0fb564c656051c44d852dbb54", 4611686018427387904L)) {
            return (MapViewOptions) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3678e1e0fb564c656051c44d852dbb54");
        }
        MapViewOptions mapViewOptions = new MapViewOptions();
        // The TypedArray must be recycled after use; the finally block does this after the return
        // value is computed and also when any read throws.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, MapAttrs.MapViewAttrs.mtmapsdk_mapView, 0, 0);
        try {
            // A fallback of 0 selects MAP_RENDER_TYPE_GLSURFACEVIEW.
            mapViewOptions.renderType(obtainStyledAttributes.getInt(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_renderTextureMode, 0));
            // The camera is set only when strToLatlng returns a non-null LatLng; otherwise
            // cameraPosition stays null and the zoom, bearing and tilt attributes are ignored.
            // With a location set and no other camera attributes, the camera gets zoom 10, bearing
            // 0 and tilt 0.
            LatLng strToLatlng = MapUtils.strToLatlng(obtainStyledAttributes.getString(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_location));
            if (strToLatlng != null) {
                float f = obtainStyledAttributes.getFloat(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_zoom_level, 10.0f);
                float f2 = obtainStyledAttributes.getFloat(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_bearing, 0.0f);
                float f3 = obtainStyledAttributes.getFloat(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_tilt, 0.0f);
                mapViewOptions.camera(new CameraPosition.Builder().target(strToLatlng).zoom(f).bearing(f2).tilt(f3).build());
            }
            mapViewOptions.compassEnabled(obtainStyledAttributes.getBoolean(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_compass_enabled, false));
            // Same fallback value as the constructor's logoPosition.
            mapViewOptions.logoPosition(obtainStyledAttributes.getInt(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_logo_position, 8388691));
            // getString yields null when the attribute is absent, which overwrites the
            // constructor's default name; getMapStyleName restores the default on its next call.
            mapViewOptions.mapStyleName(obtainStyledAttributes.getString(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_map_style_name));
            mapViewOptions.rotateGesturesEnabled(obtainStyledAttributes.getBoolean(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_rotate_gestures_enabled, true));
            mapViewOptions.scaleControlsEnabled(obtainStyledAttributes.getBoolean(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_scale_controls_enabled, false));
            mapViewOptions.scrollGesturesEnabled(obtainStyledAttributes.getBoolean(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_scrollGesturesEnabled, true));
            mapViewOptions.tiltGesturesEnabled(obtainStyledAttributes.getBoolean(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_tilt_gestures_enabled, true));
            mapViewOptions.myLocationButtonEnabled(obtainStyledAttributes.getBoolean(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_my_location_button_enabled, true));
            mapViewOptions.zoomControlsEnabled(obtainStyledAttributes.getBoolean(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_zoom_controls_enabled, true));
            mapViewOptions.zoomGesturesEnabled(obtainStyledAttributes.getBoolean(MapAttrs.MapViewAttrs.mtmapsdk_mapView_mtmapsdk_zoom_gestures_enabled, true));
            return mapViewOptions;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public int getRenderType() {
        return this.mRenderType;
    }

    public MapViewOptions renderType(int i) {
        this.mRenderType = i;
        return this;
    }

    public CameraPosition getCamera() {
        return this.cameraPosition;
    }

    public MapViewOptions camera(CameraPosition cameraPosition2) {
        this.cameraPosition = cameraPosition2;
        return this;
    }

    public boolean isCompassEnabled() {
        return this.compassEnabled;
    }

    public MapViewOptions compassEnabled(boolean z) {
        this.compassEnabled = z;
        return this;
    }

    public boolean isIndoorControlEnabled() {
        return this.indoorControlEnabled;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained.
     */
    public void setIndoorControlEnabled(boolean z) {
        this.indoorControlEnabled = z;
    }

    public int getLogoPosition() {
        return this.logoPosition;
    }

    public MapViewOptions logoPosition(int i) {
        this.logoPosition = i;
        return this;
    }

    public String getMapStyleName() {
        // Restores the default when null was stored, either through mapStyleName(null) or an
        // absent XML attribute, so this getter returns null only if
        // MapDefaults.MapStyles.defaultStyle is itself null.
        if (this.mapStyleName == null) {
            this.mapStyleName = MapDefaults.MapStyles.defaultStyle;
        }
        return this.mapStyleName;
    }

    public MapViewOptions mapStyleName(String str) {
        this.mapStyleName = str;
        return this;
    }

    public boolean isRotateGesturesEnabled() {
        return this.rotateGesturesEnabled;
    }

    public MapViewOptions rotateGesturesEnabled(boolean z) {
        this.rotateGesturesEnabled = z;
        return this;
    }

    public boolean isScaleControlsEnabled() {
        return this.scaleControlsEnabled;
    }

    public MapViewOptions scaleControlsEnabled(boolean z) {
        this.scaleControlsEnabled = z;
        return this;
    }

    public boolean isScrollGesturesEnabled() {
        return this.scrollGesturesEnabled;
    }

    public MapViewOptions scrollGesturesEnabled(boolean z) {
        this.scrollGesturesEnabled = z;
        return this;
    }

    public boolean isTiltGesturesEnabled() {
        return this.tiltGesturesEnabled;
    }

    public MapViewOptions tiltGesturesEnabled(boolean z) {
        this.tiltGesturesEnabled = z;
        return this;
    }

    public boolean isMyLocationButtonEnabled() {
        return this.myLocationButtonEnabled;
    }

    public MapViewOptions myLocationButtonEnabled(boolean z) {
        this.myLocationButtonEnabled = z;
        return this;
    }

    public boolean isZoomControlsEnabled() {
        return this.zoomControlsEnabled;
    }

    public MapViewOptions zoomControlsEnabled(boolean z) {
        this.zoomControlsEnabled = z;
        return this;
    }

    public boolean isZoomGesturesEnabled() {
        return this.zoomGesturesEnabled;
    }

    public MapViewOptions zoomGesturesEnabled(boolean z) {
        this.zoomGesturesEnabled = z;
        return this;
    }

    public String getPlatForm() {
        return this.platForm;
    }

    public MapViewOptions platForm(String str) {
        this.platForm = str;
        return this;
    }

    public Object getExtSurface() {
        return this.mExtSurface;
    }

    /**
     * Objects of any other type, including null, are ignored without error, leaving the previous
     * surface, width and height in place; a size is stored only together with an accepted surface.
     */
    public void setExtSurface(Object obj, int i, int i2) {
        if ((obj instanceof SurfaceTexture) || (obj instanceof Surface)) {
            this.mExtSurface = obj;
            this.mSurfaceWidth = i;
            this.mSurfaceHeight = i2;
        }
    }

    public int getSurfaceWidth() {
        return this.mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return this.mSurfaceHeight;
    }

    /**
     * Defaults for direct construction; logoPosition and mapStyleName match the XML fallbacks,
     * platForm starts as "native", and render type, camera, external surface and surface size are
     * left at 0 or null.
     */
    public MapViewOptions() {
        this.compassEnabled = false;
        this.indoorControlEnabled = false;
        this.logoPosition = 8388691;
        this.mapStyleName = MapDefaults.MapStyles.defaultStyle;
        this.rotateGesturesEnabled = true;
        this.scaleControlsEnabled = true;
        this.scrollGesturesEnabled = true;
        this.tiltGesturesEnabled = true;
        this.myLocationButtonEnabled = false;
        this.zoomControlsEnabled = true;
        this.zoomGesturesEnabled = true;
        this.platForm = "native";
    }
}
