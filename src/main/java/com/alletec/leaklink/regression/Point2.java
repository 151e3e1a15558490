/*
 * A mutable pair of float coordinates, passed to the regression model as one sample.
 */
package com.alletec.leaklink.regression;

public class Point2 {
    public float x;
    public float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
