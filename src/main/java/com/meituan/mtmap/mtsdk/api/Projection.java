/*
 * Wraps an IProjection and forwards each coordinate and scale query to it unchanged, returning its
 * result. Every method first asks PatchProxy whether it handles that method; if so, the call is
 * dispatched there and the body is skipped. The wrapped object is set once in the constructor and
 * shared by all later calls.
 */
package com.meituan.mtmap.mtsdk.api;

import android.graphics.PointF;

import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.VisibleRegion;
import com.meituan.mtmap.mtsdk.core.interfaces.IProjection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A projection for converting between geographic coordinates and screen coordinates.
 */
public class Projection {
    /**
     * Static, so it is shared by every Projection and passed to each PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not checked for null; if it is null, any method that reaches its body throws
     * NullPointerException.
     */
    public IProjection iProjection;

    public Projection(IProjection iProjection) {
        // When PatchProxy takes the call, the constructor returns before iProjection is assigned.
        if (PatchProxy.isSupport(new Object[]{iProjection}, this, changeQuickRedirect, false, "c09941006a6f98a0e24327c7b53165ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iProjection}, this, changeQuickRedirect, false, "c09941006a6f98a0e24327c7b53165ab");
            return;
        }
        this.iProjection = iProjection;
    }

    public VisibleRegion getVisibleRegion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80648a9628914ff58b017da501361721", 4611686018427387904L)) {
            // The dispatch result is a plain Object and is cast to the declared return type.
            return (VisibleRegion) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80648a9628914ff58b017da501361721");
        }
        return iProjection.getVisibleRegion();
    }

    public PointF toScreenLocation(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "e5f53db799b4e7ff5bfe383f0d8eb74d", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "e5f53db799b4e7ff5bfe383f0d8eb74d");
        }
        // No conversion happens here; the IProjection alone decides the result for the given
        // LatLng.
        return iProjection.toScreenLocation(latLng);
    }

    public PointF toProjectedMetersForLatLng(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "5eec5a5e2665939996c4adf583f6bf03", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "5eec5a5e2665939996c4adf583f6bf03");
        }
        return iProjection.toProjectedMetersForLatLng(latLng);
    }

    public PointF toOpenGLLocation(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "f0b5d0e8dd6142239c6b42b47968c284", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "f0b5d0e8dd6142239c6b42b47968c284");
        }
        return iProjection.toOpenGLLocation(latLng);
    }

    /**
     * Takes a PointF and yields a LatLng, the reverse of toScreenLocation's types.
     */
    public LatLng fromScreenLocation(PointF screenLocation) {
        if (PatchProxy.isSupport(new Object[]{screenLocation}, this, changeQuickRedirect, false, "6e36d25487e4ae50fe4b43ba5853e332", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{screenLocation}, this, changeQuickRedirect, false, "6e36d25487e4ae50fe4b43ba5853e332");
        }
        return iProjection.fromScreenLocation(screenLocation);
    }

    /**
     * Pairs by type with toProjectedMetersForLatLng: PointF in, LatLng out.
     */
    public LatLng fromProjectedMeters(PointF projectedMeters) {
        if (PatchProxy.isSupport(new Object[]{projectedMeters}, this, changeQuickRedirect, false, "02979cfa74079a8e0129c47677e9774f", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{projectedMeters}, this, changeQuickRedirect, false, "02979cfa74079a8e0129c47677e9774f");
        }
        return iProjection.fromProjectedMeters(projectedMeters);
    }

    public double getMetersPerPixelAtLatitude(double lat, double zoomLevel) {
        if (PatchProxy.isSupport(new Object[]{lat, zoomLevel}, this, changeQuickRedirect, false, "fb515a4d25ca90baf7fd04091d2aaa5f", 4611686018427387904L)) {
            // The dispatch result is cast to Double and auto-unboxed, so a null result would throw
            // NullPointerException.
            return (Double) PatchProxy.accessDispatch(new Object[]{lat, zoomLevel}, this, changeQuickRedirect, false, "fb515a4d25ca90baf7fd04091d2aaa5f");
        }
        // Both arguments pass through unchanged; no range check is made here on lat or zoomLevel.
        return iProjection.getMetersPerPixelAtLatitude(lat, zoomLevel);
    }

    public double getProjectedMetersPerPixel(double zoomLevel) {
        if (PatchProxy.isSupport(new Object[]{zoomLevel}, this, changeQuickRedirect, false, "1c3010f3327381fe14b91f85b64462cf", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{zoomLevel}, this, changeQuickRedirect, false, "1c3010f3327381fe14b91f85b64462cf");
        }
        // As above, zoomLevel is forwarded as is and the IProjection's value is returned.
        return iProjection.getProjectedMetersPerPixel(zoomLevel);
    }
}
