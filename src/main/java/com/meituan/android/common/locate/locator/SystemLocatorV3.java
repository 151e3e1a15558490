/*
 * Turns Android's system GPS (and optionally network) fixes into located results for the rest of
 * the locator framework. onStart registers this object with LocationManager for location updates
 * and for satellite status, and onStop removes those registrations and clears locationManager.
 * Each fix goes through onLocationChanged, which converts it to Mars coordinates and fills an
 * extras Bundle with the raw WGS84 values, track-smoothing output and reverse-geocoded address
 * fields. The result then goes to notifyLocatorMsg, to the static IGpsStateListener list and to a
 * background point store. Satellite callbacks summarize GPS satellites into a GpsInfo for the same
 * listeners, which are shared across instances and guarded by the class lock.
 */
package com.meituan.android.common.locate.locator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.controller.GeoController;
import com.meituan.android.common.locate.controller.LocatePointController;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.log.AlogStorage;
import com.meituan.android.common.locate.model.GeoCoderInfo;
import com.meituan.android.common.locate.model.Geohash;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.babel.CategoryConstant;
import com.meituan.android.common.locate.platform.babel.TimeMonitorContainer;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferErrorProvider;
import com.meituan.android.common.locate.provider.CacheLocationInfoProvider;
import com.meituan.android.common.locate.provider.GpsInfo;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.track.SmoothLocModel;
import com.meituan.android.common.locate.track.TrackSmoothManager;
import com.meituan.android.common.locate.track.remote.TrackHandle;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionConst;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One object serves as both the location listener and the legacy GpsStatus listener. onStart
 * passes `this` to requestLocationUpdates and addGpsStatusListener, and onStop removes it with
 * removeUpdates and removeGpsStatusListener.
 */
public class SystemLocatorV3 extends AbstractLocator implements GpsStatus.Listener, android.location.LocationListener {

    public static final String TAG = "SystemLocatorV3 ";

    /**
     * Quality levels returned by calculateGpsQuality and stored under "gpsQuality" in the
     * satellite-status bundle on API 24 and above.
     */
    public static final int GPS_ACCURACY_GOOD = 2;
    public static final int GPS_ACCURACY_MID = 1;
    public static final int GPS_ACCURACY_BAD = 0;

    /**
     * Every method in this class passes this field to PatchProxy.isSupport first; when that
     * reports support, the call is forwarded to PatchProxy.accessDispatch and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once in the constructor with step 1 and type 0 extras. If onLocationChanged throws, it
     * is wrapped in an MtLocation with code 7 and sent through notifyLocatorMsg, so a failing fix
     * still produces a result.
     */
    public Location defaultLocation;

    public Context context;
    public LocationManager locationManager;
    public String gpsProvider;
    /**
     * Static, so setGeoListener affects every instance. onLocationChanged calls it only when
     * GeoController has no reverse-geocode info for the fix and isUseSysGeo is false.
     */
    public static GeoRequester geoRequester;

    /**
     * Shared by all instances. registerGpsStateListener and removeGpsStateListener change it while
     * holding the class lock, and every notification loop iterates a copy made by
     * snapshotGpsStateListeners.
     */
    public static ArrayList<IGpsStateListener> gpsStateListeners = new ArrayList<IGpsStateListener>();

    /**
     * trackHandle may be null after construction; onLocationChanged asks trackSmoothManager again
     * before each smoothing attempt until it gets one.
     */
    public TrackSmoothManager trackSmoothManager;
    public TrackHandle trackHandle;

    public LocatePointController pointController;

    /**
     * Gate for network-provider fixes. It is false after construction and is reset to false on
     * every onStart. It becomes true only when the "useSystemLocate" preference is set and the
     * network provider is enabled. While it is false, onLocationChanged drops network fixes before
     * any caching or notification.
     */
    public boolean isPermitSysNetworkResult;
    // Preference
    public SharedPreferences mPreference;

    /**
     * Set by onStart. onLocationChanged subtracts it from the current time on every delivered fix
     * and records the difference under the first-locate time monitor.
     */
    public long mStartTime;
    /**
     * Created in onStart only on API 24 and above, and passed to unregisterGnssStatusCallback in
     * onStop.
     */
    public GnssStatus.Callback callback;

    /**
     * 是否使用系统经纬度解析
     */
    public boolean isUseSysGeo;
    /**
     * Takes the location service from the context and sends the AGPS extra command at once, before
     * any update request. isUseSysGeo comes from the "use_system_geo" preference; if ConfigCenter
     * returns no preferences, the default of true is kept.
     */
    public SystemLocatorV3(Context context, String gpsProvider) {
        if (PatchProxy.isSupport(new Object[]{context, gpsProvider}, this, changeQuickRedirect, false, "d2943aa2aa3b13c71495d18d62dc309f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, gpsProvider}, this, changeQuickRedirect, false, "d2943aa2aa3b13c71495d18d62dc309f");
            return;
        }
        // Built before anything else, so the error path in onLocationChanged has a location to
        // send even if a later constructor step fails.
        defaultLocation = getDefaultLocation();
        isPermitSysNetworkResult = false;
        mStartTime = 0;
        isUseSysGeo = true;
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.gpsProvider = gpsProvider;
        updateAGPSInfo(locationManager);
        trackSmoothManager = TrackSmoothManager.getInstance();
        trackHandle = trackSmoothManager.getTrackHandle();
        pointController = LocatePointController.getInstance();

        mPreference = ConfigCenter.getSharePreference();
        if (mPreference != null) {
            isUseSysGeo = mPreference.getBoolean("use_system_geo", true);
        }
    }


    /**
     * Returns a location with an empty provider and only the step and type extras. It carries no
     * coordinates and is used only as the payload for the error result.
     */
    private Location getDefaultLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdf0ba6076b86d520a929bfa5bbbda10", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdf0ba6076b86d520a929bfa5bbbda10");
        }
        Location l = new Location("");
        Bundle bundle = new Bundle();
        bundle.putInt("step", 1);
        bundle.putInt("type", 0);
        l.setExtras(bundle);
        return l;
    }

    /**
     * Asks the GPS provider to take fresh assistance data through the "force_xtra_injection" extra
     * command. A null manager is skipped. Any Throwable from the platform is logged and swallowed,
     * so construction continues.
     */
    private void updateAGPSInfo(LocationManager locationManager) {
        if (PatchProxy.isSupport(new Object[]{locationManager}, this, changeQuickRedirect, false, "244ee9f65d69053664ee481161cc244d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationManager}, this, changeQuickRedirect, false, "244ee9f65d69053664ee481161cc244d");
            return;
        }
        if (locationManager == null) {
            return;
        }
        try {
            locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", new Bundle());
        } catch (Throwable t) {
            LogUtils.d("SystemLocator AGPS Exception");
            LocateLogUtil.log2Logan("SystemLocatorV3::updateAGPSInfo");
        }
    }

    /**
     * Called on the looper given in onStart. The steps run in this order: provider gate, raw
     * cache, coordinate conversion, extras, smoothing, reverse geocoding, notification, timing,
     * listener callbacks, background storage. Listeners and storage get the raw location, and
     * notifyLocatorMsg gets the converted MtLocation. A null location is only logged.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "2cfb4da7f5e41930755afc057d5cf585", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "2cfb4da7f5e41930755afc057d5cf585");
            return;
        }
        try {
            LocateLogUtil.log2Logan(" SystemLocatorV3::onLocationChanged::loation = " + (location != null));
            if (null != location) {
                // Network fixes arrive only when onStart also requested NETWORK_PROVIDER updates,
                // and they still stop here unless isPermitSysNetworkResult is true.
                if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {

                    LogUtils.d("SystemLocator network location got");
                    if (!isPermitSysNetworkResult) {
                        LocateLogUtil.log2Logan("SystemLocatorV3::onLocationChange::!isPermitSysNetworkResult");
                        // 目前不启用 系统的networkLocation
                        return;
                    }
                }
                // Caches the raw, unconverted fix with the monotonic elapsedRealtime clock. This
                // happens before conversion, so the cache is updated even if no result is produced
                // afterwards.
                CacheLocationInfoProvider.setLastGpsCachedLocation(location, SystemClock.elapsedRealtime());
                // gps2Mars returns latitude at index 0 and longitude at index 1. A null or empty
                // array ends handling of this fix with no notification.
                double[] mc = LocationUtils.gps2Mars(new double[]{location.getLatitude(), location.getLongitude()});
                if (mc != null && mc.length > 0) {
                    String provider = location.getProvider();
                    if (!LocationManager.NETWORK_PROVIDER.equals(provider)) {
                        provider = "mars";
                    }
                    //若provider为network，则返回原始值；否则返回火星坐标系
                    MtLocation result = new MtLocation(new Location(provider), 0);
                    GpsInfo gpsInfo = new GpsInfo();
                    result.setLatitude(mc[0]);
                    result.setLongitude(mc[1]);
                    result.setAccuracy(location.getAccuracy());
                    // The result's time is the wall-clock delivery time, not the fix time. The
                    // fix's own time is kept as the gpsTime string in gpsInfo.
                    result.setTime(System.currentTimeMillis());
                    result.setBearing(location.getBearing());
                    result.setSpeed(location.getSpeed());
                    boolean hasAltitude = location.hasAltitude();
                    if (hasAltitude)
                        result.setAltitude(location.getAltitude());
                    Bundle extras = new Bundle();

                    // gpsInfo carries the raw WGS84 values, mostly as strings, while result
                    // carries the converted coordinates.
                    gpsInfo.speed = location.getSpeed();
                    gpsInfo.lng = location.getLongitude() + "";
                    gpsInfo.lat = location.getLatitude() + "";
                    gpsInfo.acc = location.getAccuracy() + "";
                    gpsInfo.gpsTime = location.getTime() + "";
                    if (hasAltitude) {
                        gpsInfo.alt = location.getAltitude() + "";
                    }
                    extras.putSerializable("gpsInfo", gpsInfo);
                    // A "mars" result is labelled "gps" in both locationType and from.
                    if ("network".equals(result.getProvider())) {
                        extras.putString("locationType", "network");
                        extras.putString("from", "network");
                    } else {
                        extras.putString("locationType", "gps");
                        extras.putString("from", "gps");
                    }
                    extras.putDouble("gpslat", location.getLatitude());// 传回WGS84原始坐标
                    extras.putDouble("gpslng", location.getLongitude());
                    LogUtils.d("System gps coordinates: " + extras.getDouble("gpslat") + " " + extras.getDouble("gpslng"));
                    // Uses the same step 1 and type 0 markers as defaultLocation.
                    extras.putInt("step", 1);
                    extras.putInt("type", 0);
                    extras.putLong("time_got_location", System.currentTimeMillis());
                    //将gps定位结果数据放入处理模块

                    try {
                        // Lazily fetches the handle here because it may not have existed when the
                        // constructor ran.
                        if (trackHandle == null){
                            trackHandle = trackSmoothManager.getTrackHandle();
                        }
                        if (trackHandle != null){
                            // Smoothing gets the raw WGS84 location, so the filtered_lat and
                            // filtered_lng values are in that frame, not in the Mars frame used by
                            // result. Any failure here is only logged, and the fix is still
                            // delivered without the filtered keys.
                            final SmoothLocModel smoothLocModel = trackHandle.getSmoothLoc(new MtLocation(location));
                            if (smoothLocModel != null){
                                extras.putDouble("filtered_lat", smoothLocModel.getFilterLat());
                                extras.putDouble("filtered_lng", smoothLocModel.getFilterLng());
                                extras.putDouble("filtered_accuracy", smoothLocModel.getFilterAcc());
                                extras.putDouble("filtered_confidence", smoothLocModel.getFilterConfidence());
                                extras.putDouble("rawYaw", smoothLocModel.getRawYaw());
                                extras.putDouble("reckonYaw", smoothLocModel.getReckonYaw());
                                extras.putDouble("reckonyawConf", smoothLocModel.getReckonyawConf());
                                LogUtils.d("SystemLocator filtered_coordinate : " + smoothLocModel.getFilterLat() + "/" + smoothLocModel.getFilterLng());
                                LogUtils.d("SystemLocator HeadingSmooth: rawYaw: " + smoothLocModel.getRawYaw() + " reckonYaw: " + smoothLocModel.getReckonYaw() +
                                        " reckonyawConf: " + smoothLocModel.getReckonyawConf());
                            }
                        }
                    }catch (Throwable t){
                        LogUtils.log(t);
                    }

                    // The geohash of precision 7 is computed only for this debug log.
                    LogUtils.d("SystemLocator geoHashStr7: " + Geohash.from(result.getLatitude(), result.getLongitude(),7).toBase32String() + " " + "lat:"+result.getLatitude()+"lng:"+result.getLongitude() );

                    // GeoController is tried first. A non-null answer fills the full set of
                    // address keys plus an MTAddress parcelable, and a null answer leads to the
                    // fallback branches below.
                    GeoCoderInfo geoCoderInfo = GeoController.getReGeoInfo(result);
                    try{
                        if (geoCoderInfo != null){
                            extras.putString("address", geoCoderInfo.getFullInfo());
                            extras.putString("country", geoCoderInfo.getCountry());
                            extras.putString("province", geoCoderInfo.getProvince());
                            extras.putString("city", geoCoderInfo.getCity());
                            extras.putString("district", geoCoderInfo.getDistrict());
                            extras.putString("adcode",geoCoderInfo.getAdcode());
                            extras.putLong("cityid_mt",geoCoderInfo.getMtCityID());
                            extras.putLong("cityid_dp",geoCoderInfo.getDpCityID());
                            extras.putString("towncode",geoCoderInfo.getTownCode());
                            extras.putString("township",geoCoderInfo.getTownShip());

                            MTAddress address = new MTAddress(geoCoderInfo.getCountry(),geoCoderInfo.getProvince(),
                                    geoCoderInfo.getCity(),geoCoderInfo.getDistrict(),geoCoderInfo.getDetail(),geoCoderInfo.getAdcode(),
                                    geoCoderInfo.getTownCode(),geoCoderInfo.getTownShip());

                            extras.putParcelable("mtaddress",address);
                            AlogStorage.wNormal("SystemLocator","onLocationChanged","regeo is ok");
                            LogUtils.d(TAG + "regeo info: " + geoCoderInfo.getFullInfo());
                        }else {
                            // The platform Geocoder lookup is synchronous and blocks the thread
                            // that delivers updates, for at most three candidate addresses.
                            if (isUseSysGeo) {
                                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                                GeoCoderInfo geoInfo = new GeoCoderInfo();
                                List<Address> addresses = geocoder.getFromLocation(result.getLatitude(), result.getLongitude(), 3);
                                LogUtils.d(TAG + "enter system GeoCoder");
                                if (addresses != null && addresses.size() > 0) {
                                    LogUtils.d(TAG + "address list real size is: " + addresses.size());
                                    for (int i = 0; i < addresses.size(); i++) {
                                        Address address = addresses.get(i);
                                        if (address != null) {
                                            LogUtils.d(TAG + " address info: country: " + address.getCountryName() + " adminArea: " + address.getAdminArea() + " locality: " +
                                                    address.getLocality() + " thoroughfare: " + address.getThoroughfare());
                                            // Each field is taken from the first address that
                                            // gives a non-empty value. An empty value is stored as
                                            // "", which still counts as empty, so a later address
                                            // can fill it. For example, if address 0 has country
                                            // "A" and no locality, and address 1 has locality "B",
                                            // the result is country "A" and city "B".
                                            if (TextUtils.isEmpty(geoInfo.getCountry())) {
                                                geoInfo.setCountry(TextUtils.isEmpty(address.getCountryName()) ? "" : address.getCountryName());
                                            }
                                            if (TextUtils.isEmpty(geoInfo.getProvince())) {
                                                geoInfo.setProvince(TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea());
                                            }
                                            if (TextUtils.isEmpty(geoInfo.getCity())) {
                                                geoInfo.setCity(TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality());
                                            }
                                            if (TextUtils.isEmpty(geoInfo.getDistrict())) {
                                                // The district is filled from the thoroughfare, not
                                                // from a sub-locality.
                                                geoInfo.setDistrict(TextUtils.isEmpty(address.getThoroughfare()) ? "" : address.getThoroughfare());
                                            }
                                            // Only the first non-empty address line is used, taken
                                            // from the first address that has one; after that,
                                            // getFullInfo is no longer empty.
                                            if (TextUtils.isEmpty(geoInfo.getFullInfo())) {
                                                int maxLine = address.getMaxAddressLineIndex();
                                                for (int line = 0; line <= maxLine; line++) {
                                                    if (!TextUtils.isEmpty(address.getAddressLine(line))) {
                                                        LogUtils.d(TAG + " address line in use: " + address
                                                                .getAddressLine(line));
                                                        geoInfo.setInfo(address.getAddressLine(line));
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The fallback writes only these five keys. adcode, the city ids,
                                // the town fields and mtaddress stay absent when the platform
                                // Geocoder is used.
                                extras.putString("address", geoInfo.getFullInfo());
                                extras.putString("country", geoInfo.getCountry());
                                extras.putString("province", geoInfo.getProvince());
                                extras.putString("city", geoInfo.getCity());
                                extras.putString("district", geoInfo.getDistrict());
                                LogUtils.d(TAG + " address info: country: " + geoInfo.getCountry() + " province: " + geoInfo.getProvince() +
                                        " city: " + geoInfo.getCity() + " district: " +
                                        geoInfo.getDistrict() + " full: " + geoInfo.getFullInfo());
                            }
                        }
                        // The extras are attached before geoRequester runs, so the requester sees
                        // the coordinates and gps keys on result.
                        result.setExtras(extras);
                        // When GeoController had nothing, the external requester is used only if
                        // the platform Geocoder is disabled. Its failures are logged and reported
                        // to SnifferErrorProvider without stopping delivery.
                        if (geoCoderInfo == null) {
                            //根据用户配置来读取不同的onRequestGeoInfo
                            try {
                                if (!isUseSysGeo) {
                                    geoRequester.onRequestGeoInfo(result);
                                }
                            } catch (Exception e) {
                                LogUtils.log(e);
                                SnifferErrorProvider.onRegeoFailed(e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.d("SystemLocatorV3 put regeo info exception: " + e.getMessage());
                    }
                    LocateLogUtil.logPoint2Logan(result, "systemlocatorv3", null);
                    // Hands the converted result to the AbstractLocator consumers. This is the
                    // main output of this method.
                    notifyLocatorMsg(result);
                    // Measured from the most recent onStart; it is recorded for every delivered
                    // fix, not only the first.
                    long timeUsed = System.currentTimeMillis() - mStartTime;
                    TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate")
                            .record(CategoryConstant.FirstLocate.sGpsLocate.costTag(),String.valueOf(timeUsed));
                    // Listeners get the raw platform Location, not the converted result.
                    if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                        Iterator<IGpsStateListener> iterator = snapshotGpsStateListeners().iterator();
                        while (iterator.hasNext()) {
                            IGpsStateListener iterator_item = iterator.next();
                            iterator_item.onGpsResultGot(location);
                        }
                    }
                    // Storing the point and writing the location log happen off this thread.
                    onMtPostExecute(result, location);
                }
            }
        } catch (Throwable t) {
            LogUtils.log(this.getClass(), t);
            LocateLogUtil.log2Logan("SystemLocatorV3::onLocationChanged:: Throwable = " + t.getMessage());
            AlogStorage.wThrowable("SystemLocator", "onLocationChanged", t);
            MtLocation mtLocation = new MtLocation(defaultLocation, 7);
            notifyLocatorMsg(mtLocation);
        }

    }

    /**
     * Copies both locations before submitting, so the background task works on its own instances
     * even if the caller later changes the originals. mcj is the raw platform fix.
     */
    private void onMtPostExecute(final MtLocation result, Location mcj) {
        if (PatchProxy.isSupport(new Object[]{result, mcj}, this, changeQuickRedirect, false, "9c2f52f3ea595e1e09550cdd1896c842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, mcj}, this, changeQuickRedirect, false, "9c2f52f3ea595e1e09550cdd1896c842");
            return;
        }
        final Location mcjNew = new Location(result);
        final Location gpsLocation = new Location(mcj);
        LocateThreadPool.getInstance().submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6c984fd72cbe8d6f84523fc317a529e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6c984fd72cbe8d6f84523fc317a529e");
                    return;
                }

                if(pointController != null){
                    // The stored point uses the raw fix's own time, WGS84 coordinates and
                    // accuracy, not the converted values.
                    pointController.storePoint(new LocatePoint.GpsPoint(gpsLocation.getTime(), gpsLocation.getLatitude(),
                            gpsLocation.getLongitude(), gpsLocation.getAccuracy()));
                }
                AlogStorage.wLocation(result, "onMtPostExecute");
            }
        });

    }


    /**
     * Status changes are only logged; no listener is notified and no state changes.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{provider, status, extras}, this, changeQuickRedirect, false, "5e91787cbebf508e468d5a8919125347", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider, status, extras}, this, changeQuickRedirect, false, "5e91787cbebf508e468d5a8919125347");
            return;
        }
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                LogUtils.d(TAG + "OUT_OF_SERVICE");
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                LogUtils.d(TAG + " TEMPORARILY_UNAVAILABLE");
                break;
            case LocationProvider.AVAILABLE:
                LogUtils.d(TAG + " AVAILABLE");
                break;
        }
    }

    /**
     * Only GPS provider transitions reach the listeners; enabling the network provider is ignored.
     */
    @Override
    public void onProviderEnabled(String provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, "0b3ca6f04d0c540a558b5de728a25bdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, "0b3ca6f04d0c540a558b5de728a25bdf");
            return;
        }
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                Iterator<IGpsStateListener> iterator = snapshotGpsStateListeners().iterator();
                while (iterator.hasNext()) {
                    IGpsStateListener iterator_item = iterator.next();
                    iterator_item.onGpsEnable();
                }
            }
        }
    }

    /**
     * Mirrors onProviderEnabled: a disabled GPS provider calls onGpsDisable on a snapshot of the
     * listeners.
     */
    @Override
    public void onProviderDisabled(String provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, "c6b93ac54c45c80fb83ae2baa844c0e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, "c6b93ac54c45c80fb83ae2baa844c0e1");
            return;
        }
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                Iterator<IGpsStateListener> iterator = snapshotGpsStateListeners().iterator();
                while (iterator.hasNext()) {
                    IGpsStateListener iterator_item = iterator.next();
                    iterator_item.onGpsDisable();

                }
            }
        }
    }


    /**
     * The work runs in this order: record the start time, check permission, make sure a manager
     * exists, request GPS updates, optionally request network updates, and register the
     * satellite-status hook. Each platform call has its own try block, so one failure does not
     * skip the later steps.
     */
    @Override
    @SuppressLint({"MissingPermission", "NewApi"})
    public int onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca8d7d195568573f958039ccf65b8701", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca8d7d195568573f958039ccf65b8701");
        }
        mStartTime = System.currentTimeMillis();
        // Either fine or coarse permission is enough. Without either, no update request or status
        // hook is registered, but the preference reads and logging still run.
        boolean hasPermission = LocationUtils.checkPermissions(context, PermissionConst.FINE_PERMS) || LocationUtils.checkPermissions(context, PermissionConst.COARSE_PERMS);

        try {
            if(locationManager == null){
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
        } catch (Exception e) {
            LogUtils.log(this.getClass(), e);
        }

        LocateLogUtil.log2Logan(" SystemLocatorV3 onStart ");
        try {
            // Stored values of -1 keep the current defaults. When mPreference is null the same
            // values as for missing keys are used.
            long gpsMinTiem = mPreference != null ? mPreference.getLong("gpsMinTime", 1000L) : 1000L;
            float gpsMindstanc = mPreference != null ? mPreference.getFloat("gpsMinDistance", 0.0F) : 0.0F;

            if (gpsMinTiem != -1)
                gpsMinTime = gpsMinTiem;

            if (gpsMindstanc != -1)
                gpsMinDistance = gpsMindstanc;
            LogUtils.d("gpsMinTime = " + gpsMinTime + " gpsMinDistance = " + gpsMinDistance);
            AlogStorage.wNormal("SystemLocator","onStart","gpsMinTime = " + gpsMinTime + " gpsMinDistance = " + gpsMinDistance);

            LocateLogUtil.log2Logan(" onStart request locationUpdates hasPermission = " + hasPermission + " gpsMinTime="+ gpsMinTime + " gpsMinDistance=" + gpsMinDistance);

            if (hasPermission) {
                // Updates arrive on the FakeMainThread looper, so onLocationChanged and the status
                // callbacks run on that thread, not on the caller's thread.
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, gpsMinTime, gpsMinDistance, this, FakeMainThread.getInstance().getLooper());
            }
        } catch (Throwable t) {
            AlogStorage.wThrowable("SystemLocator","onStart",t);
            LocateLogUtil.log2Logan(" SystemLocatorV3 onStart is  exception =  " + t.getMessage());
            LogUtils.log(this.getClass(), t);
        }


        SharedPreferences sharedPreferences = ConfigCenter.getSharePreference();
        // Reset on every start, so permission for network results from an earlier start does not
        // carry over when the preference has since been turned off.
        isPermitSysNetworkResult = false;
        // A missing preference object leaves network fixes off, and locationManager may still
        // be null here if it could not be obtained.
        if (sharedPreferences != null && sharedPreferences.getBoolean("useSystemLocate", false) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            try {
                isPermitSysNetworkResult = true;

                LocateLogUtil.log2Logan(" onStart request locationUpdates hasPermission = " + hasPermission + " gpsMinTime="+ gpsMinTime + " gpsMinDistance=" + gpsMinDistance);

                if (hasPermission) {
                    // Network updates use the same minimum time and distance as GPS.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, gpsMinTime, gpsMinDistance, this, FakeMainThread.getInstance().getLooper());
                }


                LogUtils.d("SystemLocator start network locate");
            } catch (Throwable t) {
                AlogStorage.wThrowable("SystemLocator","onStart",t);
                LocateLogUtil.log2Logan(" SystemLocatorV3 onStart is exception = " + t.getMessage());
                LogUtils.log(this.getClass(), t);

            }
        }
        // API 24 and above use GnssStatus.Callback. Older releases register this object as a
        // GpsStatus.Listener, and its events arrive in onGpsStatusChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            callback = new GnssStatus.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStarted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7421821d61c0c55b353ee5455372d0b4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7421821d61c0c55b353ee5455372d0b4");
                        return;
                    }
                    // The lifecycle and first-fix events only defer to the base callback; only
                    // satellite status is forwarded to listeners.
                    super.onStarted();
                }

                @Override
                public void onStopped() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc0d5a1a4b68ad62d8cf5b433abfa646", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc0d5a1a4b68ad62d8cf5b433abfa646");
                        return;
                    }
                    super.onStopped();
                }

                @Override
                public void onFirstFix(int ttffMills) {
                    if (PatchProxy.isSupport(new Object[]{ttffMills}, this, changeQuickRedirect, false, "d4659c402694673725790f972ffa5a9a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{ttffMills}, this, changeQuickRedirect, false, "d4659c402694673725790f972ffa5a9a");
                        return;
                    }
                    super.onFirstFix(ttffMills);
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "dc25fe80495fba27b9c591f4ba4a4310", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "dc25fe80495fba27b9c591f4ba4a4310");
                        return;
                    }
                    // Builds the GpsInfo summary from the GPS constellation only; satellites of
                    // other systems are skipped.
                    super.onSatelliteStatusChanged(status);
                    Location statusLocation = new Location("satellites");
                    int count = status.getSatelliteCount();
                    int cn0Total = 0;
                    int CN0_BAD = 25;
                    int badCount = 0;
                    int viewCount = 0;
                    // viewCount counts visible GPS satellites. cn0Total counts those used in the
                    // fix. badCount counts used satellites whose Cn0 is above 25 dB-Hz. For
                    // example, 10 visible GPS satellites with 6 used and 3 of those above 25 give
                    // view 10, available 6 and calculateGpsQuality(6, 3).
                    for (int i = 0; i < count; i++) {
                        if (status.getConstellationType(i) == GnssStatus.CONSTELLATION_GPS) {
                            viewCount++;
                            LogUtils.d(TAG + "Cn0DbHz: " + status.getCn0DbHz(i));
                            if (status.usedInFix(i)) {
                                LogUtils.d(TAG + "usedInFix : " + i);
                                cn0Total++;
                                if (status.getCn0DbHz(i) > CN0_BAD)
                                    badCount++;
                            }
                        }
                    }
                    GpsInfo gpsInfoObj = new GpsInfo();
                    gpsInfoObj.view = viewCount;
                    gpsInfoObj.available = cn0Total;
                    LogUtils.d(TAG + "view satelites: " + viewCount + " used satelites: " + cn0Total);
                    Bundle bundle = new Bundle();
                    try {
                        bundle.putSerializable("gpsInfo", gpsInfoObj);
                        bundle.putInt("step", 3);
                        bundle.putInt("type", 0);
                        // The used count is the first argument and the count of used satellites
                        // above 25 dB-Hz is the second. In the example above, 6 is at least 4 and
                        // 3 is below 4, so the quality is GPS_ACCURACY_MID.
                        bundle.putInt("gpsQuality", calculateGpsQuality(cn0Total, badCount));
                        statusLocation.setExtras(bundle);
                    } catch (Throwable t) {
                        LocateLogUtil.log2Logan(" SystemLocatorV3 onStart dexception = " + t.getMessage());
                        LogUtils.log(this.getClass(), t);
                    }
                    // Only gpsInfoObj reaches the listeners; the bundle with gpsQuality stays on
                    // statusLocation.
                    if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                        Iterator<IGpsStateListener> iterator = snapshotGpsStateListeners().iterator();
                        while (iterator.hasNext()) {
                            IGpsStateListener iterator_item = iterator.next();
                            iterator_item.onGpsInfoRefresh(gpsInfoObj);
                        }
                    }
                }
            };
            if (hasPermission) {
                try {
                    // Registered only with permission. A failure is logged and onStart still
                    // continues.
                    locationManager.registerGnssStatusCallback(callback);
                } catch (Throwable t) {
                    LocateLogUtil.log2Logan(" SystemLocatorV3 onStart is exception s= " + t.getMessage());
                    LogUtils.log(this.getClass(), t);
                }
            }
        } else {
            if (hasPermission) {
                try {
                    locationManager.addGpsStatusListener(this);
                } catch (Throwable t) {
                    LocateLogUtil.log2Logan(" SystemLocatorV3 onStart is exception d= " + t.getMessage());
                    LogUtils.log(this.getClass(), t);
                }
            }
        }
        // onStart returns 0 on both branches of isIstantStrategy().
        if (isIstantStrategy()) {
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Removes the location updates first, then the status hook that matches the API level used in
     * onStart, then clears locationManager. Each removal swallows its own Throwable, so a missing
     * registration does not stop the rest.
     */
    @Override
    @SuppressLint("NewApi")
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e78ea1f492df8a69ba47dea17e144f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e78ea1f492df8a69ba47dea17e144f0");
            return;
        }
        LocateLogUtil.log2Logan("SystemLocatorV3 ::onStop ");
        try {
            // One removeUpdates call drops both the GPS and the network requests, because both
            // were registered with this same listener.
            locationManager.removeUpdates(this);
        } catch (Throwable t) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                locationManager.unregisterGnssStatusCallback(callback);
            } catch (Throwable t) {
                LogUtils.d("SystemLocator unregister GnssStatusCallback exception: " + t.getMessage());
            }
        } else {
            try {
                locationManager.removeGpsStatusListener(this);
            } catch (Throwable t) {
            }
        }
        LogUtils.d(this.getClass().getSimpleName() + "nmea work thread quit");
        // With the manager cleared, onGpsStatusChanged ignores late satellite events, and the next
        // onStart fetches a new manager from the context.
        locationManager = null;
    }

    /**
     * Legacy satellite path, used below API 24 when onStart registered this object with
     * addGpsStatusListener.
     */
    @Override
    @SuppressLint("MissingPermission")
    @TargetApi(3)
    public void onGpsStatusChanged(int event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "d00ed977a5f6a7ed65e455eadca5453c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "d00ed977a5f6a7ed65e455eadca5453c");
            return;
        }
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                LogUtils.d("first fix");
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // After onStop clears the manager, events that arrive late end here.
                if (locationManager == null)
                    return;
                GpsStatus status = null;
                try {
                    // Passing null asks the platform to create a new GpsStatus object rather than
                    // fill an existing one.
                    status = locationManager.getGpsStatus(null);
                } catch (Exception e) {
                    LogUtils.d("getGpsStatus exception: " + e.getMessage());
                }
                if (status == null) {
                    return;
                }
                int maxSatellites = status.getMaxSatellites();
                Iterator<GpsSatellite> iters = status.getSatellites().iterator();
                Location statusLocation = new Location("satellites");
                int count = 0;
                int cn0Total = 0;
                GpsInfo gpsInfo = new GpsInfo();
                try {
                    // Unlike the GnssStatus path, this counts satellites of every constellation.
                    // count is every satellite seen. cn0Total is the number used in the fix, and
                    // the SNR of each used satellite is appended to gpsInfo.satellite. The loop
                    // stops once cn0Total exceeds maxSatellites. A failure during iteration keeps
                    // the counts gathered so far.
                    while (iters.hasNext() && cn0Total <= maxSatellites) {
                        GpsSatellite gpsSatellite = iters.next();
                        count++;
                        if (gpsSatellite.usedInFix()) {
                            gpsInfo.satellite.add(gpsSatellite.getSnr());
                            cn0Total++;
                        }
                    }
                } catch (Throwable t) {
                }
                gpsInfo.view = count;
                gpsInfo.available = cn0Total;
                LogUtils.d(TAG + "view satelites: " + count + " used satelites: " + cn0Total);
                Bundle bundle = new Bundle();
                try {
                    bundle.putSerializable("gpsInfo", gpsInfo);
                    // This path sets no gpsQuality, so listeners of the legacy path get counts and
                    // SNRs only.
                    bundle.putInt("step", 3);
                    bundle.putInt("type", 0);
                    statusLocation.setExtras(bundle);
                } catch (Throwable t) {
                    LogUtils.log(this.getClass(), t);
                }

                if (gpsStateListeners != null && gpsStateListeners.size() > 0) {
                    Iterator<IGpsStateListener> iterator = snapshotGpsStateListeners().iterator();
                    while (iterator.hasNext()) {
                        IGpsStateListener iterator_item = iterator.next();
                        iterator_item.onGpsInfoRefresh(gpsInfo);
                    }
                }
                break;
        }
    }

    /**
     * Replaces any earlier requester for every instance. Passing null clears it, and any failure
     * when onLocationChanged later calls it is caught and reported.
     */
    public static void setGeoListener(GeoRequester listener) {
        geoRequester = listener;
    }

    /**
     * The copy is taken under the class lock, the same monitor used by the synchronized static
     * register and remove methods. Notification loops can therefore run while listeners change,
     * without a ConcurrentModificationException.
     */
    private static List<IGpsStateListener> snapshotGpsStateListeners() {
        synchronized (SystemLocatorV3.class) {
            return new ArrayList<IGpsStateListener>(gpsStateListeners);
        }
    }

    /**
     * Listener list changes are synchronized on the class; the callbacks iterate over a copy
     * taken under the same lock.
     */
    synchronized public static void registerGpsStateListener(IGpsStateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "dcaf6bb6b3beb4b7c13842a99f581602", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "dcaf6bb6b3beb4b7c13842a99f581602");
            return;
        }
        // Duplicates are not filtered, so a listener registered twice is notified twice per event.
        if (gpsStateListeners != null) {
            gpsStateListeners.add(listener);
        }
    }

    /**
     * Returns false for a null listener or an empty list. Otherwise it removes one matching entry,
     * so a listener registered twice needs two calls to stop all notifications.
     */
    synchronized public static boolean removeGpsStateListener(IGpsStateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "2693bf6655cac0d424c4979aed6c2ff4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "2693bf6655cac0d424c4979aed6c2ff4");
        }
        if (listener != null && gpsStateListeners.size() > 0) {
            return gpsStateListeners.remove(listener);
        }
        return false;
    }

    /**
     * For example, (3, 3) gives GPS_ACCURACY_BAD, (5, 2) gives GPS_ACCURACY_MID, and (6, 4) gives
     * GPS_ACCURACY_GOOD. The caller passes the used-satellite count as the first argument and the
     * number of used satellites above 25 dB-Hz as the second.
     */
    private int calculateGpsQuality(int use, int cn0Total) {
        if (PatchProxy.isSupport(new Object[]{use, cn0Total}, this, changeQuickRedirect, false, "2da58c6d4ac28bedc836494e73fc46cd", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{use, cn0Total}, this, changeQuickRedirect, false, "2da58c6d4ac28bedc836494e73fc46cd");
        }
        // fewer than 4 satellites used: bad; fewer than 4 with strong signal: mid
        if (use < 4) {
            return GPS_ACCURACY_BAD;
        } else if (cn0Total < 4) {
            return GPS_ACCURACY_MID;
        }
        return GPS_ACCURACY_GOOD;
    }

}
