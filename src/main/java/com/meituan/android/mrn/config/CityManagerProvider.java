package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.config.city.CityManager;

/**
 * The city data of the active config provider.
 */
public class CityManagerProvider {

    public static CityManager getCityManager(Context context) {
        return ConfigProviderHolder.getActiveProvider().getCityProvider(context);
    }
}
