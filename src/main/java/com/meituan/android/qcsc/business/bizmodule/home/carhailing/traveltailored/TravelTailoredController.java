/*
 * A location update sends a request only when the city changes, and refresh drops any request
 * still pending before it starts a new one. The answer arrives through onConfig, which picks
 * between the row and the address box's entry and keeps the picked entry in currentItem for
 * getCurrentItem. location, currentItem and subscription are shared by these calls, and release
 * ends the pending request.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.config.SystemSettingsLoader;
import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.android.qcsc.business.model.location.LocationInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Reads the services of the departure's city from its service config (serviceTypeConfList): two
 * or more fill the row, a single one becomes the address box's entry, none leaves both empty.
 */
public class TravelTailoredController implements TravelTailoredContract.TravelPresenter {

    public TravelTailoredContract.TravelCallback callback;
    public Context context;
    public LocationInfo location;
    public TravelTailoredItem currentItem;
    public Subscription subscription;

    public TravelTailoredController(TravelTailoredContract.TravelCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void updateLocation(LocationInfo locationInfo) {
        // A location without a city id is ignored, so the last usable location stays and no
        // request goes out.
        if (locationInfo == null || locationInfo.city == null || TextUtils.isEmpty(locationInfo.city.cityId)) {
            return;
        }
        // The old id is read before location is replaced; the first usable location (old id null)
        // or a new city sends a request, while a move inside the same city only stores the
        // location.
        String oldCityId = location == null || location.city == null ? null : location.city.cityId;
        location = locationInfo;
        if (!TextUtils.equals(oldCityId, locationInfo.city.cityId)) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        if (location == null || location.city == null) {
            return;
        }
        // Dropping the earlier request keeps a slow answer for a previous city from overwriting
        // the newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Answers are handled on the main thread because onConfig calls into the view; a failed
        // request becomes onConfig(null).
        subscription = SystemSettingsLoader.getInstance().getSingleResult(location.city.cityId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConfig, throwable -> onConfig(null));
    }

    @Override
    public TravelTailoredItem getCurrentItem() {
        return currentItem;
    }

    public final void onConfig(ServiceConfig config) {
        // A city whose config can't be had keeps what is shown.
        if (config == null) {
            return;
        }
        List<TravelTailoredItem> items = new ArrayList<>();
        if (config.serviceTypeConfList != null) {
            for (NewVersionServiceType serviceType : config.serviceTypeConfList) {
                if (serviceType != null) {
                    // Null entries are skipped, so a list of [A, null] gives one item and A
                    // becomes the box's entry.
                    items.add(TravelTailoredItem.from(serviceType));
                }
            }
        }
        if (items.size() > 1) {
            currentItem = null;
            callback.setAdapter(items);
            callback.show();
        } else {
            // An empty list gives null here, so updateBox(null) clears the entry.
            currentItem = items.isEmpty() ? null : items.get(0);
            callback.updateBox(currentItem);
        }
        // Every answer that is not null reaches onItemsChanged, including an empty list.
        callback.onItemsChanged(items);
    }

    @Override
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Clearing the field lets release run twice and lets a later refresh start fresh.
            subscription = null;
        }
    }
}
