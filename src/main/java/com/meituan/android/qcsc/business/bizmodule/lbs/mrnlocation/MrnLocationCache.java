/*
 * Keeps one process-wide registry of location providers given to the map SDK and passes each new
 * location on to them. createProvider builds a provider and records it only through a
 * SoftReference, so the registry does not keep providers alive. notifyLocation converts a
 * QcsLocation once into a LocationSnapshot and hands that same snapshot to every provider still
 * reachable. The single instance comes from CacheHolder. The provider list is created on the first
 * createProvider call, so notifications sent before that reach nobody.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.mrnlocation;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

public class MrnLocationCache {


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first createProvider call. Entries whose provider has been collected stay in
     * the list and are skipped during notification.
     */
    public List<SoftReference<MrnLocationProvider>> providerRefs;


    public static class CacheHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Initialized when CacheHolder is first loaded, which the JVM does once, so every
         * getInstance call returns this same object.
         */
        public static MrnLocationCache instance = new MrnLocationCache();

        public static MrnLocationCache getInstance() {
            return instance;
        }
    }

    public MrnLocationCache() {
    }

    public static MrnLocationCache getInstance() {
        // When a patch is registered for this method id, PatchProxy handles the call and the body
        // below is skipped; the other methods that carry an id use the same guard.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 12747497)) {
            return (MrnLocationCache) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 12747497);
        }
        return CacheHolder.getInstance();
    }

    public LocationSource createProvider(String originType) {
        if (PatchProxy.isSupport(new Object[]{originType}, this, changeQuickRedirect, 12487480)) {
            return (LocationSource) PatchProxy.accessDispatch(new Object[]{originType}, this, changeQuickRedirect, 12487480);
        }
        // The caller gets a strong reference, but the registry stores only a soft one. Once the
        // caller drops the provider, the collector may clear the entry, and notifyLocation stops
        // reaching it.
        MrnLocationProvider provider = new MrnLocationProvider();
        if (providerRefs == null) {
            providerRefs = new LinkedList<>();
        }
        providerRefs.add(new SoftReference<MrnLocationProvider>(provider));
        return provider;
    }

    public void notifyLocation(QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeQuickRedirect, 12504481)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeQuickRedirect, 12504481);
            return;
        }
        // No provider has been created yet, so there is nothing to notify.
        if (providerRefs == null) {
            return;
        }
        // Built once per call, so all providers receive the same object. A null qcsLocation yields
        // a snapshot whose fields are all zero.
        LocationSnapshot location = new LocationSnapshot(qcsLocation);
        for (SoftReference<MrnLocationProvider> sRef : providerRefs) {
            // A cleared reference returns null and that provider is skipped.
            MrnLocationProvider provider = sRef != null ? sRef.get() : null;
            if (provider != null) {
                provider.dispatchLocation(location);
            }
        }
    }

    /**
     * 将最新的QcsLocation转换为{@link MapLocation}
     */
    public static class LocationSnapshot implements MapLocation {

        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;
        public double longitude;

        public double altitude;
        public float speed;
        public float bearing;
        public float accuracy;

        public LocationSnapshot(QcsLocation qcsLocation) {
            if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeQuickRedirect, 2634759)) {
                PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeQuickRedirect, 2634759);
                return;
            }
            // With null input every field keeps its default, so the snapshot reports latitude 0.0,
            // longitude 0.0 and accuracy 0.
            if (qcsLocation != null) {
                latitude = qcsLocation.getLatitude();
                longitude = qcsLocation.getLongitude();
                altitude = qcsLocation.getAltitude();
                speed = qcsLocation.getSpeed();
                bearing = qcsLocation.getBearing();
                accuracy = qcsLocation.getAccuracy();
            }
        }

        @Override
        public float getAccuracy() {
            return accuracy;
        }

        @Override
        public double getAltitude() {
            return altitude;
        }

        @Override
        public float getBearing() {
            return bearing;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public float getSpeed() {
            return speed;
        }
    }

}
