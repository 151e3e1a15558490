package com.sankuai.meituan.android.knb;

/**
 * Makes the web container of a screen; the activity is given later through setActivity.
 */
public final class KNBWebCompactFactory {
    public static final int TYPE_DEFAULT = 0;

    private KNBWebCompactFactory() {
    }

    public static KNBWebCompat getKNBCompact(int type) {
        return new KNBWebCompat(null);
    }
}
