/*
 * Drives a bottom operation area: once a valid last-known location exists, it requests operation
 * data for the city and the current order, filters the returned places and hands them to the
 * attached view. onStart either fetches at once or registers one reusable location listener that
 * fetches when a valid fix arrives. cancelPending runs before each fetch and on destroy; it
 * unsubscribes the in-flight request and deregisters that listener. The request runs on the IO
 * scheduler and delivers on the main thread, so showData and the placesAvailable flag reported by
 * hasValidData change on the main thread.
 */
package com.meituan.android.qcsc.business.operation.bottomswipe;

import android.support.annotation.NonNull;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.util.OperationDataUtils;
import com.meituan.android.qcsc.business.operation.util.OperationUtils;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseBottomOperationPresenter implements BottomOperationContract.BottomPresenter {
    /**
     * Read by every PatchProxy.isSupport guard in this class; when that call reports support, the
     * method passes its arguments to PatchProxy.accessDispatch and returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int cityId;
    /**
     * Set by attachView; showData calls refreshUI on it with no null check, so attachView must run
     * before a response with places arrives.
     */
    public BottomOperationContract.BottomView view;
    /**
     * Holds only the latest request; cancelPending unsubscribes it before a new one is assigned,
     * so a superseded response never reaches showData.
     */
    public Subscription subscription;
    /**
     * Created on the first onStart without a valid location and reused afterwards; cancelPending
     * deregisters it but keeps the reference.
     */
    public LocationListener2 locationListener;

    public String pageId;
    /**
     * Outcome of the last filtering pass in showData; it keeps its previous value when showData
     * receives null.
     */
    public boolean placesAvailable;

    @Override
    public void attachView(BottomOperationContract.BottomView view) {
        this.view = view;
    }


    @Override
    public void init(int cityId) {
        this.cityId = cityId;
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4655209)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4655209);
            return;
        }
        // With a valid cached location the request goes out immediately; otherwise a location
        // request is made and the listener calls fetchData later.
        if(MapBoundsUtils.isValidLocation(com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine.getSdk().getLastLocation())){
            fetchData();
        }else {
            if (null == locationListener) {
                locationListener = createLocationListener();
            }
            com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationRequestCombiner.getInstance().requestLocation(locationListener);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean hasValidData() {
        return placesAvailable;
    }

    public void fetchData() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,12255613)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,12255613);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", "fetch_data");
        LxReporter.trackViewWithCid(this, "b_qcs_f9jexbyl_mv", map, pageId);

        // Cancelling first drops any earlier response and also deregisters the location listener,
        // so a fetch started from the listener's callback ends that location wait.
        cancelPending();

        String orderId = com.meituan.android.qcsc.business.order.OrderCenter.getInstance().getCurrentOrderId();
        OrderPartner orderPartner = com.meituan.android.qcsc.business.order.OrderCenter.getInstance().getOrderPartner();
        Map<String, Object> map1 = OperationUtils.buildRequestParams(cityId, orderId, orderPartner);

        // The network call runs on the IO scheduler and the callbacks run on the main thread,
        // where showData touches the view.
        subscription = ApiManager.getInstance().getApi(IOperationService.class)
                .getOperationData(map1, com.meituan.android.qcsc.business.util.ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<OperationData>() {
                    @Override
                    public void onApiError(QcsNetworkException e) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", "fetch_failed");
                        // Here this is the anonymous subscriber, not the presenter; the
                        // presenter's pageId is read through getPageId.
                        LxReporter.trackViewWithCid(this, "b_qcs_f9jexbyl_mv", map, getPageId(BaseBottomOperationPresenter.this));
                    }

                    @Override
                    public void onSuccess(OperationData data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", "fetch_success");
                        LxReporter.trackViewWithCid(this, "b_qcs_f9jexbyl_mv", map, getPageId(BaseBottomOperationPresenter.this));

                        showData(data);
                    }
                });
        // Reported synchronously right after subscribing, so it counts every fetch attempt
        // whatever the response turns out to be.
        QcscOperationReporter.advertisingRV(cityId);
    }

    public void showData(OperationData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 13948110)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 13948110);
            return;
        }
        if (null != data) {
            if (data.places != null) {
                // Taken before filtering, so the count is the raw number of places returned.
                QcscOperationReporter.operationPlaceNum(cityId, data.places.size() + "");
            }

            List<OperationPlaceData> placeDataList = OperationDataUtils.filterValidPlaceData(data.places);
            data.places = placeDataList;
            // A null list and an empty one both count as no data; the view is then neither
            // refreshed nor cleared and keeps what it showed before.
            placesAvailable = placeDataList != null && !placeDataList.isEmpty();
            if (placesAvailable) {
                view.refreshUI(data);
                Map<String, Object> map = new HashMap<>();
                map.put("title", "view_show");
                LxReporter.trackViewWithCid(this, "b_qcs_f9jexbyl_mv", map, pageId);
                // The timer is stopped only when places are actually shown.
                QcsIndicatorReporter.stopTimer("home_bottomModule_cost");
            }
        }
    }

    public static String getPageId(BaseBottomOperationPresenter presenter) {
        return presenter.pageId;
    }

    public final LocationListener2 createLocationListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1610998)) {
            return (LocationListener2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1610998);
        }
        return new LocationListener2() {
            @Override
            public void onLocation(@NonNull QcsLocation qcsLocation) {
                // Re-reads the engine's last location instead of using the delivered fix, so the
                // fetch starts only once the cached location is valid.
                if(MapBoundsUtils.isValidLocation(com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine.getSdk().getLastLocation())){
                    fetchData();
                }
            }
        };
    }

    public void cancelPending() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6559770)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6559770);
            return;
        }
        // Guarded so that calling it with nothing pending, or twice in a row, does nothing extra.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The reference is kept, so a later onStart re-registers the same instance.
        if (locationListener != null) {
            com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationRequestCombiner.getInstance().removeListener(locationListener);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8951043)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8951043);
            return;
        }
        // Unsubscribes the request and deregisters the location listener.
        cancelPending();
    }

    @Override
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
