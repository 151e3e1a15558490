/*
 * Guards the location manager's read and listen calls behind one key, "Locate.once", checked for
 * the caller id fixed at construction. Each override asks its PermissionGuard2 first, which logs a
 * refusal and records the outcome in the access history when one is kept. Only then does it pass
 * every argument unchanged to the superclass. Checks run on each call, so a key granted or revoked
 * later applies from the next call on. The overloads of requestSingleUpdate record under one
 * shared name, as do those of registerGnssMeasurementsCallback, so the history does not say which
 * overload ran.
 */
package com.meituan.android.privacy.proxy;

import android.content.Context;
import android.location.GpsStatus;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.def.DefaultLocationManagerGuard;

import java.util.List;

/**
 * The location manager a registered service factory hands out: each call that reads the
 * location or listens for it runs only when the caller holds "Locate.once"; a refused call
 * answers null, false or nothing and never reaches the system. Removing a listener always
 * reaches the system, so nothing stays registered after a permission is taken back.
 */
public class LocationManagerProxy extends DefaultLocationManagerGuard {

    public String callerId;
    /**
     * PermissionGuard2 keeps no fields of its own, so this guard adds no shared state to the
     * proxy.
     */
    public PermissionGuard2 guard = new PermissionGuard2();

    public LocationManagerProxy(Context context, String callerId) {
        super(context, callerId);
        // The id is stored here as well as passed to the superclass, because every check below
        // reads this field.
        this.callerId = callerId;
    }

    @Override
    public android.location.Location getLastKnownLocation(String provider) {
        // A refusal answers null, the same value the system gives when no last fix is known, so
        // callers handle both cases alike.
        if (!guard.isAllowed("location.getLastKnownLocation", callerId, new String[]{"Locate.once"})) {
            return null;
        }
        return super.getLastKnownLocation(provider);
    }

    @Override
    public boolean addGpsStatusListener(android.location.GpsStatus.Listener listener) {
        // false on refusal matches the system's own failure result, so the caller sees the
        // listener as not added.
        if (!guard.isAllowed("location.addGpsStatusListener", callerId, new String[]{"Locate.once"})) {
            return false;
        }
        return super.addGpsStatusListener(listener);
    }

    @Override
    public void requestLocationUpdatesWithLooper(String provider, long minTime, float minDistance, android.location.LocationListener listener, android.os.Looper looper) {
        // A refused request returns normally: the listener is never registered and gets no
        // updates, and no exception tells the caller.
        if (!guard.isAllowed("location.requestLocationUpdatesWithLooper", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.requestLocationUpdatesWithLooper(provider, minTime, minDistance, listener, looper);
    }

    @Override
    public void requestLocationUpdatesByProviderIntent(String provider, long minTime, float minDistance, android.app.PendingIntent intent) {
        // With a PendingIntent, a refusal means the intent is never handed to the system and so is
        // never sent.
        if (!guard.isAllowed("location.requestLocationUpdatesByProviderIntent", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.requestLocationUpdatesByProviderIntent(provider, minTime, minDistance, intent);
    }

    @Override
    public void requestLocationUpdatesByProviderListener(String provider, long minTime, float minDistance, android.location.LocationListener listener) {
        if (!guard.isAllowed("location.requestLocationUpdatesByProviderListener", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.requestLocationUpdatesByProviderListener(provider, minTime, minDistance, listener);
    }

    @Override
    public void requestLocationUpdates(long minTime, float minDistance, android.location.Criteria criteria, android.app.PendingIntent intent) {
        if (!guard.isAllowed("location.requestLocationUpdates", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.requestLocationUpdates(minTime, minDistance, criteria, intent);
    }

    @Override
    public void requestSingleUpdate(String provider, android.app.PendingIntent intent) {
        if (!guard.isAllowed("location.requestSingleUpdate", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.requestSingleUpdate(provider, intent);
    }

    @Override
    public void requestSingleUpdate(android.location.Criteria criteria, android.app.PendingIntent intent) {
        if (!guard.isAllowed("location.requestSingleUpdate", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.requestSingleUpdate(criteria, intent);
    }

    @Override
    public void requestSingleUpdateByProviderListener(String provider, android.location.LocationListener listener, android.os.Looper looper) {
        if (!guard.isAllowed("location.requestSingleUpdateByProviderListener", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.requestSingleUpdateByProviderListener(provider, listener, looper);
    }

    @Override
    public void requestSingleUpdateByCriteria(android.location.Criteria criteria, android.location.LocationListener listener, android.os.Looper looper) {
        if (!guard.isAllowed("location.requestSingleUpdateByCriteria", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.requestSingleUpdateByCriteria(criteria, listener, looper);
    }

    @Override
    public GpsStatus getGpsStatus(GpsStatus status) {
        // The status object passed in goes to the superclass only when allowed; on refusal it is
        // left as it was and null comes back.
        if (!guard.isAllowed("location.getGpsStatus", callerId, new String[]{"Locate.once"})) {
            return null;
        }
        return super.getGpsStatus(status);
    }

    @Override
    public boolean registerGnssMeasurementsCallback(android.location.GnssMeasurementsEvent.Callback callback, android.os.Handler handler) {
        // Both overloads check the same key and answer false when refused, so the callback is
        // never registered.
        if (!guard.isAllowed("location.registerGnssMeasurementsCallback", callerId, new String[]{"Locate.once"})) {
            return false;
        }
        return super.registerGnssMeasurementsCallback(callback, handler);
    }

    @Override
    public boolean registerGnssMeasurementsCallback(android.location.GnssMeasurementsEvent.Callback callback) {
        if (!guard.isAllowed("location.registerGnssMeasurementsCallback", callerId, new String[]{"Locate.once"})) {
            return false;
        }
        return super.registerGnssMeasurementsCallback(callback);
    }

    @Override
    public void addNmeaListener(android.location.OnNmeaMessageListener listener) {
        // A refused NMEA listener is dropped silently, since this method has no return value to
        // report it.
        if (!guard.isAllowed("location.addNmeaListener", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.addNmeaListener(listener);
    }

    @Override
    public void addNmeaListenerWithHandler(android.location.OnNmeaMessageListener listener, android.os.Handler handler) {
        if (!guard.isAllowed("location.addNmeaListenerWithHandler", callerId, new String[]{"Locate.once"})) {
            return;
        }
        super.addNmeaListenerWithHandler(listener, handler);
    }
}
