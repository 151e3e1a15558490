package com.meituan.android.qcsc.business.config;

import com.meituan.android.qcsc.business.model.config.CitySetting;

/**
 * The service setting of the city the trip starts in, as the preview page last sent it.
 */
public class CitySettingManager {

    private static final CitySettingManager INSTANCE = new CitySettingManager();

    private String cityId;
    private CitySetting citySetting;

    public static CitySettingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateCitySetting(String cityId, CitySetting citySetting) {
        this.cityId = cityId;
        this.citySetting = citySetting;
    }

    public synchronized CitySetting getCitySetting() {
        return citySetting;
    }
}
