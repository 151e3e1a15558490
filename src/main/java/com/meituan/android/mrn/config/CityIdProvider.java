package com.meituan.android.mrn.config;

import android.content.Context;

/**
 * The city the container's requests name: the id kept in the preferences "mrn_city", -1 when none
 * is kept (names chosen here; nothing in the tree keeps one yet).
 */
public class CityIdProvider {
    private static volatile CityIdProvider instance;
    private final Context context;

    private CityIdProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CityIdProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (CityIdProvider.class) {
                if (instance == null) {
                    instance = new CityIdProvider(context);
                }
            }
        }
        return instance;
    }

    public long getCityId() {
        return context.getSharedPreferences("mrn_city", Context.MODE_PRIVATE).getLong("city_id", -1L);
    }
}
