/*
 * Turns the cities kept by CityHolder and CityLocationManager into a city id string. The
 * synchronous getters read CityHolder and return an empty string when no city is available. Each
 * of the three resolve methods first answers at once with CityLocationManager's cached id when it
 * is non-empty. Otherwise it builds an observable lookup and hands it to subscribeWithTimeout,
 * which passes each resolved id to the callback, or the caller's fallback on error or an empty
 * result.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityIdResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CityIdResolver() {
    }

    /**
     * 获取单例
     */
    public static CityIdResolver getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15546998)) {
            return (CityIdResolver) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15546998);
        }

        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final CityIdResolver instance = new CityIdResolver();

        public static CityIdResolver getInstance() {
            return instance;
        }
    }

    /**
     * 获取cityId
     */
    public String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2703504)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2703504);
        }

        // Prefers the location city and falls back to the submit-order city. After CityHolder.init
        // the location city is at least defaultCity, so the fallback only matters before init; ""
        // is returned only if both are null.
        CityInfo2 cityInfo = CityHolder.getInstance().getLocationCity();
        if (cityInfo == null) {
            cityInfo = CityHolder.getInstance().getSubmitOrderCity();
        }
        return cityInfo == null ? "" : cityInfo.cityId;
    }

    /**
     * 获取下单城市cityId
     */
    public String getSubmitOrderCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11776359)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11776359);
        }

        // getSubmitOrderCity may retry a disk read while the cached city is still CityHolder's
        // default.
        CityInfo2 cityInfo = CityHolder.getInstance().getSubmitOrderCity();
        return cityInfo == null ? "" : cityInfo.cityId;
    }

    /**
     * 获取Location城市cityId
     */
    public String getLocationCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15009345)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15009345);
        }

        CityInfo2 cityInfo = CityHolder.getInstance().getLocationCity();
        return cityInfo == null ? "" : cityInfo.cityId;
    }

    /**
     * 获取当前位置所属城市id，超时或出错时回调已有的cityId
     */
    public void resolveGpsOrDepartureCityId(long timeout, final CityIdCallback cityIdCallback) {
        if (PatchProxy.isSupport(new Object[]{
                timeout, cityIdCallback
        }, this, changeQuickRedirect, 13260094)) {
            PatchProxy.accessDispatch(new Object[]{
                    timeout, cityIdCallback
            }, this, changeQuickRedirect, 13260094);
            return;
        }

        // A non-empty cached id short-circuits the lookup, and the callback then runs
        // synchronously on the calling thread.
        String cityID = CityLocationManager.getInstance().getCityId();
        if (!TextUtils.isEmpty(cityID)) {
            cityIdCallback.onCityIdResolved(cityID);
            return;
        }

        // May be null; that case is handled below by using the observeCityName stream alone.
        Observable<String> observable = CityLocationManager.getInstance().fetchCityInfoForLastLocation();
        Observable<String> destinationCityId = CityLocationManager.getInstance()
                .observeCityName()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        Observable<String> composedObservable;
        if (observable != null) {
            Observable<String> startCityId = observable.observeOn(AndroidSchedulers.mainThread());
            // mergeDelayError holds back an error from one source until the other finishes, so a
            // failed last-location lookup does not stop the other stream from answering. take(1)
            // keeps only the first id from either source and unsubscribes from both.
            composedObservable = Observable.mergeDelayError(startCityId, destinationCityId).take(1);
        } else {
            composedObservable = destinationCityId;
        }

        // cityID is null or empty at this point, so that is what the callback receives on error or
        // on an empty result.
        subscribeWithTimeout(composedObservable, timeout, cityIdCallback, cityID, "gpsAndDepartureCityId");
    }

    /**
     * 获取当前位置所属城市id，超时或出错时回调已有的cityId
     */
    public void resolveDepartureCityId(long timeout, final CityIdCallback cityIdCallback) {
        if (PatchProxy.isSupport(new Object[]{
                timeout, cityIdCallback
        }, this, changeQuickRedirect, 14354368)) {
            PatchProxy.accessDispatch(new Object[]{
                    timeout, cityIdCallback
            }, this, changeQuickRedirect, 14354368);
            return;
        }

        String cityID = CityLocationManager.getInstance().getCityId();
        if (!TextUtils.isEmpty(cityID)) {
            cityIdCallback.onCityIdResolved(cityID);
            return;
        }

        Observable<String> destinationCityId = CityLocationManager.getInstance()
                .observeCityName()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        subscribeWithTimeout(destinationCityId, timeout, cityIdCallback, cityID, "DepartureCityId");
    }

    /**
     * 获取当前位置经纬度所属城市
     */
    public void resolveGpsCityId(long timeout, final CityIdCallback cityIdCallback) {
        if (PatchProxy.isSupport(new Object[]{
                timeout, cityIdCallback
        }, this, changeQuickRedirect, 2951719)) {
            PatchProxy.accessDispatch(new Object[]{
                    timeout, cityIdCallback
            }, this, changeQuickRedirect, 2951719);
            return;
        }

        String cityID = CityLocationManager.getInstance().getCityId();
        if (!TextUtils.isEmpty(cityID)) {
            cityIdCallback.onCityIdResolved(cityID);
            return;
        }
        Observable<String> observable = CityLocationManager.getInstance().fetchCityInfoForLastLocation();

        if (observable != null) {
            Observable<String> sourceCityId = observable.observeOn(AndroidSchedulers.mainThread());
            subscribeWithTimeout(sourceCityId, timeout, cityIdCallback, cityID, "gpsCityId");
        } else {
            // With no last-location source, the callback gets the cached id, which at this point
            // is null or empty.
            cityIdCallback.onCityIdResolved(cityID);
        }
    }

    public final void subscribeWithTimeout(Observable<String> cityIdObservable,
            long timeout,
            final CityIdCallback cityIdCallback,
            final String cityId,
            final String tag) {
        if (PatchProxy.isSupport(new Object[]{
                cityIdObservable, timeout, cityIdCallback, cityId, tag
        }, this, changeQuickRedirect, 13530831)) {
            PatchProxy.accessDispatch(new Object[]{
                    cityIdObservable, timeout, cityIdCallback, cityId, tag
            }, this, changeQuickRedirect, 13530831);
            return;
        }

        // timeout is in milliseconds; RxJava's timeout raises an error if the first item, or any
        // following item, does not arrive within it.
        cityIdObservable
                .timeout(timeout, TimeUnit.MILLISECONDS)
                .subscribe(new SubscriberAdapter<String>() {
                    @Override
                    public void onApiError(QcsNetworkException exp) {
                        // On the error path the callback gets the caller's fallback cityId, and
                        // the error is then logged and counted as a failure.
                        if (cityIdCallback != null) {
                            cityIdCallback.onCityIdResolved(cityId);
                        }
                        QcscLogUtil.logWithExtra("network", "get_city_id_error", "获取cityId错误", exp.toString());
                        QcsIndicatorReporter.report("qcs_get_total_city_id_fail", "1");
                    }

                    @Override
                    public void onSuccess(String resolvedCityId) {
                        if (cityIdCallback != null) {
                            // An empty resolved id is replaced by the fallback, and the success
                            // indicator is reported only when a callback exists. Where the source
                            // has no take(1), as in resolveDepartureCityId, each further item
                            // emitted calls the callback again.
                            cityIdCallback.onCityIdResolved(TextUtils.isEmpty(resolvedCityId) ? cityId : resolvedCityId);
                            QcsIndicatorReporter.report("qcs_get_total_city_id_success", "1");
                        }
                    }
                });
    }
}
