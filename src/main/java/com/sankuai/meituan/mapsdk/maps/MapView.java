package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

/**
 * The view that shows one {@link MTMap}. It tells the map its size, turns taps into clicks and
 * drags into camera moves, and follows the page's lifecycle through the on* calls.
 */
public class MapView extends FrameLayout {

    public static final String KEY_CAMERA = "mapsdk_camera";

    private final MTMap map = new MTMap();
    private final int mapType;
    private final Platform platform;
    private final String mapKey;
    private MapViewOptions mapViewOptions;
    private GestureDetector gestureDetector;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null, 0);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mapType = MTMap.MAP_TYPE_NORMAL;
        this.platform = Platform.NATIVE;
        this.mapKey = "";
        init(context);
    }

    public MapView(Context context, int mapType, Platform platform, String mapKey) {
        super(context);
        this.mapType = mapType;
        this.platform = platform;
        this.mapKey = mapKey;
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        map.attachView(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (MapGestureListener listener : map.getMapGestureListeners()) {
                    if (listener.onDown(e.getX(), e.getY())) {
                        return true;
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.performClick((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.performLongClick((int) e.getX(), (int) e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                for (MapGestureListener listener : map.getMapGestureListeners()) {
                    if (listener.onScroll(distanceX, distanceY)) {
                        return true;
                    }
                }
                if (!map.getUiSettings().isScrollGesturesEnabled()) {
                    return false;
                }
                panBy(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                for (MapGestureListener listener : map.getMapGestureListeners()) {
                    if (listener.onFling(velocityX, velocityY)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Moves the camera by the pixels dragged.
     */
    private void panBy(float dx, float dy) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Projection projection = map.getProjection();
        LatLng target = projection.fromScreenLocation(new Point((int) (getWidth() / 2f + dx), (int) (getHeight() / 2f + dy)));
        map.moveCamera(CameraUpdateFactory.newLatLng(target));
    }

    public MTMap getMap() {
        return map;
    }

    public int getMapType() {
        return mapType;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getMapKey() {
        return mapKey;
    }

    /**
     * The options take effect at once: a first camera position moves the camera there.
     */
    public void setMapViewOptions(MapViewOptions options) {
        this.mapViewOptions = options;
        if (options != null && options.getCameraPosition() != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(options.getCameraPosition()));
        }
    }

    MapViewOptions getMapViewOptions() {
        return mapViewOptions;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setViewSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (MapGestureListener listener : map.getMapGestureListeners()) {
                listener.onUp(event.getX(), event.getY());
            }
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Puts back the camera kept by onSaveInstanceState.
     */
    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        double[] camera = bundle.getDoubleArray(KEY_CAMERA);
        if (camera != null && camera.length == 5) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3], (float) camera[4])));
        }
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    public void onLowMemory() {
    }

    /**
     * Drops the overlays and stops the location layer; the map is not used after this.
     */
    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.setMyLocationEnabled(false);
        map.clear();
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
