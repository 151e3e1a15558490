/*
 * Turns fixes from a timer-driven MtLocation loader into QcsLocation objects and passes them to
 * the listener held by LocationProvider. initPrivacyLocator must run once before start, because
 * start builds its loader through the shared static privacyLocator. start configures and registers
 * the loader, and each load result comes back through onLoadComplete to onLocationLoaded. There it
 * is converted by toQcsLocation and either dispatched or reported as INVALID_LOCATION, depending
 * on shouldFallback. stop and release detach the loader and tell the listener, with release always
 * passing through stop first.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.meituan;

import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.PrivacyLocator;
import com.meituan.android.qcsc.basesdk.SdkClient;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationError;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SavedState;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.LocationProvider;
import com.meituan.android.qcsc.business.privacy.PrivacyHelper;
import com.meituan.android.qcsc.business.util.ErrorLogger;
import com.meituan.android.time.TimeProvider;
import com.meituan.qcs.c.android.app.log.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class MTLocationChain extends LocationProvider implements Loader.OnLoadCompleteListener {

    /**
     * When PatchProxy.isSupport accepts a call through this field, each method hands the call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        // The loader's result is cast straight to MtLocation, so any other non-null data type
        // throws ClassCastException here.
        onLocationLoaded(loader, (MtLocation) data);
    }

    public final void onLocationLoaded(Loader loader, MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{loader, mtLocation}, this, changeQuickRedirect, false, "b4e8102dd4afe429df1c8fb7e557bf94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader, mtLocation}, this, changeQuickRedirect, false, "b4e8102dd4afe429df1c8fb7e557bf94");
            return;
        }
        // A null mtLocation gives a null location, which shouldFallback then treats as a failure.
        QcsLocation location = toQcsLocation(mtLocation);
        // An error is sent instead of the fix only when a listener is set; otherwise the rejected
        // location still goes on to dispatchLocation.
        if (shouldFallback(location) && listener != null) {
            listener.onError(LocationError.INVALID_LOCATION);
            return;
        }
        dispatchLocation(location);
    }

    public static final String providerName = "mt";
    /**
     * Shared by every instance and created once by initPrivacyLocator; start cannot build a loader
     * until it is set.
     */
    public static PrivacyLocator privacyLocator;
    /**
     * Static, so the listener ids passed to registerListener keep rising across all instances;
     * start advances it after each successful registration.
     */
    public static int loaderSeq = 0;

    /**
     * Set by each start call, replacing any earlier loader, and used by stop to halt and
     * unregister it.
     */
    public Loader<MtLocation> mtLocationLoader;
    /**
     * Used by shouldFallback to reject valid fixes at random when the fallback switch is on.
     */
    public Random random;

    public MTLocationChain(SavedState savedState) {
        super(providerName, savedState);
        if (PatchProxy.isSupport(new Object[]{savedState}, this, changeQuickRedirect, false, "97666274ce7cbab6b2465efd20243a2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedState}, this, changeQuickRedirect, false, "97666274ce7cbab6b2465efd20243a2c");
            return;
        }
        // Skipped when the patch dispatch returns early, so random is set only on the normal path.
        random = new Random();
    }

    public static void initPrivacyLocator(MasterLocator mMasterLocator) {
        if (PatchProxy.isSupport(new Object[]{mMasterLocator}, null, changeQuickRedirect, true, "4c474ac2121df1798dc006f52440fc35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mMasterLocator}, null, changeQuickRedirect, true, "4c474ac2121df1798dc006f52440fc35");
            return;
        }
        // Later calls keep the first locator, even when they pass a different MasterLocator.
        if (privacyLocator != null) {
            return;
        }
        privacyLocator = PrivacyLocator.create((com.meituan.android.privacy.locate.lifecycle.LocateLifecycle) null, PrivacyHelper.getToken(), mMasterLocator);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void start(long interval) {
        if (PatchProxy.isSupport(new Object[]{interval}, this, changeQuickRedirect, false, "7f25c5c80965a9bd0baed954f056be99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interval}, this, changeQuickRedirect, false, "7f25c5c80965a9bd0baed954f056be99");
            return;
        }
        // One value drives three timing keys; for example, interval 3000 sets gpsMinTime,
        // deliverInterval and gpsFixFirstWait all to "3000", in whatever unit the loader uses.
        String strInterval = String.valueOf(interval);
        LoadConfigImpl loadConfig = new LoadConfigImpl();
        loadConfig.set("isNeedGps", "TRUE");
        loadConfig.set("gpsMinTime", strInterval);
        loadConfig.set("deliverInterval", strInterval);
        loadConfig.set("gpsFixFirstWait", strInterval);
        loadConfig.set("business_id", "biz_qcsc");
        loadConfig.set("gpsMinDataTakeEffect", "TRUE");
        // The timer strategy delivers results repeatedly rather than once, so onLoadComplete may
        // fire many times per start.
        LocationLoaderFactory.LoadStrategy loadStrategy = LocationLoaderFactory.LoadStrategy.timer;

        try {
            // If initPrivacyLocator has not run, privacyLocator is null and the
            // NullPointerException here is caught and logged below instead of reaching the caller.
            mtLocationLoader = privacyLocator.createLocationLoader(context, loadStrategy, loadConfig);

            // A null loader is logged with the calling thread and stack, and start returns without
            // touching loaderSeq.
            if (mtLocationLoader == null) {
                ErrorLogger.logError("lbs", "mt_location_loader_start", "mMtLocationLoader is null",
                        "thread:" + Thread.currentThread().getName() + " log:" + ErrorLogger.currentStack());
                return;
            } else {
                ErrorLogger.log("lbs", "mt_location_loader_start");
            }
            // The listener must be registered before startLoading so no early result is missed.
            mtLocationLoader.registerListener(loaderSeq, this);
            mtLocationLoader.startLoading();
            loaderSeq += 1;
        } catch (Exception ex) {
            ExceptionReporter.Instance.report(ex, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.meituan.MTLocationChain",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.meituan.MTLocationChain.start(long)");
            ErrorLogger.logError("lbs", "mt_location_loader_start", "mMtLocationLoader Exception",
                    "thread:" + Thread.currentThread().getName() + " log:" + ErrorLogger.stackTraceOf(ex));
        }
    }

    @Override
    public final void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b2857e202e990320a99028d83c789b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b2857e202e990320a99028d83c789b9");
            return;
        }
        // Errors from stopping or unregistering are reported and logged, then swallowed, so the
        // listener below is still notified.
        try {
            if (mtLocationLoader != null) {
                ErrorLogger.log("lbs", "mt_location_loader_stop");
                mtLocationLoader.stopLoading();
                mtLocationLoader.unregisterListener(this);
            } else {
                ErrorLogger.logError("lbs", "mt_location_loader_stop", "mMtLocationLoader is null",
                        "thread:" + Thread.currentThread().getName() + " log:" + ErrorLogger.currentStack());
            }
        } catch (Exception ex) {
            ExceptionReporter.Instance.report(ex, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.meituan.MTLocationChain",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.meituan.MTLocationChain.stop()");
            ErrorLogger.logError("lbs", "mt_location_loader_stop", "mMtLocationLoader Exception",
                    "thread:" + Thread.currentThread().getName() + " log:" + ErrorLogger.stackTraceOf(ex));
        }
        // onStop is sent even when no loader existed or stopping failed.
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public final void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bda1178cdbf02a14f7d4dce841d0f0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bda1178cdbf02a14f7d4dce841d0f0d");
            return;
        }
        // Going through stop means the listener gets onStop before onRelease.
        stop();
        if (listener != null) {
            listener.onRelease();
        }
    }

    // Fall back when the location is missing or invalid; when the remote switch is on, also at random.
    private boolean shouldFallback(QcsLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "ef4a61a9d397e135c57f4e1b4359080c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "ef4a61a9d397e135c57f4e1b4359080c");
        }
        // For example, a valid fix with the switch on falls back when nextBoolean returns true, so
        // about half of valid fixes are rejected; with the switch off, only null or invalid fixes
        // fall back.
        return location == null || !location.isValid() || (isFallbackEnabled() && random.nextBoolean());
    }

    private boolean isFallbackEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "723a8dfed123c3c8bace43c2538f4619", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "723a8dfed123c3c8bace43c2538f4619");
        }
        // Reads the "location_mt_fail" key from SdkClient, which defaults to false when the key is
        // absent.
        return SdkClient.get(context).getBoolean("location_mt_fail", false);
    }

    public final QcsLocation toQcsLocation(final MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, false, "e7d7131060e4a07c9497619612152d37", 4611686018427387904L)) {

            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, false, "e7d7131060e4a07c9497619612152d37");
        }
        if (mtLocation == null) {
            return null;
        }
        QcsLocation location = new QcsLocation(mtLocation);
        // Copies the loader's status code so consumers can see why a fix may be invalid.
        location.locationStatus = mtLocation.getStatusCode();
        // Stamps the time of conversion from TimeProvider, not the fix's own time.
        location.setLocateTime(TimeProvider.currentTimeMillis());

        // Maps the loader's source names to Android provider names: "mars" becomes GPS, "gears"
        // becomes NETWORK, and any other name is left as it is.
        if (TextUtils.equals(mtLocation.getProvider(), "mars")) {
            location.setProvider(LocationManager.GPS_PROVIDER);
        } else if (TextUtils.equals(mtLocation.getProvider(), "gears")) {
            location.setProvider(LocationManager.NETWORK_PROVIDER);
        }
        Bundle extras = mtLocation.getExtras();
        if (extras != null) {
            // The heading from extras is used only when the bearing is exactly 0; for example,
            // bearing 0 with heading 90.5 gives 90.5, and a missing heading keeps 0.
            if (location.getBearing() == 0) {
                location.setBearing(extras.getFloat("heading", 0));
            }
            String from = extras.getString("from");
            // A missing "from" extra keeps whatever value the QcsLocation constructor set.
            if (from != null) {
                location.from = from;
            }
        }
        // Tags the location with the provider name held by the base class, so consumers can tell
        // which provider produced it.
        location.sourceName = name;
        return location;
    }
}
