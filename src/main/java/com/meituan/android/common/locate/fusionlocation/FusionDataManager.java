package com.meituan.android.common.locate.fusionlocation;

import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The recent sensor data that the fused location uses: the light sensor's readings with their
 * times, the last minute kept.
 */
public class FusionDataManager {
    private static final long KEEP_MILLIS = 60 * 1000L;
    private static volatile FusionDataManager sInstance;
    private final LinkedList<Pair<Long, Integer>> mLightData = new LinkedList<>();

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
}
