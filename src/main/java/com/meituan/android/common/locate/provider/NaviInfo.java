/*
 * Holds recorded navigation GPS samples and turns the unreported samples at the end of the list
 * into a JSON array. Each NaviGpsInfo copies the fields of an Android Location along with an id
 * supplied by the caller. getNaviInfoJson is synchronized on the instance and uses two counters to
 * decide how many entries from the end of the list to export.
 */
package com.meituan.android.common.locate.provider;

import android.location.Location;

import com.meituan.android.common.locate.util.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaviInfo {
    private static final String TAG = "NaviInfo ";
    private int ver;
    public List<NaviGpsInfo> naviGpsInfoList;

    public NaviInfo() {
        ver = 1;
        naviGpsInfoList = new LinkedList<>();
    }

    synchronized public JSONArray getNaviInfoJson(int listSize, AtomicLong nextCreateId, AtomicLong nextReportId) {
        JSONArray array = new JSONArray();
        try {
            // The unreported count is nextCreateId - nextReportId, taken from the end of the list:
            // listSize 10, nextCreateId 25, nextReportId 22 give startIndex 7, so indices 7, 8 and
            // 9 are exported. If the count exceeds listSize, startIndex is negative and those
            // lookups throw.
            int startIndex = listSize - (int)(nextCreateId.longValue() - nextReportId.longValue());
            LogUtils.d(TAG + "length " + listSize + " nextCreateId " + nextCreateId.longValue() + " nextReportId " + nextReportId.longValue());
            for (; startIndex < listSize; ++startIndex) {
                // This catch applies to one item, so an index that fails, such as a negative one,
                // is logged and skipped while the loop continues; the array holds only the entries
                // that converted.
                try {
                    // LinkedList.get walks the list, so each lookup costs time in proportion to
                    // its index.
                    NaviInfo.NaviGpsInfo naviGpsInfo = naviGpsInfoList.get(startIndex);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("lat", naviGpsInfo.lat);
                    jsonObject.put("lon", naviGpsInfo.lon);
                    jsonObject.put("accuracy", naviGpsInfo.accuracy);
                    jsonObject.put("speed", naviGpsInfo.speed);
                    jsonObject.put("bearing", naviGpsInfo.bearing);
                    jsonObject.put("altitude", naviGpsInfo.altitude);
                    jsonObject.put("clientTime", naviGpsInfo.clientTime);
                    // serverTime is always sent as an empty string, and the id field is not
                    // exported.
                    jsonObject.put("serverTime", "");
                    array.put(jsonObject);
                } catch (Exception e) {
                    LogUtils.d(TAG + "getNaviInfoJson add array failed " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG + "getNaviInfoJson failed " + e.getMessage());
        }
        return array;
    }

    public static class NaviGpsInfo {
        public long id;
        public double lat;
        public double lon;
        public float accuracy;
        public float speed;
        public float bearing;
        public double altitude;
        public long clientTime;

        /**
         * clientTime is the fix time from Location.getTime, in milliseconds since the epoch.
         */
        public NaviGpsInfo(Location loc, long id) {
            this.id = id;
            this.lat = loc.getLatitude();
            this.lon = loc.getLongitude();
            this.accuracy = loc.getAccuracy();
            this.speed = loc.getSpeed();
            this.bearing = loc.getBearing();
            this.altitude = loc.getAltitude();
            this.clientTime = loc.getTime();
        }
    }
}
