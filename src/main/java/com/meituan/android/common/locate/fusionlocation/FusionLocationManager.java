/*
 * Decides for each incoming location fix whether it should be held back as a bad point. It
 * combines an indoor/outdoor estimate, a speed check against the last released fix and, while the
 * GnssStatus listener runs, a point-quality check. isBadPoint drives the flow: it clears the
 * shared toastContent buffer and calls fusionIndoor, pointQualityCheck and speedCheckPass, each of
 * which appends diagnostics to that buffer. It then applies release overrides and updates the
 * counters and last-point fields that the next call reads, so state carries over between calls in
 * arrival order. Sensor, Wi-Fi and GNSS inputs come from FusionDataManager, GpsIndoorModel and
 * IndoorPredictUtil, and thresholds come from FusionLocationConfig.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.controller.GpsStateController;
import com.meituan.android.common.locate.fusionlocation.model.GpsIndoorModel;
import com.meituan.android.common.locate.fusionlocation.model.IndoorPredictUtil;
import com.meituan.android.common.locate.fusionlocation.utils.FusionUtils;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.provider.ApplicationInfos;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.reporter.FusionLocationConfig;
import com.meituan.android.common.locate.util.LocatePointUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FusionLocationManager {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built instance to other threads.
     */
    public static volatile FusionLocationManager mFusionLocationManager;
    public static final String TAG = "FusionLocationManager\t";
    /**
     * Incremented for each point isBadPoint holds back and reset to 0 on each release; compared
     * with getContinuousFilterPointNum to force a release after a long run of held points.
     */
    public int consecutiveFilterPointCounter = 0; // 连续卡点个数
    /**
     * Incremented for each released point, reset when a point is held or after a long input gap;
     * drives the smart closing and reopening of the GnssStatus listener.
     */
    public int consecutivePassPointCounter = 0; // 连续放点个数
    /**
     * History of GPS minimum-interval settings appended by setGpsMin; mGpsMinInfo is the newest
     * entry, still open.
     */
    public List<GpsMinInfo> mGpsMinInfos = new ArrayList<>();
    public GpsMinInfo mGpsMinInfo;
    /**
     * Last released fix; speedCheckPass measures distance from it, and while it is null the speed
     * check passes.
     */
    public MtLocation lastLocation;
    /**
     * Time the previous valid point entered isBadPoint, whether held or not; starts at
     * construction, so the first gap is measured from then.
     */
    public long lastInPutPointTS = System.currentTimeMillis();
    /**
     * Time the last point was released; paired with lastLocation to get the elapsed time for the
     * speed.
     */
    public long lastOutPutPointTS = System.currentTimeMillis();
    /**
     * Diagnostics buffer shared by isBadPoint and the checks it calls; cleared at the start of
     * each isBadPoint and afterwards logged, reported or toasted.
     */
    public StringBuilder toastContent = new StringBuilder();
    /**
     * Input gap in milliseconds after which the next point is released regardless of the checks.
     */
    public static int MAX_TIME_GAP_MS = 30000;
    /**
     * Earth radius in metres used by distance, so its results are in metres.
     */
    public static long EARTHRADIUS = 6371004L;

    /**
     * Makes the first valid point after construction be released; cleared once that point is
     * handled.
     */
    public boolean firstInit = true;

    public static FusionLocationManager getInstance() {
        // The unsynchronized null test avoids locking once the instance exists; the second test
        // inside the lock stops two threads that both saw null from creating two instances.
        if (mFusionLocationManager == null) {
            synchronized (FusionLocationManager.class) {
                if (mFusionLocationManager == null) {
                    mFusionLocationManager = new FusionLocationManager();
                }
            }
        }
        return mFusionLocationManager;
    }

    /**
     * Spherical law of cosines: the angle's cosine is sin·sin + cos·cos·cos(Δlon). Inputs in
     * degrees are turned into radians, and the arc is scaled by EARTHRADIUS.
     */
    public static double distance(double latitude, double latitude2, double longitude, double longitude2) {
        double hSin1 = Math.sin(Math.toRadians(latitude));
        double hSin2 = Math.sin(Math.toRadians(latitude2));
        double hCos1 = Math.cos(Math.toRadians(latitude));
        double hCos2 = Math.cos(Math.toRadians(latitude2));
        double vCos = Math.cos(Math.toRadians(longitude - longitude2));
        // Identical coordinates give angle 1 and a distance of 0. A 0.001 degree latitude step on
        // the equator gives acos(cos(1.745e-5 rad)) × 6371004 ≈ 111 m. Arguments are ordered as
        // both latitudes, then both longitudes, and speedCheckPass passes them that way.
        double angle = hSin1 * hSin2 + hCos1 * hCos2 * vCos;
        double r = EARTHRADIUS;
        return r * Math.acos(angle);
    }

    /**
     * 综合算法判断当前点是否需要卡点（true为卡点）
     */
    public boolean isBadPoint(MtLocation currentLocation) {
        // 经纬度有效性检查
        if (!LocationUtils.isValidLatLon(currentLocation)) {
            // Invalid coordinates are held back at once, before the buffer is cleared, without
            // touching counters, timestamps or lastLocation.
            return true;
        }

        // Clearing here limits the diagnostics to this point only; fusionIndoor and the checks
        // below append to it in call order.
        if (toastContent.length() > 0) {
            toastContent.delete(0, toastContent.length());
        }
        // Records whether the listener runs at entry; the smart-close block below can change that
        // for later points.
        toastContent.append("GnssStatusListening:" + GpsStateController.getInstance().isGpsStateRunning() + "\n");

        // 判断室内外
        HashMap<String, Object> result = fusionIndoor(currentLocation);
        // Every return path of fusionIndoor puts both indoorRes and indoorReason.
        boolean indoorRes = FusionUtils.getBooleanValue(result.get("indoorRes"), false);
        String resReason = FusionUtils.getStringValue(result.get("indoorReason"), "光感未生效");
        toastContent.append(" 综合室内外：" + indoorRes + "\n");
        toastContent.append(" 室内外原因：" + resReason + "\n");

        // pass is inverted against its name: true means the point is held back, and this value is
        // what isBadPoint returns.
        boolean pass = false;
        // Stays true when the GnssStatus listener is off, so only the speed check can hold the
        // point then.
        boolean pointQualityOk = true;

        if (GpsStateController.getInstance().isGpsStateRunning()) {
            // GnssStatus监听打开时校验质量
            pointQualityOk = pointQualityCheck(currentLocation, indoorRes);
        }

        // 质量检查条件不达标或者速度检查不通过的情况
        if (!speedCheckPass(currentLocation, indoorRes) || !pointQualityOk) {
            // With limit N the test is counter <= N, and the counter is incremented only later. So
            // N+1 points in a row can be held: for N=2, points seen at counters 0, 1 and 2 are
            // held, and the fourth, seen at 3, is released.
            if (consecutiveFilterPointCheckPass()) {
                // 连续卡点个数未超限则卡点
                pass = true;
            } else {
                // 连续卡点个数超限，放点
                pass = false;
                toastContent.append("放行原因：连续卡点个数已经>60\n");
            }
        }

        // 第一个点默认放行
        if (firstInit) {
            // Overrides both checks for the first valid point after construction.
            toastContent.append("冷启动首点放行：" + firstInit + "\n");
            firstInit = false;
            pass = false;
        }

        // 距上一个入点超过MAX_TIME_GAP_MS（如后台返回），放行
        if (lastLocation != null && (System.currentTimeMillis() - lastInPutPointTS > MAX_TIME_GAP_MS)) {
            // Resetting the pass run here also means that, with smart close on and a positive
            // getContinuousGpsPointNum, the block below reopens a stopped GnssStatus listener.
            consecutivePassPointCounter = 0;
            toastContent.append("放行原因：后台返回，当前点距离上一个入点的时间:" + (System.currentTimeMillis() - lastInPutPointTS) + "ms\n");
            pass = false;
        }

        // GnssStatus打开到关闭的逻辑
        if (FusionLocationConfig.getInstance(ContextProvider.getContext()).isSmartCloseGnssStatus()) {
            if (consecutivePassPointCounter >= FusionLocationConfig.getInstance(ContextProvider.getContext()).getContinuousGpsPointNum()) {
                // 关闭GnssStatus监听
                if (GpsStateController.getInstance().isGpsStateRunning()) {
                    LogUtils.d("fusion::setGpsListenerState close");
                    GpsStateController.getInstance().setGpsListenerState(false);
                    toastContent.append("GnssStatus监听已关闭，连续放点个数已达标\n");
                }
            } else {
                // 重启GnssStatus监听
                if (!GpsStateController.getInstance().isGpsStateRunning()) {
                    LogUtils.d("fusion::setGpsListenerState open");
                    GpsStateController.getInstance().setGpsListenerState(true);
                    toastContent.append("GnssStatus监听已重启，GPS点目前不稳定\n");
                }
            }
        }

        toastContent.append("连续放点个数：" + consecutivePassPointCounter + "\n");
        toastContent.append("连续卡点个数：" + consecutiveFilterPointCounter + "\n");
        // Recorded for every valid point, so the gap test measures time between inputs rather than
        // between released points.
        lastInPutPointTS = System.currentTimeMillis();
        // The toast shows the release state, which is the negation of pass.
        toastContent.append("当前点是否放行：" + !pass);

        // Held points extend the filter run and break the pass run. Released points become the
        // reference for the next speed check through lastLocation and lastOutPutPointTS.
        if (pass) {
            consecutiveFilterPointCounter++;
            consecutivePassPointCounter = 0;
            LocateLogUtil.logPoint2Logan(currentLocation, "bad_point", "");
        } else {
            consecutiveFilterPointCounter = 0;
            lastLocation = currentLocation;
            lastOutPutPointTS = System.currentTimeMillis();
            consecutivePassPointCounter++;
        }

        // 对比测试App下toast相关信息方便分析
        if ("com.meituan.mars.compareapp".equals(ApplicationInfos.getInstance(ContextProvider.getContext()).platformName)) {
            // Extras may be absent, so a Bundle is created before the flags are written.
            if (currentLocation.getExtras() == null) {
                currentLocation.setExtras(new Bundle());
            }
            currentLocation.getExtras().putBoolean("isFilterGpsPoint", pass);
            currentLocation.getExtras().putString("fusion_toast", toastContent.toString());

            // Newlines become tabs so the debug log keeps the text on one line.
            LogUtils.d(TAG + "toast\t" + toastContent.toString().replaceAll("\n", "\t"));

            ToastUtils.toast(toastContent.toString());

            pass = false;
        }

        // 根据开关记录到Logan中
        if (FusionLocationConfig.getInstance(ContextProvider.getContext()).isUploadLogan()) {
            LocateLogUtil.log2Logan(toastContent.toString());
        }

        // 根据开关上报到sniffer中
        if (FusionLocationConfig.getInstance(ContextProvider.getContext()).isUploadSniffer()) {
            LogFusionReporter.getInstance().report(toastContent.toString());
        }
        // 输出经过gps滤点的结果字段isFilterGpsPoint
        return pass;
    }

    /**
     * 速度检查是否通过
     */
    private boolean speedCheckPass(MtLocation currentLocation, Boolean indoorRes) {
        String lastMotionType = "unknown";
        List<Pair<Long, double[]>> motionState = FusionDataManager.getInstance().getMotionState();
        // The latest motion sample is read by index: the first of indices 0 to 3 holding exactly
        // 1.0 picks stationary, walking, cycling or driving, and anything else stays unknown.
        if (motionState != null && motionState.size() > 0) {
            Pair<Long, double[]> pair = motionState.get(motionState.size() - 1);
            // The string form of a double equals "1.0" only for the value 1.0, so this is an exact
            // match; test order decides when several indices hold 1.0.
            if ("1.0".equals("" + pair.second[0] + "")) {
                lastMotionType = "静止";
            } else if ("1.0".equals("" + pair.second[1] + "")) {
                lastMotionType = "步行";
            } else if ("1.0".equals("" + pair.second[2] + "")) {
                lastMotionType = "骑行";
            } else if ("1.0".equals("" + pair.second[3] + "")) {
                lastMotionType = "驾车";
            }
        }
        boolean motionTypesStatic = "静止".equals(lastMotionType);

        toastContent.append(" 传感器动静：" + motionTypesStatic + "\n");

        String currentLocationType = "GPS";
        // Only the gears provider counts as network; every other provider, mars included, is
        // treated as GPS here.
        if ("gears".equals(currentLocation.getProvider())) {
            currentLocationType = "NetWork";
        }

        // True only when the latest motion is stationary and fusionIndoor judged the point indoor;
        // only then are the static speed limits used.
        boolean motionTypesStaticOutdoor = motionTypesStatic && indoorRes;
        toastContent.append(" 传感器+室内外：" + motionTypesStaticOutdoor + "\n");

        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // The general limit applies unless the stationary case below swaps in the per-provider
        // static limit.
        double baseVelocity = FusionLocationConfig.getInstance(ContextProvider.getContext()).getSpeedLimit();
        // 静止且网络点
        if (motionTypesStaticOutdoor && "NetWork".equals(currentLocationType)) {
            baseVelocity = FusionLocationConfig.getInstance(ContextProvider.getContext()).getStaticGearsSpeedLimit();
        }
        // 静止且GPS点
        if (motionTypesStaticOutdoor && "GPS".equals(currentLocationType)) {
            baseVelocity = FusionLocationConfig.getInstance(ContextProvider.getContext()).getStaticGpsSpeedLimit();
        }
        toastContent.append("当前speed阈值：" + baseVelocity + " m/s\n");
        if (lastLocation != null) {
            try {
                // Distance and time both run from the last released point, so held points do not
                // move the reference. A fix 100 m away, 5 s after the last release, gives 100 /
                // 5.001 ≈ 20.0 m/s.
                double gapDistance = distance(lastLocation.getLatitude(), currentLocation.getLatitude(), lastLocation.getLongitude(), currentLocation.getLongitude());
                double gapTime = (System.currentTimeMillis() - lastOutPutPointTS) / 1000.0;
                // The 1e-3 s added to the gap keeps the division finite when no time has passed.
                double currentVelocity = gapDistance / (gapTime + 1e-3);
                toastContent.append("当前Speed：" + decimalFormat.format(currentVelocity) + " m/s\n");
                // A speed equal to the limit already fails. A NaN speed compares false and passes.
                if (currentVelocity >= baseVelocity) {
                    try {
                        toastContent.append("卡点原因：speed异常\n");
                    } catch (Exception eee) {

                    }
                    return false;
                }
            } catch (Exception e) {

            }
        } else {
            toastContent.append("speed check pass，上一个点为空\n");
        }

        // Reached when there is no previous point, when the speed is below the limit, or when the
        // computation threw.
        return true;
    }

    /**
     * 连续卡点个数是否未超过上限
     */
    private boolean consecutiveFilterPointCheckPass() {
        // Reads the limit from config on every call; a count equal to the limit still counts as
        // within it.
        return consecutiveFilterPointCounter <= FusionLocationConfig.getInstance(ContextProvider.getContext()).getContinuousFilterPointNum();
    }

    /**
     * 综合判断是否在室内true,false
     */
    public HashMap<String, Object> fusionIndoor(MtLocation currentLocation) {
        // Dumps recent points and sensor windows to the debug log before any rule is tried.
        printLog(currentLocation);
        // Holds indoorRes and indoorReason; the rules below are tried in order, and the first one
        // that matches fills the map and returns.
        HashMap<String, Object> map = new HashMap<>();
        DecimalFormat decimalFormatB = new DecimalFormat("#.000000");

        String provider = "GPS";
        if ("gears".equals(currentLocation.getProvider())) {
            provider = "NetWork";
        }
        toastContent.append(" 点类型：" + provider + "\n");

        // Coordinates go into the diagnostics only when isUploadLocInfo is on.
        if (FusionLocationConfig.getInstance(ContextProvider.getContext()).isUploadLocInfo()) {
            toastContent.append(" loc：" + decimalFormatB.format(currentLocation.getLatitude()) + "," + decimalFormatB.format(currentLocation.getLongitude()) + "\n");
        }

        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // 判断是否连接
        boolean isMainConnect = false;
        HashMap<String, Object> wifiFeature = GpsIndoorModel.getWifiFeature();
        // The fallbacks are not connected, a main RSSI of 0, and -127 for both the max and the
        // top-5 average. So missing values meet the strong-Wi-Fi rule only if a base is -127 or
        // lower.
        isMainConnect = FusionUtils.getBooleanValue(wifiFeature.get("isMainConnect"), false);
        double mainConnectWifiRssi = FusionUtils.getDoubleValue(wifiFeature.get("mainConnectWifiRssi"), 0d);
        double wifiRssiMax = FusionUtils.getDoubleValue(wifiFeature.get("wifiRssiMax"), -127d);
        double top5WifiRssiAvg = FusionUtils.getDoubleValue(wifiFeature.get("top5WifiRssiAvg"), -127d);

        toastContent.append(" 主连wifi：" + isMainConnect + "\n");
        toastContent.append(" 主连wifi强度：" + mainConnectWifiRssi + "\n");
        toastContent.append(" 最大wifi强度：" + wifiRssiMax + "\n");
        toastContent.append(" top5wifi平均强度：" + decimalFormat.format(top5WifiRssiAvg) + "\n");

        String motionTypeName = "unknown";
        List<Pair<Long, double[]>> motionState = FusionDataManager.getInstance().getMotionState();
        // Same index decoding as speedCheckPass; motionTypeName is used later only to detect
        // cycling or driving.
        if (motionState.size() > 0) {
            Pair<Long, double[]> pair = motionState.get(motionState.size() - 1);
            if ("1.0".equals("" + pair.second[0] + "")) {
                motionTypeName = "静止";
            } else if ("1.0".equals("" + pair.second[1] + "")) {
                motionTypeName = "步行";
            } else if ("1.0".equals("" + pair.second[2] + "")) {
                motionTypeName = "骑行";
            } else if ("1.0".equals("" + pair.second[3] + "")) {
                motionTypeName = "驾车";
            }
        }
        toastContent.append(" 动静：" + motionTypeName + "\n");

        boolean pass = true;

        // 获取gnss特征
        HashMap<String, Object> gnssFeature = GpsIndoorModel.getGnssFeature();
        int usedSateCount = 0;
        double usedSateCn0DbHzMax = 0;
        double usedSateCn0DbHzAvg = 0;
        int totalSateCount = 0;
        int usedGpsSateCount = 0;
        double usedGpsSateCn0DbHzMax = 0;
        double usedGpsSateCn0DbHzAvg = 0;
        int usedGoodSnrGpsSateCount = 0;

        double gnssStatusScore = 0; // 卫星综合算法得分
        long gnssStatusTimeStamp = 0; // 卫星状态时间戳

        usedSateCount = FusionUtils.getIntValue(gnssFeature.get("usedSateCount"), 0);
        usedSateCn0DbHzMax = FusionUtils.getDoubleValue(gnssFeature.get("usedSateCn0DbHzMax"), 0d);
        usedSateCn0DbHzAvg = FusionUtils.getDoubleValue(gnssFeature.get("usedSateCn0DbHzAvg"), 0d);
        totalSateCount = FusionUtils.getIntValue(gnssFeature.get("totalSateCount"), 0);

        toastContent.append(" usedSateCnt：" + usedSateCount + "\n");
        toastContent.append(" usedSateMaxSnr：" + decimalFormat.format(usedSateCn0DbHzMax) + "\n");
        toastContent.append(" usedSateAvgSnr：" + decimalFormat.format(usedSateCn0DbHzAvg) + "\n");
        toastContent.append(" totalSateCnt：" + totalSateCount + "\n");

        usedGpsSateCount = FusionUtils.getIntValue(gnssFeature.get("usedGpsSateCount"), 0);
        usedGpsSateCn0DbHzMax = FusionUtils.getDoubleValue(gnssFeature.get("usedGpsSateCn0DbHzMax"), 0d);
        usedGpsSateCn0DbHzAvg = FusionUtils.getDoubleValue(gnssFeature.get("usedGpsSateCn0DbHzAvg"), 0d);
        usedGoodSnrGpsSateCount = FusionUtils.getIntValue(gnssFeature.get("usedGoodSnrGpsSateCount"), 0);

        toastContent.append(" usedGpsSateCnt：" + usedGpsSateCount + "\n");
        toastContent.append(" usedGpsMaxSnr：" + decimalFormat.format(usedGpsSateCn0DbHzMax) + "\n");
        toastContent.append(" usedGpsAvgSnr：" + decimalFormat.format(usedGpsSateCn0DbHzAvg) + "\n");
        toastContent.append(" usedGoodSnrCnt：" + usedGoodSnrGpsSateCount + "\n");

        // A missing score falls back to 10, which can never meet the later 0.9 rule.
        gnssStatusScore = FusionUtils.getDoubleValue(gnssFeature.get("gnssStatusScore"), 10d);
        gnssStatusTimeStamp = FusionUtils.getLongValue(gnssFeature.get("gnssStatusTimeStamp"), 0L);
        // p1 to p3 only feed the diagnostics; no rule reads them.
        double fusionPredictResultP1 = FusionUtils.getDoubleValue(gnssFeature.get("p1"), 0.00d);
        double fusionPredictResultP2 = FusionUtils.getDoubleValue(gnssFeature.get("p2"), 0.00d);
        double fusionPredictResultP3 = FusionUtils.getDoubleValue(gnssFeature.get("p3"), 0.00d);

        toastContent.append(" gnssScore：" + decimalFormat.format(gnssStatusScore) + "\n");
        toastContent.append(" gnssTimeStamp：" + gnssStatusTimeStamp + "\n");
        toastContent.append(" p1：" + decimalFormat.format(fusionPredictResultP1) + "\n");
        toastContent.append(" p2：" + decimalFormat.format(fusionPredictResultP2) + "\n");
        toastContent.append(" p3：" + decimalFormat.format(fusionPredictResultP3) + "\n");

        // 读取gps_conf
        Bundle extras = currentLocation.getExtras();
        if (extras != null) {
            // gps_conf is only logged; -1.0 is printed when the key is absent.
            double gpsconf = extras.getDouble("gps_conf", -1.0);
            toastContent.append(" gps_conf：" + gpsconf + "\n");
            LogUtils.d("gps_conf：" + gpsconf);
        }

        // 光感值-自带
        Integer currentWindowLightValue = -1;
        // Latest raw light reading, or -1 if the window is empty; used by the second night rule.
        List<Pair<Long, Integer>> lightFeature = FusionDataManager.getInstance().getLightFeature();
        if (lightFeature.size() > 0) {
            currentWindowLightValue = lightFeature.get(lightFeature.size() - 1).second;
        }
        toastContent.append(" 光感值：" + currentWindowLightValue + "\n");

        // 光感室内外
        boolean currentWindowIndoor_1 = false;
        int hour = -1;
        HashMap<String, Object> lightFeatureFromModel = IndoorPredictUtil.getLightFeature();
        if (lightFeatureFromModel != null && lightFeatureFromModel.size() > 0) {
            // hour stays -1 when the model gives no light features; -1 falls on the night side
            // whenever the configured lower hour is -1 or more.
            hour = FusionUtils.getIntValue(lightFeatureFromModel.get("lightSensorTimeHour"), -1);
            toastContent.append(" 光感时间：" + hour + "\n");
        }

        double scoreByDT = IndoorPredictUtil.getScoreByDT(currentLocation);
        // The light model flag is true when the decision-tree score is strictly above
        // getIndoorRes.
        if (scoreByDT > FusionLocationConfig.getInstance(ContextProvider.getContext()).getIndoorRes()) {
            currentWindowIndoor_1 = true;
        } else {
            currentWindowIndoor_1 = false;
        }
        toastContent.append(" 光感室内外：" + currentWindowIndoor_1 + "\n");

        // 主连rssi
        int currentWindowMainConnectWifiRssi = FusionLocationConfig.getInstance(ContextProvider.getContext()).getMainConnectWifiRssiBase();
        // 最大rssi
        int currentWindowWifiRssiMax = FusionLocationConfig.getInstance(ContextProvider.getContext()).getWifiRssiMaxBase();
        // top5路由平均rssi
        int currentWindowTop5WifiRssiAvg = FusionLocationConfig.getInstance(ContextProvider.getContext()).getTop5WifiRssiAvgBase();
        // Strong Wi-Fi decides first. A connected main network stronger than its base, or a max or
        // top-5 average RSSI at or above its base, marks the point indoor.
        if ((isMainConnect && (mainConnectWifiRssi > currentWindowMainConnectWifiRssi)) || (wifiRssiMax >= currentWindowWifiRssiMax) || (top5WifiRssiAvg >= currentWindowTop5WifiRssiAvg)) {
            pass = true;
            map.put("indoorRes", pass);
            map.put("indoorReason", "强wifi->室内");

            return map;
        }
        // 平均gps卫星信号强度
        int currentWindowUsedGpsSateCn0DbHzAvg = FusionLocationConfig.getInstance(ContextProvider.getContext()).getUsedGpsSateCn0DbHzAvgBase();
        // Night is hour <= lower or hour >= upper, and day is strictly between, so each hour takes
        // exactly one side. With 6 and 18, hours 6 and 18 count as night and 7 to 17 as day.
        int currentWindowDayTimeHourLower = FusionLocationConfig.getInstance(ContextProvider.getContext()).getDayTimeHourLower();
        int currentWindowDayTimeHourUpper = FusionLocationConfig.getInstance(ContextProvider.getContext()).getDayTimeHourUpper();
        int currentWindowLightValueBase = FusionLocationConfig.getInstance(ContextProvider.getContext()).getLightValueBase();
        int currentWindowUsedGpsSateCountBase = FusionLocationConfig.getInstance(ContextProvider.getContext()).getUsedGpsSateCountBase();
        int currentWindowUsedGoodSnrGpsSateCountBase = FusionLocationConfig.getInstance(ContextProvider.getContext()).getUsedGoodSnrGpsSateCountBase();
        // 特殊时间段：夜间
        if (hour <= currentWindowDayTimeHourLower || hour >= currentWindowDayTimeHourUpper) {
            // 光感模型判定不在室内且gpsAvg小于阈值
            if (!currentWindowIndoor_1 && (usedGpsSateCn0DbHzAvg < currentWindowUsedGpsSateCn0DbHzAvg)) {
                // First night rule: a false light flag with an average used-GPS CN0 below its base
                // marks the point indoor.
                pass = true;
                map.put("indoorRes", pass);
                map.put("indoorReason", "夜间室内极弱光感且弱gps->室内");
                return map;
            }
            // 光感值小于阈值且gps星数小于阈值
            if (currentWindowLightValue <= currentWindowLightValueBase && (usedGpsSateCount < currentWindowUsedGpsSateCountBase)) {
                // Second night rule: a raw light value at or below its base, which the -1 fallback
                // meets when the base is -1 or more, together with fewer used GPS satellites than
                // base.
                pass = true;
                map.put("indoorRes", pass);
                map.put("indoorReason", "夜间室内极弱光感且弱gps->室内");
                return map;
            }
        }
        // 特殊时间段：夜间
        if (hour <= currentWindowDayTimeHourLower || hour >= currentWindowDayTimeHourUpper) {
            // Remaining night case with a true light flag: a strong CN0 average, or enough used
            // and good-SNR GPS satellites, marks the point outdoor; otherwise the satellite rules
            // below decide.
            if (currentWindowIndoor_1) {
                // 使用信号区分室内外
                if (usedGpsSateCn0DbHzAvg >= currentWindowUsedGpsSateCn0DbHzAvg) {
                    // 强gps
                    pass = false;
                    map.put("indoorRes", pass);
                    map.put("indoorReason", "夜间室外极强光感且强gps->室外");
                    return map;
                } else if (usedGpsSateCount >= currentWindowUsedGpsSateCountBase && usedGoodSnrGpsSateCount >= currentWindowUsedGoodSnrGpsSateCountBase) {
                    // 弱gps,但比较强
                    pass = false;
                    map.put("indoorRes", pass);
                    map.put("indoorReason", "夜间室外极强光感且强gps->室外");
                    return map;
                }
            }
        }
        // 特殊时间段：白天
        if (hour > currentWindowDayTimeHourLower && hour < currentWindowDayTimeHourUpper) {
            // By day the light flag must agree with the CN0 average. False with weak CN0 gives
            // indoor, true with strong CN0 gives outdoor, and mixed signals fall through.
            if (!currentWindowIndoor_1 && (usedGpsSateCn0DbHzAvg < currentWindowUsedGpsSateCn0DbHzAvg)) {
                // 弱gps
                pass = true;
                map.put("indoorRes", pass);
                map.put("indoorReason", "白天室内极强光感且弱gps->室内");
                return map;
            } else if (currentWindowIndoor_1 && (usedGpsSateCn0DbHzAvg >= currentWindowUsedGpsSateCn0DbHzAvg)) {
                // 强gps
                pass = false;
                map.put("indoorRes", pass);
                map.put("indoorReason", "白天室外极弱光感且强gps->室外");
                return map;
            }
        }

        int currentWindowGpsQuality = GpsIndoorModel.calculateGpsQuality(usedGpsSateCount, usedGoodSnrGpsSateCount);
        // Age of the GNSS status snapshot in ms; with the 0 fallback timestamp it equals the
        // current epoch time, far above 1000, so both 1-second rules are skipped.
        long state = (System.currentTimeMillis() - gnssStatusTimeStamp);
        // 1s内gps_quality = bad
        if (state <= 1000 && currentWindowGpsQuality == 1) {
            // A quality of 1 from calculateGpsQuality, with the status at most 1000 ms old, marks
            // the point indoor.
            pass = true;
            map.put("indoorRes", pass);
            map.put("indoorReason", "gpsQua为bad->室内");
            return map;
        } else if (usedSateCount > 2 && (usedGpsSateCount >= currentWindowUsedGpsSateCountBase)) {
            // 室内外卫星上限值
            if (usedGpsSateCn0DbHzAvg >= currentWindowUsedGpsSateCn0DbHzAvg) {
                // With more than two used satellites and enough GPS ones, outdoor signs are tried
                // in order: strong CN0 average, then a fresh status score at or below 0.9, then
                // cycling or driving.
                pass = false;
                map.put("indoorRes", pass);
                map.put("indoorReason", "fix卫星平均强度>=25->室外");
                return map;
            } else if (state <= 1000 && gnssStatusScore <= 0.9) {
                pass = false;
                map.put("indoorRes", pass);
                map.put("indoorReason", "gnssStatusScore<=0.9->室外");
                return map;
            } else if (motionTypeName.equals("骑行") || motionTypeName.equals("驾车")) {
                pass = false;
                map.put("indoorRes", pass);
                map.put("indoorReason", "骑行或驾车->室外");
                return map;
            }
            // With enough satellites but none of the outdoor signs, the light model flag alone
            // decides.
            pass = currentWindowIndoor_1;
            map.put("indoorRes", pass);
            map.put("indoorReason", "纯光感模型结果");
            return map;
        } else {
            // 室内外下限值
            pass = true;
            // Too few satellites counts as indoor: two or fewer in total, or fewer used GPS
            // satellites than base.
            map.put("indoorRes", pass);
            map.put("indoorReason", "usedGpsSateCount<=2->室内");
            return map;
        }
    }

    /**
     * 点质量检查是否通过
     */
    private boolean pointQualityCheck(MtLocation currentLocation, Boolean indoorRes) {
        // Starts as failing, and only the branches below set it true; isBadPoint calls this only
        // while the GnssStatus listener runs.
        boolean pointQualityOk = false;
        DecimalFormat decimalFormat = new DecimalFormat("#.00");

        // mars points are judged by the fused GPS figures from FusionDataManager; any other
        // provider, gears included, is judged by its reported accuracy.
        if ("mars".equals(currentLocation.getProvider())) {
            // 判断点是否质量达标
            FusionDataManager instance = FusionDataManager.getInstance();
            double nowGpsAcc = instance.nowGpsAcc;
            double nowGnssScore = instance.nowGnssScore;
            double nowGpsScaler = instance.nowGpsScaler;
            double nowGpsAccModify = instance.nowGpsAccModify;

            toastContent.append(" GnssScore：" + decimalFormat.format(nowGnssScore) + "\n");
            toastContent.append(" GpsScaler：" + decimalFormat.format(nowGpsScaler) + "\n");
            toastContent.append(" GpsAcc：" + decimalFormat.format(nowGpsAcc) + "\n");
            toastContent.append(" GpsAccModify：" + decimalFormat.format(nowGpsAccModify) + "\n");
            // 按室内外场景判定
            if (indoorRes) {
                // Both limits must hold: modified accuracy strictly below its threshold and GNSS
                // score at or below its threshold, with the indoor or outdoor pair picked by
                // indoorRes.
                if (nowGpsAccModify < FusionLocationConfig.getInstance(ContextProvider.getContext()).getIsIndoorGpsAccModify()
                        && nowGnssScore <= FusionLocationConfig.getInstance(ContextProvider.getContext()).getIndoorGnssScore()) {
                    pointQualityOk = true;
                } else {
                    // The reason line prints both the indoor and the outdoor score threshold,
                    // whichever branch failed.
                    toastContent.append("卡点原因：Gps点Score低（" + FusionLocationConfig.getInstance(ContextProvider.getContext()).getIndoorGnssScore() + "/" + FusionLocationConfig.getInstance(ContextProvider.getContext()).getOutdoorGnssScore() + "）\n");
                }
            } else {
                if (nowGpsAccModify < FusionLocationConfig.getInstance(ContextProvider.getContext()).getIsOutdoorGpsAccModify()
                        && nowGnssScore <= FusionLocationConfig.getInstance(ContextProvider.getContext()).getOutdoorGnssScore()) {
                    pointQualityOk = true;
                } else {
                    toastContent.append("卡点原因：Gps点Score低（" + FusionLocationConfig.getInstance(ContextProvider.getContext()).getIndoorGnssScore() + "/" + FusionLocationConfig.getInstance(ContextProvider.getContext()).getOutdoorGnssScore() + "）\n");
                }
            }
        } else {

            // Accuracy at or above getGearsFilterByAcc fails; anything below it passes.
            if (currentLocation.getAccuracy() >= FusionLocationConfig.getInstance(ContextProvider.getContext()).getGearsFilterByAcc()) {
                toastContent.append("卡点原因：网络点Score>=" + FusionLocationConfig.getInstance(ContextProvider.getContext()).getGearsFilterByAcc() + "\n");
            } else {
                pointQualityOk = true;
            }
        }

        toastContent.append("点质量：" + pointQualityOk + "\n");

        return pointQualityOk;
    }

    /**
     * 打印调试日志
     */
    private void printLog(MtLocation currentLocation) {
        // Builds one JSON object of recent locate points, light samples and motion samples. Any
        // exception stops the build, and the partial object is still logged.
        List<LocatePoint> lastPoints = FusionDataManager.getInstance().getLocatePoint();
        JSONObject jsonObject = new JSONObject();
        try {
            LocatePointUtils.sortTracks(new ArrayList<>(lastPoints));
            JSONArray lastPointsJson = new JSONArray();
            for (LocatePoint locatePoint : lastPoints) {
                // Null entries are skipped.
                if (locatePoint != null) {
                    JSONObject jsonobject = new JSONObject();
                    LocatePointUtils.locationTransformJson(locatePoint, jsonobject);
                    lastPointsJson.put(jsonobject);
                }
            }
            jsonObject.put("last_point", lastPointsJson);

            List<Pair<Long, Integer>> lightFeature = FusionDataManager.getInstance().getLightFeature();
            if (lightFeature.size() > 0) {
                JSONArray jsonArraySensor = new JSONArray();
                for (Pair<Long, Integer> pair : lightFeature) {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("id", pair.first);
                    jsonobject.put("value", pair.second);
                    jsonArraySensor.put(jsonobject);
                }
                jsonObject.put("light_sensor", jsonArraySensor);
            }

            List<Pair<Long, double[]>> motionState = FusionDataManager.getInstance().getMotionState();
            if (motionState.size() > 0) {
                JSONArray jsonArraySensor = new JSONArray();
                for (Pair<Long, double[]> pair : motionState) {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("id", pair.first);
                    // Each motion sample is logged as its first five values, so an array shorter
                    // than five throws and ends the dump at that sample.
                    String values = pair.second[0] + "," + pair.second[1] + "," + pair.second[2] + "," + pair.second[3] + "," + pair.second[4];
                    jsonobject.put("value", values);
                    jsonArraySensor.put(jsonobject);
                }
                jsonObject.put("motion_state", jsonArraySensor);
            }

        } catch (Exception e) {

        }

        LogUtils.d("fusion:--------------------------------------start");
        LogUtils.d("fusion:debug" + jsonObject);
        // printLocate runs even if building the JSON failed.
        printLocate(currentLocation);
        LogUtils.d("fusion:--------------------------------------stop");
    }

    private void printLocate(MtLocation currentLocation) {
        // One-line summary of the fix; fields read from extras appear only when extras exist.
        StringBuilder output = new StringBuilder();
        try {
            Bundle extras = currentLocation.getExtras();

            if (extras != null) {
                output.append(" gpslat=");
                // Bundle.getDouble returns 0.0 when the key is absent.
                output.append(extras.getDouble("gpslat"));
                output.append(" gpslng=");
                output.append(extras.getDouble("gpslng"));
            }

            output.append(" provider=");
            output.append(currentLocation.getProvider());
            output.append(" gettime=");
            output.append(currentLocation.getTime());
            // Age in whole seconds by integer division: a fix 2500 ms old shows sage=2.
            output.append(" sage=" + (System.currentTimeMillis() - currentLocation.getTime()) / 1000);
            output.append(" acc=" + currentLocation.getAccuracy());

            if (null != extras) {
                output.append(" originFrom=");
                output.append(extras.getString("from"));
                output.append(" originrealTime=" + extras.getLong("time_got_location"));
                output.append(" gpsQulaity=" + extras.getInt("gpsQuality", 0));
                String posDrift = extras.getString("pos_drift");
                // posDrift is added only when it is non-empty.
                if (!TextUtils.isEmpty(posDrift)) {
                    output.append(" posDrift=" + posDrift);
                }
            }
        } catch (Exception e) {
            // After an exception, the partial summary is still logged below.
            LogUtils.d(e.getMessage());
        }
        LogUtils.d("fusion:currentLocation " + output.append(" localTimestamp(ms)=").append(System.currentTimeMillis()));
    }

    /**
     * One period during which a GPS minimum time and distance applied; startTime is set at
     * creation, and endTime stays 0 until setGpsMin replaces the entry.
     */
    static class GpsMinInfo {
        public long startTime;
        public long endTime;
        public long gpsMinTime;
        public float gpsMinDistance;

        public GpsMinInfo(long gpsMinTime, float gpsMinDistance) {
            startTime = System.currentTimeMillis();
            this.gpsMinTime = gpsMinTime;
            this.gpsMinDistance = gpsMinDistance;
        }
    }

    /**
     * Closes the current entry by stamping its endTime, then opens and appends a new one, so the
     * list keeps the settings in call order with only the last still open.
     */
    public void setGpsMin(final long gpsMinTime, final float gpsMinDistance) {

        if (mGpsMinInfo != null) {
            mGpsMinInfo.endTime = System.currentTimeMillis();
        }
        mGpsMinInfo = new GpsMinInfo(gpsMinTime, gpsMinDistance);
        mGpsMinInfos.add(mGpsMinInfo);
    }

    public void onDestroy() {
        // Only the history list is cleared. mGpsMinInfo still references the last entry, and the
        // next setGpsMin stamps that entry's endTime even though it is no longer listed.
        mGpsMinInfos.clear();
    }
}
