package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.home;

import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.AddressBoxContract;
import com.meituan.android.qcsc.business.model.location.DestinationSuggest;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationResult;
import com.meituan.android.qcsc.business.util.LocationUtil;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.map.model.LatLng;

import java.util.UUID;

/**
 * Keeps the departure and the destination of the home page: the departure follows the device
 * location and the map center, and picking a destination while a departure is set submits the
 * trip.
 */
public class HomeAddressBoxPresenter implements HomeAddressBoxContract.Presenter {
    /**
     * The location type of a map center (the box's updateMapCenter); the others are device fixes.
     */
    public static final int TYPE_MAP_CENTER = 4;

    public HomeAddressBoxContract.View view;
    public GeoLocation departure;
    public GeoLocation destination;
    public DeviceLocation lastDeviceLocation;
    public String requestId;
    public boolean suggestShown;

    @Override
    public void attachView(AddressBoxContract.AddressBoxView view) {
        this.view = (HomeAddressBoxContract.View) view;
    }

    @Override
    public void init() {
        if (view == null) {
            return;
        }
        if (departure == null) {
            view.resetDeparture();
        } else {
            refresh();
        }
    }

    @Override
    public void refresh() {
        if (view == null) {
            return;
        }
        if (departure != null) {
            view.setDepartureText(departure.name);
        }
        if (destination != null) {
            view.setDestinationText(destination.name);
        }
    }

    /**
     * The home box takes its departure from the map; a place handed to it from outside (the
     * page's arguments) is where the user goes.
     */
    @Override
    public void onLocationChanged(GeoLocation location) {
        if (location != null) {
            setDestination(location);
        }
    }

    @Override
    public void updateLocation(GeoLocation geoLocation) {
        if (geoLocation == null) {
            return;
        }
        setDeparture(geoLocation);
        if (view != null) {
            view.onLocationResult(true, geoLocation);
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
    }

    @Override
    public void setDestination(GeoLocation destination) {
        this.destination = destination;
        if (view == null || destination == null) {
            return;
        }
        view.setDestinationText(destination.name);
        if (departure != null) {
            view.submitOrder(departure, destination, 0);
        }
    }

    /**
     * A device fix or the map center becomes the departure; its distance is measured from the last
     * device fix. An unusable location clears the departure.
     */
    @Override
    public void dispatchLocation(DeviceLocation deviceLocation, boolean isMock, int type) {
        if (view == null) {
            return;
        }
        if (!LocationUtil.isValid(deviceLocation)) {
            departure = null;
            view.resetDeparture();
            return;
        }
        if (type != TYPE_MAP_CENTER) {
            lastDeviceLocation = deviceLocation;
        }
        GeoLocation geoLocation = GeoLocation.create(deviceLocation.getLongitude(), deviceLocation.getLatitude(), null);
        if (lastDeviceLocation != null) {
            geoLocation.distance = lastDeviceLocation.distanceTo(deviceLocation);
        }
        requestId = UUID.randomUUID().toString();
        setDeparture(geoLocation);
        view.notifyLocation(new LocationResult(geoLocation, true), type == TYPE_MAP_CENTER, false);
        view.onLocationResult(true, geoLocation);
    }

    @Override
    public void moveMapTo(LatLng latLng) {
        if (view != null && latLng != null) {
            view.onMapMoved(latLng);
        }
    }

    @Override
    public void onSuggestSelected(DestinationSuggest suggest) {
        if (suggest == null) {
            return;
        }
        if (view != null) {
            view.hideSuggestDest();
        }
        GeoLocation location = GeoLocation.create(suggest.longitude, suggest.latitude, suggest.address);
        location.address = suggest.address;
        setDestination(location);
    }

    @Override
    public void onSuggestShown() {
        suggestShown = true;
    }

    /**
     * A destination suggestion is shown once a run; after that the box keeps further ones down.
     */
    @Override
    public boolean isSuppressed() {
        return suggestShown;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
