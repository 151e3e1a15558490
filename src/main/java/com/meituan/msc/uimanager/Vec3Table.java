package com.meituan.msc.uimanager;

/**
 * A value per edge of a box, as React Native's Spacing: slot 0 the left edge, 1 the top, 2 the
 * right, 3 the bottom (the order the padding and border callers fill); an edge never set reads 0.
 */
public class Vec3Table {
    private final float[] values = new float[4];

    public float get(int edge) {
        return values[edge];
    }

    public void set(int edge, float value) {
        values[edge] = value;
    }
}
