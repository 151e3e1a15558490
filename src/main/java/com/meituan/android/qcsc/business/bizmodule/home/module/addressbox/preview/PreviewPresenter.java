/*
 * Holds the preview's two addresses and mirrors them into a PreviewContract.View. Each setter
 * stores its value, shows a non-null name and then calls refresh, which shows the preview only
 * while both addresses are set. init replays the stored state into a newly attached view, and
 * release detaches it.
 */
package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.preview;

import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.AddressBoxContract;
import com.meituan.android.qcsc.business.model.location.GeoLocation;

/**
 * Keeps the departure and the destination of the preview: their names go to the view, and the
 * preview is shown while both are set and hidden otherwise.
 */
public class PreviewPresenter implements PreviewContract.Presenter {
    public PreviewContract.View view;
    public GeoLocation departure;
    public GeoLocation destination;

    @Override
    public void attachView(AddressBoxContract.AddressBoxView view) {
        // A view of any other type throws ClassCastException here.
        this.view = (PreviewContract.View) view;
    }

    @Override
    public void init() {
        if (view == null) {
            return;
        }
        if (departure != null) {
            view.setDepartureText(departure.name);
        }
        if (destination != null) {
            view.setDestinationText(destination.name);
        }
        refresh();
    }

    @Override
    public void onLocationChanged(GeoLocation location) {
        // The device location only fills an empty departure; a picked one is kept.
        if (departure == null && location != null) {
            setDeparture(location);
        }
    }

    @Override
    public GeoLocation getDeparture() {
        return departure;
    }

    @Override
    public GeoLocation getDestination() {
        return destination;
    }

    @Override
    public void setDeparture(GeoLocation departure) {
        this.departure = departure;
        if (view != null && departure != null) {
            view.setDepartureText(departure.name);
        }
        // Refreshing after every change keeps the preview in step with the addresses. Setting null
        // leaves the old text on screen but hides the preview.
        refresh();
    }

    @Override
    public void setDestination(GeoLocation destination) {
        this.destination = destination;
        if (view != null && destination != null) {
            view.setDestinationText(destination.name);
        }
        refresh();
    }

    @Override
    public void refresh() {
        if (view == null) {
            return;
        }
        // Example: with the departure set and the destination null, refresh gives previewHidden;
        // setDestination with a place then gives previewShown.
        if (departure != null && destination != null) {
            view.previewShown();
        } else {
            view.previewHidden();
        }
    }

    @Override
    public void release() {
        // Setters still store values after release; attaching a view and calling init shows them
        // again.
        view = null;
    }
}
