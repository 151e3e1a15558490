/*
 * Location provider backed by the Meituan locate SDK. A static LocateRequest client, built once by
 * init, creates an Android Loader on each start, and this object listens for the loader's results.
 * Each MtLocation delivered is converted to a QcsLocation. It is dropped when null or unreliable,
 * or at random while the debug failure flag is on; otherwise it goes to the LocationCallback. init
 * must run before start, and stop acts only on the loader from the latest start. A null passed to
 * dispatchLocation is replaced by a cached placeholder carrying error number 1000.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.locate.LocateRequest;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationreporter.LocationReportReqHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationCallback;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationConfig;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.common.ServiceManager;
import com.meituan.android.qcsc.business.privacy.ConfigKeys;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.LocatorHolder;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class MTLocationChain implements LocationProvider, Loader.OnLoadCompleteListener<MtLocation> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set as the source provider on every converted location and on the placeholder.
     */
    public static final String providerName = "mt";
    public LocationCallback callback;
    /**
     * Static counter shared by all instances. Each start that gets a loader registers with the
     * current value and then increments it, so successive loaders get ids 0, 1, 2 and so on.
     */
    public static int loaderId = 0;

    /**
     * Placeholder built lazily by getDefaultLocation and reused afterwards; nothing here stores
     * real fixes in it.
     */
    public QcsLocation lastLocation;
    /**
     * SDK client shared by all instances; it is null until init runs, and start calls it directly.
     */
    public static LocateRequest locationClient;
    /**
     * Loader from the latest start; each start overwrites it, and stop works only on the loader
     * held here.
     */
    public Loader<MtLocation> loader;

    /**
     * Source of the coin flip that shouldDrop uses while the debug failure flag is set.
     */
    public Random random;

    public MTLocationChain(LocationCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 6010456)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 6010456);
            return;
        }
        random = new Random();
        this.callback = callback;
    }

    /**
     * synchronized together with the null check means only the first call configures LocationUtils
     * and builds the client; later calls return at once.
     */
    public static synchronized void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3491852)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3491852);
            return;
        }
        if (locationClient != null) {
            return;
        }

        // The SDK channel, the device uuid and a null user id are set before the client is
        // created.
        LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
        LocationUtils.setUuid(DeviceUtils.getUuid(ContextSingleton.getContext().getApplicationContext()));
        LocationUtils.setUserid(null);

        MasterLocator locator;
        // Prefers the locator from the registered service provider and falls back to LocatorHolder
        // when no provider is set.
        if (ServiceManager.getInstance().getProvider() != null) {
            locator = ServiceManager.getInstance().getProvider().getMasterLocator();
        } else {
            locator = LocatorHolder.getLocator();
        }
        // Stored in a static field, so every MTLocationChain instance loads through this one
        // client.
        locationClient = LocateRequest.create(null, ConfigKeys.getKey(), locator);
    }

    @Override
    public void start(LocationConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 9031900)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 9031900);
            return;
        }
        // The loader is built from the resolved config returned by getRealConfig; the original
        // config is used only for the log line.
        LocationConfig realConfig = config.getRealConfig();
        // Any exception is reported to ErrorLogger and logged with the thread name and stack
        // instead of reaching the caller. This includes one raised because init has not run yet.
        try {
            if (QcscLogger.isLogEnabled()) {
                QcscLogger.e("QCSC_LOCATION", config.toString());
            }
            loader = locationClient.createLoader(getAppContext(), realConfig.loadStrategy, realConfig.loadConfig);
            if (loader != null) {
                QcscLogUtil.logMessage("lbs", "mt_location_loader_start");
                // The id increments only when a loader was created, so a null loader does not use
                // up an id.
                loader.registerListener(loaderId, this);
                loader.startLoading();
                loaderId++;
            } else {
                QcscLogUtil.logWithExtra("lbs", "mt_location_loader_start",
                        "mMtLocationLoader is null", "thread:" + Thread.currentThread().getName() + " log:" + QcscLogUtil.currentStackTrace());
            }
        } catch (Exception e) {
            ErrorLogger.Instance.report(e,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.MTLocationChain",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.MTLocationChain.start(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationConfig)");
            QcscLogUtil.logWithExtra("lbs", "mt_location_loader_start",
                    "mMtLocationLoader Exception", "thread:" + Thread.currentThread().getName() + " log:" + QcscLogUtil.stackTraceToString(e));
        }
    }

    public QcsLocation convertLocation(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 2836182)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 2836182);
        }
        // A null SDK result maps to null, which shouldDrop then discards.
        if (mtLocation == null) {
            return null;
        }

        QcsLocation qcsLocation = new QcsLocation(mtLocation);
        qcsLocation.setErrorNo(mtLocation.getStatusCode());
        qcsLocation.setCallbackTime(SntpClock.currentTimeMillis());

        // Maps SDK provider names to Android ones: "mars" becomes gps and "gears" becomes network.
        // Any other name is left as it is.
        if (TextUtils.equals(mtLocation.getProvider(), "mars")) {
            qcsLocation.setProvider(LocationManager.GPS_PROVIDER);
        } else if (TextUtils.equals(mtLocation.getProvider(), "gears")) {
            qcsLocation.setProvider(LocationManager.NETWORK_PROVIDER);
        }

        Bundle mtbRes = mtLocation.getExtras();
        if (mtbRes != null) {
            // A bearing of exactly 0 counts as missing and is replaced by the extras' "heading",
            // which itself defaults to 0. For example, bearing 0 with heading 87.5 gives 87.5,
            // while bearing 12 stays 12.
            if (qcsLocation.getBearing() == 0) {
                qcsLocation.setBearing(mtbRes.getFloat("heading", 0));
            }
            // The "from" extra, when present, becomes the sub-provider; when it is absent, the
            // sub-provider is left as it is.
            String locateSource = mtbRes.getString("from");
            if (locateSource != null) {
                qcsLocation.setSubProvider(locateSource);
            }
        }
        qcsLocation.setIndoorType(LocationReportReqHelper.getIndoorType(mtLocation));
        qcsLocation.setSourceProvider(getProviderName());

        return qcsLocation;
    }

    public final void dispatchLocation(QcsLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 9230104)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 9230104);
            return;
        }
        // Null falls back to the cached placeholder, so the callback is always given a non-null
        // location.
        if (mtLocation == null) {
            mtLocation = getDefaultLocation();
        }
        callback.onLocationResult(mtLocation);
    }

    public final QcsLocation getDefaultLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13916811)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13916811);
        }
        // Built once per instance with error number 1000 and reason "qcsc_empty". Later calls
        // return the same object, so any change a receiver makes to it persists.
        if (lastLocation == null) {
            lastLocation = new QcsLocation("unknown");
            lastLocation.setSourceProvider(getProviderName());
            lastLocation.setErrorNo(1000);
            lastLocation.setErrorNoReason("qcsc_empty");
        }
        return lastLocation;
    }

    public final boolean shouldDrop(QcsLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 7060304)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 7060304);
        }
        // Null and unreliable fixes are dropped first, so only a reliable fix ever reaches the
        // debug check below.
        if (mtLocation == null || !mtLocation.isReliable()) {
            return true;
        }
        // While the "location_mt_fail" debug flag is set, nextBoolean drops about one reliable fix
        // in two.
        if (isMtFailed()) {
            return random.nextBoolean();
        }
        return false;
    }

    @Override
    public void onLoadComplete(Loader loader, MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{loader, mtLocation}, this, changeQuickRedirect, 9764413)) {
            PatchProxy.accessDispatch(new Object[]{loader, mtLocation}, this, changeQuickRedirect, 9764413);
            return;
        }
        QcsLocation qcsLocation = convertLocation(mtLocation);
        if (shouldDrop(qcsLocation)) {
            return;
        }
        dispatchLocation(qcsLocation);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3277948)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3277948);
            return;
        }
        try {
            // Stops the held loader before unregistering this listener. A missing loader is logged
            // with the thread name and stack, and exceptions are reported and logged instead of
            // thrown.
            if (loader != null) {
                QcscLogUtil.logMessage("lbs", "mt_location_loader_stop");
                loader.stopLoading();
                loader.unregisterListener(this);
            } else {
                QcscLogUtil.logWithExtra("lbs", "mt_location_loader_stop", "mMtLocationLoader is null", "thread:" + Thread.currentThread().getName() + " log:" + QcscLogUtil.currentStackTrace());
            }
        } catch (Exception e) {
            ErrorLogger.Instance.report(e,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.MTLocationChain",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.MTLocationChain.stop()");
            QcscLogUtil.logWithExtra("lbs", "mt_location_loader_stop", "mMtLocationLoader Exception", "thread:" + Thread.currentThread().getName() + " log:" + QcscLogUtil.stackTraceToString(e));
        }
    }

    @Override
    public String getProviderName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1075582)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1075582);
        }
        return providerName;
    }

    public final Context getAppContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10265801)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10265801);
        }
        // Uses the application context, shared by the loader in start and by the debug storage
        // read in isMtFailed.
        return ContextSingleton.getContext().getApplicationContext();
    }

    public final boolean isMtFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9894822)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9894822);
        }
        // Defaults to false, so unless the debug flag is set, shouldDrop discards only null or
        // unreliable fixes.
        return CoreStorage.getDebug(getAppContext()).getBoolean("location_mt_fail", false);
    }
}
