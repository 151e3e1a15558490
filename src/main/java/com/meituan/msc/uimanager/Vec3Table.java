package com.meituan.msc.uimanager;

/**
 * Four edge values of a box (padding, border widths), indexed as their callers read them: 0 left,
 * 1 top, 2 right, 3 bottom; each 0 until set. Not the renderer's flat table of the same name
 * (android.msc.renderer.generated.Vec3Table, three floats): its users here make one with
 * {@code new} and set edges by index.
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
