package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.groups;

import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Paints the suggested pick-up points of the departure on the map and finds the one a map point
 * snaps to: a point snaps to the nearest suggestion within {@link #ADSORB_RADIUS_PX} pixels at the
 * zoom asked for (twice that for a point that came from a device fix, which is rough itself).
 * Tapping a painted point tells the {@link PoiSelectListener}.
 */
public class PainterGroup {
    public static final int ADSORB_RADIUS_PX = 40;
    public static final float DEFAULT_ZOOM = 16.0f;

    public final MapDelegate map;
    public PoiSelectListener poiSelectListener;
    public MapListener mapListener;
    public String requestId;
    public Map<String, Object> statistics;
    public float zoom = DEFAULT_ZOOM;

    public final List<SuggestPoi> pois = new ArrayList<>();
    public final List<Marker> markers = new ArrayList<>();
    public SuggestPoi selected;
    public String selectedId;

    public PainterGroup(MapDelegate map) {
        this.map = map;
    }

    /**
     * Replaces the painted points; null or empty clears them.
     */
    public void showPois(List<SuggestPoi> suggestPois, String requestId, float zoom) {
        removeMarkers();
        pois.clear();
        this.requestId = requestId;
        this.zoom = zoom;
        if (suggestPois == null || suggestPois.isEmpty()) {
            return;
        }
        for (final SuggestPoi poi : suggestPois) {
            if (poi == null) {
                continue;
            }
            pois.add(poi);
            if (map == null) {
                continue;
            }
            Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(poi.latitude, poi.longitude)).anchor(0.5f, 0.5f));
            if (marker != null) {
                markers.add(marker);
                map.putMarkerClickListener(marker, new MTMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker clicked) {
                        if (poiSelectListener != null) {
                            poiSelectListener.onPoiSelected(poi);
                        }
                        return true;
                    }
                });
            }
        }
        if (mapListener != null && !pois.isEmpty()) {
            mapListener.onSuggestPoisShown(Collections.unmodifiableList(pois), requestId);
        }
    }

    /**
     * Metres one pixel covers at the latitude and zoom (Web Mercator).
     */
    public static double metersPerPixel(double latitude, float zoom) {
        return 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
    }

    /**
     * The nearest painted point the target snaps to at the zoom, or null.
     */
    public SuggestPoi findPoi(boolean fromLocation, LatLng target, float zoom) {
        if (target == null) {
            return null;
        }
        double radius = ADSORB_RADIUS_PX * metersPerPixel(target.latitude, zoom) * (fromLocation ? 2 : 1);
        SuggestPoi nearest = null;
        double best = Double.MAX_VALUE;
        for (SuggestPoi poi : pois) {
            double distance = target.distanceTo(new LatLng(poi.latitude, poi.longitude));
            if (distance <= radius && distance < best) {
                best = distance;
                nearest = poi;
            }
        }
        return nearest;
    }

    /**
     * As {@link #findPoi}, at no less than the zoom the points are painted for.
     */
    public SuggestPoi findPoiZoomed(boolean fromLocation, LatLng target, float zoom) {
        return findPoi(fromLocation, target, Math.max(zoom, DEFAULT_ZOOM));
    }

    /**
     * The point nearest the target among the first max points; with no target, the first one.
     */
    public SuggestPoi findNearest(LatLng target, int max) {
        SuggestPoi nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < pois.size() && i < max; i++) {
            SuggestPoi poi = pois.get(i);
            if (target == null) {
                return poi;
            }
            double distance = target.distanceTo(new LatLng(poi.latitude, poi.longitude));
            if (distance < best) {
                best = distance;
                nearest = poi;
            }
        }
        return nearest;
    }

    /**
     * Whether the point lies where it would snap to a painted point at the current zoom.
     */
    public boolean isInside(LatLng latLng) {
        return findPoi(false, latLng, zoom) != null;
    }

    public void setSelected(SuggestPoi poi) {
        this.selected = poi;
    }

    public void setSelectedId(String poiId) {
        this.selectedId = poiId;
    }

    public void clearSelected() {
        selected = null;
        selectedId = null;
    }

    /**
     * Forgets the point the pin stands on, as when the user drags away from it.
     */
    public void clearCurrent() {
        clearSelected();
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void destroy() {
        removeMarkers();
        pois.clear();
        clearSelected();
    }

    private void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public interface PoiSelectListener {
        void onPoiSelected(SuggestPoi selectedPoi);
    }

    public interface MapListener {
        void onSuggestPoisShown(List<SuggestPoi> suggestPois, String hashCode);
    }
}
