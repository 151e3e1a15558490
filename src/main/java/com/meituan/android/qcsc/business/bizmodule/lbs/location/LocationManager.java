package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationClient;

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
        return Observable.create(new Observable.OnSubscribe<QcsLocation>() {
            @Override
            public void call(final Subscriber<? super QcsLocation> subscriber) {
                final QcsLocationClient client = LocationEngine.getSdk();
                final LocationListener2 listener = new LocationListener2() {
                    @Override
                    public void onLocation(@NonNull QcsLocation location) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(location);
                        }
                    }
                };
                client.addListener(listener);
                subscriber.add(Subscriptions.create(() -> client.removeListener(listener)));
            }
        });
    }
}
