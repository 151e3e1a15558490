/*
 * Keeps two cities for the app, the location city and the submit-order city, in memory. It mirrors
 * each one to disk as JSON under its own key in one CoreStorage file and publishes changes through
 * one BehaviorSubject per city. init must run first: it keeps the application context that
 * readCity and writeCity use, then restores the submit-order city (starting RemoteConfig with its
 * id) and then the location city. Either falls back to a fixed default city when nothing is
 * stored. The setters emit and persist only when the city id changes, while the getters choose
 * between the cached value, the holder's defaultCity and CityInfo2.DEFAULT.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.android.qcsc.business.util.JsonUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * 描述：管理各种城市对象：位置城市{@link #locationCity}、下单城市{@link #submitOrderCity}
 */
public class CityHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "a";

    /**
     * Application context kept by init; it is null until then, and readCity and writeCity pass it
     * to CoreStorage.
     */
    public Context appContext;
    /**
     * Null until refreshLocationCity or setLocationCity runs; after refreshLocationCity it is
     * either the stored city or defaultCity.
     */
    public CityInfo2 locationCity;
    public CityInfo2 submitOrderCity;
    /**
     * Each subject replays its latest city to new subscribers. Only refreshLocationCity and
     * setLocationCity push to locationSubject, and only restoreSubmitOrderCity and
     * setSubmitOrderCity push to submitOrderSubject.
     */
    public BehaviorSubject<CityInfo2> locationSubject;
    public BehaviorSubject<CityInfo2> submitOrderSubject;
    /**
     * Built once in the constructor and shared by reference; getSubmitOrderCity compares against
     * it with == to tell whether the submit-order city is still the fallback.
     */
    public CityInfo2 defaultCity;

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static CityHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11518119)) {
            return (CityHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11518119);
        }
        // The instance is created when InstanceHolder is first loaded, which the JVM does lazily
        // and thread-safely on first access.
        return InstanceHolder.getInstance();
    }

    /**
     * 城市在磁盘上的存储键
     */
    private static final String KEY_LOCATION_CITY = "locate_city";
    private static final String KEY_SUBMIT_ORDER_CITY = "submit_order_city";

    public CityHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2583266)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2583266);
            return;
        }
        // The subjects start empty, so subscribers see nothing until init or a setter emits.
        locationSubject = BehaviorSubject.create();
        submitOrderSubject = BehaviorSubject.create();
        // Fallback city used when storage holds nothing; its open status is set to
        // LocationPermission.ALLOWED.
        defaultCity = new CityInfo2();
        defaultCity.setCityId("1");
        defaultCity.setLat(39.915119);
        defaultCity.setLng(116.403963);
        defaultCity.setCityName("北京");
        defaultCity.setOpenStatus(LocationPermission.ALLOWED.getValue());
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static CityHolder instance = new CityHolder();

        public static CityHolder getInstance() {
            return instance;
        }
    }

    /**
     * 返回位置城市，尚未设置时可能为空
     */
    @Nullable
    public CityInfo2 getLocationCity() {
        return locationCity;
    }

    /**
     * Never null: until a location city exists, this returns this holder's defaultCity object.
     */
    @NonNull
    public CityInfo2 getLocationCityOrDefault() {
        if (locationCity != null) {
            return locationCity;
        } else {
            return defaultCity;
        }
    }

    /**
     * The city the user is in now, never null (see getLocationCityOrDefault).
     */
    @NonNull
    public CityInfo2 getCurrentCity() {
        return getLocationCityOrDefault();
    }

    /**
     * Like getLocationCityOrDefault, but falls back to the shared CityInfo2.DEFAULT constant
     * instead of this holder's defaultCity, so callers comparing by reference get a different
     * object.
     */
    @NonNull
    public CityInfo2 getLocationCityOrFallback() {
        if (locationCity != null) {
            return locationCity;
        } else {
            return CityInfo2.DEFAULT;
        }
    }

    /**
     * 下单城市为默认城市时，尝试从磁盘读取下单城市
     */
    @Nullable
    public CityInfo2 getSubmitOrderCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1199147)) {
            return (CityInfo2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1199147);
        }
        // While the submit-order city is still the defaultCity object, each call retries the disk
        // read, so a city written after init is picked up; once a real city is cached this branch
        // is skipped. Before init the field is null, fails the == test, and null is returned.
        if (submitOrderCity == defaultCity) {
            CityInfo2 city = readCity(KEY_SUBMIT_ORDER_CITY);
            submitOrderCity = city == null ? defaultCity : city;
        }
        return submitOrderCity;
    }

    /**
     * 获取下单城市，如果下单城市不存在，返回默认城市
     */
    @NonNull
    public CityInfo2 getSubmitOrderCityOrDefault() {
        // Unlike getSubmitOrderCity, this never reads the disk.
        if (submitOrderCity != null) {
            return submitOrderCity;
        } else {
            return defaultCity;
        }
    }

    @NonNull
    public CityInfo2 getSubmitOrderCityOrFallback() {
        if (submitOrderCity != null) {
            return submitOrderCity;
        } else {
            return CityInfo2.DEFAULT;
        }
    }

    /**
     * 如果当前缓存的下单城市为空,则从磁盘获取,
     * 磁盘上没有则返回空
     */
    @Nullable
    public CityInfo2 getSubmitOrderCityIfPresent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 44416)) {
            return (CityInfo2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 44416);
        }

        // Reads the disk only while the field is still null, that is before restoreSubmitOrderCity
        // has run, and does not cache what it reads.
        CityInfo2 city = submitOrderCity;
        if (city == null) {
            city = readCity(KEY_SUBMIT_ORDER_CITY);
        }
        return city;
    }

    /**
     * 初始化Holder，从磁盘恢复下单城市和位置城市。
     */
    public void init(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 178380)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 178380);
            return;
        }
        // The application context is stored first because both restore steps below read through
        // readCity, which uses it.
        appContext = context.getApplicationContext();
        // Restores the submit-order city before the location city; each one emits on its subject,
        // so subscribers registered before init receive both values.
        restoreSubmitOrderCity(context);
        refreshLocationCity();
    }

    public final void refreshLocationCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 85890)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 85890);
            return;
        }
        // Reloads from disk on every call, overwriting any in-memory city with the stored one, or
        // with defaultCity if nothing is stored or the read fails. It always emits, even when the
        // value is unchanged.
        CityInfo2 cityLocationCity = readCity(KEY_LOCATION_CITY);
        if (cityLocationCity == null) {
            cityLocationCity = defaultCity;
        }
        locationCity = cityLocationCity;
        locationSubject.onNext(locationCity);
    }

    /**
     * 初始化下单城市。
     */
    public final void restoreSubmitOrderCity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3214134)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3214134);
            return;
        }
        CityInfo2 cityLocationCity = readCity(KEY_SUBMIT_ORDER_CITY);
        if (cityLocationCity == null) {
            submitOrderCity = defaultCity;
        } else {
            submitOrderCity = cityLocationCity;
        }
        submitOrderSubject.onNext(submitOrderCity);
        // RemoteConfig receives the restored or default city id, and each call to this method
        // passes it to RemoteConfig.init again.
        RemoteConfig.getInstance().init(context, submitOrderCity.cityId);
    }

    /**
     * 设置城市对象到Holder
     *
     * @param cityInfo 城市对象
     */
    public void setLocationCity(CityInfo2 cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, 3314041)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, 3314041);
            return;
        }


        // A null city or an empty id is ignored, leaving the current city, the subject and the
        // disk untouched.
        if (cityInfo == null || TextUtils.isEmpty(cityInfo.cityId)) {
            return;
        }

        if (TextUtils.isEmpty(cityInfo.cityId)) {
            QcscLogUtil.logLegacy("other", "set_location_city_id_null");
        }

        // A change is judged by id only. Example: with current id "10" and new id "10" but a
        // different name, changed is false, so nothing is emitted or written, yet the field below
        // still takes the new object.
        boolean changed = locationCity == null || !TextUtils.equals(locationCity.cityId, cityInfo.cityId);

        if (changed) {
            if (TextUtils.isEmpty(cityInfo.cityName)) {
                QcscLogUtil.logLegacyWithValue("transaction", "on_road_change_address", "method:setLocationCity");
            }
            // Emits before writing, so subscribers see the new city even if the disk write fails.
            locationSubject.onNext(cityInfo);
            writeCity(KEY_LOCATION_CITY, cityInfo);
        }
        // Assigned on every accepted call, so the in-memory object can differ from the stored one
        // when only non-id fields changed.
        locationCity = cityInfo;
    }

    /**
     * 设置下单城市
     */
    public void setSubmitOrderCity(CityInfo2 cityInfo) {
        if (PatchProxy.isSupport(new Object[]{cityInfo}, this, changeQuickRedirect, 4479246)) {
            PatchProxy.accessDispatch(new Object[]{cityInfo}, this, changeQuickRedirect, 4479246);
            return;
        }
        // Same rules as setLocationCity: a null city or an empty id is ignored, and emission and
        // disk write happen only when the id differs from the current one.
        if (cityInfo == null || TextUtils.isEmpty(cityInfo.cityId)) {
            return;
        }

        if (TextUtils.isEmpty(cityInfo.cityId)) {
            QcscLogUtil.logLegacy("other", "set_submit_order_city_id_null");
        }

        boolean changed = submitOrderCity == null || !TextUtils.equals(submitOrderCity.cityId, cityInfo.cityId);

        if (changed) {
            if (TextUtils.isEmpty(cityInfo.cityName)) {
                QcscLogUtil.logLegacyWithValue("transaction", "on_road_change_address", "method:setSubmitOrderCity");
            }
            submitOrderSubject.onNext(cityInfo);
            writeCity(KEY_SUBMIT_ORDER_CITY, cityInfo);
        }
        submitOrderCity = cityInfo;
    }

    public Observable<CityInfo2> getLocationCityObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15740218)) {
            return (Observable<CityInfo2>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15740218);
        }
        // asObservable hides the subject, so callers can subscribe but not push values; a new
        // subscriber immediately gets the latest emitted city.
        return locationSubject.asObservable();
    }

    public Observable<CityInfo2> getSubmitOrderCityObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11127441)) {
            return (Observable<CityInfo2>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11127441);
        }
        return submitOrderSubject.asObservable();
    }

    /**
     * Synchronized with writeCity on this instance, so a read and a write through this holder
     * never run at the same time.
     */
    public final synchronized CityInfo2 readCity(@NonNull String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2663315)) {
            return (CityInfo2) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2663315);
        }
        try {
            CoreStorage coreStorage = CoreStorage.getDefault(appContext, "qcsc_business_city_config");
            String cityInfoJson = coreStorage.getString(key, null);
            // A missing or empty entry yields null without parsing. Any exception from storage
            // access or JSON parsing is reported, alarmed and turned into null, so callers fall
            // back instead of failing.
            if (!TextUtils.isEmpty(cityInfoJson)) {
                return JsonUtils.parseJson(CityInfo2.class, cityInfoJson);
            }
        } catch (Throwable e) {
            ErrorLogger.Instance.report(
                    e,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder.readLocationCity(java.lang.String)"
            );
            QcscLogger.getInstance().alarm("city_holder_singleton_gc", "read city e:" + e);
        }
        return null;
    }

    public final synchronized void writeCity(@NonNull String key, CityInfo2 city) {
        if (PatchProxy.isSupport(new Object[]{key, city}, this, changeQuickRedirect, 1835555)) {
            PatchProxy.accessDispatch(new Object[]{key, city}, this, changeQuickRedirect, 1835555);
            return;
        }
        try {
            // Serialises with JsonUtils.toJson3 and overwrites the entry for the key. Failures are
            // reported and swallowed, so memory and the subjects may then hold a city that is not
            // on disk.
            String cityJson = JsonUtils.toJson3(city);
            CoreStorage coreStorage = CoreStorage.getDefault(appContext, "qcsc_business_city_config");
            coreStorage.putString(key, cityJson);
        } catch (Throwable e) {
            ErrorLogger.Instance.report(
                    e,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder.writeLocationCity(java.lang.String,com.meituan.android.qcsc.business.model.location.QcsCity)"
            );
            QcscLogger.getInstance().alarm("city_holder_singleton_gc", "write city e:" + e);
        }
    }
}
