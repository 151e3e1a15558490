package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.addressselect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.lbs.search.SearchLocationActivity;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.sankuai.xm.base.util.ActivityUtils;

/**
 * Opens the place search for the home address box and hands the picked place back, as the
 * address box fragments do: the departure is searched with source 0 under request code 1, the
 * destination with source 1 under request code 2, starting from the box's place.
 */
public class AddressSelector {

    private AddressSelectCallback callback;

    public final void select(View hostView, boolean departure, LocationInfo from, LocationInfo to,
            com.meituan.android.qcsc.business.model.location.City city, AddressSelectCallback callback) {
        Activity activity = hostView != null ? ActivityUtils.getActivity(hostView.getContext()) : null;
        if (activity == null) {
            return;
        }
        this.callback = callback;
        LocationInfo start = departure ? from : to;
        Intent intent = new Intent(activity, SearchLocationActivity.class);
        intent.putExtra("extra_skip_code", departure ? 0 : 1);
        if (city != null) {
            intent.putExtra("extra_city", city);
        }
        if (start != null) {
            GeoLocation geoLocation = GeoLocation.create(start.lng, start.lat, start.name);
            geoLocation.address = start.address;
            geoLocation.poiId = start.poiId;
            intent.putExtra("extra_geo_location", geoLocation);
        }
        activity.startActivityForResult(intent, departure ? 1 : 2);
    }

    /**
     * The search's result: the place under "extra_home_geolocation" when it succeeded.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        AddressSelectCallback pending = callback;
        callback = null;
        if (pending == null) {
            return;
        }
        GeoLocation geoLocation = resultCode == Activity.RESULT_OK && data != null
                ? (GeoLocation) data.getSerializableExtra("extra_home_geolocation") : null;
        LocationInfo location = null;
        if (geoLocation != null) {
            location = new LocationInfo();
            location.name = geoLocation.name;
            location.address = geoLocation.address;
            location.poiId = geoLocation.poiId;
            location.lat = geoLocation.latitude;
            location.lng = geoLocation.longitude;
        }
        pending.onAddressSelected(requestCode, location, data, location != null);
    }
}
