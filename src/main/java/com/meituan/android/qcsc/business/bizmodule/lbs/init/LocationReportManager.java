/*
 * Holds a single subscription to LocationRequestCombiner and uploads each delivered location for
 * the logged-in user. init stores the application context and calls register. register first
 * removes any earlier listener and then subscribes a new lambda that forwards each location to
 * reportLocation. reportLocation checks UserCenter on every location and passes the user and
 * location to LocationReporter only when someone is logged in. destroy and unregister end the
 * subscription, and both do nothing when no listener is held.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.init;

import android.content.Context;

import com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationRequestCombiner;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationReportManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * The listener currently subscribed with the combiner, or null. The exact reference is kept so
     * it can later be removed.
     */
    public LocationListener2 locationListener;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The instance is created during initialization of the holder class, and JVM class
         * initialization ensures only one is built even with concurrent first access.
         */
        public static LocationReportManager instance = new LocationReportManager();

        public static LocationReportManager get() {
            return instance;
        }
    }

    public void init(Context context2) {
        if (PatchProxy.isSupport(new Object[]{context2}, this, changeQuickRedirect, 15835242)) {
            PatchProxy.accessDispatch(new Object[]{context2}, this, changeQuickRedirect, 15835242);
            return;
        }
        // A null argument leaves the earlier context in place. If init never received a context,
        // the field stays null when it is passed to UserCenter.getInstance.
        if (context2 != null) {
            this.context = context2.getApplicationContext();
        }
        register();
    }

    public final void reportLocation(QcsLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, 12473568)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, 12473568);
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(this.context);
        // only logged-in users have their location reported
        if (userCenter != null && userCenter.isLogin()) {
            LocationReporter.getInstance()
                    .uploadLocation(userCenter.getUser(), location);
        }
    }

    public final void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4928905)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4928905);
            return;
        }
        // Removing the old listener first means that calling init more than once still leaves only
        // one subscription.
        unregister();
        this.locationListener = location -> reportLocation(location);
        LocationRequestCombiner.getInstance()
                .requestLocation(this.locationListener);
    }

    public final void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8596659)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8596659);
        } else if (this.locationListener != null) {
            LocationRequestCombiner.getInstance()
                    .removeListener(this.locationListener);
            // Clearing the field makes a second unregister or destroy call do nothing.
            this.locationListener = null;
        }
    }

    public static LocationReportManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2113124)) {
            return (LocationReportManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2113124);
        }
        return InstanceHolder.get();
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10574637)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10574637);
        } else {
            unregister();
        }
    }
}
