/*
 * Keeps the current city, the located city, the selected area and a short recent-city list in a
 * CIPStorageCenter store, resolves City objects through a static cache, the stored copy and a
 * pluggable CityProvider, and tells registered OnCityChangedListener objects about changes on the
 * main looper. Location requests run a loader on a dedicated HandlerThread. The result reaches
 * OnRequestLocationFinishCallback objects in two stages: first the raw MtLocation, then an
 * AddressResult taken from the location extras or from reverse geocoding on a worker thread. The
 * locating flag and locationCallbacks tie those stages together, and a request stays open until
 * notifyAddressResult, or notifyLocationResult with null, clears both. When isHornEnabled is true,
 * storage writes for the current city go to a Jarvis executor and localCity answers reads in the
 * meantime.
 */
package com.sankuai.meituan.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.base.ICityController;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoderImplRetrofit;
import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.LocationLoaderFactorySingleton;
import com.meituan.android.turbo.JsonTypes;
import com.meituan.android.turbo.JsonUtils;
import com.meituan.metrics.speedmeter.MetricsTracker;
import com.meituan.metrics.util.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.common.util.AddressLogger;
import com.sankuai.meituan.model.RecordBean;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.model.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CityController implements ICityController {

    /**
     * Most methods check this first: when PatchProxy.isSupport reports a redirect for the method's
     * key, the arguments go to PatchProxy.accessDispatch and its result is returned in place of
     * running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 大盘埋点 **/
    public static final String LOCATE_EXCEPTION_EVENT = "city_controller_locate_exception";
    /**
     * Status strings reported through Sniffer under BIZ_TAG with LOCATE_EXCEPTION_EVENT; the
     * SDK-fail status is reported only from the timeout timer's onFinish.
     */
    public static final String LOCATE_SDK_SUCCESS_STATUS = "locate_sdk_success";
    public static final String LOCATE_SDK_FAIL_STATUS = "locate_sdk_fail";

    /**
     * Event that reports what happened after the SDK returned: whether the location data was
     * usable, and whether a city could be attached to it, either directly from the extras or by
     * reverse geocoding.
     */
    public static final String LOCATE_DATA_EXCEPTION_EVENT = "city_controller_locate_data_exception";
    public static final String LOCATE_DATA_SUCCESS_STATUS = "locate_data_success";
    public static final String LOCATE_DATA_FAIL_STATUS = "locate_data_fail";
    public static final String GEO_SUCCESS_STATUS = "geo_success";
    public static final String GEO_FAIL_STATUS = "geo_fail";
    public static final String BIZ_TAG = "biz_city_controller";

    /**
     * Keys in the store opened by the constructor: CITY_STORE_NAME holds the JSON of the current
     * City, KEY_CITY_ID its id, KEY_RECENT_CITIES a JSON list, and the two locate keys hold the
     * located city id and the time it was saved.
     */
    public static final String CITY_STORE_NAME = "city";
    public static final String KEY_CITY_ID = "city_id";
    public static final String KEY_RECENT_CITIES = "city_recent_city";
    public static final String KEY_LOCATE_CITY_ID = "city_locate_city_id";
    public static final String KEY_LOCATE_TIME = "city_locate_time";

    // 区域key
    public static final String KEY_AREA_CITY_ID = "area_city_id";
    public static final String KEY_AREA_NAME = "area_name";
    public static final String KEY_AREA_ID = "area_id";

    public static final String LOG_TAG = "CityController";
    public static final int DEFAULT_RECENT_CITY_LIMIT = 3;
    /**
     * Static, so setRecentCityLimit on any instance changes the cap that addCity uses for every
     * instance.
     */
    public static int recentCityLimit = DEFAULT_RECENT_CITY_LIMIT;
    public CIPStorageCenter storage;

    /**
     * Null until getCityId first reads KEY_CITY_ID from storage. After that the in-memory value
     * wins, so setCityId updates it directly even while the storage write is still queued.
     */
    public volatile Long cityId;
    /**
     * Copy of the current city, kept only when isHornEnabled is true, so getCity can answer for
     * the current id before the queued saveCityToStorage has run.
     */
    public City localCity;

    /**
     * Created and started on the first location request and reused by later ones; its looper is
     * handed to every location loader.
     */
    public HandlerThread locationThread;
    public CityProvider cityProvider;
    /**
     * Guarded by synchronizing on the list itself. Every notifier copies it before calling out, so
     * a listener may add or remove listeners from inside its own callback without breaking the
     * iteration.
     */
    public List<OnCityChangedListener> cityListeners = new ArrayList<>();
    /**
     * Copy-on-write, so the notify methods can iterate while callbacks are added or removed from
     * other threads; it holds the callbacks of the single request in flight.
     */
    public List<OnRequestLocationFinishCallback> locationCallbacks = new CopyOnWriteArrayList<>();
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of a load until the request is finished by notifyAddressResult or by
     * notifyLocationResult with null; while it is true, new requests only join locationCallbacks.
     */
    public volatile boolean locating;
    /**
     * Set once the SDK delivered a valid location. A callback that joins while locating is still
     * true gets this value at once instead of waiting for a new load.
     */
    public volatile MtLocation lastLocation = null;
    /**
     * Static, so it is shared by every CityController. ConcurrentHashMap rejects null values,
     * which is why getCity only puts non-null cities.
     */
    public static final ConcurrentHashMap<Long, City> cityCache = new ConcurrentHashMap<Long,City>();
    public CountDownTimer countDownTimer;
    public MetricsTracker locateTask;
    public  volatile long locateStartTime = 0;//记录定位开始计时
    public volatile long locateElapsed = 0;//记录定位耗时
    public volatile long uiThreadElapsed = 0;//记录切换主线程的耗时
    public volatile long geoElapsed = 0;//记录逆地址解析的耗时
    /**
     * Written by the loader callback and cleared by the timer; it is the only link between the
     * two.
     */
    public volatile boolean locateSdkReturned = false;//定位SDK是否返回
    public static final String DEFAULT_STRATEGY = "doudizu";//默认策略
    public static final String TEST_STRATEGY = "shiyanzu";//实验组策略
    public static final String ADDRESS_CHANNEL = "met_address_channel";
    public static final String STRATEGY_KEY = "strategy";
    public static final int DEFAULT_DEVICE_LEVEL = 10;//默认设备等级
    /**
     * Both are read lazily from the ADDRESS_CHANNEL store with double-checked locking on
     * CityController.class; volatile makes the published value visible to threads that skip the
     * lock.
     */
    public static volatile String perfStrategy = null;
    public static volatile Integer perfDeviceLevel = null;
    /**
     * Computed once by isHornEnabled and never reset, so the strategy and process checks run only
     * on the first call.
     */
    public static Boolean hornEnabled = null;

    /**
     * Returns the device-level threshold stored as deviceLevel. It falls back to
     * DEFAULT_DEVICE_LEVEL (10) when the key is absent or the store throws. The outcome is cached
     * for the process, so later changes to the store are not seen.
     */
    public static int getPerfDeviceLevel() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13412539)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13412539)).intValue();
        }
        if (perfDeviceLevel == null) {
            synchronized (CityController.class) {
                if (perfDeviceLevel == null) {
                    try {
                        perfDeviceLevel = Integer.valueOf(CIPStorageCenter.instance(ContextSingleton.getContext(), ADDRESS_CHANNEL).getInteger("deviceLevel", DEFAULT_DEVICE_LEVEL));
                    } catch (Exception e) {
                        AddressLogger.log("PFAC_address-center_city", "getPerfDevice error: " + e.getMessage(), true);
                        perfDeviceLevel = Integer.valueOf(DEFAULT_DEVICE_LEVEL);
                    }
                }
            }
        }
        return perfDeviceLevel.intValue();
    }

    /**
     * Returns the stored strategy, or DEFAULT_STRATEGY when the key is absent or reading throws.
     * Like the device level, it is read once and then served from the static field.
     */
    public static String getPerfStrategy() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10263679)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10263679);
        }
        if (perfStrategy == null) {
            synchronized (CityController.class) {
                if (perfStrategy == null) {
                    try {
                        perfStrategy = CIPStorageCenter.instance(ContextSingleton.getContext(), ADDRESS_CHANNEL).getString(STRATEGY_KEY, DEFAULT_STRATEGY);
                    } catch (Exception e) {
                        AddressLogger.log("PFAC_address-center_city", "getPerfStrategy error: " + e.getMessage(), true);
                        perfStrategy = DEFAULT_STRATEGY;
                    }
                }
            }
        }
        return perfStrategy;
    }

    /**
     * Uses the stored strategy only for devices whose level is known and at or below the
     * threshold. With the default threshold 10, a device level of 4 returns getPerfStrategy(),
     * while level 12 or the unknown level -1 falls back to DEFAULT_STRATEGY. Without a context the
     * result is always the default.
     */
    public static String resolveStrategy() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13476120)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13476120);
        }
        String strategy = getPerfStrategy();
        AddressLogger.log("PFAC_address-center_city", "strategy :" + strategy, false);
        if (ContextSingleton.getContext() != null) {
            int deviceLevel = DeviceUtils.getDeviceLevel(ContextSingleton.getContext()).getValue();
            if (deviceLevel != -1 && deviceLevel <= getPerfDeviceLevel()) {
                return strategy;
            }
        }
        return DEFAULT_STRATEGY;
    }

    /**
     * Opens the mtplatform_base store with mode 2. Every value this controller persists lives
     * there, except the perf settings read from ADDRESS_CHANNEL.
     */
    public CityController(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4733998)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4733998);
            return;
        }
        this.storage = CIPStorageCenter.instance(context, "mtplatform_base", 2);
    }

    /**
     * Without a provider, findCityFromProvider and findCityByAddress return null, so getCity can
     * answer only from the cache, localCity or storage.
     */
    public void setCityProvider(CityProvider cityProvider){
        this.cityProvider = cityProvider;
    }

    /**
     * 设置最近访问城市列表的最大数量。
     * @param limit 缓存城市列表最大数量
     */
    public void setRecentCityLimit(int limit) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(limit)}, this, changeQuickRedirect, 2183520)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(limit)}, this, changeQuickRedirect, 2183520);
        } else if (limit <= 0) {
            recentCityLimit = DEFAULT_RECENT_CITY_LIMIT;
        } else {
            recentCityLimit = limit;
        }
    }

    /**
     * 添加城市到最近访问列表
     * @param city 城市
     */
    @Override
    public void addCity(City city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, 7947914)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, 7947914);
        } else if (city != null && city.getId().longValue() > 0) {
            // An already listed city moves to the front instead of being duplicated. With [A, B,
            // C] and limit 3, adding B first removes it to give [A, C], then inserts it to give
            // [B, A, C].
            List<City> cities = loadRecentCities();
            for (City c : cities) {
                if (c.getId().equals(city.getId())) {
                    cities.remove(c);
                    break;
                }
            }

            // When the list is full, the entry at index recentCityLimit - 1 is dropped before
            // inserting at the head: [A, B, C] plus D becomes [A, B] and then [D, A, B]. Only one
            // entry is removed per call.
            if (cities.size() >= recentCityLimit) {
                cities.remove(recentCityLimit - 1);
            }

            // OK to add now.
            cities.add(0, city);
            // Serialisation or storage errors are printed and not rethrown.
            try {
                storage.setString(KEY_RECENT_CITIES, JsonUtils.toJson(cities));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存城市信息到存储当中
     * @param city 需要保存的城市
     */
    public void saveCityToStorage(City city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, changeQuickRedirect, 8579933)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, changeQuickRedirect, 8579933);
            return;
        }
        // Stores the City as JSON under CITY_STORE_NAME, where loadCityFromStorage and getCity
        // look for the current city.
        try {
            storage.setString(CITY_STORE_NAME, JsonUtils.toJson(city));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从存储中加载城市
     *
     * @return 城市
     */
    public City loadCityFromStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12086942)) {
            return (City) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12086942);
        }
        // Returns null when the key is absent or empty, or when parsing throws.
        City city = null;
        String cityInStorage = storage.getString(CITY_STORE_NAME, "");
        if (!TextUtils.isEmpty(cityInStorage)) {
            try {
                city = (City) JsonUtils.fromJson(City.class, cityInStorage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return city;
    }

    /**
     * Calls onCityChanged on each registered listener, on the caller's thread, and only when the
     * id really changed. The lock is held during the callbacks, so another thread calling
     * addOnCityChangedListener waits until they return.
     */
    public final void notifyCityChanged(final long id, final long oldCityId) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Long(oldCityId)}, this, changeQuickRedirect, 5120619)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Long(oldCityId)}, this, changeQuickRedirect, 5120619);
            return;
        }
        synchronized (cityListeners) {
            if (id != oldCityId && !ListUtils.isEmpty(cityListeners)) {
                List<OnCityChangedListener> listeners = new ArrayList<>();
                listeners.addAll(cityListeners);
                for (OnCityChangedListener listener : listeners) {
                    listener.onCityChanged(id);
                }
            }
        }
    }

    /**
     * Resolves a City in three tiers: the static cityCache; then, for the current city id only,
     * localCity or the stored JSON; and finally a scan of the CityProvider list. The id -1 means
     * no city and returns null at once. A provider hit for the current id is also written to
     * storage, and any non-null hit is cached so later calls skip the scan.
     */
    @Override
    public City getCity(long cityId) {
        if (PatchProxy.isSupport(new Object[]{new Long(cityId)}, this, changeQuickRedirect, 8193245)) {
            return (City) PatchProxy.accessDispatch(new Object[]{new Long(cityId)}, this, changeQuickRedirect, 8193245);
        } else if (cityId == -1) {
            return null;
        } else {
            // The map holds no null values, so a null here means the entry went away between
            // containsKey and get.
            if (cityCache.containsKey(cityId)) {
                City city = cityCache.get(cityId);
                if (city == null) {
                    AddressLogger.log("PFAC_address-center_city", "getCity-city is null-id 是 :" + cityId, true);
                }
                return city;
            }

            // 内存中没有
            if (getCityId() == cityId) {
                // 是 cached city
                City city;
                // Under the horn strategy localCity is preferred, because the storage write for
                // the current city may still be queued on the executor; otherwise storage is the
                // only copy.
                if (isHornEnabled()) {
                    city = localCity != null ? localCity : loadCityFromStorage();
                } else {
                    city = loadCityFromStorage();
                }
                if (city != null) {
                    // 自动加载到内存
                    cityCache.put(cityId, city);
                    return city;
                }
            }

            // Reached on a cache miss for any other id, or for the current id when no local or
            // stored copy exists.
            final City city = findCityFromProvider(cityId);

            // The current city is persisted so later lookups for it find it in storage. With horn
            // enabled the write is queued, and localCity covers the gap until it runs.
            if (getCityId() == cityId) {
                try {
                    if (isHornEnabled()) {
                        localCity = city;
                        Jarvis.obtainSerialExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                saveCityToStorage(city);
                            }
                        });
                    } else {
                        saveCityToStorage(city);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (city != null) {
                cityCache.put(cityId, city);
            }

            return city;
        }
    }

    /**
     * getCityId() is -1 when no city was ever set, and getCity(long) turns that into null.
     */
    @Override
    public City getCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11137005)) {
            return (City) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11137005);
        }
        return getCity(getCityId());
    }

    /**
     * This and getCityName return an empty string rather than null when no current city can be
     * resolved.
     */
    @Override
    public String getCityPinyin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11750067)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11750067);
        }
        City city = getCity();
        return city == null ? "" : city.getPinyin();
    }

    @Override
    public String getCityName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4980760)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4980760);
        }
        City city = getCity();
        return city == null ? "" : city.getName();
    }

    /**
     * Re-reads the current city and every cached city from the provider on a Jarvis executor, off
     * the caller's thread.
     */
    @Override
    public void updateCities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14317893)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14317893);
        } else {
            Jarvis.obtainSerialExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    saveCityToStorage(findCityFromProvider(getCityId()));
                    // ConcurrentHashMap's iterator tolerates both a put of an existing key and
                    // iterator.remove during the loop. Entries the provider no longer lists are
                    // dropped, so getCity looks them up again on the next call.
                    Iterator<Map.Entry<Long, City>> iterator = cityCache.entrySet().iterator();
                    while (iterator.hasNext()) {
                        long oldId = iterator.next().getKey();
                        City newCity = findCityFromProvider(oldId);
                        if (newCity != null) {
                            cityCache.put(oldId, newCity);
                        } else {
                            iterator.remove();
                        }
                    }
                }
            });
        }
    }

    /**
     * 是否命中实验组策略（仅主进程）
     */
    public boolean isHornEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14258521)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14258521)).booleanValue();
        }
        // True only when resolveStrategy() returns TEST_STRATEGY and the process is the main
        // process; with no context it is false. The result is cached in the static field, while
        // the log line below runs on every call.
        if (hornEnabled == null) {
            hornEnabled = Boolean.valueOf(TextUtils.equals(resolveStrategy(), TEST_STRATEGY)
                    && ContextSingleton.getContext() != null && ProcessUtils.isMainProcess(ContextSingleton.getContext()));
        }
        AddressLogger.log("PFAC_address-center_city", "isHornEnable-flag:" + hornEnabled, true);
        return hornEnabled.booleanValue();
    }

    /**
     * 设置当前城市
     *
     * @param cityId 城市ID 公共城市ID
     */
    @Override
    public void setCityId(final long cityId, Context context) {
        if (PatchProxy.isSupport(new Object[]{new Long(cityId), context}, this, changeQuickRedirect, 7142449)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cityId), context}, this, changeQuickRedirect, 7142449);
        } else {
            // Captured before anything changes, so listeners are told only when the id differs
            // from the previous current city.
            final long oldCityId = getCityId();
            // With horn enabled the KEY_CITY_ID write is queued, but the field assignment below is
            // immediate, so getCityId() already returns the new id while loadStoredCityId may
            // still see the old one.
            if (isHornEnabled()) {
                Jarvis.obtainSerialExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        storage.setLong(KEY_CITY_ID, cityId);
                    }
                });
            } else {
                storage.setLong(KEY_CITY_ID, cityId);
            }
            // Resolved before this.cityId changes, so for a new id getCity treats it as a
            // non-current id and does not persist it; the block below does that for a non-null
            // result.
            final City city = getCity(cityId);
            this.cityId = Long.valueOf(cityId);
            AddressLogger.log("PFAC_address-center_city", "setCityId-id:" + cityId, true);
            if (city != null) {
                try {
                    if (isHornEnabled()) {
                        localCity = city;
                        Jarvis.obtainSerialExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                saveCityToStorage(city);
                            }
                        });
                    } else {
                        saveCityToStorage(city);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Listeners run on the main looper: directly when the caller is already on it,
            // otherwise through mainHandler, which delays the call until the main queue reaches
            // it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 调用线程是主线程时直接通知城市变更
                notifyCityChanged(cityId, oldCityId);
            } else {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        notifyCityChanged(cityId, oldCityId);
                    }
                });
            }
            // Switching city clears the stored area; listeners get onAreaChanged(null) only if an
            // area had been set.
            setArea(null);
        }

    }
    /**
     * 设置当前城市
     * 给地址中心使用，不通知 OnCityChangedAddressCenterUseListener 类型的监听者
     *
     * @param cityId 城市ID 公共城市ID
     */
    @Override
    public void setCityIdAddressCenter(final long cityId, Context context) {
        if (PatchProxy.isSupport(new Object[]{new Long(cityId), context}, this, changeQuickRedirect, 7905011)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cityId), context}, this, changeQuickRedirect, 7905011);
            return;
        }
        // Same steps as setCityId, but both the city and the area notifications skip listeners
        // that implement OnCityChangedAddressCenterUseListener.
        final long oldCityId = getCityId();
        if (isHornEnabled()) {
            Jarvis.obtainSerialExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    storage.setLong(KEY_CITY_ID, cityId);
                }
            });
        } else {
            storage.setLong(KEY_CITY_ID, cityId);
        }
        final City city = getCity(cityId);
        this.cityId = cityId;
        AddressLogger.log("PFAC_address-center_city", "setCityIdAddressCenter-id:" + cityId, true);
        if (city != null) {
            try {
                if (isHornEnabled()) {
                    localCity = city;
                    Jarvis.obtainSerialExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveCityToStorage(city);
                        }
                    });
                } else {
                    saveCityToStorage(city);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 调用线程是主线程时直接通知城市变更
            notifyCityChangedAddressCenter(cityId, oldCityId);
        } else {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    notifyCityChangedAddressCenter(cityId, oldCityId);
                }
            });
        }
        setAreaAddressCenter(null);
    }

    /**
     * Same as notifyCityChanged, except that OnCityChangedAddressCenterUseListener instances are
     * left out.
     */
    public final void notifyCityChangedAddressCenter(final long id, final long oldCityId) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Long(oldCityId)}, this, changeQuickRedirect, 13396900)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Long(oldCityId)}, this, changeQuickRedirect, 13396900);
            return;
        }
        synchronized (cityListeners) {
            if (id != oldCityId && !ListUtils.isEmpty(cityListeners)) {
                List<OnCityChangedListener> listeners = new ArrayList<>();
                listeners.addAll(cityListeners);
                for (OnCityChangedListener listener : listeners) {

                    if (!(listener instanceof OnCityChangedAddressCenterUseListener)) {
                        listener.onCityChanged(id);
                    }
                }
            }
        }
    }

    /**
     * 是否已设置城市
     */
    @Override
    public boolean hasCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16128164)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16128164)).booleanValue();
        }
        // -1 is the sentinel getCityId returns when KEY_CITY_ID was never stored.
        return getCityId() != -1L;
    }

    /**
     * 当前浏览的城市是在用户定位的城市
     */
    @Override
    public boolean isLocalBrowse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10613682)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10613682)).booleanValue();
        }
        // False when no city is set, even if the located city is also -1, because two -1 values
        // would otherwise compare equal.
        return getCityId() != -1L && getCityId() == getLocateCityId();
    }

    @Override
    public long getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9618736)) {
            return ((Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9618736)).longValue();
        }
        // Loaded from storage once; after that the field is what callers see, and setCityId keeps
        // it current.
        if (cityId == null) {
            cityId = Long.valueOf(storage.getLong(KEY_CITY_ID, -1L));
        }
        return cityId.longValue();
    }

    /**
     * 设置定位城市
     *
     * @param cityId 城市ID
     */
    @Override
    public void setLocateCityId(final long cityId) {
        if (PatchProxy.isSupport(new Object[]{new Long(cityId)}, this, changeQuickRedirect, 7462304)) {
            PatchProxy.accessDispatch(new Object[]{new Long(cityId)}, this, changeQuickRedirect, 7462304);
        } else {
            // The old value is read before the write so listeners hear only about a real change.
            // Unlike setCityId, the notification is always posted to mainHandler, even from the
            // main thread, so it runs after the current main-thread task.
            final long oldCityId = getLocateCityId();
            storage.setLong(KEY_LOCATE_CITY_ID, cityId);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    synchronized (cityListeners) {
                        if (cityId != oldCityId && !ListUtils.isEmpty(cityListeners)) {
                            List<OnCityChangedListener> listeners = new ArrayList<>();
                            listeners.addAll(cityListeners);
                            for (OnCityChangedListener listener : listeners) {
                                listener.onLocateCityChanged(cityId);
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public long getLocateCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9276718)) {
            return ((Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9276718)).longValue();
        }
        long value;
        // If reading the key as a long throws, it is read again as an integer, so a value stored
        // as an int still yields an id; if that also throws, -1 is returned.
        try {
            value = storage.getLong(KEY_LOCATE_CITY_ID, -1L);
        } catch (Throwable e1) {
            try {
                value = storage.getInteger(KEY_LOCATE_CITY_ID, -1);
            } catch (Throwable t) {
                value = -1L;
            }
        }
        return value;
    }

    /**
     * 获取区域
     */
    @Override
    public RecordBean getArea() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15789932)) {
            return (RecordBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15789932);
        }
        // The area is spread over three keys: RecordBean.startTime carries the area id, title
        // carries the name and endTime carries the area's city id. A missing id key means no area
        // and returns null, whatever the other keys hold.
        RecordBean recordBean = new RecordBean();
        recordBean.startTime = storage.getLong(KEY_AREA_ID, -1);
        if (recordBean.startTime == -1) {
            return null;
        }
        recordBean.title = storage.getString(KEY_AREA_NAME, "");
        recordBean.endTime = storage.getLong(KEY_AREA_CITY_ID, -1);
        return recordBean;
    }

    /**
     * 设置区域
     */
    @Override
    public void setArea(RecordBean area) {
        if (PatchProxy.isSupport(new Object[]{area}, this, changeQuickRedirect, 8442006)) {
            PatchProxy.accessDispatch(new Object[]{area}, this, changeQuickRedirect, 8442006);
            return;
        }
        // Read before the keys are overwritten, so the posted runnable can compare the old id with
        // the new one.
        final RecordBean oldArea = getArea();
        // A non-null area writes all three keys and notifies only when no area existed or the id
        // differs. Replacing area 12 with area 12 under a new name stores the name but fires no
        // onAreaChanged.
        if (area != null) {
            storage.setLong(KEY_AREA_ID, area.startTime);
            storage.setString(KEY_AREA_NAME, area.title);
            storage.setLong(KEY_AREA_CITY_ID, area.endTime);
            AddressLogger.log("PFAC_address-center_city", "setArea-setarea.id:" + area.startTime + "，area.name:" + area.title + "，area.cityId:" + area.endTime, true);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    synchronized (cityListeners) {
                        if ((oldArea == null || area.startTime != oldArea.startTime) && !ListUtils.isEmpty(cityListeners)) {
                            List<OnCityChangedListener> listeners = new ArrayList<>();
                            listeners.addAll(cityListeners);
                            for (OnCityChangedListener listener : listeners) {
                                listener.onAreaChanged(area);
                            }
                        }
                    }
                }
            });

        } else {
            // A null area removes all three keys; onAreaChanged(null) fires only if there was an
            // area to clear, so repeated clears stay silent.
            storage.remove(KEY_AREA_ID);
            storage.remove(KEY_AREA_NAME);
            storage.remove(KEY_AREA_CITY_ID);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    synchronized (cityListeners) {
                        if (oldArea != null && !ListUtils.isEmpty(cityListeners)) {
                            List<OnCityChangedListener> listeners = new ArrayList<>();
                            listeners.addAll(cityListeners);
                            for (OnCityChangedListener listener : listeners) {
                                listener.onAreaChanged(null);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置区域，只通知非 OnCityChangedAddressCenterUseListener 类型的监听者
     */
    @Override
    public void setAreaAddressCenter(RecordBean area) {
        if (PatchProxy.isSupport(new Object[]{area}, this, changeQuickRedirect, 4485507)) {
            PatchProxy.accessDispatch(new Object[]{area}, this, changeQuickRedirect, 4485507);
            return;
        }

        // Same storage writes and change checks as setArea; only the listener filter differs.
        final RecordBean oldArea = getArea();
        if (area != null) {
            storage.setLong(KEY_AREA_ID, area.startTime);
            storage.setString(KEY_AREA_NAME, area.title);
            storage.setLong(KEY_AREA_CITY_ID, area.endTime);
            AddressLogger.log("PFAC_address-center_city", "setAreaAddressCenter-setarea.id:" + area.startTime + "，area.name:" + area.title + "，area.cityId:" + area.endTime, true);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    synchronized (cityListeners) {
                        if ((oldArea == null || area.startTime != oldArea.startTime) && !ListUtils.isEmpty(cityListeners)) {
                            List<OnCityChangedListener> listeners = new ArrayList<>();
                            listeners.addAll(cityListeners);
                            for (OnCityChangedListener listener : listeners) {
                                if (!(listener instanceof OnCityChangedAddressCenterUseListener)) {
                                    listener.onAreaChanged(area);
                                }
                            }
                        }
                    }
                }
            });

        } else {
            storage.remove(KEY_AREA_ID);
            storage.remove(KEY_AREA_NAME);
            storage.remove(KEY_AREA_CITY_ID);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    synchronized (cityListeners) {
                        if (oldArea != null && !ListUtils.isEmpty(cityListeners)) {
                            List<OnCityChangedListener> listeners = new ArrayList<>();
                            listeners.addAll(cityListeners);
                            for (OnCityChangedListener listener : listeners) {
                                if (!(listener instanceof OnCityChangedAddressCenterUseListener)) {
                                    listener.onAreaChanged(null);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获得最近访问城市列表，长度为0或更长
     * @return 元素是City的List
     */
    public List<City> loadRecentCities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12673855)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12673855);
        }
        // Never returns null: an absent key, unparsable JSON or a null parse result all give a new
        // empty ArrayList, which addCity then edits and writes back.
        List<City> cities = null;
        String cityStr = storage.getString(KEY_RECENT_CITIES, "");
        try {
            cities = (List<City>) JsonUtils.fromJson(JsonTypes.getParameterizedType(List.class, City.class), cityStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cities = cities == null ? new ArrayList<City>() : cities;
        return cities;
    }

    @Override
    public List<City> getRecentCities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15603155)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15603155);
        }
        // Returns at most the first DEFAULT_RECENT_CITY_LIMIT (3) entries, as a subList view
        // backed by the freshly loaded list.
        List<City> cities = loadRecentCities();
        if (cities.size() > DEFAULT_RECENT_CITY_LIMIT) {
            cities = cities.subList(0, DEFAULT_RECENT_CITY_LIMIT);
        }
        return cities;
    }

    /**
     * 查找Provider中是否包含指定的city_id
     * @param cityId 城市ID
     * @return 找到的城市，没有则为null
     */
    public final City findCityFromProvider(long cityId) {
        if (PatchProxy.isSupport(new Object[]{new Long(cityId)}, this, changeQuickRedirect, 12483488)) {
            return (City) PatchProxy.accessDispatch(new Object[]{new Long(cityId)}, this, changeQuickRedirect, 12483488);
        }
        // Scans the provider's list and returns the first entry whose id matches, skipping null
        // entries and entries without an id. A miss with no provider or an empty list is logged
        // for that reason and then again for the null result; a plain no-match is logged once.
        City city = null;
        if (cityProvider != null) {
            List<City> cityList = cityProvider.getCityList();
            if (!ListUtils.isEmpty(cityList)) {
                for (City _city : cityList) {
                    if (_city != null && _city.getId() != null && _city.getId().longValue() == cityId) {
                        city = _city;
                        break;
                    }
                }
            } else {
                AddressLogger.log("PFAC_address-center_city", "findCityFromProvider-cityList is null-id 是 :" + cityId, true);
            }
        } else {
            AddressLogger.log("PFAC_address-center_city", "findCityFromProvider-cityProvider is null-id 是 :" + cityId, true);
        }
        if (city == null) {
            AddressLogger.log("PFAC_address-center_city", "findCityFromProvider-city is null-id 是 :" + cityId, true);
        }
        return city;
    }

    @Override
    public void addOnCityChangedListener(OnCityChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 1870837)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 1870837);
            return;
        }
        // contains() keeps each listener registered at most once, so a listener added twice needs
        // only one remove.
        synchronized (cityListeners) {
            if (!cityListeners.contains(listener)) {
                cityListeners.add(listener);
            }
        }
    }

    @Override
    public boolean removeOnCityChangedListener(OnCityChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 4454729)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 4454729)).booleanValue();
        }
        // Returns false when the listener was not registered.
        synchronized (cityListeners) {
            return cityListeners.remove(listener);
        }
    }

    /**
     * 根据地址结果的城市ID在Provider中查找城市
     */
    @Override
    public City findCityByAddress(AddressResult addressResult) {
        if (PatchProxy.isSupport(new Object[]{addressResult}, this, changeQuickRedirect, 94360)) {
            return (City) PatchProxy.accessDispatch(new Object[]{addressResult}, this, changeQuickRedirect, 94360);
        }
        // Matches on addressResult.getCityId() with the same scan as findCityFromProvider, but
        // returns null without logging for a null result, a missing provider, an empty list or no
        // match.
        if (addressResult != null) {
            // Read once into a local, so the null check and getCityList() use the same provider
            // even if setCityProvider runs meanwhile.
            CityProvider provider = cityProvider;
            if (provider != null) {
                List<City> cityList = provider.getCityList();
                if (!ListUtils.isEmpty(cityList)) {
                    for (City city : cityList) {
                        if (city != null && city.getId() != null && city.getId().longValue() == addressResult.getCityId()) {
                            return city;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     *  移除指定的callback的请求定位结果监听
     */
    @Override
    public void removeRequestLocationFinishCallback(OnRequestLocationFinishCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 13501277)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 13501277);
        } else if (!ListUtils.isEmpty(locationCallbacks)) {
            locationCallbacks.remove(callback);
        }
    }

    /**
     *  请求定位, 不一定定位到指定城市，由定位sdk根据定位数据结果进行判断
     */
    @Override
    @Deprecated
    public void requestLocateCityId(Context context, OnRequestLocationFinishCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, 10958984)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, 10958984);
            return;
        }
        // Delegates with no LoadConfig, which also means the default 6000 ms timeout.
        requestLocateCityId(context, null, callback);
    }

    /**
     *  请求定位, 不一定定位到指定城市，由定位sdk根据定位数据结果进行判断
     */
    @Override
    @Deprecated
    public void requestLocateCityId(Context context, LoadConfig config, OnRequestLocationFinishCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, config, callback}, this, changeQuickRedirect, 11419926)) {
            PatchProxy.accessDispatch(new Object[]{context, config, callback}, this, changeQuickRedirect, 11419926);
            return;
        }
        // Delegates with an empty locator name.
        requestLocateCityId(context, "", config, callback);
    }

    /**
     * 请求定位, 不一定定位到指定城市，由定位sdk根据定位数据结果进行判断
     */
    @Override
    public void requestLocateCityId(Context context, String locatorName, LoadConfig config, final OnRequestLocationFinishCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, locatorName, config, callback}, this, changeQuickRedirect, 14417724)) {
            PatchProxy.accessDispatch(new Object[]{context, locatorName, config, callback}, this, changeQuickRedirect, 14417724);
            return;
        }
        AddressLogger.log("PFAC_address-center_city", "requestLocateCityId-开始定位请求", true);

        // Both arguments are required; without them the request is dropped and no callback is
        // told.
        if (context == null || callback == null) {
            AddressLogger.log("PFAC_address-center_city", "requestLocateCityId-context或callback为null, 流程结束", true);
            return;
        }

        if (locationThread == null) {
            locationThread = new HandlerThread("locationlooper");
            locationThread.start();
        }
        // The loader is built with the useCache strategy and is given locationThread's looper.
        LocationLoaderFactory locatorFactory = LocationLoaderFactorySingleton.createLocatorByName(locatorName);
        final Loader<MtLocation> loader = locatorFactory.createLocationLoader(context,
                LocationLoaderFactory.LoadStrategy.useCache,
                config,
                locationThread.getLooper());

        // When the factory yields no loader, the callback fails at once without touching locating
        // or locationCallbacks.
        if (loader == null) {
            AddressLogger.log("PFAC_address-center_city", "requestLocateCityId-loader为null, 回调失败, 流程结束", true);
            callback.onRequestLocationFailed();
            return;
        }

        // A callback joins at most once per request. If the SDK already produced a location for
        // the running request, the newcomer gets it immediately and then waits with the others for
        // the address result.
        if (!locationCallbacks.contains(callback)) {
            if (locating && lastLocation != null) {
                callback.onRequestLocationSucceeded(lastLocation);
            }
            locationCallbacks.add(callback);
        }

        // Only one load runs at a time; later callers just wait in locationCallbacks for the
        // running load's results.
        if (locating) {
            AddressLogger.log("PFAC_address-center_city", "requestLocateCityId-正在定位中, 不可重复请求", true);
            return;
        }

        // lastLocation is cleared before locating becomes true, so a callback that joins before
        // the new result arrives never gets a location from an earlier request.
        lastLocation = null;
        locating = true;
        final String strTime = config == null ? null : config.get("locationTimeout");
        //定位开始
        countDownTimer = new CountDownTimer(TextUtils.isEmpty(strTime) ? 6000L : Long.valueOf(strTime), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once the loader callback has set locateSdkReturned, the next tick clears the
                // flag and cancels the timer, so onFinish and its timeout report are skipped.
                if (locateSdkReturned) {
                    //返回了
                    locateSdkReturned = false;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }

            }

            @Override
            public void onFinish() {
                // The flag can still be set here if the SDK returned after the last tick;
                // otherwise the load is counted as timed out. In both cases no callback is failed,
                // because a timeout only produces a report.
                if (locateSdkReturned) {
                    //监控打点 定位SDK数据返回完成，调用定位SDK成功
                    locateSdkReturned = false;
                    Sniffer.getInstance().reportNormal(BIZ_TAG, LOCATE_EXCEPTION_EVENT, LOCATE_SDK_SUCCESS_STATUS);
                } else {
                    //监控打点 定位SDK返回数据没有完成，调用定位SDK失败（超时）
                    Sniffer.getInstance().reportAbnormal(BIZ_TAG, LOCATE_EXCEPTION_EVENT, LOCATE_SDK_FAIL_STATUS);
                }
                //将定位SDK计时器关闭
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
        loader.registerListener(loader.getId(), new Loader.OnLoadCompleteListener<MtLocation>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onLoadComplete(@NonNull Loader<MtLocation> loader, @Nullable final MtLocation location) {

                // locateTask is created further down, before startLoading, so it exists when this
                // runs.
                locateTask.recordStep("CityControllerLocate:Locate_SDK_Success").report();//知道了定位成功

                //从开始定位算起的耗时
                locateElapsed = System.currentTimeMillis() - locateStartTime;
                StringBuilder log = new StringBuilder();
                log.append("PFAC_address-center_city:定位SDK正常返回，耗时：" + locateElapsed);
                if (!isValidLocation(location)) { //数据不合法
                    log.append(", 数据为null");
                } else {
                    String from = "";
                    double lat = 0.0;
                    double lng = 0.0;
                    // Without extras, from stays empty and the gps coordinates stay 0.0; these
                    // values only feed the log line.
                    if (location.getExtras() != null) {
                        from = location.getExtras().getString("from");
                        lat = location.getExtras().getDouble("gpslat");
                        lng = location.getExtras().getDouble("gpslng");
                    }
                    String info ;
                    info = location.getLatitude() + ":" + location.getLongitude() + "," +
                            "provider:" + location.getProvider() + "," +
                            "accuracy:" + location.getAccuracy() + "," +
                            "from:" + from + "," +
                            "time:" + location.getTime() + "," +
                            "gpslatlng:" + lat + "," + lng;
                    log.append(", " + info);
                }
                AddressLogger.log("PFAC_address-center_city", "requestLocateCityId-logInfo:" + log.toString(), true);
                //将定位SDK完成标志置为true
                locateSdkReturned = true;
                //监控打点 定位SDK正常返回
                Sniffer.getInstance().reportNormal(BIZ_TAG, LOCATE_EXCEPTION_EVENT, LOCATE_SDK_SUCCESS_STATUS);
                // Reference point for both later durations: uiThreadElapsed and geoElapsed are
                // measured from it.
                final long startMillis = System.currentTimeMillis();

                // Invalid data goes through notifyLocationResult(null), which fails every waiting
                // callback, clears the list and resets locating, so this request ends without an
                // address stage.
                if (!isValidLocation(location)) { //数据不合法，通知定位失败
                    CityMainPoster.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            notifyLocationResult(null);
                            //监控打点 定位SDK返回数据为空
                            Sniffer.getInstance().reportAbnormalWithMessage(BIZ_TAG, LOCATE_DATA_EXCEPTION_EVENT, LOCATE_DATA_FAIL_STATUS,
                                    "定位SDK返回数据为空，定位耗时为：" + locateElapsed + "ms," + "切换到定位失败线程耗时为：" +
                                            (System.currentTimeMillis() - startMillis));
                        }
                    });
                } else { //数据合法

                    locateTask.recordStep("CityControllerLocate:Change_UI_Thread_Start");//知道即将切换到UI线程

                    CityMainPoster.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {

                            locateTask.recordStep("CityControllerLocate:Change_UI_Thread_Success").report();//定位线程切换成功了。

                            // Time from the SDK result until this posted runnable ran; for
                            // example, a result at 1000 ms and a run at 1040 ms give 40.
                            uiThreadElapsed = System.currentTimeMillis() - startMillis; //记录下切换主线程的耗时
                            AddressLogger.log("PFAC_address-center_city", "requestLocateCityId-定位数据正常，切换到定位成功线程耗时：" + uiThreadElapsed, true);

                            // Delivers the raw location to every callback but keeps them
                            // registered and locating true; the request stays open for the address
                            // result below.
                            notifyLocationResult(location);
                            //监控打点 定位数据正常返回
                            Sniffer.getInstance().reportNormal(BIZ_TAG, LOCATE_DATA_EXCEPTION_EVENT, LOCATE_DATA_SUCCESS_STATUS);

                            // The cityid_mt extra lets the SDK supply the city directly; the id is
                            // -1 when that key is absent or there are no extras.
                            Bundle bundle = location.getExtras();
                            long cityId;
                            if (bundle != null) {
                                cityId = bundle.getLong("cityid_mt", -1);
                            } else {
                                cityId = -1;
                            }
                            if (cityId == -1) { //定位数据无法确定城市信息，启动子线程逆地址解析
                                // Reverse geocoding runs on a new named thread. Any exception from
                                // GeoCoderImplRetrofit leaves the result null, which is later
                                // reported as a failed geo lookup.
                                Jarvis.newThread("city_location", new Runnable() {
                                    @Override
                                    public void run() {
                                        locateTask.recordStep("CityControllerLocate:Geo_Thread_Start");//开始逆地址解析了
                                        AddressResult addressResult = null;
                                        try {
                                            GeoCoderImplRetrofit geoCoderService = new GeoCoderImplRetrofit();
                                            addressResult = geoCoderService.getAddress(location);
                                        } catch (Exception e) {
                                        }
                                        final AddressResult finalAddressResult = addressResult;

                                        CityMainPoster.getInstance().postToMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                locateTask.recordStep("CityControllerLocate:Geo_Thread_Success").report();//逆地址解析成功了

                                                // Continuing the example, if the posted geo result
                                                // runs at 1500 ms, geoElapsed is 1500 - 1000 - 40 =
                                                // 460 ms: the geocoding plus the second hand-off,
                                                // without the first hand-off.
                                                geoElapsed = System.currentTimeMillis() - startMillis - uiThreadElapsed;
                                                AddressLogger.log("PFAC_address-center_city", "requestLocateCityId-定位数据没有城市信息，切换到逆地址解析结束线程耗时：" + geoElapsed, true);

                                                // The located city is stored only when geocoding
                                                // produced a real id, but notifyAddressResult runs
                                                // in every case, and it is what finishes the
                                                // request.
                                                if (finalAddressResult != null && finalAddressResult.getCityId() != -1) {
                                                    setLocateCityId(finalAddressResult.getCityId());
                                                    saveLocateTime(System.currentTimeMillis());
                                                }
                                                notifyAddressResult(finalAddressResult);

                                                if (finalAddressResult != null) {
                                                    //监控打点 定位正常正常返回，定位结束解析成功
                                                    Sniffer.getInstance().reportNormal(BIZ_TAG, LOCATE_DATA_EXCEPTION_EVENT, GEO_SUCCESS_STATUS);
                                                } else {
                                                    //监控打点 定位正常正常返回，定位结束解析失败
                                                    Sniffer.getInstance().reportAbnormalWithMessage(BIZ_TAG, LOCATE_DATA_EXCEPTION_EVENT, GEO_FAIL_STATUS,
                                                            "定位数据没有城市信息，切换到逆地址解析结束线程耗时：" + geoElapsed);
                                                }
                                                //监控打点 逆地址解析走完之后
                                                Sniffer.getInstance().reportNormal("CityController", "city", "run");
                                            }
                                        });
                                    }
                                }).start();
                            } else { //定位数据直接包含城市信息
                                // Direct path: the id is stored with a timestamp, and an
                                // AddressResult is built from the city, district and detail
                                // extras; the cast narrows the id to int.
                                setLocateCityId(cityId);
                                saveLocateTime(System.currentTimeMillis());
                                AddressResult addressResult = new AddressResult();
                                addressResult.setCityId((int) cityId);
                                addressResult.setCity(bundle.getString("city"));
                                addressResult.setDistrict(bundle.getString("district"));
                                addressResult.setDetail(bundle.getString("detail"));
                                notifyAddressResult(addressResult);
                                //监控打点 定位正常正常返回，定位结束解析成功
                                Sniffer.getInstance().reportNormal(BIZ_TAG, LOCATE_DATA_EXCEPTION_EVENT, GEO_SUCCESS_STATUS);
                            }
                        }
                    });
                }
            }
        });

        // The timer, the start time and the tracker all exist before startLoading, so a result
        // delivered quickly already finds them.
        if (countDownTimer != null) {
            countDownTimer.start();
        }

        /*
         * Metrics监控定位速度
         */
        locateStartTime = System.currentTimeMillis();

        if (null == locateTask) {
            locateTask = MetricsTracker.create("CityControllerLocateTask");
        }
        locateTask.recordStep("CityControllerLocate:StartLoading");

        loader.startLoading();
    }

    public final boolean isValidLocation(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 8785984)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 8785984)).booleanValue();
        }
        // A coordinate of exactly 0.0 on either axis counts as no fix, so (0.0, 116.4) and (39.9,
        // 0.0) are both rejected, along with null.
        if (mtLocation == null
                || mtLocation.getLatitude() == 0.0
                || mtLocation.getLongitude() == 0.0) {
            return false;
        }
        return true;
    }

    public final void notifyLocationResult(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 7616545)) {
            PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 7616545);
        } else if (mtLocation == null) {
            // Failure ends the request: every callback is failed, the list is emptied and locating
            // is reset, so the next request starts a new load.
            for (OnRequestLocationFinishCallback callback : locationCallbacks) {
                callback.onRequestLocationFailed();
            }
            locationCallbacks.clear();
            locating = false;
        } else {
            // Success only delivers the location; clearing the list and resetting locating wait
            // for notifyAddressResult. lastLocation is set after the loop, so callbacks joining
            // from now on get it replayed.
            for (OnRequestLocationFinishCallback callback : locationCallbacks) {
                callback.onRequestLocationSucceeded(mtLocation);
            }
            lastLocation = mtLocation;
        }
    }

    public final void notifyAddressResult(AddressResult addressResult) {
        if (PatchProxy.isSupport(new Object[]{addressResult}, this, changeQuickRedirect, 6457964)) {
            PatchProxy.accessDispatch(new Object[]{addressResult}, this, changeQuickRedirect, 6457964);
        } else {
            // Only the two address-aware subtypes hear from this stage; a plain
            // OnRequestLocationFinishCallback already got its result from notifyLocationResult and
            // is simply dropped. A callback implementing both subtypes takes the first branch
            // only.
            for (OnRequestLocationFinishCallback callback : locationCallbacks) {
                if (callback instanceof OnRequestAddressResultFinishCallback) {
                    ((OnRequestAddressResultFinishCallback) callback).onRequestAddressResultFinish(addressResult);
                } else if (callback instanceof OnRequestLocateCityFinishCallback) {
                    // A null result or id -1 means no city could be determined and maps to
                    // onRequestLocateCityFailed.
                    if (addressResult == null || addressResult.getCityId() == -1) {
                        ((OnRequestLocateCityFinishCallback) callback).onRequestLocateCityFailed();
                    } else {
                        ((OnRequestLocateCityFinishCallback) callback).onRequestLocateCitySucceeded(addressResult.getCityId());
                    }
                }
            }
            // A request that got a valid location ends here.
            locationCallbacks.clear();
            locating = false;
        }
    }

    // 记录定位时间
    public final void saveLocateTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, 955369)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, 955369);
        } else {
            // When a location result yields a city, requestLocateCityId saves this time together
            // with setLocateCityId, so getLocateCityTime tells when that id was last refreshed.
            storage.setLong(KEY_LOCATE_TIME, time);
        }
    }

    @Override
    public long getLocateCityTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9056378)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9056378)).longValue();
        }
        // -1 when no locate time was ever saved.
        return storage.getLong(KEY_LOCATE_TIME, -1L);
    }

    public long loadStoredCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5308292)) {
            return ((Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5308292)).longValue();
        }
        // Reads KEY_CITY_ID straight from storage, bypassing the cityId field that getCityId
        // returns; with horn enabled, a queued write can make the two differ for a while.
        return storage.getLong(KEY_CITY_ID, -1);
    }

    /**
     *  定位当前城市，已有定位城市时直接返回，否则进行定位。
     */
    public void requestLocateCity(Context context, String locatorName, OnRequestLocateCityFinishCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, locatorName, callback}, this, changeQuickRedirect, 8327606)) {
            PatchProxy.accessDispatch(new Object[]{context, locatorName, callback}, this, changeQuickRedirect, 8327606);
        } else {
            // Not forced: an already stored located city answers at once, without a new load.
            locateCity(context, locatorName, false, callback);
        }
    }

    public void locateCity(Context context, String locatorName, boolean forceLocate, final OnRequestLocateCityFinishCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, locatorName, new Byte(forceLocate ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 1516961)) {
            PatchProxy.accessDispatch(new Object[]{context, locatorName, new Byte(forceLocate ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 1516961);
        } else if (TextUtils.isEmpty(locatorName)) {
            // A null or empty locator name fails immediately, before any stored value is checked.
            callback.onRequestLocateCityFailed();
        } else {
            // With forceLocate true, the stored located city is skipped and the call starts or
            // joins a load.
            if (!forceLocate) {
                long locateCityId = getLocateCityId();
                if (locateCityId != -1L) {
                    callback.onRequestLocateCitySucceeded(locateCityId);
                    return;
                }
            }
            // The adapter is a plain OnRequestLocationFinishCallback, so it answers from the raw
            // location's cityid_mt and is ignored by notifyAddressResult; when the extras lack
            // that key it reports success with -1. A new adapter is made per call, so the
            // duplicate check in requestLocateCityId never merges two calls.
            requestLocateCityId(context, locatorName, null, new OnRequestLocationFinishCallback() {
                @Override
                public void onRequestLocationSucceeded(MtLocation mtLocation) {
                    long cityId = -1L;
                    Bundle bundle = mtLocation.getExtras();
                    if (bundle != null) {
                        cityId = bundle.getLong("cityid_mt", -1);
                    }
                    callback.onRequestLocateCitySucceeded(cityId);
                }

                @Override
                public void onRequestLocationFailed() {
                    callback.onRequestLocateCityFailed();
                }
            });
        }
    }

}
