/*
 * Holds four colors for the traffic layer, one for each road state from smooth to seriously
 * congested. Each setter returns this so that calls can be chained.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * The colors of the traffic layer for each road state.
 */
public final class TrafficStyle {

    /**
     * The defaults are opaque ARGB ints (alpha ff) that hold until the setters below replace them.
     */
    private int smoothColor = 0xff00c853;
    private int slowColor = 0xffffd600;
    private int congestedColor = 0xffff3d00;
    private int seriousCongestedColor = 0xffb71c1c;

    public TrafficStyle setSmoothColor(int color) {
        this.smoothColor = color;
        return this;
    }

    public TrafficStyle setSlowColor(int color) {
        this.slowColor = color;
        return this;
    }

    public TrafficStyle setCongestedColor(int color) {
        this.congestedColor = color;
        return this;
    }

    public TrafficStyle setSeriousCongestedColor(int color) {
        this.seriousCongestedColor = color;
        return this;
    }

    public int getSmoothColor() {
        return smoothColor;
    }

    public int getSlowColor() {
        return slowColor;
    }

    public int getCongestedColor() {
        return congestedColor;
    }

    public int getSeriousCongestedColor() {
        return seriousCongestedColor;
    }
}
