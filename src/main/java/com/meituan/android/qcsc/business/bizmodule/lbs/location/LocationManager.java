/*
 * Turns the location client's callbacks into an Observable and converts city data between the
 * CityInfo2 held by CityHolder and CityInfo. getLocationObservable registers one listener on the
 * client per subscription and removes it when that subscriber unsubscribes. getCurrentCity and
 * getLocationCity read CityHolder through toCityInfo. setCity goes the other way and stores the
 * city as the submit-order city. The field tips in CityInfo2 corresponds to notOpenTip in
 * CityInfo.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationClient;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.CityInfo2;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * The device locations of the native location client as a stream: each subscriber listens to the
 * client until it unsubscribes.
 */
public class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public Observable<QcsLocation> getLocationObservable() {
        // Nothing registers until subscribe, and each subscriber gets its own client listener.
        return Observable.create(new Observable.OnSubscribe<QcsLocation>() {
            @Override
            public void call(final Subscriber<? super QcsLocation> subscriber) {
                // The client is looked up at subscribe time, not when the Observable is built.
                final QcsLocationClient client = LocationEngine.getSdk();
                final LocationListener2 listener = new LocationListener2() {
                    @Override
                    public void onLocation(@NonNull QcsLocation location) {
                        // A callback can arrive after unsubscribe but before the listener is
                        // removed, so it is dropped here.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(location);
                        }
                    }
                };
                client.addListener(listener);
                // Unsubscribing detaches the listener. No onCompleted or onError is ever sent, so
                // the stream lasts until the subscriber unsubscribes.
                subscriber.add(Subscriptions.create(() -> client.removeListener(listener)));
            }
        });
    }

    /**
     * The city the user is in now (CityHolder's, never null).
     */
    public CityInfo getCurrentCity() {
        return toCityInfo(CityHolder.getInstance().getCurrentCity());
    }

    /**
     * The city of the device's location; null until one is known.
     */
    public CityInfo getLocationCity() {
        return toCityInfo(CityHolder.getInstance().getLocationCity());
    }

    /**
     * Makes the city of a chosen departure the city orders are submitted in.
     */
    public void setCity(CityInfo city) {
        // A null city leaves the current submit-order city unchanged.
        if (city == null) {
            return;
        }
        CityInfo2 cityInfo = new CityInfo2();
        cityInfo.cityId = city.cityId;
        cityInfo.cityName = city.cityName;
        cityInfo.tips = city.notOpenTip;
        cityInfo.openStatus = city.openStatus;
        CityHolder.getInstance().setSubmitOrderCity(cityInfo);
    }

    private static CityInfo toCityInfo(CityInfo2 cityInfo) {
        // A null holder value maps to null, which is how getLocationCity returns null before any
        // location is known.
        if (cityInfo == null) {
            return null;
        }
        CityInfo city = new CityInfo();
        city.cityId = cityInfo.cityId;
        city.cityName = cityInfo.cityName;
        city.notOpenTip = cityInfo.tips;
        city.openStatus = cityInfo.openStatus;
        return city;
    }
}
