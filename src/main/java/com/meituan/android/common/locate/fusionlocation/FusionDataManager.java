package com.meituan.android.common.locate.fusionlocation;

import android.util.Pair;

import com.meituan.android.common.locate.controller.LocatePointController;
import com.meituan.android.common.locate.model.LocatePoint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The recent data that the fused location uses: the light sensor's readings with their times
 * (the last minute kept), the motion states, the located points and the current GPS point's
 * quality.
 */
public class FusionDataManager {
    private static final long KEEP_MILLIS = 60 * 1000L;
    private static volatile FusionDataManager sInstance;
    private final LinkedList<Pair<Long, Integer>> mLightData = new LinkedList<>();
    private final LinkedList<Pair<Long, double[]>> mMotionState = new LinkedList<>();
    /** The accuracy (m) of the current GPS point. */
    public volatile double nowGpsAcc;
    /** The GNSS score of the current GPS point; lower is better. */
    public volatile double nowGnssScore;
    /** The scale applied to the current GPS point's accuracy. */
    public volatile double nowGpsScaler;
    /** The current GPS point's accuracy after the scale. */
    public volatile double nowGpsAccModify;

    public static FusionDataManager getInstance() {
        if (sInstance == null) {
            synchronized (FusionDataManager.class) {
                if (sInstance == null) {
                    sInstance = new FusionDataManager();
                }
            }
        }
        return sInstance;
    }

    /** Records one light reading (lux) taken at the time in milliseconds. */
    public synchronized void addLightData(long time, int lux) {
        mLightData.add(new Pair<>(time, lux));
        while (!mLightData.isEmpty() && time - mLightData.getFirst().first > KEEP_MILLIS) {
            mLightData.removeFirst();
        }
    }

    /** The light readings of the last minute, oldest first. */
    public synchronized List<Pair<Long, Integer>> getLightFeature() {
        return new ArrayList<>(mLightData);
    }

    /**
     * The motion states with their times, oldest first; each holds the flags static, walking,
     * cycling, driving and one more value (1.0 set, 0.0 not).
     */
    public synchronized List<Pair<Long, double[]>> getMotionState() {
        return new ArrayList<>(mMotionState);
    }

    /** The points the locators got, oldest first. */
    public List<LocatePoint> getLocatePoint() {
        return LocatePointController.getInstance().getPoints();
    }
}
