/*
 * Drives the home page map by wiring a picker view, a departure adsorb manager, a nearby-driver
 * manager and a departure location manager onto one shared MapWrapper. Location fixes, locate
 * clicks and map move-finish events all end in requestDeparture with a numeric cause. Adsorb
 * results set the picker bubbles through showPickerTips, which waits while the regeoPending flag
 * is set; a two-second timer clears that flag. initMap must run after attachView or
 * setAdsorbStateOwner, because it reads the view's fragment. onStart, onResume and onDetach
 * dereference the managers that initMap creates, so they must also run after it. The quit-locate
 * point and the nearby-POI flag are kept in the LayerFragment's state bundle, not in fields.
 */
package com.meituan.android.qcsc.business.bizmodule.home.module.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.basesdk.app.AppLifecycleListener;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleManager;
import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.base.BaseView;
import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.HomeMapStats;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.HomeAddressType;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.HomeBoxContract;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map.MapWidget;
import com.meituan.android.qcsc.business.bizmodule.home.manager.DepartureAdsorbManager;
import com.meituan.android.qcsc.business.bizmodule.home.manager.HomePickerViewManager;
import com.meituan.android.qcsc.business.bizmodule.home.module.location.DepartureLocationManager;
import com.meituan.android.qcsc.business.bizmodule.home.module.location.DepartureLocationManagerImpl;
import com.meituan.android.qcsc.business.bizmodule.home.module.nearbydriver.NearbyDriverDataSource;
import com.meituan.android.qcsc.business.bizmodule.home.module.nearbydriver.NearbyDriverManager;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LbsLocationManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.LbsMapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiManagerProvider;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiWindow;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.IAoiManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.groups.AdsorbPainterGroup;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.model.location.CityStatus;
import com.meituan.android.qcsc.business.model.location.LocationContext;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.android.qcsc.business.model.location.PoiJumpInfo;
import com.meituan.android.qcsc.business.model.location.RegionStateInfo;
import com.meituan.android.qcsc.business.model.location.ServiceCard;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.order.model.state.OrderStateHolder;
import com.meituan.android.qcsc.business.privacy.PrivacyHelper;
import com.meituan.android.qcsc.business.statistics.LBSReporter;
import com.meituan.android.qcsc.business.util.ActivityUtil;
import com.meituan.android.qcsc.business.util.CameraTargetCache;
import com.meituan.android.qcsc.business.util.LocationUtil;
import com.meituan.android.qcsc.business.util.RouteUtil;
import com.meituan.android.qcsc.business.util.permission.PermissionUtil;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtil;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页地图地图模块P类
 */
public final class HomeMapPresenter extends BaseHomeMapPresenter
        implements AppLifecycleListener,
        LbsMapController.MapDragListener, LbsMapController.MapMoveListener,
        MTMap.OnCameraChangeListener {
    /**
     * 首页地图组件
     */
    public MapWrapper map;

    /**
     * Assigned by attachView or setAdsorbStateOwner. Most methods call view.getFragment() without
     * a null check, so it must be set before initMap runs.
     */
    public HomeMapContract.View view;

    /**
     * Holds the latest adsorbed poi from onGetSuggestPoi. showPickerTips reads its extra info to
     * choose a bubble and then sets it back to null, so each poi is used once.
     */
    public SuggestPoi suggestPoi;

    /**
     * Registered in initMap and unregistered in onDetach, both through the application context's
     * LocalBroadcastManager.
     */
    public LocalReceive localReceive;

    /**
     * Stays true until the first location callback, whether it succeeds or fails. While it is
     * true, a successful fix is requested with cause 3 or 9 instead of 1.
     */
    public boolean needLocate = true;
    /**
     * Set by startRegeo while the area-description bubble is shown. checkAndLocate skips
     * showPickerTips until clearRegeoPending resets it.
     */
    public boolean regeoPending = false;

    /**
     * 出发地定位管理类
     */
    public DepartureLocationManager locationManager;
    /**
     * 附近司机管理类
     */
    public NearbyDriverManager nearbyDriverManager;

    // 获取出发地地址信息的接口，其实是一个持有出发地位置信息LocationInfo的供应方
    @Override
    public void setHomeBoxApi(HomeBoxContract.HomeBoxApi homeBoxApi) {
        Logger.log("home_map setHomeBoxApi iHomeBoxApi：" + homeBoxApi);
        // The stored api backs getDepartureLocation, the drag start and finish notifications, and
        // the nearby-driver data source. Until it is set, departure reads return null.
        this.homeBoxApi = homeBoxApi;
    }

    /**
     * onMapMoveFinished reads a null result as "no departure yet" and reverse-geocodes the camera
     * target.
     */
    public final LocationInfo getDepartureLocation() {
        if (this.homeBoxApi != null) {
            return this.homeBoxApi.getDepartureLocation();
        }
        return null;
    }

    @Override
    public void onDepartureUpdate(LocationInfo departure, int cause) {
        Logger.log("home_map onDepartureUpdate departure:" + departure
                + " cause:" + cause);
        // On restore, the map moves to the saved departure, if there is one. The quit-locate point
        // from the state bundle, possibly null, is then handed to the location manager.
        if (cause == HomeAddressType.CAUSE_RESTORE_DEPARTURE) {
            if (departure != null) {
                moveToLocation(departure.getLatLng());
            }
            if (this.getLayerFragmentState() != null) {
                LatLng quitLatlng = (LatLng) this.getLayerFragmentState().getStateBundle().getParcelable(EXTRA_QUIT_LOCATE_LAT_LNG);
                locationManager.restoreQuitLocation(quitLatlng);
            }
        } else if (cause == 0) {
            // Cause 0 ignores the departure, even a null one, and starts a fresh locate. Any cause
            // not matched by these branches does nothing.
            locationManager.startLocate();
        } else if (departure != null && cause == HomeAddressType.CAUSE_MOVE_WITH_ZOOM) {
            // The with-zoom cause recenters at zoom 16 through moveCamera; the without-zoom branch
            // below moves the centre only. Both branches re-enable the location manager.
            LatLng latLng = new LatLng(departure.latitude, departure.longitude);
            moveToLatLng(latLng, true);
            setLocationEnabled(true);
        } else if (departure != null && cause == HomeAddressType.CAUSE_MOVE_WITHOUT_ZOOM) {
            LatLng latLng = new LatLng(departure.latitude, departure.longitude);
            moveToLatLng(latLng, false);
            setLocationEnabled(true);
        }
    }

    /**
     * Key and action constants: the first two are keys into the LayerFragment state bundle. The
     * third is the local broadcast action that LocalReceive turns into onClickLocate.
     */
    public static final String EXTRA_NEARBY_POI_SUCCEED = "extra_home_get_nearby_poi_succeed";
    public static final String EXTRA_QUIT_LOCATE_LAT_LNG =
            "extra_home_quit_locate_lat_lng";
    public static final String ACTION_LOCATE = "CommonHomePage.ACTION.LOCATE";

    public HomeMapPresenter() {
        // Registers for app lifecycle callbacks at construction. The matching unregister is in
        // onDetach, so a presenter that is never detached stays registered.
        AppLifecycleManager.INSTANCE.register(this);
    }

    /**
     * Set true by onMapLoaded. The first onDragStart after that clears the adsorb selection once
     * and resets the flag; onDragFinish also resets it.
     */
    public boolean needAbsorb = false;

    @Override
    public void initMap(PoiJumpInfo jumpInfo, final MapWidget widget, MapWrapper mapWrapper) {
        // The picker view and the map must be set before the adsorb manager is built, because it
        // takes both of them and the view's fragment.
        pickerView = new HomePickerViewManager(widget);
        poiJumpInfo = jumpInfo;
        map = mapWrapper;
        //初始化吸附 Manager
        adsorbManager = new DepartureAdsorbManager(pickerView,
                new AdsorbPainterGroup(map),
                map,
                view.getFragment());

        adsorbManager.listener = new DepartureAdsorbManager.OnSuggestPoiListener() {
            @Override
            public void onLoadNewSuggestPoi(LatLng location) {
                Logger.log("home_map onLoadNewSuggestPoi");
                // A new suggest-poi load reverse-geocodes the given point with cause 4, through
                // locateAt.
                locateAt(location);
            }

            @Override
            public void onGetSuggestPoi(SuggestPoi poi, int cause, String poiId) {
                Logger.log("home_map onGetSuggestPoi suggestPoi:" + (poi != null ? poi.name : null));
                // Only cause 3 re-enables the location manager. All causes go on to mark the view
                // as adsorbed.
                if (cause == 3) {
                    setLocationEnabled(true);
                }
                // getLayerFragmentState() is dereferenced here without a null check, which relies
                // on the fragment being a LayerFragment.
                LbsMapController controller =
                        getLayerFragmentState().getMapController();
                if (controller != null) {
                    controller.setAbsordingSuggestPoi(true);
                }
                view.setAdsorbState(true);
                suggestPoi = poi;
                // The picker tips are shown only if no regeo bubble is pending. The poi is then
                // forwarded to the external adsorbListener, and driver polling is restarted.
                checkAndLocate();
                if (adsorbListener != null) {
                    adsorbListener.onGetSuggestPoi(poi, cause, poiId);
                }
                if (nearbyDriverManager != null) {
                    nearbyDriverManager.startPolling();
                }
            }

            @Override
            public void onSuggestPoiCleared() {
                LbsMapController controller =
                        getLayerFragmentState().getMapController();
                if (controller != null) {
                    controller.setAbsordingSuggestPoi(true);
                }
                view.setAdsorbState(false);
            }
        };

        nearbyDriverManager = new NearbyDriverManager(view.getFragment().getContext(), map, pickerView);
        // Drivers poll only while the city status is ALLOWED. The departure is read live through
        // getDepartureLocation, so it follows home box changes.
        nearbyDriverManager.dataSource = new NearbyDriverDataSource() {
            @Override
            public boolean isCityAllowed() {
                return cityStatus == CityStatus.ALLOWED;
            }

            @Override
            public LocationInfo getDeparture() {
                return getDepartureLocation();
            }
        };
        //初始化定位 Manager
        locationManager = new DepartureLocationManagerImpl(view.getFragment().getActivity(), new DepartureLocationManager.Callback() {
            @Override
            public void onGetLocationSucceeded(QcsLocation location, boolean isByLocate) {
                Logger.log("home_map onGetLocationSuccessed location:" + (location != null ?
                        (location.getLatitude() + "," + location.getLongitude()) : "null ")
                        + " isByLocate:" + isByLocate
                        + " mFirstLocated:" + needLocate);
                // An invalid fix skips the camera move and the departure request. needLocate is
                // still cleared below, so a later valid fix is requested with cause 1.
                if (LocationUtil.isValid(location)) {
                    LatLng latLng = new LatLng(location.getLatitude(),
                            location.getLongitude());

                    moveToLocation(latLng);

                    int cause;
                    // Example: on the first valid fix, when poiJumpInfo.isFromOldCrossPoi() is
                    // true, the cause is 9. On the first fix otherwise it is 3, and on every later
                    // fix it is 1.
                    if (needLocate == true && poiJumpInfo != null &&
                            poiJumpInfo.isFromOldCrossPoi()) {
                        cause = 9;
                    } else if (needLocate == true) {
                        cause = 3;
                    } else {
                        cause = 1;
                    }
                    // 请求出发地
                    widget.resetPicker();
                    // The picker widget is reset before the request. The adsorb manager then
                    // receives the same point.
                    requestDeparture(location, isByLocate, cause);

                    adsorbManager.updateLocation(latLng);
                }

                needLocate = false;

            }

            @Override
            public void onGetLocationFailed() {
                Logger.log("home_map onGetLocationFailed");
                // The toast appears only when the continuous-locate permission is missing. The
                // bubble is shown whenever a picker view exists, and needLocate is cleared so the
                // next success uses cause 1.
                String content = view.getFragment().getString(R.string.qcsc_locate_failed_input_departure);
                if (!PermissionUtil.hasPermission((Context) view.getFragment().getActivity(),
                        "Locate.continuous", PrivacyHelper.getToken())) {
                    ToastUtil.show(view.getFragment().getActivity(), content);
                }
                if (pickerView != null) {
                    pickerView.showBubble(5, content, false);
                }
                needLocate = false;
            }

            @Override
            public void onLocateFailed() {
                Logger.log("home_map onLocateFailed");
            }

            @Override
            public void onCorrectPickerLocation(QcsLocation location) {
                Logger.log("home_map onCorrectPickerLocation");
                // A corrected picker location moves the camera and re-requests the departure with
                // cause 2, flagged as coming from a locate.
                if (LocationUtil.isValid(location)) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    moveToLocation(latLng);
                    requestDeparture(location, true, 2);
                }
            }

            @Override
            public void onQuitLocationCleared() {
                if (getLayerFragmentState() != null &&
                        getLayerFragmentState().getStateBundle() != null) {
                    // Emptying the saved quit point lets saveQuitLocation store the latest fix
                    // again on the next onResume, because it only writes into an empty slot.
                    getLayerFragmentState().getStateBundle().putParcelable(EXTRA_QUIT_LOCATE_LAT_LNG, null);
                }
                setLocationEnabled(false);
            }
        });

        localReceive = new LocalReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOCATE);
        // The receiver is registered on the application context, and onDetach unregisters it from
        // the same context.
        LocalBroadcastManager.getInstance(getContext2().getApplicationContext())
                .registerReceiver(localReceive, intentFilter);
    }

    /**
     * 按经纬度请求出发地
     */
    private void locateAt(LatLng location) {
        if (location == null) {
            return;
        }
        // The synthetic location has provider "latLng" and zero accuracy and altitude. It is
        // requested as not coming from a locate, always with cause 4.
        QcsLocation qcsLocation = new QcsLocation("latLng");
        qcsLocation.setLatitude(location.latitude);
        qcsLocation.setLongitude(location.longitude);
        qcsLocation.setAccuracy(0);
        qcsLocation.setAltitude(0);
        requestDeparture(qcsLocation, false, 4);
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
        locationManager.setEnabled(enabled);
    }

    @Override
    public void setMapEventListener(HomeMapContract.MapEventListener mapEventListener) {
        this.mapEventListener = mapEventListener;
    }

    @Override
    public void setAdsorbListener(HomeMapContract.AdsorbListener adsorbListener) {
        this.adsorbListener = adsorbListener;
    }

    @Override
    public void setAoiCallback(HomeMapContract.AoiCallback aoiCallback) {
        this.aoiCallback = aoiCallback;
    }

    @Override
    public void setPickerState(int state) {
        this.pickerState = state;
    }

    @Override
    public void setBubbleEnabled(boolean enabled) {
        if (pickerView != null) {
            // Does nothing before initMap has created the picker view.
            pickerView.mapWidget.setBubbleEnable(enabled);
        }
    }

    @Override
    public void setMapGesturesEnabled(int pickerState) {
        // The parameter shadows the pickerState field, so the stored field plays no part here.
        // State 3 turns off zoom and scroll gestures, hides the controls and makes the controller
        // untouchable; any other value restores all of these.
        if (pickerState == 3) {
            map.getUiSettings().setGestureScaleByMapCenter(false);
            map.getUiSettings().setZoomGesturesEnabled(false);
            map.getUiSettings().setScrollGesturesEnabled(false);
            view.setControlsVisibility(View.GONE);
            getLayerFragmentState().getMapController().setTouchable(false);
        } else {
            map.getUiSettings().setGestureScaleByMapCenter(true);
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.getUiSettings().setScrollGesturesEnabled(true);
            view.setControlsVisibility(View.VISIBLE);
            getLayerFragmentState().getMapController().setTouchable(true);
        }
    }

    @Override
    public void startPollingDrivers() {
        Logger.log("home_map startPollingDrivers");
        if (nearbyDriverManager != null) {
            nearbyDriverManager.startPolling();
        }
    }

    @Override
    public void onCityStatusChanged(CityStatus cityStatus) {
        if (cityStatus == CityStatus.ALLOWED) {
            // nearbyDriverManager is used without a null check, so this must be called after
            // initMap.
            nearbyDriverManager.startPolling();
        } else {
            nearbyDriverManager.stopPolling();
        }
    }

    @Override
    public boolean hasNearbyPoiSucceeded() {
        // Returns false when the layer state or its bundle is missing, or when the flag was never
        // stored.
        return getLayerFragmentState() != null &&
                getLayerFragmentState().getStateBundle() != null &&
                getLayerFragmentState().getStateBundle().getBoolean(EXTRA_NEARBY_POI_SUCCEED, false);
    }

    @Override
    public void markNearbyPoiSucceeded(boolean succeeded) {
        if (getLayerFragmentState() != null &&
                getLayerFragmentState().getStateBundle() != null) {
            getLayerFragmentState().getStateBundle().putBoolean(EXTRA_NEARBY_POI_SUCCEED, true);
        }
    }

    @Override
    public Context getContext2() {
        // Goes through the fragment, so it needs the view attached and its fragment holding a
        // context.
        return view.getFragment().getContext();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Pushes the new visible bounds to the driver manager, then posts a map refresh.
        updateVisibleRegion();
        updateVisibleRegionAndRefresh();
    }

    @Override
    public void onMapStartDrag(CameraPosition cameraPosition) {
        Logger.log("home_map onMapStartDrag");
        // cameraLocked stays true for the whole drag, until onMapMoveFinished sets it false again.
        onUserDragStart();
        adsorbManager.cameraLocked = true;
        // 拖拽开始需要移除吸附点
        adsorbManager.clearAdsorb();
    }

    @Override
    public void onMapMoveFinished(CameraPosition cameraPosition, double zoom) {
        Logger.log("home_map onMapMoveFinished " + cameraPosition);
        LBSReporter.reportMapMoveFinished(cameraPosition);
        if (cameraPosition != null) {
            // The zoom is handed over first, then the target is checked against the suggest pois.
            // Only when nothing is adsorbed and no departure is known is the camera target
            // reverse-geocoded.
            adsorbManager.shouldUpdateZoom(cameraPosition.zoom);
            boolean isAdsorbed = adsorbManager.checkSuggestPoiOnMoveFinished(cameraPosition.target);
            if (!isAdsorbed && getDepartureLocation() == null) {
                Logger.log("home_map onMapMoveFinished regeo");
                locateAt(cameraPosition.target);
            }
        }

        // The unlock and the removal report run even when cameraPosition is null.
        adsorbManager.cameraLocked = false;
        adsorbManager.reportRemoveSuggestPoi(cameraPosition, 2);
        // 监听地图状态改变，更新司机
        updateVisibleRegion();
        // If the map now rests away from the target captured in onMapLoaded, the location manager
        // is re-enabled. cameraTarget is null before onMapLoaded, so earlier moves skip this
        // check.
        if (cameraTarget != null && cameraPosition != null && cameraPosition.target != null
                && !LocationUtil.isSameLatLng(cameraTarget, cameraPosition.target)) {
            setLocationEnabled(true);
        }

    }

    @Override
    public void onMoveChangeFinished(CameraPosition orgCameraPosition, CameraPosition cameraPosition,
                                     boolean cameraEnd, boolean position) {
        Logger.log("home_map onMoveChangeFinished ");
        if (cameraPosition != null && cameraPosition.target != null) {
            // Caches the final camera target in the process-wide CameraTargetCache.
            CameraTargetCache.getInstance()
                    .update(cameraPosition.target.latitude,
                            cameraPosition.target.longitude);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // The type is 1 when the camera move ended and 2 otherwise. The order id is reported as an
        // empty string when there is none.
        params.put("type", cameraEnd ? 1 : 2);
        params.put("status", OrderStateHolder.currentStatus.code);
        params.put("order_id", OrderStateHolder.orderId == null ? "" : OrderStateHolder.orderId);
        EventReporter.reportEvent(this, "", params);

        if (pickerView != null) {
            pickerView.updateMapState(MapWidget.MapState.CAMERA_CHANGE_FINISH, position, cameraEnd);
        }
    }

    @Override
    public void onMapLoaded() {
        // Captures the centre of the freshly loaded map both as cameraTarget and as the adsorb
        // manager's down point.
        needAbsorb = true;
        if (map != null) {
            cameraTarget = map.getCameraPosition().target;
            adsorbManager.mapDownLatLng = cameraTarget;
        }
    }

    @Override
    public void onDragStart() {
        // Runs only on the first drag after the map loads, because the flag is reset straight
        // away.
        if (adsorbManager != null && needAbsorb) {
            needAbsorb = false;
            adsorbManager.clearSelection();
        }

        if (pickerView != null) {
            String dragTips = view.getFragment().getString(R.string.qcsc_home_drag_pick_tips);
            pickerView.setDragTipText(dragTips);
            pickerView.updateMapState(MapWidget.MapState.DRAG_START, false, false);
        }
        if (homeBoxApi != null) {
            homeBoxApi.onMapDragStart();
        }
    }

    @Override
    public void onDragFinish() {
        needAbsorb = false;
        if (pickerView != null) {
            pickerView.updateMapState(MapWidget.MapState.DRAG_FINISH, false, false);
        }
        if (homeBoxApi != null) {
            homeBoxApi.onMapDragFinish();
        }
    }

    @Override
    public void onLocateStart() {
        // Marks the next onStart to check the saved quit-locate point.
        firstLocated = true;
    }

    private void locateDeparture(final LocationInfo departure, final MapWrapper mapWrapper) {
        // Invalid departures are ignored. With a null map, the null centre never matches the
        // departure, so only service type 3 can stop the move.
        if (departure != null && departure.isValid()) {
            LatLng latLng = departure.getLatLng();
            // 服务类型为 3 时不把地图移到出发地
            if (!LocationUtil.isSameLatLng(mapWrapper != null ? mapWrapper.getCenter() : null, latLng)
                    && ServiceTypeManager.get(0).getServiceType() != 3) {
                moveToLatLng(latLng, true);
            }
        }
    }

    public class LocalReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's contents and acts as a tap on the locate control.
            onClickLocate();
        }
    }

    /**
     * True from onLocateStart until the next onStart.
     */
    public boolean firstLocated;

    /**
     * The map centre captured in onMapLoaded, which onMapMoveFinished compares against.
     */
    public LatLng cameraTarget;

    @Override
    public void onStart() {
        // The camera listeners attached here are removed again in onDestroy.
        if (view.getMapView() != null) {
            view.getMapView().setCameraChangeByUserListener(this);
            view.getMapView().addOnCameraChangeListener(this);
        }

        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setGestureScaleByMapCenter(true);
        }

        LocationInfo departure = getDepartureLocation();
        MapWrapper mapWrapper = map;
        locateDeparture(departure, mapWrapper);
        updateVisibleRegion();

        nearbyDriverManager.setEnabled(true);

        // The quit-locate point is checked only on the first onStart after onLocateStart, because
        // firstLocated is cleared right after.
        if (firstLocated && getLayerFragmentState() != null &&
                getLayerFragmentState().getStateBundle() != null) {
            LatLng quitLatlng = (LatLng) this.getLayerFragmentState().getStateBundle().getParcelable(EXTRA_QUIT_LOCATE_LAT_LNG);
            locationManager.checkQuitLocation(quitLatlng);
        }
        locationManager.onStart();
        firstLocated = false;
        // Refreshes the adsorb switch from the layer on each start. The layer state is not
        // null-checked here.
        adsorbManager.adsorbEnabled = getLayerFragmentState().isAdsorbEnabled();
    }

    public final LayerFragment.LayerDelegate getLayerFragmentState() {

        // The cast throws ClassCastException if the view's fragment is not a LayerFragment.
        return ((LayerFragment) view.getFragment()).getLayerDelegate();
    }

    @Override
    public void onResume() {
        // The order is: clear any adsorb point, resume the location manager, then save the quit
        // location.
        adsorbManager.clearAdsorb();
        locationManager.onResume();
        saveQuitLocation();
    }

    private void saveQuitLocation() {
        // Saves the last known fix only when the slot is empty, so the first saved point stays
        // until onQuitLocationCleared empties it. The state bundle itself is not null-checked.
        QcsLocation location = LbsLocationManager.getInstance().getLastLocation();
        if (LocationUtil.isValid(location) &&
                getLayerFragmentState() != null &&
                getLayerFragmentState().getStateBundle().getParcelable(EXTRA_QUIT_LOCATE_LAT_LNG) == null) {
            getLayerFragmentState().getStateBundle().putParcelable(EXTRA_QUIT_LOCATE_LAT_LNG,
                    new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Clears the shared aoi manager's listener so that it no longer points at this presenter.
        // It also detaches the camera listeners added in onStart and disables driver updates.
        AoiManagerProvider.Holder.INSTANCE.getAoiManager().aoiListener = null;
        if (view.getMapView() != null) {
            view.getMapView().cameraChangeByUserListener = null;
            view.getMapView().removeOnCameraChangeListener(this);
        }
        nearbyDriverManager.setEnabled(false);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDepartureSelected(LocationInfo departure) {
        // Invalid or null departures are ignored. A valid one moves the camera with zoom and
        // re-enables the location manager.
        if (departure != null && departure.isValid()) {
            moveToLocation(departure.getLatLng());
            setLocationEnabled(true);
        }
    }

    @Override
    public void onClickLocate() {
        Logger.log("home_map onClickLocate");
        if (pickerView != null) {
            // Without a map, the method returns before reporting the click or disabling location.
            pickerView.restoreMapState();
        }
        MapWrapper mapWrapper = map;
        if (mapWrapper == null) {
            return;
        }
        QcsLocation location = LbsLocationManager.getInstance().getLastLocation();
        LBSReporter.reportLocateClick(location);
        // With a valid last fix, the method moves the camera, clears the adsorb selection and
        // requests the departure with cause 1, then syncs the adsorb and location managers to the
        // point. Otherwise it starts a new locate. The location manager is disabled either way.
        if (LocationUtil.isValid(location)) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            moveToLocation(latLng);
            if (adsorbManager != null) {
                adsorbManager.clearSelection();
            }

            mapWrapper.markLocated(this);

            // 请求出发地
            requestDeparture(location, false, 1);
            if (pickerView != null) {
                pickerView.hideApollo();
            }
            adsorbManager.updateLocation(latLng);
            locationManager.updateLocatedLatLng(latLng);
        } else {
            locationManager.startLocate();
        }
        setLocationEnabled(false);
        EventReporter.reportEvent(this, "");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Teardown: the location manager is destroyed, then drivers and adsorb are stopped, and a
        // final refresh is posted. getContext2 is still needed to unregister the receiver, so the
        // fragment must still have its context.
        if (locationManager != null) {
            locationManager.destroy();
        }
        stopLocateAndAdsorb();
        updateVisibleRegionAndRefresh();
        AppLifecycleManager.INSTANCE.unregister(this);
        if (localReceive != null) {
            LocalBroadcastManager.getInstance(getContext2().getApplicationContext())
                    .unregisterReceiver(localReceive);
        }
    }

    private void stopLocateAndAdsorb() {
        // Both managers are used without null checks, so this relies on initMap having run.
        nearbyDriverManager.destroy();
        adsorbManager.release();
    }

    @Override
    public void moveToLatLng(LatLng target, boolean needZoom) {
        if (view == null || view.getMapView() == null) {
            return;
        }
        // The move is posted to the map view's queue, so it runs later on the UI thread. It is
        // skipped when there is no view or no map view.
        view.getMapView().post(() -> moveCamera(this, needZoom, target));
    }

    private void setFirstLocated(boolean firstLocated) {
        this.firstLocated = false;
    }

    private void moveToLocation(LatLng latLng) {
        moveToLatLng(latLng, true);
    }

    /**
     * 移动地图到指定位置，needZoom 时同时缩放到 16 级
     */
    public static void moveCamera(HomeMapPresenter presenter, boolean needZoom, LatLng latLng) {
        // With zoom, HomeMapStats.zoomMoveCount goes up by one and the zoom level is 16. Without
        // zoom, -1 is passed in place of a zoom value.
        if (presenter.map != null) {
            if (needZoom) {
                HomeMapStats.zoomMoveCount++;
                presenter.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F),
                        latLng, 16.0F);
            } else {
                presenter.map.moveCamera(CameraUpdateFactory.newLatLng(latLng),
                        latLng, -1);
            }
        }
    }

    private void updateVisibleRegion() {
        // The far-left and near-right corners serve as the top-left and bottom-right bounds. The
        // update is skipped if any of them is missing.
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        if (visibleRegion != null && visibleRegion.getFarLeft() != null && visibleRegion.getNearRight()
                != null) {
            LatLng leftTop = visibleRegion.getFarLeft();
            LatLng rightBottom = visibleRegion.getNearRight();
            nearbyDriverManager.updateVisibleRegion(
                    leftTop.latitude, leftTop.longitude,
                    rightBottom.latitude, rightBottom.longitude);
        }
    }

    private void updateVisibleRegionAndRefresh() {
        // new Handler() binds to the calling thread's looper, so the refresh runs after the
        // current message finishes.
        new Handler().post(() -> refreshMap(this));
    }

    public static void refreshMap(HomeMapPresenter presenter) {
        MapWrapper mapWrapper = presenter.map;
        if (mapWrapper == null) {
            return;
        }
        // Does nothing when the map has not been set.
        mapWrapper.refresh(presenter);
    }

    private void checkAndLocate() {
        // While a regeo bubble is pending, the tips are shown later by clearRegeoPending.
        if (!regeoPending) {
            showPickerTips();
        }
    }


    private void startRegeo(final String text) {
        // Empty or null text shows no bubble and leaves regeoPending unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        regeoPending = true;

        if (pickerView != null) {
            pickerView.setLoading(true);
            pickerView.showBubble(55, text, false);
        }

        // 2 秒后恢复选点提示
        Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> clearRegeoPending(), throwable -> clearRegeoPending());
    }


    private void showPickerTips() {
        if (pickerView != null) {
            // Bubble 55, the regeo text, is always hidden first. When the poi's extra info has
            // type 2, bubble 60 shows its description. Otherwise bubble 60 is hidden, and the
            // loading bubble 70 appears only if no other bubble is showing.
            pickerView.hideBubble(55);
            if (suggestPoi != null && suggestPoi.getPoiExtraInfo() != null && suggestPoi.getPoiExtraInfo().type == 2) {
                pickerView.setLoading(false);
                pickerView.showBubble(60, suggestPoi.getPoiExtraInfo().description, true);
            } else {
                pickerView.hideBubble(60);
                if (!pickerView.isBubbleShowing()) {
                    pickerView.showBubble(70, MapWidget.MapState.Loading, "");
                }
                pickerView.setLoading(false);
            }
            suggestPoi = null;
        }
    }

    public final MapWrapper getMap() {
        return map;
    }

    public final void setAdsorbStateOwner(HomeMapContract.View pageStateOwner) {
        // An alternative to attachView that sets the same view field.
        this.view = pageStateOwner;
    }

    @Override
    public void attachView(BaseView baseView) {
        view = (HomeMapContract.View) baseView;
    }

    @Override
    public boolean showAoi(LocationContext locationContext, boolean regeoFail,
                           RegionStateInfo regionStateInfo, ServiceCard curServiceCard) {
        IAoiManager aoiManager = AoiManagerProvider.Holder.INSTANCE.getAoiManager();
        // Returns false without showing anything if there is no aoi manager or the fragment is not
        // resumed.
        if (aoiManager == null || view.getFragment() == null || !view.getFragment().isResumed()) {
            return false;
        }
        aoiManager.activity = view.getFragment().getActivity();
        aoiManager.aoiListener = aoiListener;

        // The area description is shown as a regeo bubble only when the regeo succeeded and area
        // info is present.
        if (locationContext != null && !regeoFail && locationContext.getAreaInfo() != null) {
            String areaDesc = locationContext.getAreaInfo().desc;
            startRegeo(areaDesc);
        }
        // Missing region or service card values fall back to the defaults derived from the
        // location context.
        if (regionStateInfo == null) {
            regionStateInfo = RouteUtil.getDefaultRegionStateInfo(locationContext);
        }
        if (curServiceCard == null) {
            curServiceCard = RouteUtil.getDefaultServiceCard(locationContext);
        }
        return aoiManager.showAoi(map, locationContext, regeoFail, regionStateInfo, curServiceCard);
    }

    public AoiWindow.OnAoiListener aoiListener =
            new AoiWindow.OnAoiListener() {
                @Override
                public void onServiceCardSelected(LocationContext locationContext, ServiceCard card) {
                    // Selecting a card re-shows the aoi for that card's region. It then loads the
                    // card's suggest pois at zoom 16 and adsorbs to the default one, but only if
                    // the list is non-empty.
                    if (card != null && locationContext != null) {
                        RegionStateInfo regionInfoInService = RouteUtil.findRegionStateInfo(locationContext, card);
                        showAoi(locationContext, false, regionInfoInService, card);
                        List<SuggestPoi> suggestPois = RouteUtil.getSuggestPois(locationContext, card);
                        if (adsorbManager != null && suggestPois != null && suggestPois.size() > 0) {
                            adsorbManager.setSuggestPois(suggestPois, locationContext.aoiId, 16.0F);
                            adsorbManager.tryAdsorbToSuggestPoi(RouteUtil.getDefaultSuggestPoi(suggestPois), 16.0F);
                        }
                    }

                }

                @Override
                public void onAoiDismiss() {
                    // The dismissal is forwarded only while the fragment's activity is still
                    // alive.
                    if (view.getFragment() != null) {
                        if (ActivityUtil.isAlive(view.getFragment().getActivity())) {
                            if (aoiCallback != null) {
                                aoiCallback.onAoiDismiss();
                            }
                        }
                    }
                }

            };

    private void clearRegeoPending() {
        // The tips are shown before the flag is cleared, so this call is not skipped by
        // checkAndLocate.
        showPickerTips();
        regeoPending = false;
    }
}
