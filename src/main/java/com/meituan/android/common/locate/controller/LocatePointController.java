package com.meituan.android.common.locate.controller;

import com.meituan.android.common.locate.model.LocatePoint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the last points the locators got, newest last.
 */
public class LocatePointController {
    public static final int MAX_POINTS = 20;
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
}
