package com.meituan.android.common.locate.controller;

import com.meituan.android.common.locate.model.LocatePoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the last points the locators got, newest last.
 */
public class LocatePointController {
    public static final int MAX_POINTS = 20;
    /** How many of the last points a locate request carries. */
    public static final int LAST_POINTS_IN_REQUEST = 5;
    /** GPS points younger than this go into a request as its track. */
    public static final long TRACK_MAX_AGE_MILLIS = 10 * 60 * 1000L;
    private static volatile LocatePointController sInstance;
    private final LinkedList<LocatePoint> mPoints = new LinkedList<>();

    public static LocatePointController getInstance() {
        if (sInstance == null) {
            synchronized (LocatePointController.class) {
                if (sInstance == null) {
                    sInstance = new LocatePointController();
                }
            }
        }
        return sInstance;
    }

    public synchronized void storePoint(LocatePoint point) {
        if (point == null) {
            return;
        }
        mPoints.add(point);
        while (mPoints.size() > MAX_POINTS) {
            mPoints.removeFirst();
        }
    }

    public synchronized List<LocatePoint> getPoints() {
        return new ArrayList<>(mPoints);
    }

    /** Puts the last points, of any source, under "last_points"; nothing when there are none. */
    public synchronized void addLastPointsForLocate(JSONObject holder) throws JSONException {
        if (mPoints.isEmpty()) {
            return;
        }
        JSONArray points = new JSONArray();
        int from = Math.max(0, mPoints.size() - LAST_POINTS_IN_REQUEST);
        for (int i = from; i < mPoints.size(); i++) {
            points.put(toJson(mPoints.get(i)));
        }
        holder.put("last_points", points);
    }

    /** Puts the GPS points of the last ten minutes under "track_points"; nothing when there are none. */
    public synchronized void addTrackPointsForLocate(JSONObject holder) throws JSONException {
        JSONArray points = new JSONArray();
        long now = System.currentTimeMillis();
        for (LocatePoint point : mPoints) {
            if (point instanceof LocatePoint.GpsPoint && now - point.time <= TRACK_MAX_AGE_MILLIS) {
                points.put(toJson(point));
            }
        }
        if (points.length() > 0) {
            holder.put("track_points", points);
        }
    }

    private static JSONObject toJson(LocatePoint point) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("time", point.time);
        json.put("lat", point.latitude);
        json.put("lng", point.longitude);
        json.put("acc", point.accuracy);
        return json;
    }
}
