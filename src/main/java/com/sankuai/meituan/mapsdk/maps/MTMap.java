package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of one map: its camera, its overlays, its layers and its listeners. Camera changes
 * take effect at once; an animated change ends at once and then calls its callback. The view
 * that shows the map tells it its size.
 */
public class MTMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final float DEFAULT_MIN_ZOOM = 3f;
    public static final float DEFAULT_MAX_ZOOM = 20f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerSelectChangeListener {
        void onSelected(Marker marker);

        void onDeselected(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Object> overlays = new ArrayList<>();
    private final List<OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();
    private final List<MapGestureListener> gestureListeners = new CopyOnWriteArrayList<>();

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908722, 116.397496), 10f, 0f, 0f);
    private float minZoom = DEFAULT_MIN_ZOOM;
    private float maxZoom = DEFAULT_MAX_ZOOM;
    private int width;
    private int height;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int centerX = -1;
    private int centerY = -1;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean show3dBuilding = true;
    private TrafficStyle trafficStyle;
    private String customMapStylePath;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private MapLocation myLocation;
    private boolean loaded;
    private View view;
    private int idCounter;

    private OnCameraChangeListener onCameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    private final LocationSource.MapLocationListener locationListener = new LocationSource.MapLocationListener() {
        @Override
        public void onLocationChanged(MapLocation location) {
            myLocation = location;
        }
    };

    // ---- view ----

    /**
     * Called by the view that shows the map.
     */
    public void attachView(View view) {
        this.view = view;
    }

    public void setViewSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (!loaded && width > 0 && height > 0) {
            loaded = true;
            OnMapLoadedListener listener = onMapLoadedListener;
            if (listener != null) {
                listener.onMapLoaded();
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getZoomLevel() {
        return cameraPosition.zoom;
    }

    public LatLng getMapCenter() {
        if (centerX < 0 || centerY < 0 || width == 0 || height == 0) {
            return cameraPosition.target;
        }
        return getProjection().fromScreenLocation(new android.graphics.Point(centerX, centerY));
    }

    /**
     * Makes the view pixel (x, y) the point the map center is read at.
     */
    public void setPointToCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public int[] getPadding() {
        return new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom};
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        if (cameraUpdate == null) {
            return;
        }
        CameraPosition next = cameraUpdate.resolve(cameraPosition, width, height, minZoom, maxZoom);
        if (next == null || next.target == null) {
            return;
        }
        cameraPosition = next;
        for (OnCameraChangeListener listener : allCameraListeners()) {
            listener.onCameraChange(next);
        }
        for (OnCameraChangeListener listener : allCameraListeners()) {
            listener.onCameraChangeFinish(next);
        }
    }

    public void animateCamera(CameraUpdate cameraUpdate) {
        animateCamera(cameraUpdate, 250, null);
    }

    public void animateCamera(CameraUpdate cameraUpdate, CancelableCallback callback) {
        animateCamera(cameraUpdate, 250, callback);
    }

    /**
     * The change ends at once; the callback is then told it finished.
     */
    public void animateCamera(CameraUpdate cameraUpdate, long durationMs, CancelableCallback callback) {
        moveCamera(cameraUpdate);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Changes end at once, so there is never an animation to stop.
     */
    public void stopAnimation() {
    }

    private List<OnCameraChangeListener> allCameraListeners() {
        List<OnCameraChangeListener> listeners = new ArrayList<>(cameraChangeListeners);
        if (onCameraChangeListener != null && !listeners.contains(onCameraChangeListener)) {
            listeners.add(onCameraChangeListener);
        }
        return listeners;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null && !cameraChangeListeners.contains(listener)) {
            cameraChangeListeners.add(listener);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.remove(listener);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setMaxZoomLevel(float level) {
        maxZoom = Math.max(level, minZoom);
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public void setMinZoomLevel(float level) {
        minZoom = Math.min(level, maxZoom);
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, width, height);
    }

    /**
     * Meters per pixel at the camera target.
     */
    public float getScalePerPixel() {
        return getProjection().getScalePerPixel();
    }

    // ---- overlays ----

    private String nextId(String prefix) {
        idCounter++;
        return prefix + idCounter;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        Marker marker = new Marker(this, nextId("marker"), options);
        overlays.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        if (options == null) {
            return null;
        }
        Circle circle = new Circle(this, nextId("circle"), options);
        overlays.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        if (options == null) {
            return null;
        }
        Polyline polyline = new Polyline(this, nextId("polyline"), options);
        overlays.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        if (options == null) {
            return null;
        }
        Polygon polygon = new Polygon(this, nextId("polygon"), options);
        overlays.add(polygon);
        return polygon;
    }

    public HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        if (options == null) {
            return null;
        }
        HeatOverlay overlay = new HeatOverlay(this, nextId("heat"), options);
        overlays.add(overlay);
        return overlay;
    }

    /**
     * Called by an overlay's remove.
     */
    public void removeOverlay(Object overlay) {
        overlays.remove(overlay);
    }

    public List<Object> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /**
     * Removes every overlay.
     */
    public void clear() {
        for (Object overlay : new ArrayList<>(overlays)) {
            if (overlay instanceof Marker) {
                ((Marker) overlay).remove();
            }
        }
        overlays.clear();
    }

    /**
     * The visible markers inside the view.
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<>();
        LatLngBounds bounds = width > 0 && height > 0 ? getProjection().getVisibleBounds() : null;
        for (Object overlay : overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                if (marker.isVisible() && (bounds == null || bounds.contains(marker.getPosition()))) {
                    result.add(marker);
                }
            }
        }
        return result;
    }

    /**
     * Draws the view into a bitmap; without a laid-out view the listener gets null.
     */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            listener.onMapScreenShot(null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
    }

    // ---- clicks and gestures, fed by the view ----

    /**
     * A tap at the view pixel: the topmost clickable marker there gets it first, else the map.
     */
    public void performClick(int x, int y) {
        Marker hit = findMarkerAt(x, y);
        if (hit != null) {
            OnMarkerClickListener listener = onMarkerClickListener;
            if (listener != null && listener.onMarkerClick(hit)) {
                return;
            }
            hit.showInfoWindow();
            return;
        }
        OnMapClickListener listener = onMapClickListener;
        if (listener != null && width > 0 && height > 0) {
            listener.onMapClick(getProjection().fromScreenLocation(new android.graphics.Point(x, y)));
        }
    }

    public void performLongClick(int x, int y) {
        OnMapLongClickListener listener = onMapLongClickListener;
        if (listener != null && width > 0 && height > 0) {
            listener.onMapLongClick(getProjection().fromScreenLocation(new android.graphics.Point(x, y)));
        }
    }

    private Marker findMarkerAt(int x, int y) {
        if (width == 0 || height == 0) {
            return null;
        }
        Projection projection = getProjection();
        Marker best = null;
        for (Object overlay : overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            if (!marker.isVisible() || !marker.isClickable() || marker.getPosition() == null) {
                continue;
            }
            BitmapDescriptor icon = marker.getIcon();
            int w = icon == null ? 0 : icon.getWidth();
            int h = icon == null ? 0 : icon.getHeight();
            android.graphics.Point p0 = projection.toScreenLocation(marker.getPosition());
            int left = (int) (p0.x - w * marker.getAnchorU());
            int top = (int) (p0.y - h * marker.getAnchorV());
            if (x >= left && x <= left + w && y >= top && y <= top + h
                    && (best == null || marker.getZIndex() >= best.getZIndex())) {
                best = marker;
            }
        }
        return best;
    }

    public void addMapGestureListener(MapGestureListener listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public void removeMapGestureListener(MapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    public List<MapGestureListener> getMapGestureListeners() {
        return new ArrayList<>(gestureListeners);
    }

    // ---- listeners ----

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public OnMarkerDragListener getOnMarkerDragListener() {
        return onMarkerDragListener;
    }

    public OnPolylineClickListener getOnPolylineClickListener() {
        return onPolylineClickListener;
    }

    /**
     * A map that is already loaded calls the listener at once.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (listener != null && loaded) {
            listener.onMapLoaded();
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    // ---- layers ----

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void show3dBuilding(boolean show) {
        show3dBuilding = show;
    }

    public boolean isShow3dBuilding() {
        return show3dBuilding;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficStyle(TrafficStyle style) {
        trafficStyle = style;
    }

    public TrafficStyle getTrafficStyle() {
        return trafficStyle;
    }

    /**
     * The file of a custom style; null goes back to the default style.
     */
    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public String getCustomMapStylePath() {
        return customMapStylePath;
    }

    /**
     * A source set while the layer is on is activated at once.
     */
    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            source.activate(locationListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
        if (!enabled) {
            myLocation = null;
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public MapLocation getMyLocation() {
        return myLocation;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
