/*
 * Turns location fixes into a JSON record of nearby Bluetooth LE advertisements, throttled by
 * distance and time. GPS fixes enter through addGpsBlesPoint, and network or cached fixes through
 * addGearsBlesPoint. Both lead into the synchronized buildBlesDada2Alog, which asks allowBuild
 * whether the fix is far enough or late enough since the last recorded point. It then serializes
 * the location plus every entry of the shared plainBles list, logs the result and moves the
 * recorded point forward. Thresholds live in static fields that onCollectConfigChange reloads from
 * the config center's SharedPreferences; the singleton registers for those callbacks when it is
 * constructed.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.BLEInfo;
import com.meituan.android.common.locate.provider.BLEInfoProvider;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BleInfoUploadManager implements ConfigCenter.ConfigChangeListener {

    /**
     * Lazily set by getsInstance; both add methods return early while it is still null.
     */
    public static BleInfoUploadManager sInstance;
    //发现ble广播
    public static final String UPLOAD_BLE_ALOG_TAG = "mobikeScan" ;
    // ble广播上传最新get的一个点
    public static final String LAST_LATITUDE = "lastLatitude";
    public static final String LAST_LONGITUDE = "lastLongitude";
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String GPS = "GPS";
    public static final String GEARS = "Network";
    public static final String CACHE = "Cache";
    public Context context;
    public BLEInfoProvider mBleProvider;
    public SharedPreferences sharedPreferences;
    /**
     * Copy-on-write list read by buildBlesDada2Alog; the for-each loop walks a snapshot, so writes
     * from other threads during the build cannot break the iteration.
     */
    public static List<BLEInfo.PlainBle> plainBles = new CopyOnWriteArrayList<>();

    public static List<BeaconInfo> beaconInfoList = new CopyOnWriteArrayList<>();
    /**
     * Location and fix time of the last point that produced a record; allowBuild measures against
     * it and updateBleUploadData overwrites its fields in place.
     */
    static class BleInfoUploadPoint{
        public long uploadTime;
        public double bleLat;
        public double bleLng;
        public BleInfoUploadPoint(long time,double lat,double lng){
            this.uploadTime = time;
            this.bleLat = lat;
            this.bleLng = lng;
        }
    }
    // 满足上传的条件：距离上次上传间隔超过bleCollInterval 或者 距离上次上传位置超过bleCollDist
    public BleInfoUploadPoint uploadPoint;
    // 默认距离上次上传位置30m 或者 间隔20s 上传
    public static int bleCollDist = 30;
    /**
     * Milliseconds; onCollectConfigChange replaces both thresholds with values read from
     * preferences.
     */
    public static long bleCollInterval = 20 * 1000;

    /**
     * Without a context the provider and preferences stay null, but the listener is still
     * registered.
     */
    public BleInfoUploadManager(){
        try {
            context = ContextProvider.getContext();
            if (null != context) {
                mBleProvider = BLEInfoProvider.getInstance(context);
                sharedPreferences = ConfigCenter.getSharePreference();
            }
            ConfigCenter.addConfigChangeListener(this);
        } catch (Throwable throwable){
            LogUtils.log(throwable);
        }
    }

    /**
     * Creates the singleton once under the class lock; the second null check stops two racing
     * threads from each constructing one.
     */
    public static BleInfoUploadManager getsInstance() {
        if (sInstance == null) {
            synchronized (BleInfoUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new BleInfoUploadManager();
                }
            }
        }
        return sInstance;
    }

    public void addGpsBlesPoint (Location gpsloc) {
        if (null == gpsloc) {
            LogUtils.d("gpsloc is null return");
            return;
        }
        // Only the singleton's existence is checked; the build itself runs on this object.
        if (null == sInstance) {
            LogUtils.d("sInstance is null return");
            return;
        }
        buildBlesDada2Alog(gpsloc,GPS);
        return;
    }

    public void addGearsBlesPoint (Location gearsLoc) {
        if (null == gearsLoc) {
            LogUtils.d("gears loc is null return ");
            return;
        }
        if (null == sInstance) {
            LogUtils.d("sInstance is null return ");
            return;
        }
        // Gears fixes carry their pre-offset coordinates and their origin in the extras; without
        // extras nothing is built.
        Bundle bundle = gearsLoc.getExtras();
        if (null == bundle) {
            return;
        }
        // 取gears偏移之前的点
        Location loc = new Location(gearsLoc);
        loc.setLatitude(bundle.getDouble("gpslat", 0d));
        loc.setLongitude(bundle.getDouble("gpslng", 0d));
        String from = bundle.getString("from","");

        // A "db" origin wins over the provider, so a cached fix whose provider is "network" is
        // labelled Cache; any other provider or origin is dropped.
        String fromType;
        if("db".equalsIgnoreCase(from)) {
            fromType = CACHE;
        } else if ("gears".equalsIgnoreCase(loc.getProvider()) || "network".equalsIgnoreCase(loc.getProvider())){
            fromType = GEARS;
        } else {
            LogUtils.d("no valid type,return");
            return;
        }
        try {
            sInstance.buildBlesDada2Alog(loc, fromType);
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        return;
    }

    /***
     * 构造ble广播数据
     * @param loc location
     * @param source source
     */
    synchronized private void buildBlesDada2Alog(Location loc,String source) {
        if((null == loc) || TextUtils.isEmpty(source)) {
            LogUtils.d("build bles data empty, loc or source is null");
            return ;
        }

        // 判断当前点是否满足条件 告诉外面 满足过滤逻辑
        if (!allowBuild(loc)) {
            return;
        }

        try {

            buildBles();

            JSONObject jsonObject = new JSONObject();

            JSONObject jsonLocation = new JSONObject();
            jsonLocation.put("latitude",loc.getLatitude());
            jsonLocation.put("longitude",loc.getLongitude());
            jsonLocation.put("accuracy",loc.getAccuracy());// 定位精度
            jsonLocation.put("source",source);// 定位来源
            // Milliseconds between now and the fix's own timestamp.
            jsonLocation.put("age",System.currentTimeMillis() - loc.getTime());// 距离定位时间
            jsonLocation.put("type",0);// 定位类型


            JSONArray jsonBlesArray = new JSONArray();
            // 采样没有则过滤
            if(plainBles != null &&  plainBles.size() <= 0) {
                LogUtils.d("ble adv list is empty return");
                return;
            }
            for (BLEInfo.PlainBle ble : plainBles) {
                JSONObject jsonBleItem = new JSONObject();
                jsonBleItem.put("time",ble.updateTime);
                jsonBleItem.put("rssi",ble.rssi);
                jsonBleItem.put("name",ble.deviceName);
                jsonBleItem.put("mac",ble.deviceMac);
                jsonBleItem.put("data",ble.originData);
                jsonBlesArray.put(jsonBleItem);
            }
            jsonObject.put("location",jsonLocation);
            jsonObject.put("bles",jsonBlesArray);

            // The recorded point moves only after a record was built, so skipped or failed fixes
            // do not reset the distance and time window.
            LogUtils.d("ble data build success: " + jsonObject.toString());
            // 这里更新上次上传的点的经纬度，上传时间
            updateBleUploadData(loc);

        }  catch (Throwable e) {
            LogUtils.log(e);
        }
        return;
    }


    /***
     * 控制ble主动扫描广播上传条件
     * 距离上次上传间隔超过bleCollInterval 或者 距离上次上传位置超过bleCollDist
     * @param loc 当前位置信息
     * @return 是否允许构造广播数据上传
     */
    private boolean allowBuild(Location loc) {
        // The first fix is recorded and always allowed. Later fixes pass if either threshold is
        // exceeded: a point 40 m and 15 s from the last one passes because 40 > 30, even though
        // 15000 ms is not above 20000 ms.
        if (uploadPoint == null) {
            uploadPoint = new BleInfoUploadPoint(loc.getTime(),loc.getLatitude(),loc.getLongitude());
            return true;
        } else {
            double distance = LocationUtils.meterDistanceBetweenPoints(loc.getLatitude(), loc.getLongitude(),
                    uploadPoint.bleLat, uploadPoint.bleLng);
            // Compares fix timestamps, not the wall clock; an older fix gives a negative pastTime,
            // which never passes the time test.
            long pastTime = loc.getTime() - uploadPoint.uploadTime;
            LogUtils.d("ble upload distance : " + distance + " pastTime : " + pastTime + " bleCollInterval : " +
                    bleCollInterval + " bleCollDist : " + bleCollDist);
            return (distance > bleCollDist) || (pastTime > bleCollInterval);
        }
    }


    private void buildBles() {
    }

    private void updateBleUploadData(Location loc) {
        // Null only if allowBuild has never run.
        if (uploadPoint == null) {
            LogUtils.d("updateBleUploadData uploadPoint is null");
            return;
        }
        uploadPoint.bleLat = loc.getLatitude();
        uploadPoint.bleLng = loc.getLongitude();
        uploadPoint.uploadTime = loc.getTime();
    }

    @Override
    public void onCollectConfigChange() {
        try {
            // The interval preference is stored in seconds, so 20 becomes 20000 ms; defaults equal
            // the fields' initial values. If the preferences were never obtained, the exception is
            // caught and the previous thresholds stay.
            bleCollDist = sharedPreferences.getInt("ble_coll_distance",30);
            bleCollInterval = sharedPreferences.getLong("ble_coll_interval", 20) * 1000L;
            LogUtils.d("ble_coll_distance is " + bleCollDist + " and bleCollInterval is " + bleCollInterval);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onTrackConfigChange() {

    }

    @Override
    public void onLocateConfigChange() {

    }

}
