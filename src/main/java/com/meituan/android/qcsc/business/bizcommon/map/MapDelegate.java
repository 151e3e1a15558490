/*
 * Wraps one MTMap and its view behind the MapController interface, forwarding drawing, camera,
 * listener and setting calls to the map. The constructor makes this object the map's info window
 * adapter and marker click listener. It then dispatches those callbacks per marker through
 * infoWindowAdapters and markerClickListeners, which the put and remove methods keep in step. Each
 * MapController camera listener is wrapped in a CameraWatcher that is registered with the map for
 * both camera changes and gestures, and it reports every finished move with its before and after
 * positions. Most methods first ask PatchProxy whether a redirect is registered under their own
 * number, and if so they hand their arguments to it instead of running their body. Map load
 * callbacks are wrapped so the custom map style is applied after the caller's callback.
 */
package com.meituan.android.qcsc.business.bizcommon.map;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;

import java.util.List;

public class MapDelegate implements MTMap.InfoWindowAdapter, MTMap.OnMarkerClickListener, MapController {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; while no redirect
     * matches, the checked method runs its own body in the else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Per-marker info window adapters and click listeners, dispatched from the single map-level callbacks
    public ArrayMap<Marker, MTMap.InfoWindowAdapter> infoWindowAdapters;
    /**
     * Like infoWindowAdapters, this map is filled only with non-null keys and values by its put
     * method and is emptied per marker by the remove methods; both fields are public, so other
     * code can also change them directly.
     */
    public ArrayMap<Marker, MTMap.OnMarkerClickListener> markerClickListeners;

    /**
     * The wrapped map. Almost every method dereferences it without a check, so it must be non-null
     * from construction on.
     */
    public MTMap map;
    /**
     * Supplies the Context returned by getContext4 and the one passed to the custom map style step
     * on each map load.
     */
    public View view;
    /**
     * Passed unchanged to CustomMapStyleManager.applyCustomMapStyle each time the map finishes
     * loading; setPadding does not change it.
     */
    public int mapPadding;

    /**
     * Needs a non-null map, since it calls setInfoWindowAdapter and setOnMarkerClickListener on it
     * at once. When a patch redirect handles construction, none of the fields are set by this
     * body.
     */
    public MapDelegate(MTMap mtMap, View view, int mapPadding) {
        if (PatchProxy.isSupport(new Object[]{mtMap, view,
                mapPadding}, this, changeQuickRedirect, 9462937)) {
            PatchProxy.accessDispatch(new Object[]{mtMap, view, mapPadding}, this, changeQuickRedirect,
                    9462937);
        } else {
            // Both lookup maps exist before this object is handed to the map as adapter and click
            // listener below.
            infoWindowAdapters = new ArrayMap<>();
            markerClickListeners = new ArrayMap<>();

            this.map = mtMap;
            // Routes the map's info window requests and marker clicks to getInfoWindow,
            // getInfoContents and onMarkerClick below, which look the marker up in the per-marker
            // maps.
            this.map.setInfoWindowAdapter(this);
            this.map.setOnMarkerClickListener(this);
            this.view = view;
            this.mapPadding = mapPadding;
        }
    }

    /**
     * Reads the context from the view, so view must be non-null. getContext goes through this
     * method, so a redirect on it also covers getContext.
     */
    public Context getContext4() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 8170391)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    8170391);

        } else {
            return view.getContext();
        }
    }

    public Context getContext() {
        return getContext4();
    }

    /**
     * Returns the raw map; calls made on it directly skip both the patch checks and the per-marker
     * bookkeeping kept here.
     */
    public MTMap getMapInstance() {
        return map;
    }

    public View getView() {
        return view;
    }

    /**
     * Only the map is cleared: entries in infoWindowAdapters, markerClickListeners and
     * cameraWatchers stay until they are removed through their own methods.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 9976909)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    9976909);
        } else {
            map.clear();
        }
    }

    /**
     * Adds the listener to the map as given, apart from the CameraWatcher entries kept by
     * addCameraChangeListener; removeOnCameraChangeListener needs the same instance to take it
     * back.
     */
    public void addOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        if (PatchProxy.isSupport(new Object[]{onCameraChangeListener}, this, changeQuickRedirect, 7439349)) {
            PatchProxy.accessDispatch(new Object[]{onCameraChangeListener}, this, changeQuickRedirect, 7439349);
        } else {
            map.addOnCameraChangeListener(onCameraChangeListener);
        }
    }

    public void removeOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        if (PatchProxy.isSupport(new Object[]{onCameraChangeListener}, this, changeQuickRedirect, 12849227)) {
            PatchProxy.accessDispatch(new Object[]{onCameraChangeListener}, this, changeQuickRedirect, 12849227);
        } else {
            map.removeOnCameraChangeListener(onCameraChangeListener);
        }
    }

    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        if (PatchProxy.isSupport(new Object[]{onCameraChangeListener}, this, changeQuickRedirect, 16420566)) {
            PatchProxy.accessDispatch(new Object[]{onCameraChangeListener}, this, changeQuickRedirect, 16420566);
        } else {
            map.setOnCameraChangeListener(onCameraChangeListener);
        }
    }

    /**
     * The add methods return the overlay object the map created. The caller must keep it to change
     * or remove the overlay later, since nothing here tracks circles, polygons, polylines or heat
     * overlays.
     */
    public Circle addCircle(CircleOptions circleOptions) {
        if (PatchProxy.isSupport(new Object[]{circleOptions}, this,
                changeQuickRedirect, 15590083)) {
            return (Circle) PatchProxy.accessDispatch(new Object[]{circleOptions}, this,
                    changeQuickRedirect, 15590083);
        } else {
            return map.addCircle(circleOptions);
        }
    }

    public Polygon addPolygon(PolygonOptions polygonOptions) {
        if (PatchProxy.isSupport(new Object[]{polygonOptions}, this,
                changeQuickRedirect, 6607818)) {
            return (Polygon) PatchProxy.accessDispatch(new Object[]{polygonOptions}, this,
                    changeQuickRedirect, 6607818);
        } else {
            return map.addPolygon(polygonOptions);
        }
    }

    public Polyline addPolyline(@NonNull PolylineOptions polylineOptions) {
        if (PatchProxy.isSupport(new Object[]{polylineOptions}, this,
                changeQuickRedirect, 11299490)) {
            return (Polyline) PatchProxy.accessDispatch(new Object[]{polylineOptions}, this,
                    changeQuickRedirect, 11299490);
        } else {
            return map.addPolyline(polylineOptions);
        }
    }

    public void moveCamera(CameraUpdate cameraUpdate, LatLng latLng, float anchor) {
        if (PatchProxy.isSupport(new Object[]{cameraUpdate,
                latLng, anchor}, this, changeQuickRedirect, 15290305)) {
            PatchProxy.accessDispatch(new Object[]{cameraUpdate, latLng, anchor}, this,
                    changeQuickRedirect, 15290305);
        } else {
            map.moveCamera(cameraUpdate);
        }
    }

    public void animateCamera(@NonNull CameraUpdate cameraUpdate) {
        if (PatchProxy.isSupport(new Object[]{cameraUpdate}, this,
                changeQuickRedirect, 11338119)) {
            PatchProxy.accessDispatch(new Object[]{cameraUpdate}, this,
                    changeQuickRedirect, 11338119);
        } else {
            map.animateCamera(cameraUpdate);
        }
    }

    public void animateCameraWithCallback(@NonNull CameraUpdate cameraUpdate, MTMap
            .CancelableCallback aMapCallback, LatLng latLng, float anchor) {
        if (PatchProxy.isSupport(new Object[]{cameraUpdate,
                aMapCallback, latLng, anchor}, this, changeQuickRedirect, 12762513)) {
            PatchProxy.accessDispatch(new Object[]{cameraUpdate, aMapCallback, latLng, anchor},
                    this, changeQuickRedirect, 12762513);
        } else {
            map.animateCamera(cameraUpdate, aMapCallback);
        }
    }

    public void animateCameraWithDuration(@NonNull CameraUpdate cameraUpdate, long durationMs, MTMap
            .CancelableCallback aMapCallback) {
        if (PatchProxy.isSupport(new Object[]{cameraUpdate,
                durationMs, aMapCallback}, this, changeQuickRedirect, 3626709)) {
            PatchProxy.accessDispatch(new Object[]{cameraUpdate, durationMs, aMapCallback}, this,
                    changeQuickRedirect, 3626709);
        } else {
            map.animateCamera(cameraUpdate, durationMs, aMapCallback);
        }
    }

    /**
     * PatchProxy returns an Object, so a redirected result is cast to Float and unboxed to the
     * float return; the other float and boolean getters do the same.
     */
    public float getScalePerPixel() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 2186588)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 2186588);
        } else {
            return map.getScalePerPixel();
        }
    }

    /**
     * Ignores a null marker or adapter, so it cannot be used to clear an entry; a second put for
     * the same marker replaces the first adapter. getInfoWindow and getInfoContents read the
     * stored adapter.
     */
    public void putInfoWindowAdapter(Marker marker, MTMap.InfoWindowAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{marker, adapter}, this,
                changeQuickRedirect, 5293275)) {
            PatchProxy.accessDispatch(new Object[]{marker, adapter}, this,
                    changeQuickRedirect, 5293275);
        } else {
            if (marker != null && adapter != null) {
                infoWindowAdapters.put(marker, adapter);
            }
        }
    }

    public void setMapGestureListener(MapGestureListener listener) {
    }

    /**
     * Removes a gesture listener from the map directly. Watchers added through
     * addCameraChangeListener are taken off with removeCameraChangeListener instead, which also
     * drops their camera listener.
     */
    public void removeMapGestureListener(MapGestureListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this,
                changeQuickRedirect, 505555)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this,
                    changeQuickRedirect, 505555);
        } else {
            map.removeMapGestureListener(listener);
        }
    }

    public void addMapGestureListener(MapGestureListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this,
                changeQuickRedirect, 15360842)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this,
                    changeQuickRedirect, 15360842);
        } else {
            map.addMapGestureListener(listener);
        }
    }

    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 1098527)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1098527);
        } else {
            map.stopAnimation();
        }
    }

    public LatLng getMapCenter() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 15940439)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 15940439);
        } else {
            return map.getMapCenter();
        }
    }

    public void setOnMapClickListener(MTMap.OnMapClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this,
                changeQuickRedirect, 15881444)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect,
                    15881444);
        } else {
            map.setOnMapClickListener(listener);
        }
    }

    public void setOnMapLongClickListener(MTMap.OnMapLongClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this,
                changeQuickRedirect, 1626701)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect,
                    1626701);
        } else {
            map.setOnMapLongClickListener(listener);
        }
    }

    /**
     * Passes the listener straight to the map through the same call the constructor used to
     * register this object, whose onMarkerClick is what dispatches the listeners stored by
     * putMarkerClickListener.
     */
    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this,
                changeQuickRedirect, 10233436)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect,
                    10233436);
        } else {
            map.setOnMarkerClickListener(listener);
        }
    }

    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this,
                changeQuickRedirect, 3595052)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect,
                    3595052);
        } else {
            map.setOnPolylineClickListener(listener);
        }
    }

    /**
     * Follows the same rules as putInfoWindowAdapter: a null marker or listener is ignored, and a
     * later put replaces the earlier listener for that marker.
     */
    public void putMarkerClickListener(Marker marker, MTMap.OnMarkerClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{marker, listener}, this,
                changeQuickRedirect, 5129770)) {
            PatchProxy.accessDispatch(new Object[]{marker, listener}, this,
                    changeQuickRedirect, 5129770);
        } else {
            if (marker != null && listener != null) {
                markerClickListeners.put(marker, listener);
            }
        }
    }

    /**
     * The redirected result is cast unchecked to List<Marker>.
     */
    public List<Marker> getMapScreenMarkers() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 16503338)) {
            return (List<Marker>) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, 16503338);
        } else {
            return map.getMapScreenMarkers();
        }
    }

    /**
     * Returns nothing; any result reaches the caller only through the listener.
     */
    public void getMapScreenShot(MTMap.OnMapScreenShotListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this,
                changeQuickRedirect, 15434990)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect,
                    15434990);
        } else {
            map.getMapScreenShot(listener);
        }
    }

    /**
     * Removes the marker from the map first, then drops its adapter and click listener so the
     * per-marker maps do not keep the removed marker as a key. A null marker does nothing.
     */
    public void removeMarker(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this,
                changeQuickRedirect, 5839707)) {
            PatchProxy.accessDispatch(new Object[]{marker}, this,
                    changeQuickRedirect, 5839707);
        } else {
            if (marker != null) {
                marker.remove();
                infoWindowAdapters.remove(marker);
                markerClickListeners.remove(marker);
            }
        }
    }

    /**
     * Drops only the adapter; the marker stays on the map and keeps its click listener.
     */
    public void removeInfoWindowAdapter(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this,
                changeQuickRedirect, 13222683)) {
            PatchProxy.accessDispatch(new Object[]{marker}, this,
                    changeQuickRedirect, 13222683);
        } else {
            if (marker != null) {
                infoWindowAdapters.remove(marker);
            }
        }
    }

    /**
     * Drops only the click listener; the marker and its adapter stay.
     */
    public void removeMarkerClickListener(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this,
                changeQuickRedirect, 15484858)) {
            PatchProxy.accessDispatch(new Object[]{marker}, this,
                    changeQuickRedirect, 15484858);
        } else {
            if (marker != null) {
                markerClickListeners.remove(marker);
            }
        }
    }

    public void setOnMarkerDragListener(MTMap.OnMarkerDragListener dragListener) {
        if (PatchProxy.isSupport(new Object[]{dragListener}, this,
                changeQuickRedirect, 10809961)) {
            PatchProxy.accessDispatch(new Object[]{dragListener}, this,
                    changeQuickRedirect, 10809961);
        } else {
            map.setOnMarkerDragListener(dragListener);
        }
    }

    public HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions) {
        if (PatchProxy.isSupport(new Object[]{heatOverlayOptions}, this,
                changeQuickRedirect, 15710998)) {
            return (HeatOverlay) PatchProxy.accessDispatch(new Object[]{heatOverlayOptions}, this,
                    changeQuickRedirect, 15710998);
        } else {
            return map.addHeatOverlay(heatOverlayOptions);
        }
    }

    /**
     * The map pages' load callback, taken through setOnMapLoadedListener (so the custom style is
     * applied on load as well); null clears it.
     */
    @Override
    public void setMapListener(final QcsMap.MapListener mapListener) {
        setOnMapLoadedListener(mapListener == null ? null : new MTMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // mapListener is final and is non-null here, since the wrapper is only built when
                // it is not null.
                mapListener.onMapLoaded();
            }
        });
    }

    /**
     * Wraps a non-null listener so that each load first calls it and then applies the custom map
     * style with the view's context, the map and mapPadding. Passing null clears the map's load
     * callback, so later loads get no style step through this path.
     */
    public void setOnMapLoadedListener(final MTMap.OnMapLoadedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this,
                changeQuickRedirect, 16625605)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect,
                    16625605);
        } else {
            if (listener == null) {
                map.setOnMapLoadedListener(null);
            } else {
                map.setOnMapLoadedListener(new MTMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        if (listener != null) {
                            // If the caller's callback throws, the style step that follows it does
                            // not run.
                            listener.onMapLoaded();
                        }
                        // Apply the custom map style once the map has finished loading
                        CustomMapStyleManager.applyCustomMapStyle(view.getContext(), map, mapPadding);
                    }
                });
            }
        }
    }

    /**
     * Passes the values to the map unchanged. mapPadding is not updated here, so the style step on
     * load keeps using the constructor's value.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top,
                right, bottom}, this, changeQuickRedirect, 16703729)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this,
                    changeQuickRedirect, 16703729);
        } else {
            map.setPadding(left, top, right, bottom);
        }
    }

    public void setCustomMapStylePath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this,
                changeQuickRedirect, 688609)) {
            PatchProxy.accessDispatch(new Object[]{path}, this,
                    changeQuickRedirect, 688609);
        } else {
            map.setCustomMapStylePath(path);
        }
    }

    public float getZoomLevel() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 16691003)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 16691003);
        } else {
            return map.getZoomLevel();
        }
    }

    public void setPointToCenter(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this,
                changeQuickRedirect, 13438333)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect,
                    13438333);
        } else {
            map.setPointToCenter(x, y);
        }
    }

    /**
     * Returns the new marker. The caller uses it as the key for putInfoWindowAdapter and
     * putMarkerClickListener and later passes it to removeMarker.
     */
    public Marker addMarker(@NonNull MarkerOptions markers) {
        if (PatchProxy.isSupport(new Object[]{markers}, this,
                changeQuickRedirect, 5336413)) {
            return (Marker) PatchProxy.accessDispatch(new Object[]{markers}, this,
                    changeQuickRedirect, 5336413);
        } else {
            return map.addMarker(markers);
        }
    }

    public void setMapType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this,
                changeQuickRedirect, 15946097)) {
            PatchProxy.accessDispatch(new Object[]{type}, this,
                    changeQuickRedirect, 15946097);
        } else {
            map.setMapType(type);
        }
    }

    public void setMapFeatureState(boolean enabled, String feature) {
    }

    public void setLocationSource(LocationSource locationSource) {
        if (PatchProxy.isSupport(new Object[]{locationSource}, this,
                changeQuickRedirect, 12245664)) {
            PatchProxy.accessDispatch(new Object[]{locationSource}, this,
                    changeQuickRedirect, 12245664);
        } else {
            map.setLocationSource(locationSource);
        }
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the patch check and dispatch; the map receives
     * the plain boolean.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, 11029655)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, 11029655);
        } else {
            map.setMyLocationEnabled(enabled);
        }
    }

    public UiSettings getUiSettings() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 8663804)) {
            return (UiSettings) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 8663804);
        } else {
            return map.getUiSettings();
        }
    }

    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        if (PatchProxy.isSupport(new Object[]{myLocationStyle}, this,
                changeQuickRedirect, 2007790)) {
            PatchProxy.accessDispatch(new Object[]{myLocationStyle}, this,
                    changeQuickRedirect, 2007790);
        } else {
            map.setMyLocationStyle(myLocationStyle);
        }
    }

    public void setOnInfoWindowClickListener(MTMap.OnInfoWindowClickListener infoWindowClickListener) {
        if (PatchProxy.isSupport(new Object[]{infoWindowClickListener}, this,
                changeQuickRedirect, 1294388)) {
            PatchProxy.accessDispatch(new Object[]{infoWindowClickListener}, this,
                    changeQuickRedirect, 1294388);
        } else {
            map.setOnInfoWindowClickListener(infoWindowClickListener);
        }
    }

    /**
     * Replaces, through the map, the adapter the constructor registered. Adapters stored by
     * putInfoWindowAdapter are read only by this object's getInfoWindow and getInfoContents.
     */
    public void setInfoWindowAdapter(MTMap.InfoWindowAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this,
                changeQuickRedirect, 3420932)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this,
                    changeQuickRedirect, 3420932);
        } else {
            map.setInfoWindowAdapter(adapter);
        }
    }

    public void setLocationIcon(BitmapDescriptor locationIcon) {
    }

    public CameraPosition getCameraPosition() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 12921240)) {
            return (CameraPosition) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 12921240);
        } else {
            return map.getCameraPosition();
        }
    }

    public void setTrafficStyle(TrafficStyle trafficStyle) {
    }

    public TrafficStyle getTrafficStyle() {
        return null;
    }

    /**
     * Encodes the flag as a Byte of 1 or 0 for the patch calls, the same way setMyLocationEnabled
     * does.
     */
    public void setTrafficEnabled(boolean trafficEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(trafficEnabled ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, 3972291)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(trafficEnabled ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, 3972291);
        } else {
            map.setTrafficEnabled(trafficEnabled);
        }
    }

    public float getMaxZoomLevel() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 7406824)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 7406824);
        } else {
            return map.getMaxZoomLevel();
        }
    }

    public void setMaxZoomLevel(float level) {
        if (PatchProxy.isSupport(new Object[]{level}, this,
                changeQuickRedirect, 5676745)) {
            PatchProxy.accessDispatch(new Object[]{level}, this,
                    changeQuickRedirect, 5676745);
        } else {
            map.setMaxZoomLevel(level);
        }
    }

    public void setMinZoomLevel(float level) {
        if (PatchProxy.isSupport(new Object[]{level}, this,
                changeQuickRedirect, 54535)) {
            PatchProxy.accessDispatch(new Object[]{level}, this,
                    changeQuickRedirect, 54535);
        } else {
            map.setMinZoomLevel(level);
        }
    }

    public float getMinZoomLevel() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 15870558)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 15870558);
        } else {
            return map.getMinZoomLevel();
        }
    }

    public Projection getProjection() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 7759106)) {
            return (Projection) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 7759106);
        } else {
            return map.getProjection();
        }
    }

    public boolean isTrafficEnabled() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 1510952)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 1510952);
        } else {
            return map.isTrafficEnabled();
        }
    }

    public String getStyleName(Context context) {
        return null;
    }

    /**
     * Looks up the marker's own adapter and returns the contents view it builds. Returns null when
     * the marker has no entry or its stored value is null.
     */
    @Override
    public View getInfoContents(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this,
                changeQuickRedirect, 9922489)) {
            return (View) PatchProxy.accessDispatch(new Object[]{marker}, this,
                    changeQuickRedirect, 9922489);
        } else {
            // Calling containsKey before get tells a missing entry apart from a stored null, but
            // both cases end in null here.
            if (infoWindowAdapters != null && infoWindowAdapters.containsKey(marker)) {
                MTMap.InfoWindowAdapter t = infoWindowAdapters.get(marker);
                if (t != null) {
                    return t.getInfoContents(marker);
                }
            }
            return null;
        }
    }

    /**
     * Uses the same lookup as getInfoContents, but asks the adapter for the whole window view
     * instead of its contents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this,
                changeQuickRedirect, 1772749)) {
            return (View) PatchProxy.accessDispatch(new Object[]{marker}, this,
                    changeQuickRedirect, 1772749);
        } else {
            if (infoWindowAdapters != null && infoWindowAdapters.containsKey(marker)) {
                MTMap.InfoWindowAdapter t = infoWindowAdapters.get(marker);
                if (t != null) {
                    return t.getInfoWindow(marker);
                }
            }
            return null;
        }
    }

    /**
     * Dispatches the click to the listener put for this marker and returns that listener's answer;
     * a marker with no listener, or with a null one, gives false.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this,
                changeQuickRedirect, 14764061)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{marker}, this,
                    changeQuickRedirect, 14764061);
        } else {
            if (markerClickListeners != null && markerClickListeners.containsKey(marker)) {
                MTMap.OnMarkerClickListener t = markerClickListeners.get(marker);
                if (t != null) {
                    return t.onMarkerClick(marker);
                }
            }
            return false;
        }
    }

    /** The map's camera and gesture listeners that stand for each camera listener added. */
    public final ArrayMap<MapController.OnCameraChangeListener, CameraWatcher> cameraWatchers = new ArrayMap<>();

    /**
     * Ignores a null listener, a missing map, or a listener already added, so each listener has at
     * most one watcher. The watcher starts from the current camera position, so the first finished
     * move reports where the camera was when the listener was added.
     */
    @Override
    public void addCameraChangeListener(MapController.OnCameraChangeListener listener) {
        if (listener == null || map == null || cameraWatchers.containsKey(listener)) {
            return;
        }
        CameraWatcher watcher = new CameraWatcher(listener, map.getCameraPosition());
        cameraWatchers.put(listener, watcher);
        // The watcher is registered both ways: camera callbacks mark and finish a move, and
        // gesture callbacks mark a touch. removeCameraChangeListener undoes both registrations.
        map.addOnCameraChangeListener(watcher);
        map.addMapGestureListener(watcher);
    }

    @Override
    public void removeCameraChangeListener(MapController.OnCameraChangeListener listener) {
        // The entry is removed first, so a listener that was never added, or was already removed,
        // finds no watcher and nothing is unregistered from the map.
        CameraWatcher watcher = cameraWatchers.remove(listener);
        if (watcher != null && map != null) {
            map.removeOnCameraChangeListener(watcher);
            map.removeMapGestureListener(watcher);
        }
    }

    /**
     * Follows one move of the camera: a touch on the map since the last move makes it a gesture's,
     * a change seen before the finish makes it an animated one (a guess: the map tells neither).
     */
    public static final class CameraWatcher implements MTMap.OnCameraChangeListener, MapGestureListener {
        /**
         * The MapController listener told about each finished move.
         */
        private final MapController.OnCameraChangeListener listener;
        /**
         * Camera position at the end of the previous finished move, or at registration before any
         * move; it is reported as the before position.
         */
        private CameraPosition last;
        /**
         * Set by onDown and cleared only at the next finish, so a touch with no camera move stays
         * counted until some later move finishes.
         */
        private boolean touched;
        /**
         * Set by any intermediate camera change; a finish with no change before it reports
         * animated as false.
         */
        private boolean moving;

        CameraWatcher(MapController.OnCameraChangeListener listener, CameraPosition start) {
            this.listener = listener;
            this.last = start;
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            moving = true;
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // All three values are read before the fields are reset and before the listener is
            // called, so a move started from inside the listener begins with cleared flags.
            // Example: with last at P1, the calls onDown, onCameraChange twice, then
            // onCameraChangeFinish(P2) report (P1, P2, true, true) and leave last at P2.
            CameraPosition before = last;
            boolean byGesture = touched;
            boolean animated = moving;
            last = cameraPosition;
            touched = false;
            moving = false;
            listener.onCameraChanged(before, cameraPosition, byGesture, animated);
        }

        @Override
        public boolean onDown(float x, float y) {
            // Returns false like the other gesture callbacks here; the watcher only records that a
            // touch happened.
            touched = true;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // Lifting the finger does not clear touched; only the finish of the next move does.
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }
    }
}
