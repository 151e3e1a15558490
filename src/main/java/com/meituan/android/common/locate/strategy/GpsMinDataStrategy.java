/*
 * Merges the minimum GPS update time and distance asked for by several loaders into the single
 * pair that GPS registration uses. setGpsMinData stores each loader's request in a map and
 * loaderClose drops it. After either change, the entry with the shortest time, ties going to the
 * shorter distance, is copied into gpsOutMinTime and gpsOutMinDistance. If that pair changed, a
 * running locator is stopped and started again. The getters return the pair, or defaults read by
 * startGps when none is selected.
 */
package com.meituan.android.common.locate.strategy;

import android.support.v4.content.Loader;

import com.meituan.android.common.locate.locator.SystemLocator;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GpsMinDataStrategy {
    /**
     * -1 marks that no loader request is selected; the getters then use gpsMinTime and
     * gpsMinDistance instead.
     */
    public static final float GPS_DISTANCE_INIT = -1f;
    public static final long GPS_TIME_INIT = -1;
    public float gpsOutMinDistance = GPS_DISTANCE_INIT;
    public long gpsOutMinTime = GPS_TIME_INIT;

    public long gpsMinTime = 1000L;
    public float gpsMinDistance;

    /**
     * True only while reStartGPS is stopping and restarting the locator, so stopGps keeps the
     * loader requests during that window.
     */
    public boolean isResetGps;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One loader's requested time and distance; as an inner class each instance also refers to the
     * enclosing strategy.
     */
    class GpsMinData{
        public static ChangeQuickRedirect changeQuickRedirect;

        public long gpsMinTime;
        public float gpsMinDistance;

        private GpsMinData(){
            if (PatchProxy.isSupport(new Object[]{GpsMinDataStrategy.this}, this, changeQuickRedirect, false, "d01b5ce734a963f63dc5ac51e7d1d63c", 4611686018427387904L)){
                PatchProxy.accessDispatch(new Object[]{GpsMinDataStrategy.this}, this, changeQuickRedirect, false, "d01b5ce734a963f63dc5ac51e7d1d63c");
                return;
            }
        }
    }

    public Map<Loader, GpsMinData> mMinDataMap = new ConcurrentHashMap<>();


    public static GpsMinDataStrategy getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "04fc7bfc8f2df7f0f5d865b6b5fbe206", 4611686018427387904L)){
            return (GpsMinDataStrategy) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "04fc7bfc8f2df7f0f5d865b6b5fbe206");
        }

        if (mGpsMinDataStrategy == null) {
            synchronized (GpsMinDataStrategy.class) {
                if (mGpsMinDataStrategy == null) {
                    mGpsMinDataStrategy = new GpsMinDataStrategy();
                }
            }
        }
        return mGpsMinDataStrategy;
    }

    public static volatile GpsMinDataStrategy mGpsMinDataStrategy;

    public synchronized void setGpsMinData(Loader loader, long minTime, float minDistance){
        if (PatchProxy.isSupport(new Object[]{loader, new Long(minTime), new Float(minDistance)}, this, changeQuickRedirect, false, "5b415ef3492fe64eb22e1cf44a159189", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{loader, new Long(minTime), new Float(minDistance)}, this, changeQuickRedirect, false, "5b415ef3492fe64eb22e1cf44a159189");
            return;
        }

        if(loader == null){
            return;
        }

        // A request is dropped only when both values are negative; if just one is negative it is
        // stored as given, and a negative selected distance later makes getGpsMinDistance fall
        // back to the default.
        if(minDistance < 0 && minTime < 0){
            return;
        }

        GpsMinData minData = mMinDataMap.get(loader);
        //新增
        if(minData == null){
            minData = new GpsMinData();
            mMinDataMap.put(loader, minData);
            minData.gpsMinDistance = minDistance;
            minData.gpsMinTime = minTime;
        }
        //修改。时间或者距离有一样，无需修改
        else{
            if(minData.gpsMinDistance != minDistance){
                minData.gpsMinDistance = minDistance;
            }
            if(minData.gpsMinTime != minTime ){
                minData.gpsMinTime = minTime;
            }
        }

        //没有发生变化
        if(minDistance == gpsOutMinDistance && minTime == gpsOutMinTime){
            return;
        }

        // Example: with A at (5000, 10) and B at (2000, 50) the selected pair is (2000, 50);
        // adding C at (2000, 20) ties B on time but has the shorter distance, so the pair becomes
        // (2000, 20) and GPS is restarted.
        GpsMinData outMinData = getGpsMinData();
        //一定要加
        if(outMinData == null){
            gpsOutMinTime = GPS_TIME_INIT;
            gpsOutMinDistance = GPS_DISTANCE_INIT;
            return;
        }

        //时间和外部相同 无需处理
        if(gpsOutMinTime == outMinData.gpsMinTime && gpsOutMinDistance == outMinData.gpsMinDistance){
            return;
        }

        //一旦时间变化，需要重新注册
        gpsOutMinTime = outMinData.gpsMinTime;
        gpsOutMinDistance = outMinData.gpsMinDistance;

        // 更新后重新注册GPS
        reStartGPS();

    }

    public long getGpsMinTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61914ad41e62a1c148f9051679c0fe96", 4611686018427387904L)){
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61914ad41e62a1c148f9051679c0fe96");
        }

        // A selected time of 0 or less falls back to the preference default, and the result never
        // goes below 1000: a selected 500 returns 1000, while no selection with a default of 3000
        // returns 3000.
        long time = gpsOutMinTime > 0 ? gpsOutMinTime : gpsMinTime;
        return Math.max(time, 1000L);
    }

    public float getGpsMinDistance() {
        // Unlike the time, a selected distance of 0 is used as is; only -1 or another negative
        // value falls back to the default.
        if (gpsOutMinDistance >= 0) {
            return gpsOutMinDistance;
        }
        return gpsMinDistance;
    }

    public void startGps(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4dcb97d457b2d96d7fee971079c3f79e", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4dcb97d457b2d96d7fee971079c3f79e");
            return;
        }

        // Loads only the defaults, 1000 and 0 when the preferences hold none; loader requests are
        // untouched and GPS is not restarted.
        gpsMinTime = ConfigCenter.getSharePreference().getLong("gpsMinTime", 1000L);
        gpsMinDistance = ConfigCenter.getSharePreference().getFloat("gpsMinDistance", 0);
    }

    public synchronized void stopGps(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cc5bc85ababb87a7664eefea44633df", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cc5bc85ababb87a7664eefea44633df");
            return;
        }
        // 重启GPS过程中不清理
        if(mMinDataMap.size() > 0 && !isResetGps){
            //清空资源
            mMinDataMap.clear();
        }
    }

    public synchronized void loaderClose(Loader loader){
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, false, "df15dc09a1efa5fa36169d179654db92", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, false, "df15dc09a1efa5fa36169d179654db92");
            return;
        }

        // Closing a loader that never registered, or whose request stopGps already cleared,
        // changes nothing.
        GpsMinData data = mMinDataMap.remove(loader);

        //没有变化
        if(data == null){
            return;
        }
        GpsMinData minData = getGpsMinData();
        //一定要加
        if(minData == null){
            gpsOutMinTime = GPS_TIME_INIT;
            gpsOutMinDistance = GPS_DISTANCE_INIT;
            return;
        }

        //时间和外部相同 无需处理
        if(gpsOutMinTime == minData.gpsMinTime && gpsOutMinDistance == minData.gpsMinDistance){
            return;
        }

        //一旦时间变化，需要重新注册
        gpsOutMinTime = minData.gpsMinTime;
        gpsOutMinDistance = minData.gpsMinDistance;

        // 更新后重新注册GPS
        reStartGPS();
    }
    //获取最新的GPS配置
    private GpsMinData getGpsMinData() {
    	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1de880b528af0143c83de44ab6e4ff1f", 4611686018427387904L)){
            return (GpsMinData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1de880b528af0143c83de44ab6e4ff1f");
        }

        // Scans every entry: a strictly smaller time replaces the pick, and on an equal time the
        // entry with the smaller distance wins; an empty map yields null.
        Set<Map.Entry<Loader, GpsMinData>> set = mMinDataMap.entrySet();
        long min_time = Long.MAX_VALUE;
        GpsMinData minData = null;
        for (Map.Entry<Loader, GpsMinData> entry : set) {
            GpsMinData minData1 = entry.getValue();
            if (min_time > minData1.gpsMinTime) {
                min_time = minData1.gpsMinTime;
                minData = minData1;
            } else if (min_time == minData1.gpsMinTime) {
                if (minData != null && minData.gpsMinDistance > minData1.gpsMinDistance) {
                    minData = minData1;
                }
            }
        }
        return minData;
    }

    private void reStartGPS() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9b3efbdd4a87e992b6d85971c7722ef", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9b3efbdd4a87e992b6d85971c7722ef");
            return;
        }

        // Nothing happens when there is no locator or GPS is not running; the caller has already
        // updated the selected pair.
        SystemLocator locator = SystemLocator.getInstance();
        if(locator == null){
            return;
        }
        // GPS没在运行无需触发
        if (!locator.isGpsRunning()) {
            return;
        }
        isResetGps = true;
        locator.stop();
        locator.start();
        isResetGps = false;
    }
}
