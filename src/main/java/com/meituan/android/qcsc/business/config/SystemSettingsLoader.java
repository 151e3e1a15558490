/*
 * Loads per-city service configuration over the network and shares the result among callers.
 * getSingleResult starts a request only when the city id parses to a positive int, nothing is
 * cached and no request for that city is in flight, and it records the id in loadingCityIds before
 * sending. When the Observable it returns is subscribed, it either queues the subscriber in
 * pendingSubscribers while the load runs or answers at once from cityConfigs.
 * CitySettingSubscriber ends a load by clearing the loading mark, caching a non-null result and
 * handing that result (or null on error) to the queued subscribers through handleSubscribers.
 */
package com.meituan.android.qcsc.business.config;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.android.qcsc.business.network.api.IConfigService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SystemSettingsLoader {

    /**
     * Passed to each PatchProxy.isSupport check in the outer class's methods; when that check
     * succeeds, the work goes to PatchProxy.accessDispatch and the body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Subscribers that subscribed while their city's request was in flight, keyed by city id;
     * addSubscriber fills it and handleSubscribers empties a city in one step, both under the
     * instance lock.
     */
    public Map<String, List<Subscriber<? super ServiceConfig>>> pendingSubscribers;
    public Map<String, ServiceConfig> cityConfigs;//全局共享，每个城市的配置
    /**
     * City ids with a request in flight; the contains-and-add step runs under the class lock, so
     * at most one request per city runs at a time.
     */
    public List<String> loadingCityIds;

    public SystemSettingsLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5648788)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5648788);
        } else {
            pendingSubscribers = new HashMap<String, List<Subscriber<? super ServiceConfig>>>();
            loadingCityIds = new ArrayList<String>();
            cityConfigs = new HashMap<String, ServiceConfig>();
        }
    }

    /**
     * The instance is created when SingletonHolder is first initialised, not when this class
     * loads.
     */
    public static SystemSettingsLoader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Drops only cached configs; loading marks and queued subscribers stay, so the next
     * getSingleResult for a previously cached city sends a new request.
     */
    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3372715)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3372715);
        } else {
            cityConfigs.clear();
        }
    }

    /**
     * A non-numeric id is logged and gives -1; for example "12a" gives -1, which getSingleResult
     * treats like "0" or any other id not above zero and sends no request.
     */
    public final int covertCityId(String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 12956093)) {
            return (int) PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 12956093);
        }
        int cityIdInt = -1;

        try {
            cityIdInt = Integer.parseInt(cityId);
        } catch (NumberFormatException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.config.SystemSettingsLoader", "com.meituan.android.qcsc.business.config.SystemSettingsLoader.covertCityId(java.lang.String)");
        }
        return cityIdInt;
    }

    /**
     * An empty or null id queues nothing and returns false, so the subscribe callback answers that
     * subscriber at once instead; the same subscriber added twice is stored twice.
     */
    public final boolean addSubscriber(String cityId, Subscriber<? super ServiceConfig> subscriber) {
        if (PatchProxy.isSupport(new Object[]{cityId, subscriber}, this, changeQuickRedirect, 8592403)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cityId, subscriber}, this, changeQuickRedirect, 8592403);
        }
        if (TextUtils.isEmpty(cityId)) {
            return false;
        }
        synchronized (this) {
            List<Subscriber<? super ServiceConfig>> subscribers = pendingSubscribers.get(cityId);
            if (subscribers == null) {
                subscribers = new ArrayList<Subscriber<? super ServiceConfig>>();
                pendingSubscribers.put(cityId, subscribers);
            }
            subscribers.add(subscriber);
        }
        return true;
    }

    /**
     * The copy lets handleSubscribers notify subscribers without holding the instance lock.
     */
    public final synchronized List<Subscriber<? super ServiceConfig>> copySubscribers(List<Subscriber<? super ServiceConfig>> subscribers) {
        if (PatchProxy.isSupport(new Object[]{subscribers}, this, changeQuickRedirect, 4065177)) {
            return (List<Subscriber<? super ServiceConfig>>) PatchProxy.accessDispatch(new Object[]{subscribers}, this, changeQuickRedirect, 4065177);
        }
        if (subscribers == null) {
            return null;
        }

        return new ArrayList<Subscriber<? super ServiceConfig>>(subscribers);
    }

    /**
     * The network load is started by this call itself, not by subscription, so the request may
     * already have finished when the returned Observable is subscribed; that subscriber then reads
     * the cache.
     */
    public Observable<ServiceConfig> getSingleResult(final String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 15479772)) {
            return (Observable<ServiceConfig>) PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 15479772);
        }
        Observable<ServiceConfig> result = Observable.create(new Observable.OnSubscribe<ServiceConfig>() {

            @Override
            public void call(Subscriber<? super ServiceConfig> subscriber) {
                ServiceConfig settingInfo = null;
                synchronized (SystemSettingsLoader.class) {
                    // Checking the mark and queuing under the same class lock that onNext and
                    // onError take to clear it means a subscriber is either queued before the mark
                    // goes, and so answered by handleSubscribers, or sees the load finished and
                    // reads the cache.
                    if (isLoading(cityId)) {
                        QcscLogger.log("SystemSettings", "singleResult has running " + cityId);
                        //如果当前线程正在lading则放入队列，否则返回null
                        if (addSubscriber(cityId, subscriber)) {
                            return;
                        }
                    } else {
                        QcscLogger.log("SystemSettings", "singleResult has result cityId:" + cityId);
                        // After a failed load, or for an id that never loads, nothing is cached
                        // for the city, so the subscriber receives null.
                        settingInfo = getCachedConfig(cityId);
                    }
                }
                // The subscriber is answered outside the lock, with what was read under it.
                emitResult(subscriber, settingInfo);
            }
        });
        // An empty or null id never starts a request; its subscribers are answered from the cache
        // map.
        if (TextUtils.isEmpty(cityId)) {
            return result;
        }
        ServiceConfig settingInfo = getCachedConfig(cityId);
        int cityIdInt = covertCityId(cityId);

        // A cached config or an id that does not parse to a positive int (for example "-3", or
        // "abc", which becomes -1) ends here without a request.
        if (cityIdInt <= 0 || settingInfo != null) {
            return result;
        }

        // Quick check outside the lock; the contains test below repeats it under the class lock so
        // that two callers racing for the same city send one request.
        if (isLoading("" + cityId)) {
            return result;
        }

        synchronized (SystemSettingsLoader.class) {
            if (loadingCityIds.contains("" + cityId)) {
                return result;
            }
            loadingCityIds.add("" + cityId);
        }
        QcscLogger.log("SystemSettings", "loadCitySetting loading cityId:" + cityId);
        // The request runs on the io scheduler and its results are observed there too, so
        // CitySettingSubscriber and the queued subscribers are called off the caller's thread.
        ApiManager.getInstance().getApi(IConfigService.class)
                .getSysSetting(cityIdInt)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CitySettingSubscriber("" + cityId));
        return result;
    }

    public final ServiceConfig getCachedConfig(String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 611612)) {
            return (ServiceConfig) PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 611612);
        }
        ServiceConfig settingInfo;

        synchronized (SystemSettingsLoader.class) {
            settingInfo = cityConfigs.get(cityId);
        }
        return settingInfo;
    }

    /**
     * Takes no lock itself: the call in the subscribe callback runs under the class lock, the
     * early check in getSingleResult does not.
     */
    public final boolean isLoading(String cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, 53223)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, 53223);
        }
        if (TextUtils.isEmpty(cityId) || !loadingCityIds.contains(cityId)) {
            return false;
        }
        return true;
    }

    /**
     * onCompleted is sent even when onNext is skipped, so each answered subscriber is completed,
     * including when the config is null.
     */
    public final void emitResult(Subscriber subscriber, ServiceConfig serviceConfig) {
        if (PatchProxy.isSupport(new Object[]{subscriber, serviceConfig}, this, changeQuickRedirect, 14623694)) {
            PatchProxy.accessDispatch(new Object[]{subscriber, serviceConfig}, this, changeQuickRedirect, 14623694);
        } else {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(serviceConfig);
            }
            subscriber.onCompleted();
        }
    }

    /**
     * Removing the city's queue under the instance lock means a later load for the city starts
     * with an empty queue; the snapshot is then notified in queue order outside the lock, with
     * null after an error, and a null queue means nobody subscribed during the load.
     */
    public final void handleSubscribers(ServiceConfig result, String cityId) {
        if (PatchProxy.isSupport(new Object[]{result, cityId}, this, changeQuickRedirect, 7763500)) {
            PatchProxy.accessDispatch(new Object[]{result, cityId}, this, changeQuickRedirect, 7763500);
            return;
        }
        QcscLogger.log("SystemSettings", "handSubscribe " + result);
        List<Subscriber<? super ServiceConfig>> subscribers;
        synchronized (this) {
            subscribers = copySubscribers(pendingSubscribers.remove(cityId));
        }
        if (subscribers == null) {
            QcscLogger.log("SystemSettings", "handSubscribe list is null");
            return;
        }
        int size = subscribers.size();
        for (int i = 0; i < size; i++) {
            Subscriber<? super ServiceConfig> subscriber = subscribers.get(i);
            if (subscriber != null) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
                }
                subscriber.onCompleted();
            }
        }
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static SystemSettingsLoader instance = new SystemSettingsLoader();
    }

    /**
     * Receives the outcome of one city's request; its cityId is the key for both the loading mark
     * and the subscriber queue.
     */
    public class CitySettingSubscriber extends Subscriber<ServiceConfig> {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String cityId;

        public CitySettingSubscriber(String cityId) {
            if (PatchProxy.isSupport(new Object[]{SystemSettingsLoader.this, cityId}, this, changeQuickRedirect, 6878639)) {
                PatchProxy.accessDispatch(new Object[]{SystemSettingsLoader.this, cityId}, this, changeQuickRedirect, 6878639);
            } else {
                this.cityId = cityId;
            }
        }

        @Override
        public void onNext(ServiceConfig result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 15853603)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 15853603);
                return;
            }
            QcscLogger.log("SystemSettings", "loadCitySetting onNext " + cityId + " " + Thread.currentThread().getName());
            // The mark is cleared and the result cached in one class-locked step before queued
            // subscribers are notified, so a subscriber arriving in between reads the new config
            // from the cache.
            synchronized (SystemSettingsLoader.class) {
                loadingCityIds.remove(cityId);
                if (result != null) {
                    cityConfigs.put(cityId, result);
                }
            }
            handleSubscribers(result, cityId);
        }

        @Override
        public void onError(Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 10954433)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 10954433);
                return;
            }
            QcscLogger.log("SystemSettings", "loadCitySetting onError " + cityId + " message:" + throwable.getMessage());
            // An error leaves the cache untouched, so the queued subscribers get null and a later
            // getSingleResult for the city sends the request again.
            synchronized (SystemSettingsLoader.class) {
                loadingCityIds.remove(cityId);
            }
            handleSubscribers(null, cityId);
        }

        /**
         * Does nothing; the loading mark is cleared only in onNext or onError.
         */
        @Override
        public void onCompleted() {

        }
    }
}
