/*
 * Shows the trip's two places in the two text lines of its inflated layout. The places may arrive
 * before or after the views exist. setLocations stores them, and onViewCreated finds the views;
 * both then call showLocations, which skips a view not yet found. Whichever of the two comes last
 * therefore fills in the text. All lifecycle calls other than view creation and destruction do
 * nothing.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.IPreviewDelegate;
import com.meituan.android.qcsc.business.bizmodule.home.preview.PreviewPage;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.PreviewCallback;
import com.meituan.android.qcsc.business.model.location.GeoLocation;

/**
 * The car preview of the native preview page: the trip from the departure to the destination.
 */
public class CarPreviewDelegate implements IPreviewDelegate {

    public final PreviewPage page;
    public final PreviewCallback callback;
    /**
     * Where the page was opened from ("extra_arg_from_jump", 0 when not given).
     */
    public final int fromJump;
    public final int mode;
    public GeoLocation departure;
    public GeoLocation destination;
    /**
     * Null until onViewCreated and again after onDestroyView; showLocations checks each line
     * before writing to it.
     */
    public TextView departureView;
    public TextView destinationView;

    public CarPreviewDelegate(PreviewPage page, PreviewCallback callback, int fromJump, int mode) {
        this.page = page;
        this.callback = callback;
        this.fromJump = fromJump;
        this.mode = mode;
    }

    @Override
    public void setLocations(GeoLocation departure, GeoLocation destination) {
        this.departure = departure;
        this.destination = destination;
        // Refreshes the lines at once when the view exists; otherwise onViewCreated shows these
        // places later.
        showLocations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the returned view is not yet attached to the container.
        return inflater.inflate(R.layout.qcsc_preview_car_trip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        departureView = view.findViewById(R.id.qcsc_preview_departure);
        destinationView = view.findViewById(R.id.qcsc_preview_destination);
        showLocations();
    }

    /**
     * A place shows its name, else its address; a missing place leaves its line empty.
     */
    public final void showLocations() {
        if (departureView != null) {
            departureView.setText(nameOf(departure));
        }
        if (destinationView != null) {
            destinationView.setText(nameOf(destination));
        }
    }

    public static String nameOf(GeoLocation location) {
        if (location == null) {
            // A missing place clears its line instead of leaving the earlier text.
            return "";
        }
        // A null or empty name falls back to the address; for example, a place with an empty name
        // and an address shows the address.
        return TextUtils.isEmpty(location.name) ? location.address : location.name;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
        // Drops the destroyed layout's views, so a later setLocations only stores the places until
        // a new view is created.
        departureView = null;
        destinationView = null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
