/*
 * Holds one sampled touch point: its coordinates, its pressure and one or two time values, exposed
 * through public fields, getters, a flat float array and a text form. The two constructors take
 * pressure and time in different argument orders, so a caller must match the order of the
 * constructor it calls. The four-argument form leaves t2 at 0. Each constructor and toArray first
 * asks PatchProxy whether a redirect is registered in changeQuickRedirect; if one is, the call is
 * handed to it and the method's own body is skipped.
 */
package com.meituan.android.yoda.widget.tool;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keep stops shrinking tools from removing or renaming this class and its members.
 */
@Keep
public class Point {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * x坐标
     */
    public float x;

    /**
     * y坐标
     */
    public float y;

    public float t;

    public float t2;

    public float p;


    /**
     * Arguments come in the order time, then pressure, and t2 stays 0.
     */
    public Point(float x, float y, float time, float pressure) {
        if (PatchProxy.isSupport(new Object[]{x, y, time, pressure},
                this, changeQuickRedirect, false, "9cc6eae857724469798ecdfb291149db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, time, pressure},
                    this, changeQuickRedirect, false, "9cc6eae857724469798ecdfb291149db");
            return;
        }
        this.x = x;
        this.y = y;
        this.t = time;
        this.p = pressure;
    }


    /**
     * Arguments come in the order pressure, then time, which is the reverse of the four-argument
     * constructor; eventTime goes to t2.
     */
    public Point(float x, float y, float pressure, float time, float eventTime) {
        if (PatchProxy.isSupport(new Object[]{x, y, pressure, time, eventTime},
                this, changeQuickRedirect, false, "08fd33d77f8c14119bbd45b997da152a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, pressure, time, eventTime},
                    this, changeQuickRedirect, false, "08fd33d77f8c14119bbd45b997da152a");
            return;
        }
        this.x = x;
        this.y = y;
        this.p = pressure;
        this.t = time;
        this.t2 = eventTime;
    }


    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getT() {
        return t;
    }

    public float getT2() {
        return t2;
    }

    public float getP() {
        return p;
    }

    public float[] toArray() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d9566394ace81f6460c7648ce8a86799", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d9566394ace81f6460c7648ce8a86799");
        }
        // The order is x, y, t, t2, p, which differs from the order toString prints.
        return new float[]{x, y, t, t2, p};
    }

    @Override
    public String toString() {
        return "Point{" + "x=" + x + ", y=" + y + ", p=" + p + ", t=" + t + ", t2=" + t2 + '}';
    }
}
