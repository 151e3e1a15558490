package com.meituan.android.cipstorage;

/**
 * The SharedPreferences-style holder of a storage center.
 */
public class y {
    public final r a;

    public y(r center) {
        this.a = center;
    }

    public static y a(r center) {
        return new y(center);
    }
}
