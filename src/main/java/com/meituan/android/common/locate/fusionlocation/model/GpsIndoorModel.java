package com.meituan.android.common.locate.fusionlocation.model;

import android.location.GnssStatus;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;

import java.util.HashMap;
import java.util.List;

/**
 * The features the fused location tells indoors from outdoors by: the Wi-Fi signals around and
 * the satellites of the last GNSS status.
 */
public class GpsIndoorModel {
    /** Signal (dB-Hz) from which a satellite counts as good. */
    public static final float GOOD_SNR = 30f;
    public static final int GPS_QUALITY_BAD = 1;
    public static final int GPS_QUALITY_MEDIUM = 2;
    public static final int GPS_QUALITY_GOOD = 3;
    private static HashMap<String, Object> sGnssFeature = new HashMap<>();

    /** isMainConnect, mainConnectWifiRssi, wifiRssiMax, top5WifiRssiAvg; empty without a context. */
    public static HashMap<String, Object> getWifiFeature() {
        HashMap<String, Object> feature = new HashMap<>();
        if (ContextProvider.getContext() == null) {
            return feature;
        }
        WifiInfoProvider provider = WifiInfoProvider.getSingleton(ContextProvider.getContext());
        WifiInfo connected = provider.getConnectedWifiInfo();
        feature.put("isMainConnect", connected != null);
        if (connected != null) {
            feature.put("mainConnectWifiRssi", (double) connected.getRssi());
        }
        List<ScanResult> wifis = provider.getWifiInfos();
        if (!wifis.isEmpty()) {
            feature.put("wifiRssiMax", (double) wifis.get(0).level);
            int count = Math.min(5, wifis.size());
            double sum = 0;
            for (int i = 0; i < count; i++) {
                sum += wifis.get(i).level;
            }
            feature.put("top5WifiRssiAvg", sum / count);
        }
        return feature;
    }

    /** The features of the last GNSS status; empty before the first one. */
    public static synchronized HashMap<String, Object> getGnssFeature() {
        return new HashMap<>(sGnssFeature);
    }

    /**
     * Reads the satellites of a GNSS status: counts and signals of those used in the fix, of the
     * GPS ones among them and of the good GPS ones, and a score (lower is better: the share of
     * used satellites that are not good).
     */
    public static synchronized void updateGnssStatus(GnssStatus status) {
        int used = 0;
        float usedMax = 0;
        float usedSum = 0;
        int usedGps = 0;
        float usedGpsMax = 0;
        float usedGpsSum = 0;
        int usedGoodGps = 0;
        int usedGood = 0;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            if (!status.usedInFix(i)) {
                continue;
            }
            float cn0 = status.getCn0DbHz(i);
            used++;
            usedMax = Math.max(usedMax, cn0);
            usedSum += cn0;
            if (cn0 >= GOOD_SNR) {
                usedGood++;
            }
            if (status.getConstellationType(i) == GnssStatus.CONSTELLATION_GPS) {
                usedGps++;
                usedGpsMax = Math.max(usedGpsMax, cn0);
                usedGpsSum += cn0;
                if (cn0 >= GOOD_SNR) {
                    usedGoodGps++;
                }
            }
        }
        HashMap<String, Object> feature = new HashMap<>();
        feature.put("usedSateCount", used);
        feature.put("usedSateCn0DbHzMax", (double) usedMax);
        feature.put("usedSateCn0DbHzAvg", used == 0 ? 0d : (double) (usedSum / used));
        feature.put("totalSateCount", status.getSatelliteCount());
        feature.put("usedGpsSateCount", usedGps);
        feature.put("usedGpsSateCn0DbHzMax", (double) usedGpsMax);
        feature.put("usedGpsSateCn0DbHzAvg", usedGps == 0 ? 0d : (double) (usedGpsSum / usedGps));
        feature.put("usedGoodSnrGpsSateCount", usedGoodGps);
        feature.put("gnssStatusScore", used == 0 ? 10d : (double) (used - usedGood) / used);
        feature.put("gnssStatusTimeStamp", System.currentTimeMillis());
        sGnssFeature = feature;
    }

    /** 1 (bad) with fewer than 4 GPS satellites in the fix or none good, 3 (good) with 3 good ones, else 2. */
    public static int calculateGpsQuality(int usedGpsSateCount, int usedGoodSnrGpsSateCount) {
        if (usedGpsSateCount < 4 || usedGoodSnrGpsSateCount == 0) {
            return GPS_QUALITY_BAD;
        }
        return usedGoodSnrGpsSateCount >= 3 ? GPS_QUALITY_GOOD : GPS_QUALITY_MEDIUM;
    }
}
