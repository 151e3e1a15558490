package com.meituan.android.qcsc.business.bizmodule.home.preview.car;

import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.GeoLocation;

/**
 * What the home page does when a one-click submit needs the preview: open it for the trip, go to
 * the page a risk check names, or drop the submit. The native preview page hands its delegate the
 * other half: its map, its layer, the page after a submit, the bill and the queued dialogs; the
 * home page's own delegate opens the script submit page and addresses. Each side leaves the
 * other's calls at their defaults.
 */
public interface PreviewCallback {
    default void startPreview(GeoLatLng departure, String destinationName, GeoLatLng subDestinationLatLng) {
    }

    default void handleRiskControl(String coordinateType) {
    }

    default void onCancel() {
    }

    default MapWrapper getMap() {
        return null;
    }

    default void dismiss() {
    }

    default int getStatusBarHeight() {
        return 0;
    }

    /**
     * The page of a submitted order (its id), for the trip from the departure to the destination.
     */
    default void openRoutePage(GeoLocation departure, String orderId, GeoLocation destination) {
    }

    default void openBill(String orderId) {
    }

    default void checkDialogs(boolean check) {
    }

    default MapController getMapController() {
        return null;
    }

    /**
     * The script submit page for the trip, with the extra data the one-click submit carries.
     */
    default void openMrnSubmit(GeoLatLng departure, String extraData, GeoLatLng destination) {
    }

    default void openUrl(String url) {
    }

    default void showLoading(boolean show) {
    }

    default void onPreviewFinished() {
    }

    default int getPreviewSource() {
        return 0;
    }
}
