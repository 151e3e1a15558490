/*
 * Drives the real engine request only while GPS is lost. It watches the shared
 * PassiveGpsLocProvider and remembers the newest fix that passes isValidStartLocation, along with
 * the last nonzero speed. When GPS drops, it turns that fix into the request's start location and
 * starts the real request and report output; when GPS returns, it stops both again. onStart
 * registers the listener and onStop removes it, so callbacks arrive only between the two, and
 * isMegrezStarted is the state the callbacks share to keep start and stop paired. Every method
 * first lets PatchProxy dispatch to a registered replacement through changeQuickRedirect and skips
 * its own body when that happens.
 */
package com.meituan.android.common.locate.megrez.library.request;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.gps.GpsStatusListener;
import com.meituan.android.common.locate.megrez.library.gps.PassiveGpsLocProvider;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GpsDriveRequestWrapper extends BaseRequestWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG;
    /**
     * True from a successful start in onGpsLost until onGpsGot stops the request; it keeps a
     * second loss from starting twice and a regained fix from stopping a request that never
     * started.
     */
    private boolean isMegrezStarted;
    /**
     * Latest fix that passed isValidStartLocation; null until one arrives and again right after it
     * is used to start, so each start needs a fresh fix.
     */
    private Location mLastAvailLocation;
    /**
     * Last nonzero reported speed; kept across fixes that carry no speed or a zero speed, and
     * reset to 0 after a start.
     */
    private double mLastAvailSpeed;
    /**
     * Bridges provider callbacks into this wrapper; created in the constructor and registered only
     * between onStart and onStop.
     */
    private GpsStatusListener mGpsListener;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d1b736efa1b49e5fd18adb6261abd172", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d1b736efa1b49e5fd18adb6261abd172", new Class[0], Void.TYPE);
        } else {
            TAG = "GpsDriveRequestWrapper ";
        }
    }

    public GpsDriveRequestWrapper(MegrezRequestController manager, RequestListener listener, RequestConfig requestConfig) {
        super(manager, listener, requestConfig);
        if (PatchProxy.isSupport(new Object[]{manager, listener, requestConfig}, this, changeQuickRedirect, false, "7bb84c560932a056d21530412532e6c2", 4611686018427387904L, new Class[]{MegrezRequestController.class, RequestListener.class, RequestConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{manager, listener, requestConfig}, this, changeQuickRedirect, false, "7bb84c560932a056d21530412532e6c2", new Class[]{MegrezRequestController.class, RequestListener.class, RequestConfig.class}, Void.TYPE);
            return;
        }
        // Nothing runs until GPS is lost, so the flag starts false.
        this.isMegrezStarted = false;
        this.mGpsListener = new GpsStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGpsLost() {
                // A start needs no running request and a recorded fix. The fix is checked with
                // isValidStartLocation here and again in buildStartLocationConfig, and a null
                // config ends the attempt with nothing started.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1e3f06c93760ee49c14e72b3524b0aa", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1e3f06c93760ee49c14e72b3524b0aa", new Class[0], Void.TYPE);
                } else if (GpsDriveRequestWrapper.this.isMegrezStarted) {
                    MegrezLogUtils.d(GpsDriveRequestWrapper.TAG + "onGpsLost megrez has started.not continue");
                } else if (GpsDriveRequestWrapper.this.mLastAvailLocation == null) {
                    MegrezLogUtils.d(GpsDriveRequestWrapper.TAG + "mLastAvailLocation NULL,not continue");
                } else if (PassiveGpsLocProvider.isValidStartLocation(GpsDriveRequestWrapper.this.mLastAvailLocation)) {
                    RequestConfig buildStartLocationConfig = GpsDriveRequestWrapper.this.buildStartLocationConfig(GpsDriveRequestWrapper.this.mLastAvailLocation, GpsDriveRequestWrapper.this.mLastAvailSpeed);
                    if (buildStartLocationConfig == null) {
                        MegrezLogUtils.d(GpsDriveRequestWrapper.TAG + "not valid requestConfig");
                        return;
                    }
                    // Order matters here: the config carrying the start location is refreshed
                    // first, then the request and report output are started, and only after that
                    // is the flag set and the fix cleared.
                    GpsDriveRequestWrapper.this.refreshCurrentRequestConfig(buildStartLocationConfig);
                    MegrezLogUtils.d(GpsDriveRequestWrapper.TAG + "startRealMegrezRequest");
                    GpsDriveRequestWrapper.this.startRealMegrezRequest();
                    MegrezLogUtils.d(GpsDriveRequestWrapper.TAG + "startReportOut");
                    GpsDriveRequestWrapper.this.startReportOut();
                    GpsDriveRequestWrapper.this.isMegrezStarted = true;
                    // Clearing the fix means a later loss needs a new valid fix; if no nonzero
                    // speed arrives after this, the next start gets speed 0.
                    GpsDriveRequestWrapper.this.mLastAvailLocation = null;
                    GpsDriveRequestWrapper.this.mLastAvailSpeed = 0.0d;
                }
            }

            @Override
            public void onGpsGot() {
                // Stops the request and report output only if onGpsLost started them, then clears
                // the flag so the next loss can start again; otherwise it only logs.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7263b04fd62dd01ab50da8e74643bf98", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7263b04fd62dd01ab50da8e74643bf98", new Class[0], Void.TYPE);
                    return;
                }
                MegrezLogUtils.d(GpsDriveRequestWrapper.TAG + "onGpsGot");
                if (GpsDriveRequestWrapper.this.isMegrezStarted) {
                    GpsDriveRequestWrapper.this.stopRealMegrezRequest();
                    GpsDriveRequestWrapper.this.stopReportOut();
                    GpsDriveRequestWrapper.this.isMegrezStarted = false;
                    return;
                }
                MegrezLogUtils.d(GpsDriveRequestWrapper.TAG + "onGpsLost megrez NOT started.not continue");
            }

            @Override
            public void onNewLocationGot(Location location) {
                if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "06baad9c681aaee5f0b01776704cc5db", 4611686018427387904L, new Class[]{Location.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "06baad9c681aaee5f0b01776704cc5db", new Class[]{Location.class}, Void.TYPE);
                } else {
                    // A new fix only updates the recorded fix and speed; starting waits for
                    // onGpsLost.
                    GpsDriveRequestWrapper.this.updateLastAvailGpsLocation(location);
                }
            }
        };
    }

    /**
     * Null fixes are ignored. Speed and location update independently: a fix with speed 12.5 that
     * fails isValidStartLocation still sets the speed to 12.5 while the earlier valid fix is kept,
     * and a fix reporting speed 0 leaves the stored speed unchanged.
     */
    private void updateLastAvailGpsLocation(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "71c1e46c84b4d972d568ff3c1528f117", 4611686018427387904L, new Class[]{Location.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "71c1e46c84b4d972d568ff3c1528f117", new Class[]{Location.class}, Void.TYPE);
            return;
        }
        if (location != null) {
            if (location.hasSpeed() && location.getSpeed() != 0.0f) {
                this.mLastAvailSpeed = location.getSpeed();
                MegrezLogUtils.d(TAG + "is valid speed" + this.mLastAvailSpeed);
            }
            if (PassiveGpsLocProvider.isValidStartLocation(location)) {
                MegrezLogUtils.d(TAG + "is valid start loc,recordit");
                this.mLastAvailLocation = location;
            }
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9146f2624e7064580ff2dcea178d3b9c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9146f2624e7064580ff2dcea178d3b9c", new Class[0], Void.TYPE);
        } else {
            // Registers on the shared provider singleton; no loss, gain or fix callbacks reach
            // this wrapper before this.
            PassiveGpsLocProvider.getInstance().addGpsStatusListener(this.mGpsListener);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eec2df141c0eaf27e320afa5c754d61e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eec2df141c0eaf27e320afa5c754d61e", new Class[0], Void.TYPE);
            return;
        }
        // The listener is removed first, so the provider stops delivering to it. The request and
        // report output are stopped only if a loss had started them.
        PassiveGpsLocProvider.getInstance().removeGpsStatusListener(this.mGpsListener);
        if (this.isMegrezStarted) {
            stopRealMegrezRequest();
            stopReportOut();
        }
    }

    /**
     * Returns null when the fix is null or fails isValidStartLocation. Otherwise it fills a
     * StartLocation with the fix, the given speed, the fix's bearing as heading and a CEP of 1.0.
     * It then sets that StartLocation on the object returned by getRequestConfig and returns that
     * same object.
     */
    private RequestConfig buildStartLocationConfig(Location location, double speed) {
        if (PatchProxy.isSupport(new Object[]{location, new Double(speed)}, this, changeQuickRedirect, false, "4499bb5c5bd197cb10878b4818eddba9", 4611686018427387904L, new Class[]{Location.class, Double.TYPE}, RequestConfig.class)) {
            return (RequestConfig) PatchProxy.accessDispatch(new Object[]{location, new Double(speed)}, this, changeQuickRedirect, false, "4499bb5c5bd197cb10878b4818eddba9", new Class[]{Location.class, Double.TYPE}, RequestConfig.class);
        }
        if (location == null || !PassiveGpsLocProvider.isValidStartLocation(location)) {
            return null;
        }
        RequestConfig config = getRequestConfig();
        RequestConfig.StartLocation startLocation = new RequestConfig.StartLocation();
        startLocation.setStartLocation(location);
        startLocation.setSpeed(speed);
        float bearing = location.getBearing();
        // map bearing from [0, 360) to (-180, 180]
        if (bearing > 180.0f) {
            // For example, 270 becomes -90, while 180 and 90 stay as they are.
            bearing -= 360.0f;
        }
        startLocation.setStartHeading(bearing);
        startLocation.setCep(1.0d);
        MegrezLogUtils.d(TAG + "build start loc" + location.getLatitude() + "," + location.getLongitude());
        config.setStartLocation(startLocation);
        return config;
    }
}
