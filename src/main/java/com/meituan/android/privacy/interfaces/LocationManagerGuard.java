/*
 * Declares a LocationManager-shaped guard covering provider queries, last-known and continuous or
 * single location requests, GPS status and NMEA listeners, and GNSS status and measurement
 * callbacks. Methods that read or request a location are annotated as needing "Locate.once".
 * Provider checks, test-provider calls and several add or remove calls carry no marker. Methods
 * marked RequiresApi need at least that platform level.
 */
package com.meituan.android.privacy.interfaces;

import android.location.GpsStatus;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import java.util.List;

public interface LocationManagerGuard {
    boolean isProviderEnabled(@android.support.annotation.NonNull String provider);

    boolean sendExtraCommand(@android.support.annotation.NonNull String provider, @android.support.annotation.NonNull String command, @android.support.annotation.Nullable android.os.Bundle extras);

    /**
     * Registers without the Locate.once marker, while unregisterGnssStatusCallback does carry it.
     */
    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    void registerGnssStatusCallback(@android.support.annotation.NonNull android.location.GnssStatus.Callback callback);

    /**
     * Returns null when the provider has no cached fix.
     */
    @android.support.annotation.Nullable
    @RequiresPermission("Locate.once")
    android.location.Location getLastKnownLocation(String provider);

    @RequiresPermission("Locate.once")
    boolean addGpsStatusListener(android.location.GpsStatus.Listener listener);

    /**
     * minTime is in milliseconds and minDistance in metres. For example, 1000 and 10 ask for at
     * most one update a second and only after ten metres of movement. Updates reach the listener
     * on the looper's thread.
     */
    @RequiresPermission("Locate.once")
    void requestLocationUpdatesWithLooper(@android.support.annotation.NonNull String provider, long minTime, float minDistance, @android.support.annotation.NonNull android.location.LocationListener listener, android.os.Looper looper);

    /**
     * Follows the same spacing rules, but delivers each update by firing intent instead of calling
     * a listener.
     */
    @RequiresPermission("Locate.once")
    void requestLocationUpdatesByProviderIntent(@android.support.annotation.NonNull String provider, long minTime, float minDistance, @android.support.annotation.NonNull android.app.PendingIntent intent);

    @RequiresPermission("Locate.once")
    void requestLocationUpdatesByProviderListener(@android.support.annotation.NonNull String provider, long minTime, float minDistance, @android.support.annotation.NonNull android.location.LocationListener listener);

    @RequiresPermission("Locate.once")
    void requestLocationUpdates(long minTime, float minDistance, @android.support.annotation.NonNull android.location.Criteria criteria, @android.support.annotation.NonNull android.app.PendingIntent intent);

    /**
     * Removes every update for this listener, whichever listener-based request method added it.
     */
    @RequiresPermission("Locate.once")
    void removeUpdates(android.location.LocationListener listener);

    /**
     * The requestSingleUpdate variants deliver one fix and then stop; the provider is chosen
     * either by name or by criteria.
     */
    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@android.support.annotation.NonNull String provider, @android.support.annotation.NonNull android.app.PendingIntent intent);

    @RequiresPermission("Locate.once")
    void requestSingleUpdate(@android.support.annotation.NonNull android.location.Criteria criteria, @android.support.annotation.NonNull android.app.PendingIntent intent);

    /**
     * A null looper makes callbacks arrive on the calling thread.
     */
    @RequiresPermission("Locate.once")
    void requestSingleUpdateByProviderListener(@android.support.annotation.NonNull String provider, @android.support.annotation.NonNull android.location.LocationListener listener, @android.support.annotation.Nullable android.os.Looper looper);

    @RequiresPermission("Locate.once")
    void requestSingleUpdateByCriteria(@android.support.annotation.NonNull android.location.Criteria criteria, @android.support.annotation.NonNull android.location.LocationListener listener, @android.support.annotation.Nullable android.os.Looper looper);

    void clearTestProviderEnabled(String provider);

    void removeTestProvider(String provider);

    /**
     * addGpsNmeaListener has no marker, while removeGpsNmeaListener is marked with Locate.once.
     */
    boolean addGpsNmeaListener(GpsStatus.NmeaListener listener);

    @RequiresPermission("Locate.once")
    void removeGpsNmeaListener(GpsStatus.NmeaListener listener);

    void removeGpsStatusListener(GpsStatus.Listener listener);

    /**
     * Passing a non-null status lets it be filled in again instead of a new one being created.
     */
    @RequiresPermission("Locate.once")
    GpsStatus getGpsStatus(@Nullable GpsStatus status);

    @RequiresApi(api = Build.VERSION_CODES.P)
    boolean isLocationEnabled();

    List<String> getAllProviders();

    /**
     * When enabledOnly is true, only providers that are currently enabled are considered; the
     * result is null if none match.
     */
    String getBestProvider(@android.support.annotation.NonNull android.location.Criteria criteria, boolean enabledOnly);

    /**
     * The two registerGnssMeasurementsCallback overloads differ only in the optional Handler used
     * for delivery.
     */
    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    boolean registerGnssMeasurementsCallback(@android.support.annotation.NonNull android.location.GnssMeasurementsEvent.Callback callback, @android.support.annotation.Nullable android.os.Handler handler);

    /**
     * removeGnssMeasurementsCallback carries Locate.once, while
     * unregisterGnssMeasurementsCallback, declared later, does not.
     */
    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    boolean removeGnssMeasurementsCallback(@android.support.annotation.NonNull android.location.GnssMeasurementsEvent.Callback callback);

    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    boolean registerGnssMeasurementsCallback(@android.support.annotation.NonNull android.location.GnssMeasurementsEvent.Callback callback);

    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void unregisterGnssStatusCallback(@android.support.annotation.NonNull android.location.GnssStatus.Callback callback);

    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    void removeNmeaListener(@android.support.annotation.NonNull android.location.OnNmeaMessageListener listener);

    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    void unregisterGnssMeasurementsCallback(@android.support.annotation.NonNull android.location.GnssMeasurementsEvent.Callback callback);

    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void addNmeaListener(@android.support.annotation.NonNull android.location.OnNmeaMessageListener listener);

    /**
     * handler sets the thread on which NMEA messages arrive; addNmeaListener takes no handler.
     */
    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    @RequiresPermission("Locate.once")
    void addNmeaListenerWithHandler(@android.support.annotation.NonNull android.location.OnNmeaMessageListener listener, @android.support.annotation.NonNull android.os.Handler handler);

}
