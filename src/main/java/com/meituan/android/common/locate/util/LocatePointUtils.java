/*
 * Orders located points by time and writes one point's fields into a JSON object; both work on the
 * caller's objects in place.
 */
package com.meituan.android.common.locate.util;

import com.meituan.android.common.locate.model.LocatePoint;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers over located points.
 */
public class LocatePointUtils {

    /** Sorts the points oldest first. */
    public static void sortTracks(List<LocatePoint> points) {
        // Sorts the caller's list in place, oldest time first.
        Collections.sort(points, new Comparator<LocatePoint>() {
            @Override
            public int compare(LocatePoint o1, LocatePoint o2) {
                // Long.compare avoids the overflow that subtracting times could cause; points with
                // equal times keep their order because Collections.sort is stable.
                return Long.compare(o1.time, o2.time);
            }
        });
    }

    /** Puts the point's time, coordinates, accuracy and kind ("gps" or "gears"). */
    public static void locationTransformJson(LocatePoint point, JSONObject json) throws JSONException {
        json.put("time", point.time);
        json.put("lat", point.latitude);
        json.put("lng", point.longitude);
        json.put("acc", point.accuracy);
        // Any GearsPoint, subclasses included, is labeled "gears"; every other point is labeled
        // "gps".
        json.put("type", point instanceof LocatePoint.GearsPoint ? "gears" : "gps");
    }
}
