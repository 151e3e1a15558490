package com.meituan.android.qcsc.business.bizmodule.home.module.map;

import android.view.View;

import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.AddressBoxContract;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.model.location.PoiJumpInfo;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import rx.Subscription;

/**
 * The map of the home page: it starts on the place a jump brought in, else on the device's first
 * fix while locating; the page's bottom sheet keeps it padded, and its gestures follow the page.
 * Locating stops while the page is paused and goes on when it resumes.
 */
public class HomeMapModule {

    private final LayerFragment page;
    private AddressBoxContract.MapHost mapHost;
    private MapController mapController;
    private int scene;
    private boolean locating;
    private boolean located;
    private Subscription locationSubscription;

    public HomeMapModule(LayerFragment page) {
        this.page = page;
    }

    /**
     * The address box whose trip the map stands for.
     */
    public void setMapHost(AddressBoxContract.MapHost mapHost) {
        this.mapHost = mapHost;
    }

    public void init(View root, MapController mapController, MapWrapper map, PoiJumpInfo jumpInfo) {
        // The page's map wrapper is a controller of the same map, for a page whose map fragment gives none.
        this.mapController = mapController != null ? mapController : map;
        if (jumpInfo != null && jumpInfo.crossType == PoiJumpInfo.CROSS_TYPE_DEPARTURE
                && (jumpInfo.poiLat != 0.0 || jumpInfo.poiLng != 0.0)) {
            moveTo(jumpInfo.poiLat, jumpInfo.poiLng);
            located = true;
        }
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void enableMap(boolean enabled) {
        if (mapController != null && mapController.getUiSettings() != null) {
            mapController.getUiSettings().setAllGesturesEnabled(enabled);
        }
    }

    public void startLocate() {
        locating = true;
        subscribeLocation();
    }

    public void setBottomPadding(int bottomPadding) {
        if (mapController != null) {
            mapController.setPadding(0, 0, 0, bottomPadding);
        }
    }

    public void onResume() {
        if (locating) {
            subscribeLocation();
        }
    }

    public void onPause() {
        unsubscribeLocation();
    }

    public void onStop() {
        unsubscribeLocation();
    }

    public void destroy() {
        locating = false;
        unsubscribeLocation();
        mapHost = null;
        mapController = null;
    }

    private void subscribeLocation() {
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            return;
        }
        locationSubscription = LocationManager.getInstance().getLocationObservable()
                .subscribe(this::onLocation, throwable -> { });
    }

    private void unsubscribeLocation() {
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }
    }

    private void onLocation(QcsLocation location) {
        if (located || location == null || !location.isValidLocation()) {
            return;
        }
        located = true;
        moveTo(location.getLatitude(), location.getLongitude());
    }

    public void moveTo(double lat, double lng) {
        if (mapController != null && page.isAdded()) {
            mapController.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        }
    }
}
