package com.meituan.android.qcsc.business.bizmodule.home.preview.car;

import com.meituan.android.qcsc.business.model.location.GeoLatLng;

/**
 * What the home page does when a one-click submit needs the preview: open it for the trip, go to
 * the page a risk check names, or drop the submit.
 */
public interface PreviewCallback {
    void startPreview(GeoLatLng departure, String destinationName, GeoLatLng subDestinationLatLng);

    void handleRiskControl(String coordinateType);

    void onCancel();
}
