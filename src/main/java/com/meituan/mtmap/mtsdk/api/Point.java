package com.meituan.mtmap.mtsdk.api;

/**
 * A point of the projected plane, in the units of the projection that made it.
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{x=" + x + ", y=" + y + "}";
    }
}
