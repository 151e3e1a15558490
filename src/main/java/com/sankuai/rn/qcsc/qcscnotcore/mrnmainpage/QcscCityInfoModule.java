/*
 * Bridge module that lets JS read and replace the departure and location cities held by
 * CityManager, each passed as a JSON string. The reads are blocking synchronous methods, so JS
 * receives the string as a direct return value. The writes return nothing. Both directions go
 * through the two private converters, which map openStatus, cityId and cityName.
 */
package com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityManager;
import com.meituan.android.qcsc.business.model.location.CityLocation;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import org.json.JSONException;
import org.json.JSONObject;

public class QcscCityInfoModule extends QcscReactContextBaseJavaModule {

    public QcscCityInfoModule(ReactApplicationContext context) {
        super(context);
    }

    @NonNull @Override public String getName() {
        return "QcscCityInfoModule";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDefaultDepartureCityInfo() {
        QcscTracer.trace(getName() + ".getDefaultDepartureCityInfo");
        // Returns an empty string rather than JSON when CityManager has no departure city. The
        // same holds for the location city below.
        return convertQcsCity2String(CityManager.getInstance().getDepartureCity());
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDefaultLocationCityInfo() {
        QcscTracer.trace(getName() + ".getDefaultLocationCityInfo");
        return convertQcsCity2String(CityManager.getInstance().getLocationCity());
    }

    @ReactMethod
    public void updateDepartureCityInfo(String cityInfo) {
        QcscTracer.trace(getName() + ".updateDepartureCityInfo");
        // An empty or null string converts to null, which is passed to setDepartureCity as is. The
        // same applies to setLocationCity below.
        CityLocation qcsLocation = convertString2QcsCity(cityInfo);
        CityManager.getInstance().setDepartureCity(qcsLocation);
    }

    @ReactMethod
    public void updateLocationCityInfo(String cityInfo) {
        QcscTracer.trace(getName() + ".updateLocationCityInfo");
        CityLocation qcsCity = convertString2QcsCity(cityInfo);
        CityManager.getInstance().setLocationCity(qcsCity);
    }


    @Nullable
    private static String convertQcsCity2String(@Nullable CityLocation qcsCityLocation) {
        if (qcsCityLocation == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The status is stored as its getValue() number, the same key convertString2QcsCity
            // later reads back with getInt.
            jsonObject.put("openStatus", qcsCityLocation.getOpenStatus().getValue());
            jsonObject.put("cityId", qcsCityLocation.getCityId());
            jsonObject.put("cityName", qcsCityLocation.getCityName());
            // tips, platformType and supportCurrentService are fixed values, not taken from the
            // city.
            jsonObject.put("tips", "");
            jsonObject.put("platformType", 2);
            jsonObject.put("supportCurrentService", 1);
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still serialized and returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Nullable
    private static CityLocation convertString2QcsCity(@Nullable String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        CityLocation cityLocation = new CityLocation();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            cityLocation.setOpenStatus(jsonObject.getInt("openStatus"));
            // cityId is read as a JSON int and stored as its decimal string. For example,
            // {"openStatus":1,"cityId":10,"cityName":"X"} gives cityId "10".
            cityLocation.setCityId(String.valueOf(jsonObject.getInt("cityId")));
            cityLocation.setCityName(jsonObject.getString("cityName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityLocation;
    }


}
