/*
 * Wraps the platform LocationManager behind the LocationManagerGuard interface, forwarding each
 * call to one manager looked up once in the constructor from the holder's application context.
 * Every method first checks that manager for null and, if it is missing, returns false, an empty
 * string or null, or does nothing, instead of throwing. Most calls pass straight to the platform.
 * isProviderEnabled and sendExtraCommand go through HijackPermissionCheckerOnM,
 * getLastKnownLocation and getGpsStatus go through LocationManagerHook, and the old NmeaListener
 * overloads are reached by reflection. Only some registration methods are synchronized on the
 * proxy instance.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.aop.LocationManagerHook;
import com.meituan.android.privacy.interfaces.LocationManagerGuard;
import com.meituan.qcs.c.android.aop.HijackPermissionCheckerOnM;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The name argument is handed only to ContextHolder; this class itself uses just the inherited
 * appContext.
 */
public class LocationManagerProxy extends ContextHolder implements LocationManagerGuard {

    /**
     * Left null when appContext is null or the lookup throws. Because the field is public, outside
     * code can also replace or clear it, and each method reads it again at call time.
     */
    public LocationManager locationManager;

    public LocationManagerProxy(@NonNull Context context, @NonNull String name) {
        super(context, name);
        // appContext is set by ContextHolder in super(context, name), so this check must come
        // after that call.
        if (appContext != null) {
            try {
                locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            } catch (Exception exception) {
                // locationManager stays null; every call below then does nothing
            }
        }
    }

    /**
     * Returns false when there is no manager; otherwise returns the platform's own result.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (locationManager == null) {
            return false;
        }
        return locationManager.addGpsStatusListener(listener);
    }

    /**
     * Synchronized on this proxy. The handler decides which thread receives the NMEA messages.
     */
    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public synchronized void addNmeaListenerWithHandler(@NonNull OnNmeaMessageListener listener, @NonNull Handler handler) {
        if (locationManager == null) {
            return;
        }
        locationManager.addNmeaListener(listener, handler);
    }

    @Override
    public boolean addGpsNmeaListener(GpsStatus.NmeaListener listener) {
        if (locationManager == null) {
            return false;
        }
        // The method is looked up again on every call. If the overload is absent, getMethod throws
        // NoSuchMethodException, which the catch below turns into false.
        try {
            // looked up by reflection since this overload is missing from newer SDKs
            Method addNmeaListener = LocationManager.class.getMethod("addNmeaListener", new Class[]{GpsStatus.NmeaListener.class});
            Object ret = addNmeaListener.invoke(locationManager, new Object[]{listener});
            // ret is a boxed Boolean, so it is checked for null before unboxing. For example, a
            // null or false result gives false, and only TRUE gives true.
            if (ret != null && (Boolean) ret == true) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            // ignore
            return false;
        }
    }

    /**
     * Same as addNmeaListenerWithHandler but without a handler, and likewise synchronized on this
     * proxy.
     */
    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public synchronized void addNmeaListener(@NonNull OnNmeaMessageListener listener) {
        if (locationManager == null) {
            return;
        }
        locationManager.addNmeaListener(listener);
    }

    /**
     * Every failure is swallowed and nothing is returned, so a caller cannot tell whether the
     * listener was removed.
     */
    @Override
    public void removeGpsNmeaListener(GpsStatus.NmeaListener listener) {
        if (locationManager == null) {
            return;
        }
        try {
            // looked up by reflection since this overload is missing from newer SDKs
            Method removeNmeaListener = LocationManager.class.getMethod("removeNmeaListener", new Class[]{GpsStatus.NmeaListener.class});
            removeNmeaListener.invoke(locationManager, new Object[]{listener});
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Synchronized, like the matching add methods, so an add and a remove through this proxy do
     * not interleave.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public synchronized void removeNmeaListener(@NonNull OnNmeaMessageListener listener) {
        if (locationManager == null) {
            return;
        }
        locationManager.removeNmeaListener(listener);
    }

    /**
     * Returns an empty string when there is no manager, but the platform call itself can return
     * null, so callers must handle both.
     */
    @Override
    public String getBestProvider(@NonNull Criteria criteria, boolean enabledOnly) {
        if (locationManager == null) {
            return "";
        }
        return locationManager.getBestProvider(criteria, enabledOnly);
    }

    /**
     * The check is delegated to HijackPermissionCheckerOnM with the manager and provider; false
     * when there is no manager.
     */
    @Override
    public boolean isProviderEnabled(@NonNull String provider) {
        if (locationManager != null) {
            return HijackPermissionCheckerOnM.isProviderEnabled(locationManager, provider);
        }
        return false;
    }

    /**
     * Synchronized on this proxy, like unregisterGnssStatusCallback, so paired register and
     * unregister calls are serialized.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.N)
    public synchronized void registerGnssStatusCallback(@NonNull GnssStatus.Callback callback) {
        if (locationManager == null) {
            return;
        }
        locationManager.registerGnssStatusCallback(callback);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public synchronized void unregisterGnssStatusCallback(@NonNull GnssStatus.Callback callback) {
        if (locationManager == null) {
            return;
        }
        locationManager.unregisterGnssStatusCallback(callback);
    }

    /**
     * A null handler is passed through unchanged to the platform overload.
     */
    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean registerGnssMeasurementsCallback(@NonNull GnssMeasurementsEvent.Callback callback, @Nullable Handler handler) {
        if (locationManager == null) {
            return false;
        }
        return locationManager.registerGnssMeasurementsCallback(callback, handler);
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean registerGnssMeasurementsCallback(@NonNull GnssMeasurementsEvent.Callback callback) {
        if (locationManager == null) {
            return false;
        }
        return locationManager.registerGnssMeasurementsCallback(callback);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void unregisterGnssMeasurementsCallback(@NonNull GnssMeasurementsEvent.Callback callback) {
        if (locationManager == null) {
            return;
        }
        locationManager.unregisterGnssMeasurementsCallback(callback);
    }

    /**
     * Requires API 28. Without a manager it reports false, which is the same as location being
     * off.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public boolean isLocationEnabled() {
        if (locationManager == null) {
            return false;
        }
        return locationManager.isLocationEnabled();
    }

    /**
     * Without a manager the call is silently skipped.
     */
    @Override
    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (locationManager == null) {
            return;
        }
        locationManager.removeGpsStatusListener(listener);
    }

    /**
     * Returns null, not an empty list, when there is no manager, so callers must check for null
     * before iterating.
     */
    @Override
    public List<String> getAllProviders() {
        if (locationManager == null) {
            return null;
        }
        return locationManager.getAllProviders();
    }

    /**
     * Routed through LocationManagerHook.getLocation rather than the platform
     * getLastKnownLocation; null when there is no manager.
     */
    @Override
    @SuppressLint("MissingPermission")
    @Nullable
    public Location getLastKnownLocation(String provider) {
        if (locationManager == null) {
            return null;
        }
        return LocationManagerHook.getLocation(locationManager, provider);
    }

    /**
     * Routed through LocationManagerHook.getGpsStatus, with the caller's status object passed
     * along; null when there is no manager.
     */
    @Override
    @SuppressLint("MissingPermission")
    public GpsStatus getGpsStatus(@Nullable GpsStatus status) {
        if (locationManager == null) {
            return null;
        }
        return LocationManagerHook.getGpsStatus(locationManager, status);
    }

    /**
     * Stops updates for this listener only when a manager exists; otherwise it does nothing.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void removeUpdates(LocationListener listener) {
        if (locationManager == null) {
            return;
        }
        locationManager.removeUpdates(listener);
    }

    /**
     * Delivers one fix for the named provider to the PendingIntent.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void requestSingleUpdate(@NonNull String provider, @NonNull PendingIntent intent) {
        if (locationManager == null) {
            return;
        }
        locationManager.requestSingleUpdate(provider, intent);
    }

    /**
     * Same as the provider overload, but the platform picks the provider from the criteria.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void requestSingleUpdate(@NonNull Criteria criteria, @NonNull PendingIntent intent) {
        if (locationManager == null) {
            return;
        }
        locationManager.requestSingleUpdate(criteria, intent);
    }

    /**
     * Delegated to HijackPermissionCheckerOnM; false when there is no manager.
     */
    @Override
    public boolean sendExtraCommand(@NonNull String provider, @NonNull String command, @Nullable Bundle extras) {
        if (locationManager != null) {
            return HijackPermissionCheckerOnM.sendExtraCommand(locationManager, provider, command, extras);
        }
        return false;
    }

    /**
     * A null looper is passed through, and the platform then uses the calling thread's looper for
     * the callback.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void requestSingleUpdateByProviderListener(@NonNull String provider, @NonNull LocationListener listener, @Nullable Looper looper) {
        if (locationManager == null) {
            return;
        }
        locationManager.requestSingleUpdate(provider, listener, looper);
    }

    /**
     * Same as requestSingleUpdateByProviderListener, but the provider is picked from the criteria.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void requestSingleUpdateByCriteria(@NonNull Criteria criteria, @NonNull LocationListener listener, @Nullable Looper looper) {
        if (locationManager == null) {
            return;
        }
        locationManager.requestSingleUpdate(criteria, listener, looper);
    }

    /**
     * minTime is in milliseconds and minDistance in meters, as the platform defines them.
     * Callbacks arrive on the calling thread's looper.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void requestLocationUpdatesByProviderListener(@NonNull String provider, long minTime, float minDistance,
                                                         @NonNull LocationListener listener) {
        if (locationManager == null) {
            return;
        }
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    /**
     * Same as requestLocationUpdatesByProviderListener, but callbacks go to the given looper.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void requestLocationUpdatesWithLooper(@NonNull String provider, long minTime,
                                                 float minDistance, @NonNull LocationListener listener, Looper looper) {
        if (locationManager == null) {
            return;
        }
        locationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
    }

    /**
     * Updates are sent to the PendingIntent, and the provider is chosen by the criteria.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public void requestLocationUpdates(long minTime, float minDistance, @NonNull Criteria criteria,
                                       @NonNull PendingIntent intent) {
        if (locationManager == null) {
            return;
        }
        locationManager.requestLocationUpdates(minTime, minDistance, criteria, intent);
    }

    /**
     * Same as requestLocationUpdates, but uses the named provider instead of criteria.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public void requestLocationUpdatesByProviderIntent(@NonNull String provider, long minTime, float minDistance, @NonNull PendingIntent intent) {
        if (locationManager == null) {
            return;
        }
        locationManager.requestLocationUpdates(provider, minTime, minDistance, intent);
    }

    /**
     * Passes the provider straight through; any exception the platform throws reaches the caller.
     */
    @Override
    public void removeTestProvider(String provider){
        if (locationManager == null) {
            return;
        }
        locationManager.removeTestProvider(provider);
    }

    /**
     * Implemented as setTestProviderEnabled(provider, false), so the test provider is switched off
     * rather than cleared.
     */
    @Override
    public void clearTestProviderEnabled(String provider) {
        if (locationManager == null) {
            return;
        }
        locationManager.setTestProviderEnabled(provider, false);
    }

    /**
     * unregisterGnssMeasurementsCallback returns nothing, so this returns true whenever a manager
     * exists, even if the callback was never registered.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean removeGnssMeasurementsCallback(@NonNull GnssMeasurementsEvent.Callback callback) {
        if (locationManager == null) {
            return false;
        }
        locationManager.unregisterGnssMeasurementsCallback(callback);
        return true;
    }
}
