package com.sankuai.meituan.mapsdk.maps.model;

/**
 * A point in pixels or meters, with double precision: the world plane of the mercator projection
 * and the screen.
 */
public class PointD {

    public double x;
    public double y;

    public PointD() {
    }

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "PointD(" + x + ", " + y + ")";
    }
}
