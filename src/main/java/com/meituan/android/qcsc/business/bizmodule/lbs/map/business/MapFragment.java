/*
 * Hosts a map view inside a full-size FrameLayout, passes each lifecycle callback on to it, and
 * sets up the map camera and gestures once the view exists. The map view is built in onCreate, put
 * into the layout in onCreateView, and its map controller is fetched only in onViewCreated, so
 * calls that need the controller check for null or are meant to run after that. The fragment
 * implements the map contract: updateMarker and updateAccuracyCircle draw the user's position and
 * accuracy circle, and the hide methods hide them. When a debug storage flag is set, a camera
 * listener sends zoom levels through onZoomChanged into a label that is created on demand.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.CameraMapView;
import com.meituan.android.qcsc.business.config.CommonConfigManager;
import com.meituan.android.qcsc.business.model.config.LocationConfig;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public class MapFragment extends Fragment implements MapContract.View2<MapContract.Presenter> {

    /**
     * Created once in onCreate and kept while the fragment's view is destroyed and rebuilt, so it
     * may still hold an older parent when onCreateView runs again.
     */
    public CameraMapView mapView;

    /**
     * Created on the first updateMarker call and moved after that, so only one location marker is
     * added to the map.
     */
    public Marker marker;
    public MapDelegate mapController;
    public BearingProvider bearingProvider;
    /**
     * Created on the first updateAccuracyCircle call and then moved and resized; it is never added
     * twice.
     */
    public Circle circle;
    /**
     * Stays null until registerCameraListener runs; onDestroy and updateDebugText remove it from
     * the controller.
     */
    public MTMap.OnCameraChangeListener cameraChangeListener;
    public TextView debugText;//测试用

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the map view here rather than in onCreateView lets the same instance outlive
        // view recreation; its own onCreate waits until onViewCreated.
        mapView = new CameraMapView(getActivity());
        bearingProvider = new BearingProvider();
        // This fragment is passed in as the contract view, which implements the marker and circle
        // methods below.
        bearingProvider.attach(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A map view kept from an earlier view hierarchy still has that parent, and adding a child
        // that already has a parent makes addView throw, so it is detached first.
        if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        view.addView(mapView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        bearingProvider.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The map view and the provider are both paused here.
        if (mapView != null) {
            mapView.onPause();
        }
        bearingProvider.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // Camera listeners are cleared before the map is destroyed, so no callback reaches a
            // destroyed map.
            mapView.clearCameraChangeListeners();
            mapView.onDestroy();
        }
        if (mapController != null) {
            // Removes the debug zoom listener from the controller, which holds it apart from the
            // map view's own listener list.
            mapController.removeOnCameraChangeListener(cameraChangeListener);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view's onCreate must run before the controller is fetched, and
        // configureUiSettings and moveToMyLocation below both need that controller.
        mapView.onCreate(savedInstanceState);
        mapController = mapView.getQcsMapProxy();
        if (getContext() != null) {
            // The zoom listener is registered only when this debug flag is set; updateDebugText
            // checks the same flag again on each camera change.
            if (CoreStorage.getDebug(getContext()).getBoolean("test_open_map_status_listen", false)) {
                registerCameraListener();
            }
        }
        configureUiSettings();
        moveToMyLocation();
    }

    /**
     * Turns off the zoom buttons, the compass, tilt and rotation, so the map stays flat and
     * north-up and can only be panned and pinch-zoomed.
     */
    public final void configureUiSettings() {
        UiSettings uiSettings = getMapController().getUiSettings();
        if (uiSettings != null) {
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setGestureScaleByMapCenter(true);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
        }
    }

    public final void registerCameraListener() {
        if (cameraChangeListener == null) {
            cameraChangeListener = new MTMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    if (cameraPosition != null) {
                        // Only the zoom level is passed on; all other camera fields are ignored.
                        onZoomChanged(MapFragment.this, cameraPosition.zoom);
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {

                }
            };
        }
        // The listener object is kept even when no controller exists yet, so a later call can
        // register the same instance.
        if (mapController != null) {
            mapController.addOnCameraChangeListener(cameraChangeListener);
        }
    }

    public final void moveToMyLocation() {
        // Centering is skipped when the config sets closeMapCenterDefault, which leaves the camera
        // where the map put it.
        if (!((LocationConfig) CommonConfigManager.getInstance().getConfig()).closeMapCenterDefault) {
            MapDelegate mapController = getMapController();
            if (mapController != null) {
                MtLocation myLatLng = LocationEngine.getSdk().getLastLocation();
                // A latitude or longitude of exactly 0 counts as no fix; for example (0, 116.4) is
                // rejected and the camera stays where it is.
                if (myLatLng != null && myLatLng.getLatitude() != 0 && myLatLng.getLongitude() != 0) {
                    LatLng latLng = new LatLng(myLatLng.getLatitude(), myLatLng.getLongitude());
                    // Zoom level 16 goes in twice: once inside the camera update and once as its
                    // own argument beside the target.
                    mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16), latLng, 16f);
                }
            }
        }
    }

    @Nullable
    public final MapDelegate getMapController() {
        return mapController;
    }

    @Nullable
    public final CameraMapView getMapView() {
        return mapView;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    /**
     * Shows or hides the map; when animated, the map fades in or out first.
     */
    public void setVisible(boolean isMapVisible, boolean isAnimate) {
        final View view = getView();
        if (view == null) {
            return;
        }
        // Cancelling the running fade keeps its end action from hiding the view after a show call,
        // because withEndAction runs only when an animation ends normally.
        view.animate().cancel();
        if (!isAnimate) {
            // Alpha is reset because a cancelled fade may have left the view partly transparent.
            view.setAlpha(1f);
            view.setVisibility(isMapVisible ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        if (isMapVisible) {
            // The view becomes visible at alpha 0 and then fades to fully opaque over 200 ms.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200).start();
        } else {
            // The view stays visible while it fades out. The end action hides it and restores
            // alpha 1, so a later show without animation appears fully opaque.
            view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.INVISIBLE);
                    view.setAlpha(1f);
                }
            }).start();
        }
    }

    public final void setPresenterFlags(boolean sensorEnabled, boolean accuracyCircleEnabled) {
        if (bearingProvider != null) {
            bearingProvider.setFlags(sensorEnabled, accuracyCircleEnabled);
        }
    }

    @Override
    public void updateMarker(MtLocation location) {
        // isAdded guards getResources, which fails when the fragment is detached from its
        // activity.
        if (location != null && getMapController() != null && isAdded()) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (marker == null) {
                MarkerOptions options = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeResource(
                                        getResources(),
                                        AppResources.DrawableRes2.qcsc_ic_location)))
                        .anchor(0.5f, 0.5f)
                        .rotateAngle(MapBoundsUtils.normalizeAngle(location.getBearing()))
                        .infoWindowEnable(false)
                        .zIndex(4);
                marker = getMapController().addMarker(options);
            } else {
                // Turning visibility back on undoes any earlier hideMarker. Later updates set the
                // raw bearing, while the first placement normalises it through MapBoundsUtils.
                marker.setVisible(true);
                marker.setPosition(latLng);
                marker.setRotateAngle(location.getBearing());
            }
        }
    }

    @Override
    public void updateAccuracyCircle(MtLocation location) {
        if (location != null && getMapController() != null && isAdded()) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // 精度圈半径自适应，最大为100米
            float radius = location.getAccuracy() > 100f ? 100f : location.getAccuracy();
            if (circle == null) {
                CircleOptions options = new CircleOptions()
                        .center(latLng)
                        .radius(radius)
                        .fillColor(ContextCompat.getColor(getContext(), AppResources.ColorRes2.qcsc_map_my_location_radius_fill_color))
                        .strokeColor(ContextCompat.getColor(getContext(), AppResources.ColorRes2.qcsc_map_my_location_radius_stroke_color))
                        .strokeWidth(1.0f)
                        .zIndex(2)
                        .visible(true);
                circle = getMapController().addCircle(options);
            } else {
                // Making the circle visible again undoes hideCircle before it is moved and
                // resized.
                circle.setVisible(true);
                circle.setCenter(latLng);
                circle.setRadius(radius);
            }
        }
    }

    @Override
    public void hideCircle() {
        if (circle != null) {
            circle.setVisible(false);
        }
    }

    @Override
    public void hideMarker() {
        if (marker != null) {
            marker.setVisible(false);
        }
    }

    /**
     * Either removes the listener and hides the label when the debug flag has been turned off, or
     * creates or updates the zoom label.
     */
    public final void updateDebugText(float zoom) {
        if (!CoreStorage.getDebug(getContext()).getBoolean("test_open_map_status_listen", false)) {
            // The listener is removed on the first camera change after the flag is cleared, so
            // later camera changes stop calling this method.
            if (mapController != null && cameraChangeListener != null) {
                getMapController().removeOnCameraChangeListener(cameraChangeListener);
                if (debugText != null) {
                    debugText.setVisibility(View.GONE);
                }
            }
            return;
        }
        if (isAdded() && debugText == null) {
            debugText = new TextView(getContext());
            debugText.setText(zoom + "");
            debugText.setTextColor(getContext().getResources().getColor(android.R.color.holo_blue_dark));
            debugText.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The label sits one third of the way down the screen; a 1920-pixel screen gives a top
            // margin of 640.
            lp.setMargins(0, ScreenUtils.getScreenHeight(getContext()) / 3, 0, 0);
            debugText.setLayoutParams(lp);
            // The label is added only when the root is a ViewGroup, which holds for the
            // FrameLayout that onCreateView builds.
            if (getView() instanceof ViewGroup) {
                ((ViewGroup) getView()).addView(debugText);
            }
        } else if (debugText != null) {
            // Only reached when the label already exists; a fragment that is not added and has
            // no label skips the update.
            debugText.setText(zoom + "");
        }
    }

    /**
     * Static helper that the anonymous camera listener calls, passing the owning fragment in
     * explicitly.
     */
    public static void onZoomChanged(MapFragment mapFragment, float zoomLevel) {
        mapFragment.updateDebugText(zoomLevel);
    }
}
