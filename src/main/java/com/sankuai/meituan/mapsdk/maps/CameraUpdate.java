package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

/**
 * A change of the camera, made by {@link CameraUpdateFactory}; the map works out the new camera
 * from its current one and its view size.
 */
public final class CameraUpdate {

    enum Type {
        NEW_CAMERA_POSITION,
        NEW_LAT_LNG,
        NEW_LAT_LNG_ZOOM,
        ZOOM_BY,
        ZOOM_TO,
        NEW_LAT_LNG_BOUNDS_RECT
    }

    final Type type;
    CameraPosition cameraPosition;
    LatLng latLng;
    float zoom;
    LatLngBounds bounds;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    CameraUpdate(Type type) {
        this.type = type;
    }

    /**
     * The camera after the change, for the current camera, the view size and the zoom limits.
     */
    public CameraPosition resolve(CameraPosition current, int width, int height, float minZoom, float maxZoom) {
        switch (type) {
            case NEW_CAMERA_POSITION:
                return clamp(cameraPosition, minZoom, maxZoom);
            case NEW_LAT_LNG:
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            case NEW_LAT_LNG_ZOOM:
                return clamp(new CameraPosition(latLng, zoom, current.tilt, current.bearing), minZoom, maxZoom);
            case ZOOM_BY:
                return clamp(new CameraPosition(current.target, current.zoom + zoom, current.tilt, current.bearing), minZoom, maxZoom);
            case ZOOM_TO:
                return clamp(new CameraPosition(current.target, zoom, current.tilt, current.bearing), minZoom, maxZoom);
            case NEW_LAT_LNG_BOUNDS_RECT:
            default:
                return fitBounds(current, width, height, minZoom, maxZoom);
        }
    }

    private static CameraPosition clamp(CameraPosition position, float minZoom, float maxZoom) {
        float z = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        return new CameraPosition(position.target, z, position.tilt, position.bearing);
    }

    /**
     * The highest zoom at which the bounds fit in the view less the padding, centered in that
     * area.
     */
    private CameraPosition fitBounds(CameraPosition current, int width, int height, float minZoom, float maxZoom) {
        int areaWidth = Math.max(1, width - paddingLeft - paddingRight);
        int areaHeight = Math.max(1, height - paddingTop - paddingBottom);
        double dx = Projection.lngToX(bounds.northeast.longitude, 0) - Projection.lngToX(bounds.southwest.longitude, 0);
        double dy = Projection.latToY(bounds.southwest.latitude, 0) - Projection.latToY(bounds.northeast.latitude, 0);
        double zoomX = dx <= 0 ? maxZoom : Math.log(areaWidth / dx) / Math.log(2);
        double zoomY = dy <= 0 ? maxZoom : Math.log(areaHeight / dy) / Math.log(2);
        float z = (float) Math.max(minZoom, Math.min(maxZoom, Math.min(zoomX, zoomY)));
        double centerX = (Projection.lngToX(bounds.southwest.longitude, z) + Projection.lngToX(bounds.northeast.longitude, z)) / 2;
        double centerY = (Projection.latToY(bounds.southwest.latitude, z) + Projection.latToY(bounds.northeast.latitude, z)) / 2;
        // the bounds sit in the middle of the padded area; the camera looks at the middle of the view
        centerX += (paddingRight - paddingLeft) / 2.0;
        centerY += (paddingBottom - paddingTop) / 2.0;
        LatLng target = new LatLng(Projection.yToLat(centerY, z), Projection.xToLng(centerX, z));
        return new CameraPosition(target, z, current.tilt, current.bearing);
    }
}
