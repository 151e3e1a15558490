/*
 * Holds the app's dynamic configuration (websocket connection settings plus a driver block config)
 * for the current city and logged-in user, starting from built-in defaults until better data
 * arrives. init stores the application context, loads any cached copy for the current location
 * city, then listens for login events and location-city changes. Each of those triggers update,
 * which asks IConfigService for the city's setting, fills in missing parts and hands it to save,
 * which writes JSON to CoreStorage and folds the block config into currentSetting. init must run
 * before the other methods, since every storage and login lookup uses the stored context.
 */
package com.meituan.android.qcsc.business.config;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.config.DynamicSetting;
import com.meituan.android.qcsc.business.model.config.WsConnectionConfig;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.network.api.IConfigService;
import com.meituan.android.qcsc.business.statistics.LBSReporter;
import com.meituan.android.qcsc.business.transaction.model.DriverBlockConfig;
import com.meituan.android.qcsc.business.util.JsonUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every method first asks PatchProxy.isSupport whether this call is redirected; when it is, the
 * body is skipped and any result comes from PatchProxy.accessDispatch instead.
 */
public class DynamicSettingManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY_PREFIX = "dynamic_setting_";
    private Context context;
    /**
     * City id of the last save; update skips a city equal to it, and a login event clears it to
     * force a new request.
     */
    private String lastKey;
    /**
     * Shared fallback instance; currentSetting may point at it, so code that mutates
     * currentSetting must first replace it with a new object, as save does.
     */
    private com.meituan.android.qcsc.business.model.config.DynamicSetting defaultSetting;
    /**
     * Never left null by the methods shown, so getCurrentSetting callers can read it without a
     * null check.
     */
    private com.meituan.android.qcsc.business.model.config.DynamicSetting currentSetting;
    private Subscription loginSubscription;
    private Subscription locationSubscription;
    /**
     * Only one config request is kept in flight; update cancels this one before starting another.
     */
    private Subscription requestSubscription;

    //单例模式
    public static DynamicSettingManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15483569)) {
            return (DynamicSettingManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15483569);
        } else {
            // The holder class is loaded, and the instance built, on the first call here; JVM
            // class initialization makes this lazy creation thread-safe.
            return DynamicSettingManagerHolder.INSTANCE;
        }
    }

    private DynamicSettingManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5218016)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5218016);
        } else {
            // The default always has non-null wsSetting and blacklistSetting, which readCache and
            // save rely on when they fall back to it.
            defaultSetting = new com.meituan.android.qcsc.business.model.config.DynamicSetting();
            defaultSetting.wsSetting = createDefaultSetting();
            defaultSetting.blacklistSetting = new DriverBlockConfig();
            currentSetting = defaultSetting;
        }
    }

    private static class DynamicSettingManagerHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        static final DynamicSettingManager INSTANCE = new DynamicSettingManager();
    }


    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15118871)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15118871);
            return;
        }

        // The application context is kept rather than the caller's, so a passed Activity is not
        // held by this long-lived singleton.
        this.context = context.getApplicationContext();
        CityInfo2 cityInfo = CityHolder.getInstance().getLocationCity();
        if (cityInfo != null) {
            // Without a known location city nothing is read and currentSetting stays at the
            // default until a location event arrives.
            readCache(cityInfo.cityId);
        }
        // Listeners start only after the cache read, so a network result saved later is not
        // overwritten by older cached data.
        subscribeLogin();
        subscribeLocation();
    }


    /**
     * A request already in flight is not cancelled here and can still complete and save.
     */
    public void stopListening() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10324020)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10324020);
            return;
        }

        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }
    }

    private void cancelRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3791988)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3791988);
            return;
        }

        if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
            requestSubscription.unsubscribe();
        }
    }

    private WsConnectionConfig createDefaultSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7712434)) {
            return (WsConnectionConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7712434);
        } else {
            // A fresh object per call, so a filled-in websocket section is never shared between
            // settings.
            WsConnectionConfig config = new WsConnectionConfig();
            config.wsOpen=false;
            config.disconnectThreshold = 10000;
            config.pushInterval = 3000;
            return config;
        }
    }

    private String buildCacheKey(String cityId, long uid) {
        if (PatchProxy.isSupport(new Object[]{cityId, uid}, this, changeQuickRedirect, 2213128)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cityId, uid}, this, changeQuickRedirect, 2213128);
        } else {
            // For example city "10" and user id 42 give "dynamic_setting_10_42", so each user and
            // city pair has its own cache entry.
            return KEY_PREFIX + cityId + "_" + uid;
        }
    }

    private void readCache(String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 4162068)) {
            PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 4162068);
            return;
        }

        UserCenter userCenter = UserCenter.getInstance(context);
        // A logged-out user gets the defaults, since cache entries are keyed by user id.
        if (!userCenter.isLogin()) {
            currentSetting = defaultSetting;
            return;
        }

        long uid = userCenter.getUser().id;
        try {
            CoreStorage storage = CoreStorage.getMultiProcess(context);
            String cache = storage.getString(buildCacheKey(cityId, uid), null);
            // An empty or missing entry leaves currentSetting as it was rather than resetting it.
            if (!TextUtils.isEmpty(cache)) {
                currentSetting = JsonUtils.parseJson(com.meituan.android.qcsc.business.model.config.DynamicSetting.class, cache);
                // A parse that returns null falls back to the default, whose sections are already
                // non-null, so the two checks below only fill gaps in a parsed object.
                if (currentSetting == null) {
                    currentSetting = defaultSetting;
                }
                if (currentSetting.wsSetting == null) {
                    currentSetting.wsSetting = createDefaultSetting();
                }
                if (currentSetting.blacklistSetting == null) {
                    currentSetting.blacklistSetting = new DriverBlockConfig();
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.config.DynamicSettingManager","com.meituan.android.qcsc.business.config.DynamicSettingManager.read(java.lang.String)");

            // Any storage or parse failure drops back to defaults so readers never see a
            // half-built setting.
            currentSetting = defaultSetting;
            throwable.printStackTrace();
        }
    }

    public com.meituan.android.qcsc.business.model.config.DynamicSetting getCurrentSetting() {
        return currentSetting;
    }

    private void save(com.meituan.android.qcsc.business.model.config.DynamicSetting setting, String cityId) {
        if (PatchProxy.isSupport(new Object[]{setting, cityId}, this, changeQuickRedirect, 2669752)) {
            PatchProxy.accessDispatch(new Object[]{setting, cityId}, this, changeQuickRedirect, 2669752);
            return;
        }

        // Set before the login check, so a city is treated as handled even when nothing is stored
        // for a logged-out user.
        lastKey = cityId;

        UserCenter userCenter = UserCenter.getInstance(context);
        if (!userCenter.isLogin()) {
            currentSetting = defaultSetting;
            return;
        }

        if (currentSetting != null && setting != null) {
            // Copy before mutating so the shared default keeps its empty block config.
            if (currentSetting == defaultSetting) {
                currentSetting = new com.meituan.android.qcsc.business.model.config.DynamicSetting();
                currentSetting.wsSetting = defaultSetting.wsSetting;
            }
            // Only the block config takes effect at once; the new wsSetting is written to storage
            // but reaches currentSetting only through a later readCache.
            currentSetting.blacklistSetting = setting.blacklistSetting;
        }

        long uid = userCenter.getUser().id;
        try {
            // The whole fetched setting is stored, including its websocket section, under the
            // current user's key.
            String newContent = JsonUtils.toJson3(setting);
            CoreStorage storage = CoreStorage.getMultiProcess(context);
            storage.putString(buildCacheKey(cityId, uid), newContent);
        } catch (Throwable throwable) {
            ErrorLogger.Instance.report(throwable, "com.meituan.android.qcsc.business.config.DynamicSettingManager", "com.meituan.android.qcsc.business.config.DynamicSettingManager.save(com.meituan.android.qcsc.business.model.config.DynamicSetting,java.lang.String)");
            throwable.printStackTrace();
        }
    }

    public void update(final String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 4588478)) {
            PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 4588478);
            return;
        }

        // Null or empty city ids are ignored, so no request is made until a real city is known.
        if (TextUtils.isEmpty(cityId)) {
            return;
        }

        // Repeated events for the same city do not refetch; a login event clears lastKey to get
        // past this check.
        if (TextUtils.equals(lastKey, cityId)) {
            return;
        }

        // Dropping the previous request keeps a slower answer for an old city from being saved
        // after a newer one.
        cancelRequest();
        try {
            LBSReporter.reportDynamicSetting("requset", cityId, null);
            // Integer.parseInt throws on a non-numeric city id; the catch below logs it and no
            // request is sent. Network work runs on the io scheduler and the result is handled on
            // the main thread.
            requestSubscription = ApiManager.getInstance().getApi(IConfigService.class).getDynamicSetting(Integer.parseInt(cityId)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberAdapter<DynamicSetting>() {
                        @Override
                        public void onSuccess(DynamicSetting setting) {
                            // A null body is ignored and lastKey is not set, so the next event for
                            // this city requests again.
                            if (setting == null) {
                                return;
                            }
                            LBSReporter.reportDynamicSetting("response", cityId, setting);
                            // Missing sections are replaced with defaults before saving, so stored
                            // JSON and currentSetting always contain both parts.
                            if (setting.wsSetting == null) {
                                setting.wsSetting = createDefaultSetting();
                            }
                            if (setting.blacklistSetting == null) {
                                setting.blacklistSetting = new DriverBlockConfig();
                            }
                            save(setting, cityId);
                        }

                        @Override
                        public void onApiError(QcsNetworkException e) {
                        }
                    });
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.config.DynamicSettingManager", "com.meituan.android.qcsc.business.config.DynamicSettingManager.update(java.lang.String)");
            e.printStackTrace();
        }
    }

    private void subscribeLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13589739)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13589739);
            return;
        }

        loginSubscription = UserCenter.getInstance(context).loginEventObservable().subscribe(new Subscriber<UserCenter.LoginEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserCenter.LoginEvent loginEvent) {
                // Only login events act; other event types leave the current setting alone.
                if (loginEvent != null && UserCenter.LoginEventType.login.equals(loginEvent.type)) {
                    // Cleared so update does not skip the city saved under the previous account.
                    lastKey = null;
                    CityInfo2 cityInfo = CityHolder.getInstance().getLocationCity();
                    if (cityInfo != null) {
                        update(cityInfo.cityId);
                    }
                }
            }
        });
    }

    private void subscribeLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3201105)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3201105);
            return;
        }

        locationSubscription = CityHolder.getInstance().getLocationCityObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<CityInfo2>() {

            @Override
            public void onSuccess(CityInfo2 cityInfo) {
                // Logged-out users get no request, because save would only fall back to the
                // defaults for them.
                if (!UserCenter.getInstance(context).isLogin()) {
                    return;
                }
                if (cityInfo != null) {
                    update(cityInfo.cityId);
                }
            }

            @Override
            public void onApiError(QcsNetworkException e) {
            }
        });
    }
}
