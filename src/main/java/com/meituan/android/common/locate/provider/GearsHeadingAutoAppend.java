/*
 * Keeps a heading available after GPS is lost by starting inertial sensor updates seeded from the
 * last GPS fix that had a bearing, then writing the latest inertial heading into later locations.
 * The whole flow is gated by the "gears_has_additional_info" config flag. onReceiveGpsLocation
 * stores the seed fix, onGpsLost starts the session, and appendMegrezInfo consumes the callback
 * result. A session ends on a new bearing fix, a sensor error, stop(), or after 15 minutes. Start
 * and stop are synchronized because the timer, the listener and the callers may run on different
 * threads.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.megrez.MegrezInit;
import com.meituan.android.common.locate.megrez.library.RequestConfig;
import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.request.RequestListener;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.TimerJob;

public class GearsHeadingAutoAppend {
    private Context context;

    private Location gpsLocation;
    /**
     * True only between a successful requestUpdate and the next stopMegrezAppending; it guards
     * against double starts and needless stops.
     */
    private boolean hasStartMegrez;

    private boolean isModuleEnbale = false;

    public TimerJob mTimeout2StopJob;
    /**
     * 1000 * 60 * 15 = 900000 ms, so a session lasts at most 15 minutes.
     */
    private static final long WORKING_DURAION_TIME = 1000 * 60 * 15L;

    public InertialLocation currentInertLocation;

    private RequestListener listener;




    public GearsHeadingAutoAppend(Context context) {
        this.context = context;

        // Runs on the FakeMainThread looper; when it fires it ends the session and then stops its
        // own timer so it does not repeat.
        mTimeout2StopJob = new TimerJob(FakeMainThread.getInstance().getLooper())
                .setInterval(WORKING_DURAION_TIME)
                .setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        stopMegrezAppending();
                        mTimeout2StopJob.stop();
                    }
                }
        );

        currentInertLocation = null;

        listener = new RequestListener() {
            @Override
            public void onDataReceive(InertialLocation inertialLocation) {
                GearsHeadingAutoAppend.this.currentInertLocation = inertialLocation;
            }

            @Override
            public void onInnerErrorHappend(int i) {
                // Any inner sensor error ends the session, which also clears the cached heading.
                stopMegrezAppending();
            }
        };
        MegrezInit.ensureInit(context);

        // Defaults to false when the preference is absent; start() reads it again so config
        // changes take effect.
        isModuleEnbale = ConfigCenter.getConfigSharePreference(context).getBoolean("gears_has_additional_info", false);
    }

    public void onReceiveGpsLocation(Location location) {
        if (!isModuleEnbale) {
            return;
        }
        // Only fixes that carry a bearing become the seed, and such a fix means GPS is back, so
        // any running session is ended.
        if (location.hasBearing()) {
            this.gpsLocation = location;
            if (hasStartMegrez) {
                stopMegrezAppending();
            }
        }
    }

    public void onGpsLost() {
        if (!isModuleEnbale) {
            return;
        }
        startMegrezAppending();
    }

    public void start() {
        isModuleEnbale = ConfigCenter.getConfigSharePreference(context).getBoolean("gears_has_additional_info", false);
        if (!isModuleEnbale) {
            return ;
        }
    }

    public void stop() {
        // Runs before the flag check so a session still ends even if the flag was turned off
        // meanwhile.
        stopMegrezAppending();
        if (!isModuleEnbale) {
            return;
        }
    }

    private synchronized void stopMegrezAppending() {
        if (hasStartMegrez) {
            mTimeout2StopJob.stop();
            hasStartMegrez = false;
            SensorAPI.getInstance().removeUpdate(listener);
            currentInertLocation = null;
        }
    }

    private synchronized void startMegrezAppending() {
        // Without a stored fix that has a bearing there is no start heading, so nothing starts;
        // repeated calls are ignored while running.
        if (hasStartMegrez || gpsLocation == null || !gpsLocation.hasBearing()) {
            return;
        }

        mTimeout2StopJob.start();
        try {
            MegrezInit.ensureInit(context);

            double heading = convertBearing2MegrezHeading(gpsLocation.getBearing());
            RequestConfig config = new RequestConfig();
            config.setAutoMode(false);
            config.setCallbackInterval(1000L);
            RequestConfig.StartLocation startLocation = new RequestConfig.StartLocation(gpsLocation, heading, 1.0, 0.0);
            config.setStartLocation(startLocation);
            SensorAPI.getInstance().requestUpdate(config, listener);
            // Set only after requestUpdate returns; if anything throws, the error is logged and
            // the state stays stopped.
            hasStartMegrez = true;
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }
    
    public void appendMegrezInfo(Location gpsLocation) {
        if (!isModuleEnbale) {
            return;
        }
        // currentInertLocation stays null until the first callback, roughly 1 s after start, and
        // is cleared on a stop.
        InertialLocation inertLocation = currentInertLocation;
        if (hasStartMegrez && inertLocation != null) {
            // Overwrites the caller's bearing in place.
            gpsLocation.setBearing((float) convertMegrezHeading2Bearing(inertLocation.getHeading()));
        }
    }

    // Megrez headings lie in [-180, 180), location bearings in [0, 360)
    private static double convertBearing2MegrezHeading(double bearing) {
        if (bearing < 180) {
            return bearing;
        }
        // For example, a bearing of 270 gives -(360 - 270) = -90, while 90 stays 90.
        return -(360 - bearing);
    }

    private static double convertMegrezHeading2Bearing(double heading) {
        if (heading < 0) {
            // Reverses the mapping: -90 becomes 270, and 0 or any positive heading is returned
            // unchanged.
            return heading + 360;
        }
        return heading;
    }
}
