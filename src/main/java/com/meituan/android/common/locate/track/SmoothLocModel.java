/*
 * Immutable holder of one smoothed fix: filtered latitude, longitude, accuracy and confidence,
 * plus the raw heading, the reckoned heading and that heading's confidence. All values are set
 * once in the constructor and only read through getters. No unit or range is checked.
 */
package com.meituan.android.common.locate.track;

/**
 * A smoothed fix: the filtered position with its accuracy and confidence, and the raw and
 * reckoned headings.
 */
public class SmoothLocModel {
    private double filterLat;
    private double filterLng;
    private double filterAcc;
    private double filterConfidence;
    private double rawYaw;
    private double reckonYaw;
    private double reckonyawConf;

    /**
     * All seven arguments are doubles in field order, so swapping two still compiles; callers must
     * keep the order.
     */
    public SmoothLocModel(double filterLat, double filterLng, double filterAcc, double filterConfidence,
                          double rawYaw, double reckonYaw, double reckonyawConf) {
        this.filterLat = filterLat;
        this.filterLng = filterLng;
        this.filterAcc = filterAcc;
        this.filterConfidence = filterConfidence;
        this.rawYaw = rawYaw;
        this.reckonYaw = reckonYaw;
        this.reckonyawConf = reckonyawConf;
    }

    public double getFilterLat() {
        return filterLat;
    }

    public double getFilterLng() {
        return filterLng;
    }

    public double getFilterAcc() {
        return filterAcc;
    }

    public double getFilterConfidence() {
        return filterConfidence;
    }

    public double getRawYaw() {
        return rawYaw;
    }

    public double getReckonYaw() {
        return reckonYaw;
    }

    public double getReckonyawConf() {
        return reckonyawConf;
    }
}
