/*
 * Loads bottom operation placements for the home screen and shows only the part that matches the
 * selected order type. fetchData runs the request and parseData on the io scheduler, and parseData
 * groups the places into placesByType before the result reaches the main thread, where showData
 * renders the group for orderType. baseData and placesByType are set together, and only when
 * grouping succeeds. showOrderType reuses baseData and swaps in the chosen type's list, so
 * setOrderType can switch types without a new request. onStart asks for a location when none is
 * valid yet, and its listener then fetches; onResume fetches only when a valid location already
 * exists.
 */
package com.meituan.android.qcsc.business.operation.bottomswipe;

import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.util.OperationDataUtils;
import com.meituan.android.qcsc.business.operation.util.OperationUtils;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeBottomOperationPresenter extends BaseBottomOperationPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order type currently shown. It defaults to 1 and is the key into placesByType, which holds
     * keys 1 through 5.
     */
    public int orderType;
    /**
     * Response from the last successful grouping. showOrderType overwrites its places list with
     * one type's list each time it runs, so it no longer holds the full response.
     */
    public OperationData baseData;
    /**
     * Places for each order type, built by groupPlacesByOrderType. It stays null until a response
     * with a place list has been grouped.
     */
    public Map<Integer, List<OperationPlaceData>> placesByType;
    /**
     * When true, setOrderType renders again even if the requested type equals the current one.
     */
    public boolean forceRefresh;

    public HomeBottomOperationPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12554469)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12554469);
            return;
        }
        orderType = 1;
        baseData = null;
        placesByType = null;
        forceRefresh = false;
    }

    /**
     * This also resets orderType to 1, so the next showData shows type 1 whatever type was chosen
     * earlier.
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.orderType=1;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void fetchData() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,2421544)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,2421544);
            return;
        }
        cancelPending();

        HomeBottomOperationPresenter self = this;
        String orderId = OrderCenter.getInstance().getCurrentOrderId();
        OrderPartner orderPartner = OrderCenter.getInstance().getOrderPartner();
        Map<String, Object> map = OperationUtils.buildRequestParamsWithMultiOrder(cityId, orderId, orderPartner, true);

        // The request and parseData both run on the io scheduler, which keeps the JSON grouping
        // off the main thread. The subscriber runs on the main thread after observeOn.
        subscription = ApiManager.getInstance().getApi(IOperationService.class)
                .getOperationData(map, ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io())
                .map(self::parseData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<OperationData>() {
                    @Override
                    public void onSuccess(final OperationData data) {
                        // Reports the count of places that passed filterValidPlaceData, because
                        // parseData has already replaced data.places with that filtered list.
                        if (data.places != null) {
                            QcscOperationReporter.operationPlaceNum(cityId, data.places.size() + "");
                        }
                        // showData renders from baseData and placesByType, which parseData has
                        // already filled from this same object.
                        showData(data);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {

                    }
                });
        // Reported as soon as the request is issued, before any response arrives.
        QcscOperationReporter.advertisingRV(cityId);
    }

    private OperationData parseData(OperationData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 4878437)) {
            return (OperationData) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 4878437);
        }
        try {
            // Changes data in place. A JSONException is wrapped as unchecked because the Rx map
            // function cannot throw a checked exception.
            groupPlacesByOrderType(data);
            return data;
        } catch (JSONException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.operation.bottomswipe.HomeBottomOperationPresenter",
                    "com.meituan.android.qcsc.business.operation.bottomswipe.HomeBottomOperationPresenter.lambda$reqData$0(com.meituan.android.qcsc.business.operation.model.OperationData)");
            throw new RuntimeException(e);
        }
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7184790)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7184790);
            return;
        }

        // Fetches only when the engine's last location is valid. Otherwise the fetch waits for the
        // listener that onStart registers.
        if(MapBoundsUtils.isValidLocation(com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine.getSdk().getLastLocation())){
            fetchData();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2354481)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2354481);
            return;
        }
        if(!MapBoundsUtils.isValidLocation(com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine.getSdk().getLastLocation())){
            // The listener is created once and reused on later onStart calls.
            if (null == locationListener) {
                locationListener = createOrderLocationListener();
            }
            com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationRequestCombiner.getInstance().requestLocation(locationListener);
        }
    }

    // Splits every place's data by orderType 1..5; entries without an orderType go to every type.
    public final void groupPlacesByOrderType(OperationData data) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 11415088)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 11415088);
            return;
        }
        // A null response leaves placesAvailable, baseData and placesByType unchanged.
        if (null != data) {
            List<OperationPlaceData> placeDataList = OperationDataUtils.filterValidPlaceData(data.places);
            data.places = placeDataList;
            // placesAvailable is true even for an empty filtered list; in that case every type
            // maps to an empty list.
            placesAvailable = placeDataList != null;

            if (placesAvailable) {
                Map<Integer, List<OperationPlaceData>> grouped = new HashMap<>();
                // Every place's data string is parsed again for each of the five types.
                for (int type = 1; type <= 5; type++) {
                    List<OperationPlaceData> filteredPlaces = new ArrayList<>();
                    for (OperationPlaceData place : placeDataList) {
                        // A place's data may be a single JSON object, which is wrapped into a
                        // one-element array, or an array. Any other value, such as a string or
                        // number, skips that place.
                        Object parsedData = new JSONTokener(place.data).nextValue();
                        JSONArray jsonArray = null;
                        if (parsedData instanceof JSONObject) {
                            jsonArray = new JSONArray();
                            jsonArray.put(parsedData);
                        }
                        if (parsedData instanceof JSONArray) {
                            jsonArray = (JSONArray) parsedData;
                        }

                        if (jsonArray == null) {
                            continue;
                        }
                        List<JSONObject> validDataList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getJSONObject throws if an element is not an object, and that aborts
                            // grouping for the whole response.
                            JSONObject eachData = jsonArray.getJSONObject(i);
                            int eachOrderType = -1;
                            if (eachData.has("orderType")) {
                                eachOrderType = eachData.getInt("orderType");
                            }
                            // For example, data [{orderType:2},{x:1}] gives [{orderType:2},{x:1}]
                            // for type 2 and [{x:1}] for types 1, 3, 4 and 5.
                            if (eachOrderType == -1 || eachOrderType == type) {
                                validDataList.add(eachData);
                            }
                        }
                        // A place with no matching entries is left out of that type's list. A kept
                        // place is a copy whose data holds only the matching entries.
                        if (!validDataList.isEmpty()) {
                            filteredPlaces.add(
                                    new OperationPlaceData(place.placeId, place.templateType, place.templateId, place.placeType,
                                            place.url, place.machTemplateId, place.machModuleId, new JSONArray(validDataList).toString()));
                        }
                    }
                    grouped.put(type, filteredPlaces);
                }
                // Both fields are assigned only after all five types are built, so a JSONException
                // leaves the previous grouping in place.
                placesByType = grouped;
                baseData = data;
            }
        }
    }

    @Override
    public void showData(OperationData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 12887559)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 12887559);
            return;
        }
        showOrderType(orderType);
    }

    public final void showOrderType(int orderType) {
        if (PatchProxy.isSupport(new Object[]{orderType}, this, changeQuickRedirect, 13018105)) {
            PatchProxy.accessDispatch(new Object[]{orderType}, this, changeQuickRedirect, 13018105);
            return;
        }
        // Nothing is rendered until a grouping exists and a view is attached. Types outside 1..5
        // have no entry, so they also render nothing.
        if (baseData == null || placesByType == null || view == null) {
            return;
        }
        List<OperationPlaceData> currentTypePlace = placesByType.get(orderType);
        if (null == currentTypePlace) {
            return;
        }
        // This replaces baseData.places, so other type lists must be read from placesByType, not
        // from baseData.
        baseData.places = currentTypePlace;
        view.refreshUI(baseData);
    }

    public void setOrderType(int orderType) {
        if (PatchProxy.isSupport(new Object[]{orderType}, this, changeQuickRedirect, 7419066)) {
            PatchProxy.accessDispatch(new Object[]{orderType}, this, changeQuickRedirect, 7419066);
            return;
        }
        // Asking for the same type does nothing unless forceRefresh is set.
        if (this.orderType == orderType && !forceRefresh) {
            return;
        }
        // Renders using the argument before the field is updated. The new type is stored even when
        // rendering was skipped, so a later showData uses it.
        showOrderType(orderType);
        this.orderType = orderType;
    }

    private LocationListener2 createOrderLocationListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13487483)) {
            return (LocationListener2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13487483);
        }
        return new LocationListener2() {
            @Override
            public void onLocation(@NonNull QcsLocation qcsLocation) {
                // Checks the engine's last location, not the qcsLocation passed to this callback.
                if(MapBoundsUtils.isValidLocation(com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine.getSdk().getLastLocation())){
                    fetchData();
                }
            }
        };
    }
}
