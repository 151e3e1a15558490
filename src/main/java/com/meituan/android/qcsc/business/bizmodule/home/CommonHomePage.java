/*
 * Runs the home map page of a layered main process, where the user picks a departure point on a
 * map. onViewCreated builds the pieces and registers this fragment as the listener for most of
 * them: the map controller, picker pin, departure-adsorb manager, address-box child fragment,
 * bottom panel, map overlay, security button, service tabs and reserve-time view. Location events
 * such as the locate button, first fix, requested fix, AOI hits and camera moves go through
 * moveMap, which centres the camera at zoom 16, and through the adsorb manager. The adsorb
 * manager's onAdsorb callback pushes the snapped POI and a search-source tag back into the address
 * box. Shared state lives in the layer state's extras bundle (quit location, nearby-POI flag) and
 * in the BookingState singleton (service type, booking time), and teardown is split across
 * onPause, onStop, onDestroy and onDetach.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.bus.BusSubscriber;
import com.meituan.android.qcsc.analytics.bus.SubscriberBus;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.security.center.SecurityCenterDialog;
import com.meituan.android.qcsc.business.bizmodule.business.BusinessContract;
import com.meituan.android.qcsc.business.bizmodule.business.BusinessManager;
import com.meituan.android.qcsc.business.bizmodule.business.BusinessStatusManager;
import com.meituan.android.qcsc.business.bizmodule.home.manager.DepartureAdsorbManager;
import com.meituan.android.qcsc.business.bizmodule.home.manager.HomePickerViewManager;
import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.BaseAddressBoxFragment;
import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.home.HomeAddressBoxFragment;
import com.meituan.android.qcsc.business.bizmodule.home.module.overlay.MapOverlayListener;
import com.meituan.android.qcsc.business.bizmodule.home.module.overlay.MapOverlayPresenter;
import com.meituan.android.qcsc.business.bizmodule.home.module.panel.BottomPanel;
import com.meituan.android.qcsc.business.bizmodule.home.module.panel.BottomPanelImpl;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager2;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.LbsMapView;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.callback.AoiListener;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.groups.PainterGroup;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerEvent;
import com.meituan.android.qcsc.business.mainprocess.layer.LayerStates;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.android.qcsc.business.model.location.LocationResult;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.operation.unit.activitycentre.ActivityCentrePresenter;
import com.meituan.android.qcsc.business.operation.unit.textlink.TextLinkPresenter;
import com.meituan.android.qcsc.business.operation.unit.textlink.TextLinkViewB;
import com.meituan.android.qcsc.business.statistics.Statistics2;
import com.meituan.android.qcsc.business.util.EventBus;
import com.meituan.android.qcsc.business.util.LocationSettingsUtils;
import com.meituan.android.qcsc.business.util.LocationUtils;
import com.meituan.android.qcsc.business.widget.ActivityCentreView;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.dialog.QcsDialog;
import com.meituan.android.qcsc.widget.map.PickerView;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.map.camera.CameraUpdateFactory;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.VisibleRegion;
import com.meituan.qcs.android.map.model.CameraPosition;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Abstract layer fragment that implements every callback interface itself, so one object receives
 * map, panel, address-box, overlay and adsorb events; subclasses supply only the stub layout, and
 * most fields stay null until onViewCreated runs.
 */
public abstract class CommonHomePage extends LayerFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, BusSubscriber, HomeMapContract.Listener,
        DepartureAdsorbManager.AdsorbListener, BottomPanel.BottomPanelListener,
        BaseAddressBoxFragment.VisibilityListener,
        HomeAddressBoxFragment.AddressBoxListener, MapOverlayListener, LbsMapView.MapMoveListener,
        LbsMapView.MapReadyListener, QcsMap.OnCameraChangeListener {

    /**
     * 使用Eventbus完成解耦、独立刷新
     */
    public static final class HomeRefreshEvent {
        // no need do anything, just notify proc
    }

    /**
     * True until the first location result has been handled, whether it succeeded, failed or was
     * invalid; while true, onLocationRequested tags the search source as "first_location" instead
     * of "touch".
     */
    private boolean firstLocation = true;
    private HomePickerViewManager pickerViewManager;
    private DepartureAdsorbManager departureAdsorbManager;
    private HomeAddressBoxFragment addressBoxFragment;
    protected HomeMapContract.Controller mapController;
    protected BottomPanel bottomPanel;
    protected BusinessStatusManager bizStatusManager;
    private TextLinkPresenter textLinkPresenter;
    private ActivityCentrePresenter activityCentrePresenter;
    private ActivityCentreView activityCentreView;
    private TextLinkViewB textLinkView;
    private View textLinkDivider;
    private View bottomWrapper;
    /**
     * Minimum change in the bottom wrapper's height, in pixels, before the map padding is
     * recomputed; it is set from 5dp in onCreateView.
     */
    private int layoutThreshold;
    /**
     * Bottom padding last pushed to the map; it starts at 0, so the first real layout always
     * exceeds the threshold.
     */
    private int lastBottomHeight;

    /**
     * POI from the latest onAdsorb; updateSecurityButtonText consumes it and resets it to null.
     */
    private SuggestPoi pendingPoi;
    /**
     * Set by the AOI listener and cleared by clearSelection whenever the user zooms or presses the
     * locate button.
     */
    private SuggestPoi selectedPoi;
    /**
     * On the first resume, restarting the business and posting HomeRefreshEvent are skipped; every
     * later resume, for example on returning from another layer, does both.
     */
    private boolean firstResume = true;
    /**
     * Camera target captured in onMapLoaded; onZoomChanged shows the bottom panel only when the
     * new target differs from it.
     */
    private LatLng lastTarget;
    private Dialog locationDialog;
    private String pageName = "";
    private MapOverlayPresenter mapOverlayPresenter;
    private LinearLayout securityBtnContainer;
    private TextView securityBtnText;
    private HomeTabBar homeTabBar;
    private ReserveTimeView reserveTimeView;
    /**
     * True while the AOI name is shown on the picker; onAdsorb then stores the POI but leaves the
     * picker status alone until the delayed callback restores it.
     */
    private boolean timerRunning = false;
    private View locateButton;
    private SecurityCenterDialog securityCenterDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and is matched by unregister in onDestroy, so it spans
        // the whole fragment lifetime, not just the view.
        SubscriberBus.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Converts 5dp to pixels; on a density-3 screen this gives 15px.
        layoutThreshold = DisplayUtils.dip2px(getContext(), 5);
        return inflater.inflate(R.layout.qcsc_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activityCentreView = (ActivityCentreView) view.findViewById(R.id.home_page_activity_centre);
        textLinkView = (TextLinkViewB) view.findViewById(R.id.home_page_text_link);
        textLinkDivider = view.findViewById(R.id.v_divider_textlink_between_address);
        bottomWrapper = view.findViewById(R.id.ll_bottom_wrapper);
        // onGlobalLayout fires on every layout pass of the tree; the listener is removed in
        // onDestroyView.
        bottomWrapper.getViewTreeObserver().addOnGlobalLayoutListener(this);

        ViewStub vsLocateAndSlogan = (ViewStub) view.findViewById(R.id.vs_my_location_and_my_entrance);
        // The stub layout comes from the subclass and must be set before inflate; btn_locate is
        // looked up only after inflating, so it can live in that stub layout.
        vsLocateAndSlogan.setLayoutResource(getStubLayoutId());
        vsLocateAndSlogan.inflate();

        locateButton = view.findViewById(R.id.btn_locate);
        locateButton.setOnClickListener(this);
        // This field is the HomeMapContract controller, which is separate from the MapController
        // returned by getMapController(); onResume attaches it and onDetach detaches it.
        mapController = new DefaultMapController();
        mapController.setListener(this);

        PickerView picker = (PickerView) view.findViewById(R.id.lp_picker);
        pickerViewManager = new HomePickerViewManager(picker);

        // The adsorb manager draws through a painter group on the map controller and reports back
        // through the listener set on the next line; the initial moveTo runs only when a map
        // controller exists.
        departureAdsorbManager = new DepartureAdsorbManager(pickerViewManager, new PainterGroup(getMapController()), getMapController(), this);
        departureAdsorbManager.setListener(this);
        if (getMapController() != null) {
            departureAdsorbManager.moveTo(getMapController().getCameraPosition().target);
        }
        activityCentrePresenter = new ActivityCentrePresenter(this, activityCentreView);
        textLinkPresenter = new TextLinkPresenter(this, textLinkView, textLinkDivider);

        // onStart, onResume, onStop and onDetach use the panel and status manager without null
        // checks, so they depend on onViewCreated having run first.
        bottomPanel = new BottomPanelImpl(getActivity(), this);
        bizStatusManager = new BusinessStatusManager(getActivity());

        // 初始化地址框。
        initAddressBoxFragment();

        // The overlay presenter shares the picker manager with the address box; onResume and
        // onPause toggle it active, and releasePresenters releases it.
        mapOverlayPresenter = new MapOverlayPresenter(getContext(), getMapController(), pickerViewManager);
        mapOverlayPresenter.setListener(this);

        securityBtnContainer = (LinearLayout) view.findViewById(R.id.ll_security_btn_contianer);
        securityBtnContainer.setOnClickListener(this);
        securityBtnText = (TextView) view.findViewById(R.id.tv_security_btn_text);
        // Shows or hides the security button from config before the tab bar exists;
        // refreshSecurityBtnMargin then falls back to the no-tab margin.
        updateSecurityButton();
        // Clears any booking time left in the singleton, so a new home view starts without a
        // reservation time.
        BookingState.getInstance().setBookingTime(0L);

        homeTabBar = new HomeTabBar(getContext());
        homeTabBar.bind(view.findViewById(R.id.ll_home_tab));
        // The select and click listeners both log the service type as the title, with type 1 for
        // select and 0 for click, and then run the same onTabSwitched.
        homeTabBar.setOnTabSelectListener(new TabListeners.TabSelectListener() {
            @Override
            public void onTabSelected(int serviceType) {
                Map<String, Object> params = new HashMap<>();
                params.put("title", "" + serviceType);
                params.put("type", 1);
                Analytics.sendEvent(this, "", params);
                onTabSwitched(serviceType);
            }
        });
        homeTabBar.setOnTabClickListener(new TabListeners.TabSelectListener() {
            @Override
            public void onTabSelected(int serviceType) {
                Map<String, Object> params = new HashMap<>();
                params.put("title", "" + serviceType);
                params.put("type", 0);
                Analytics.sendEvent(this, "", params);
                onTabSwitched(serviceType);
            }
        });
        // When the tab bar appears, the picker and overlay come back and the reserve view is
        // hidden, unless a reservation is both reservable and valid; the security margin is
        // recomputed in every case.
        homeTabBar.setTabStateListener(new TabListeners.TabStateListener() {
            @Override
            public void onTabShow() {
                if (!BookingState.getInstance().isReservable() || !BookingState.getInstance().isReserveValid()) {
                    if (pickerViewManager != null) {
                        pickerViewManager.setVisible(true);
                    }

                    if (mapOverlayPresenter != null) {
                        mapOverlayPresenter.refresh();
                    }

                    reserveTimeView.hide();
                }
                refreshSecurityBtnMargin();
            }

            @Override
            public void onTabHide() {
                // just refresh security button margin
                refreshSecurityBtnMargin();
            }
        });
        // Each time the user picks a reserve time, the timestamp is written to BookingState, which
        // onTabSwitched resets to 0 for non-reserve tabs.
        reserveTimeView = new ReserveTimeView(view.findViewById(R.id.view_reserve_time));
        reserveTimeView.setListener(new ReserveTimeView.ReserveTimeListener() {
            @Override
            public void onTimeChanged(long timestamp) {
                BookingState.getInstance().setBookingTime(timestamp);
            }
        });

        // set initial state
        homeTabBar.setInitialState();
    }


    /**
     * A fragment argument gives the address box a preset address only if the address is non-empty
     * and the lat/lng pass isValidLatLng. Missing doubles read as 0.0, so whether (0.0, 0.0) is
     * accepted is left to isValidLatLng; otherwise the default instance is used.
     */
    private void initAddressBoxFragment() {
        Bundle fragmentArguments = getArguments();
        if (fragmentArguments != null) {
            double lat = fragmentArguments.getDouble("extra_arg_to_lat");
            double lng = fragmentArguments.getDouble("extra_arg_to_lng");
            String address = fragmentArguments.getString("extra_arg_to_address");
            if (!TextUtils.isEmpty(address) && LocationUtils.isValidLatLng(new LatLng(lat, lng))) {
                addressBoxFragment = HomeAddressBoxFragment.newInstanceAt(pickerViewManager, lat, lng, address);
            } else {
                addressBoxFragment = HomeAddressBoxFragment.newInstance(pickerViewManager);
            }
        } else {
            addressBoxFragment = HomeAddressBoxFragment.newInstance(pickerViewManager);
        }
        // The commit is asynchronous, but the listeners are set directly on the instance right
        // after, so they are in place before the fragment attaches.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_address_box, addressBoxFragment)
                .commit();
        // The casts pick which setListener overload runs; the fragment takes one listener per
        // interface, and this fragment fills both.
        addressBoxFragment.setListener((HomeAddressBoxFragment.AddressBoxListener) this);
        addressBoxFragment.setListener((BaseAddressBoxFragment.VisibilityListener) this);
    }

    /**
     * 刷新安全控件的位置
     */
    private void refreshSecurityBtnMargin() {
        // The margin is -8dp when the tab bar is showing and -6dp otherwise; it is applied only
        // while the button is visible. With no context, dimension stays 0 and the existing margin
        // is left unchanged.
        boolean isBottomTabVisible = homeTabBar == null ? false : homeTabBar.isShowing();
        if (securityBtnContainer.getVisibility() == View.VISIBLE) {
            int dimension = 0;
            if (getContext() != null) {
                if (isBottomTabVisible) {
                    dimension = DisplayUtils.dip2px(getContext(), -8);
                } else {
                    dimension = DisplayUtils.dip2px(getContext(), -6);
                }
            }

            if (dimension != 0) {
                ((RelativeLayout.LayoutParams) securityBtnContainer.getLayoutParams())
                        .bottomMargin = dimension;
            }
        }
    }

    @Override
    public final void onSelectionResult(boolean confirmed, GeoLocation geoLocation) {
        // A confirmed selection restarts the business, centres the map on the chosen point and
        // gives the saved quit location to the panel; a cancelled one only hides the panel.
        if (confirmed) {
            startBusiness();
            moveMap(geoLocation.getLatLng());
            restoreQuitLocation();
        } else {
            hideBottomPanel();
        }
    }

    /**
     * 将离开首页时的定位交给底部面板。
     */
    private void restoreQuitLocation() {
        // The quit location was stored by recoverLocationInfo in onStop; it can be null if nothing
        // was recorded or if onLocationRelease cleared it.
        if (getLayerState() != null) {
            LatLng quitLocateLatLng = (LatLng) getLayerState().getExtras().getParcelable("extra_home_quit_locate_lat_lng");
            bottomPanel.updateQuitLocation(quitLocateLatLng);
        }
    }

    /**
     * Layout inflated into the locate/slogan ViewStub; it is read once in onViewCreated.
     */
    public abstract int getStubLayoutId();

    public final void startBusiness() {
        BusinessManager.getInstance().start(getActivity(), null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once per activity creation; the dialog is shown only when location services are
        // off.
        checkLbsServiceOpen();
    }

    private void checkLbsServiceOpen() {
        final Context context = getContext();
        if (context != null && !LocationSettingsUtils.isLocationServiceOn(context)) {
            showLocationDialog();
        }
        // The layer is marked ready whether or not the dialog appeared, so a missing GPS never
        // blocks the layer.
        setLayerReady(true);
    }

    private void showLocationDialog() {
        locationDialog = new QcsDialog.QcsDialogBuilder(getActivity())
                .setTitle(R.string.qcsc_location_service_close)
                .setMessage(R.string.qcsc_location_please_gps_service)
                .setNegativeButton(R.string.qcsc_cancel, null)
                .setPositiveButton(R.string.qcsc_location_setting, (dialog, which) -> {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        LocationSettingsUtils.openLocationSettings(activity);
                    }
                })
                .create();
        // Touching outside does not dismiss the dialog; the user must press a button.
        locationDialog.setCanceledOnTouchOutside(false);
        locationDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.pageStart(this, pageName);
        // With no layer state, a null status is passed; the first argument is always true here.
        BusinessContract.BusinessStatus status = getLayerState() != null ? getLayerState().getBusinessStatus() : null;
        bizStatusManager.setStatus(true, status);
        activityCentrePresenter.start();

    }


    @Override
    public void onResume() {
        super.onResume();
        textLinkPresenter.start();
        Analytics.pageResume(this, pageName);
        LbsMapView mapView = getLayerState().getMapView();
        if (mapView != null) {
            mapView.setCameraChangeByUserListener(this);
            mapView.addMapReadyListener(this);
        }
        // Pushes the current visible region to the overlay before it is reactivated below, so its
        // first requests use the current bounds.
        updateOverlayBounds();

        // The departure comes from the address box and is null if the box does not exist yet.
        mapController.attach(getCurrentLocation(), getMapController());

        // 地图遮罩
        mapOverlayPresenter.setActive(true);

        // Later resumes restart the business and broadcast HomeRefreshEvent, so any EventBus
        // subscriber can refresh without this class knowing about it.
        if (!firstResume) {
            startBusiness();

            // 通过发送内部事件的方式触发其他业务
            EventBus.getInstance().post(new HomeRefreshEvent());
        }

        // The flag is set by onPendingLocateRequest and cleared right after bottomPanel.resume, so
        // the restore happens at most once per request.
        if (needRestoreLocation) {
            LatLng quitLocateLatLng = (LatLng) getLayerState().getExtras().getParcelable("extra_home_quit_locate_lat_lng");
            bottomPanel.restoreLocation(quitLocateLatLng);
        }

        bottomPanel.resume();
        needRestoreLocation = false;

        // Snaps the adsorb manager back to the departure held in the layer state each time the
        // page resumes.
        departureAdsorbManager.moveTo(getLayerState().getDepartureLatLng());
        firstResume = false;
    }

    @Override
    public final GeoLocation getCurrentLocation() {
        // Returns null until initAddressBoxFragment has run; otherwise it returns whatever
        // departure the address box holds.
        GeoLocation location = null;
        if (addressBoxFragment != null) {
            location = addressBoxFragment.getDepartureLocation();
        }
        return location;
    }

    @Override
    public void onPause() {
        super.onPause();
        // AOI handling stops on pause; onLocationRequestedFromAddress restarts it only when the
        // fragment is resumed.
        AoiManager.getInstance().stop();
        LbsMapView mapView = getLayerState().getMapView();
        if (mapView != null) {
            mapView.pause();
            mapView.removeMapReadyListener(this);
        }

        //地图遮罩停止请求
        mapOverlayPresenter.setActive(false);
        Analytics.pageEnd(this, pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLocationDialog();
        // Queues removal of the map move listener; registering this fragment can run into the
        // Handler's looper, so the removal runs after the current message.
        postRefreshMap();
        SubscriberBus.getInstance().unregister(this);
        // Only the most recent security dialog is kept, so only that one is dismissed here.
        if (securityCenterDialog != null) {
            securityCenterDialog.dismiss();
        }
        // The presenters are nulled after destroy so later null checks skip them.
        if (activityCentrePresenter != null) {
            activityCentrePresenter.destroy();
            activityCentrePresenter = null;
        }
        if (textLinkPresenter != null) {
            textLinkPresenter.destroy();
            textLinkPresenter = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addOnGlobalLayoutListener in onViewCreated, so layout passes after the view
        // is destroyed no longer reach onGlobalLayout.
        bottomWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detach releases everything created in onViewCreated and stops the business manager that
        // startBusiness started.
        mapController.detach();
        bottomPanel.destroy();
        bizStatusManager.release();

        BusinessManager.getInstance().stop();

        releasePresenters();
    }

    /**
     * Called from onConfirm just before switching to the preview layer and again from onDetach.
     */
    private void releasePresenters() {
        mapOverlayPresenter.release();
        departureAdsorbManager.release();
    }

    private void destroyLocationDialog() {
        // The dialog reference is cleared only when it was showing; a dismissed dialog keeps its
        // reference.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
            locationDialog = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adsorb manager is reset before it is stopped; the panel is paused and the quit
        // location recorded while the layer state is still available.
        departureAdsorbManager.reset();
        departureAdsorbManager.stop();

        bottomPanel.pause();

        recoverLocationInfo();

        activityCentrePresenter.stop();
    }

    /**
     * 记录离开首页时的定位。
     */
    private void recoverLocationInfo() {
        // The quit location is written only when none is stored, so the location at the first exit
        // is kept until onLocationRelease clears it.
        DeviceLocation deviceLocation = LocationManager2.getInstance().getLastLocation();
        if (LocationUtils.isValidLocation(deviceLocation) && getLayerState() != null) {
            if (getLayerState().getExtras().getParcelable("extra_home_quit_locate_lat_lng") == null) {
                LatLng quitLocateLatLng = new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
                getLayerState().getExtras().putParcelable("extra_home_quit_locate_lat_lng", quitLocateLatLng);
            }
        }
    }

    @Override
    public final void onLocationSelected(GeoLocation selectionLocation) {
        // Null or invalid selections are ignored, leaving the map and panel as they are.
        if (selectionLocation == null || !selectionLocation.isValid()) {
            return;
        }

        moveMap(selectionLocation.getLatLng());
        setBottomPanelVisible(true);
    }

    @Override
    public final void onLocationPicked(GeoLocation pickUpLocation) {
        setBottomPanelVisible(true);
    }

    @Override
    public final void onConfirm() {
        // Presenters are released before the switch, so overlay and adsorb work stops before the
        // preview layer takes over.
        releasePresenters();
        switchLayer(LayerStates.createPreviewEvent(LayerEvent.HOME.getValue()));
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; this fragment is the click listener for the locate button and the
        // security container.
        int id = v.getId();
        if (id == R.id.btn_locate) {
            onLocationButtonPressed();
            setBottomPanelVisible(false);
        } else if (id == R.id.ll_security_btn_contianer) {
            // A new dialog is created on each click; the field keeps the latest one for onDestroy.
            securityCenterDialog = new SecurityCenterDialog(getActivity(), "", false, pageName);
            securityCenterDialog.show(securityBtnText.getText().toString());
            Analytics.sendEvent(this, "");
        }
    }

    /**
     * Resets the picker and selection, then recentres on the last device fix. With a valid fix it
     * registers for map moves, tags the source "touch", dispatches the location, shows the picker
     * and moves the adsorb manager; with no valid fix it hides the panel. The event is logged
     * either way.
     */
    private void onLocationButtonPressed() {
        if (pickerViewManager != null) {
            pickerViewManager.reset();
        }
        clearSelection();

        MapController mapController = getMapController();
        if (mapController == null) {
            return;
        }

        DeviceLocation newLocation = LocationManager2.getInstance().getLastLocation();
        Statistics2.reportLocate(newLocation);
        if (LocationUtils.isValidLocation(newLocation)) {
            LatLng locationLatLng = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
            moveMap(locationLatLng);

            DeviceLocation target = newLocation;
            // The move listener added here is removed by postRefreshMap when the move ends or the
            // fragment is destroyed.
            mapController.addMoveListener(this);
            // 定位
            addressBoxFragment.updateSearchSource("touch");
            // The last argument is 1 here, 2 in onFirstLocation and 3 in onLocationRequested, so
            // the address box can tell the three callers apart.
            addressBoxFragment.dispatchLocation(target, false, 1);
            if (pickerViewManager != null) {
                pickerViewManager.show();
            }
            departureAdsorbManager.moveTo(locationLatLng);
        } else {
            hideBottomPanel();
        }

        Analytics.sendEvent(this, ""); // 定位按钮
    }

    private void clearSelection() {
        selectedPoi = null;
        if (addressBoxFragment != null) {
            // The cast picks the SuggestPoi overload for the null argument.
            addressBoxFragment.clearSuggestPoi((SuggestPoi) null);
        }
    }

    public final void hideBottomPanel() {
        bottomPanel.hide();
    }

    @Override
    public final void onCameraMoveStart(CameraPosition cameraPosition) {
        // 地图移动的时候不做任何操作。
    }

    @Override
    public final void onMoveEnd(CameraPosition cameraPosition) {
        // After every move, the overlay bounds follow the new visible region and the move listener
        // removal is queued.
        updateOverlayBounds();
        postRefreshMap();
    }

    @Override
    public final void onMoveChanged(CameraPosition cameraPosition, CameraPosition targetCameraPosition, boolean isByUser) {
        Map<String, Object> map = new HashMap<>();
        // Logs 1 for user-driven moves and 2 for programmatic ones.
        map.put("type", isByUser ? 1 : 2);
        Analytics.sendEvent(this, "", map);
    }

    private void postRefreshMap() {
        // The Handler binds to the looper of the calling thread, so the removal runs as a later
        // message rather than inside the current callback.
        Handler handler = new Handler();
        handler.post(() -> {
            MapController controller = getMapController();
            if (controller != null) {
                controller.removeMoveListener(this);
            }
        });
    }

    @Override
    public final void onLocationChanged(LocationResult result, boolean forceUpdate, boolean remotePoiPreferred) {
        // Zoom 16 is passed when the remote POI is preferred, otherwise -1.
        if (remotePoiPreferred) {
            departureAdsorbManager.adsorb(result, forceUpdate, 16.0F);
        } else {
            departureAdsorbManager.adsorb(result, forceUpdate, -1.0F);
        }
    }

    @Override
    public final void moveMap(final LatLng center) {
        final LbsMapView mapView = getMapView();
        if (mapView != null) {
            // The camera update is posted to the map view and re-checks the controller when it
            // runs; it always uses zoom 16, so moveMap(p) ends at p, zoom 16.
            mapView.post(() -> {
                if (getMapController() != null) {
                    getMapController().moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16.0F));
                }
            });
        }
    }

    @Override
    public final void onZoomChanged(CameraPosition cameraPosition, double scale) {
        // Any zoom clears the user's selection and turns adsorbing off. It then adsorbs with
        // strategy 2, which onAdsorb maps to "drag_commend"; onRegeoDone turns adsorbing back on.
        clearSelection();

        Statistics2.reportMapMove(cameraPosition);
        if (cameraPosition != null) {
            departureAdsorbManager.setZoom(cameraPosition.zoom);
            departureAdsorbManager.setLatLng(cameraPosition.target);
        }
        departureAdsorbManager.setAdsorbEnabled(false);
        departureAdsorbManager.adsorb(cameraPosition, 2);

        updateOverlayBounds();
        // No panel change before the map has loaded, because lastTarget is set only in
        // onMapLoaded.
        if (lastTarget == null || cameraPosition == null || cameraPosition.target == null) {
            return;
        }

        if (!LocationUtils.isSameLatLng(lastTarget, cameraPosition.target)) {
            setBottomPanelVisible(true);
        }
    }

    @Override
    public final void onRegeoDone(CameraPosition cameraPosition) {
        // Reverse geocoding finishing is the point where adsorbing, turned off in onZoomChanged,
        // is enabled again.
        addressBoxFragment.refresh();
        addressBoxFragment.updateSearchSource("regeo");
        departureAdsorbManager.setAdsorbEnabled(true);
        departureAdsorbManager.reset();
    }

    @Override
    public final void onMapLoaded() {
        if (getMapController() != null) {
            // Records the loaded map's centre as the reference for onZoomChanged and as the adsorb
            // centre.
            lastTarget = getMapController().getCameraPosition().target;
            departureAdsorbManager.setCenter(lastTarget);
        }
    }

    @Override
    public final void onDragStart() {
        if (pickerViewManager != null) {
            // A drag shows the drag tip and start state; onDragFinish sets only the finish state
            // and leaves the tip as it is.
            pickerViewManager.setTip(getString(R.string.qcsc_home_drag_pick_tips));
            pickerViewManager.setState(PickerView.PickerState.DRAG_START);
        }
    }

    @Override
    public final void onDragFinish() {
        if (pickerViewManager != null) {
            pickerViewManager.setState(PickerView.PickerState.DRAG_FINISH);
        }
    }

    private void updateOverlayBounds() {
        // A null region or a missing corner skips the update, and the overlay keeps its previous
        // bounds.
        VisibleRegion visibleRegion = getMapController().getMapView().getVisibleRegion();
        if (visibleRegion != null
                && visibleRegion.getSouthwest() != null
                && visibleRegion.getNortheast() != null) {
            LatLng southWest = visibleRegion.getSouthwest();
            LatLng northEast = visibleRegion.getNortheast();
            mapOverlayPresenter.updateBounds(
                    southWest.latitude, southWest.longitude,
                    northEast.latitude, northEast.longitude
            );
        }
    }

    @Override
    public void onGlobalLayout() {
        // Height plus bottom margin. With a 15px threshold and lastBottomHeight 0, a 300px wrapper
        // with a 20px margin gives 320, so the padding becomes 320; a later 330 differs by 10 and
        // is ignored.
        int bottom = bottomWrapper.getHeight() + ((ViewGroup.MarginLayoutParams) bottomWrapper.getLayoutParams()).bottomMargin;
        if (Math.abs(lastBottomHeight - bottom) > layoutThreshold) {
            lastBottomHeight = bottom;
            // Only the top and bottom padding are set, so map content is centred in the area not
            // covered by the top bar and the bottom panel.
            getMapController().setPadding(0, getTopPadding(), 0, lastBottomHeight);
        }
    }

    @Override
    public final void onMoveStartLatLng(final LatLng latLng) {
        if (addressBoxFragment == null) {
            return;
        }
        // Forwards the centre at which a move started to the address box when one exists.
        addressBoxFragment.updateMapCenter(latLng);
    }

    @Override
    public final void moveMapTo(LatLng center) {
        if (addressBoxFragment != null) {
            addressBoxFragment.moveMapTo(center);
        }
    }

    /**
     * Restores the picker after an adsorb or after the AOI display: it shows the pending POI's
     * address when its info type is 2, otherwise a loading state if the picker has not loaded, and
     * it ends disabled in both branches. It always consumes pendingPoi.
     */
    private void updateSecurityButtonText() {
        if (pickerViewManager != null) {
            pickerViewManager.setStatus(55);
            if (pendingPoi != null && pendingPoi.getInfo() != null && pendingPoi.getInfo().type == 2) {
                pickerViewManager.setEnabled(false);
                pickerViewManager.setStatus(60, pendingPoi.getInfo().address, true);
            } else {
                pickerViewManager.setStatus(60);
                if (!pickerViewManager.isLoaded()) {
                    pickerViewManager.setStatus(70, PickerView.PickerState.Loading, "");
                }
                pickerViewManager.setEnabled(false);
            }

            pendingPoi = null;
        }
    }

    @Override
    public final void onAdsorb(final SuggestPoi poi, @DepartureAdsorbManager.AdsorbStrategy int strategy, String requestId) {
        // The POI is stored even while the AOI timer runs, so the timer callback can show it when
        // the timer ends.
        pendingPoi = poi;

        if (!timerRunning) {
            updateSecurityButtonText();
        }

        // Maps the adsorb strategy to a search source: 2 gives drag, 3 gives click (and also shows
        // the panel), 4 gives station card, and 1 takes its value from the previous source.
        switch (strategy) {
            case 2:
                addressBoxFragment.setSearchSource("drag_commend");
                break;

            case 3:
                addressBoxFragment.setSearchSource("click_commend");
                setBottomPanelVisible(true);
                break;

            case 4:
                addressBoxFragment.setSearchSource("station_card");
                break;

            // Strategy 1 converts "touch" to "location_commend" and "first_location" to
            // "auto_commend"; any other source becomes "drag_commend".
            case 1:
                String source = addressBoxFragment.getSearchSource();
                if ("touch" == source) {
                    addressBoxFragment.setSearchSource("location_commend");
                } else if ("first_location" == source) {
                    addressBoxFragment.setSearchSource("auto_commend");
                } else {
                    addressBoxFragment.setSearchSource("drag_commend");
                }
                break;
            default:
                // do nothing
                break;
        }

        if (addressBoxFragment != null) {
            // Pushes the POI into the address box along with a tip timeout of 30, a location built
            // from the POI, and the request id for this adsorb.
            addressBoxFragment.onTipTimeout(30);
            addressBoxFragment.onSuggestPoi(poi);
            addressBoxFragment.updateLocation2(GeoLocation.fromPoi(null, poi));
            addressBoxFragment.setRequestId(requestId);
        }
    }

    @Override
    public final void onToggle(boolean enabled) {
        // Disabling flags the map view as absorbing a suggested POI and disables the locate
        // button; enabling only re-enables the button and does not reset the map flag.
        if (!enabled) {
            LbsMapView mapView = getLayerState().getMapView();
            if (mapView != null) {
                mapView.setAbsordingSuggestPoi(true);
            }
            locateButton.setEnabled(false);
        } else {
            locateButton.setEnabled(true);
        }
    }

    private void setBottomPanelVisible(boolean visible) {
        bottomPanel.setVisible(visible);
    }

    @Override
    public final void onRequestLocationFailed() {
        // A failed location shows a toast and puts the same message on the picker; it also ends
        // the first-location phase.
        String message = getString(R.string.qcsc_locate_failed_input_departure);
        QcsToaster.show(getActivity(), message);
        if (pickerViewManager != null) {
            pickerViewManager.setStatus(5, message, false);
        }
        firstLocation = false;
    }

    @Override
    public final void onLocationRequested(DeviceLocation result, boolean remotePoiPreferred) {
        // An invalid result also ends the first-location phase, so the next valid one is tagged
        // "touch".
        if (!LocationUtils.isValidLocation(result)) {
            firstLocation = false;
            return;
        }

        LatLng center = new LatLng(result.getLatitude(), result.getLongitude());
        moveMap(center);
        // The first valid result after creation is tagged "first_location"; every later one is
        // tagged "touch".
        addressBoxFragment.updateSearchSource(firstLocation ? "first_location" : "touch");
        addressBoxFragment.dispatchLocation(result, remotePoiPreferred, 3);
        firstLocation = false;

        departureAdsorbManager.moveTo(center);
    }

    @Override
    public final void onFirstLocation(DeviceLocation result) {
        // Unlike onLocationRequested, this does not clear firstLocation.
        if (!LocationUtils.isValidLocation(result)) {
            return;
        }

        LatLng center = new LatLng(result.getLatitude(), result.getLongitude());
        moveMap(center);
        addressBoxFragment.updateSearchSource("first_location");
        addressBoxFragment.dispatchLocation(result, true, 2);
    }

    @Override
    public final void onLocationRelease() {
        if (getLayerState() != null) {
            // Clears the stored quit location so the next onStop records a fresh one, and hides
            // the panel.
            getLayerState().getExtras().putParcelable("extra_home_quit_locate_lat_lng", null);
        }
        setBottomPanelVisible(false);
    }

    @Override
    public final void notifyChanged(boolean isVisible) {
        // The visibility argument is ignored; the button is always rebuilt from the current
        // config.
        updateSecurityButton();
    }

    private void updateSecurityButton() {
        ConfigModel config = ConfigManager2.getInstance().getConfig();
        // With no config loaded, the button keeps its current visibility.
        if (config != null) {
            if (!TextUtils.isEmpty(config.securityText)) {
                securityBtnContainer.setVisibility(View.VISIBLE);
                securityBtnText.setText(config.securityText);
                refreshSecurityBtnMargin();
            } else {
                securityBtnContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set by onPendingLocateRequest and consumed in onResume.
     */
    private boolean needRestoreLocation;

    @Override
    public final void onPendingLocateRequest() {
        // Defers the restore to onResume, where the quit location is passed to the bottom panel.
        needRestoreLocation = true;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final boolean isConfirmed() {
        // Reads the nearby-POI flag from the layer extras and defaults to false when it is absent.
        return getLayerState().getExtras().getBoolean("extra_home_get_nearby_poi_succeed", false);
    }

    @Override
    public final void setLoading(boolean isPending) {
        // Writes to the same extras key that isConfirmed reads, so the two share one flag across
        // layers.
        getLayerState().getExtras().putBoolean("extra_home_get_nearby_poi_succeed", isPending);
    }

    @Override
    public final void onError(LocationPermission permission) {
        // The overlay refreshes only when location permission is ALLOWED; any other permission
        // hides it.
        if (permission == LocationPermission.ALLOWED) {
            mapOverlayPresenter.refresh();
        } else {
            mapOverlayPresenter.hide();
        }
    }

    @Override
    public final boolean isSuppressed() {
        // False when the address box does not exist yet.
        return addressBoxFragment != null && addressBoxFragment.isSuppressed();
    }

    @Override
    public final void setEnabled(boolean picked) {
        if (departureAdsorbManager != null) {
            // The meaning is inverted: picked=true lifts the adsorb suppression and picked=false
            // turns it on.
            departureAdsorbManager.setSuppressed(!picked);
        }
    }

    /**
     * An AOI selection is remembered and adsorbed at zoom 16; clearing the AOI opens the address
     * box search only while that fragment is added.
     */
    private AoiListener aoiListener = new AoiListener() {
        @Override
        public void onPoiSelected(SuggestPoi poi) {
            selectedPoi = poi;
            if (poi != null && departureAdsorbManager != null) {
                departureAdsorbManager.adsorbTo(poi, 16.0F);
            }
        }

        @Override
        public void onPoiCleared() {
            if (addressBoxFragment == null || !addressBoxFragment.isAdded()) {
                return;
            }
            addressBoxFragment.openSearch(0, 1);
        }
    };


    @Override
    public final boolean onLocationRequestedFromAddress(LocationResult result, boolean remotePoiPreferred) {
        // Returns false without touching AOI when the manager is missing or the fragment is not
        // resumed. Otherwise it initialises the manager, sets the listener and returns the
        // manager's result.
        AoiManager aoiManager = AoiManager.getInstance();
        if (aoiManager == null || !isResumed()) {
            return false;
        }
        aoiManager.init(getContext());
        aoiManager.setListener(aoiListener);
        // The AOI name flashes on the picker only for results that do not prefer the remote POI
        // and that carry AOI info.
        if (result != null && !remotePoiPreferred && result.getAoiInfo() != null) {
            String aoiName = result.getAoiInfo().name;
            onDeparturePoiReceivedRequest(aoiName);
        }
        return aoiManager.handleLocation(getMapController(), result, remotePoiPreferred);
    }

    private void onDeparturePoiReceivedRequest(String aoiName) {
        // With an empty name, no timer starts and timerRunning stays false.
        if (TextUtils.isEmpty(aoiName)) {
            return;
        }

        // timerRunning is set before the name is shown, so any onAdsorb that arrives meanwhile
        // stores its POI instead of overwriting the picker.
        timerRunning = true;
        if (pickerViewManager != null) {
            pickerViewManager.setEnabled(true);
            pickerViewManager.setStatus(55, aoiName, false);
        }

        // 2 秒后恢复选点状态
        Observable.b(2000L, TimeUnit.MILLISECONDS)
                .b(Schedulers.d())
                .a(AndroidSchedulers.mainThread())
                .a(tick -> {
                    // The normal path shows whatever POI onAdsorb stored during the delay and then
                    // releases the picker for later adsorbs.
                    updateSecurityButtonText();
                    timerRunning = false;
                }, throwable -> {
                    // The error path does the same, so timerRunning never stays true after a
                    // failure.
                    updateSecurityButtonText();
                    timerRunning = false;
                });
    }

    @Override
    public final void onMapCenterChanged(LatLng center) {
        // Null centres are ignored; a valid one repositions the adsorb manager.
        if (center != null) {
            departureAdsorbManager.moveTo(center);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; this fragment handles no results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the service type. Type 2 shows the reserve time picker and hides the pin and overlay;
     * any other type clears the booking time, hides the reserve view and shows the pin. The
     * overlay is refreshed after both branches.
     */
    private void onTabSwitched(int serviceType) {
        BookingState.getInstance().setServiceType(serviceType);
        if (serviceType == 2) {
            reserveTimeView.show();
            if (pickerViewManager != null) {
                pickerViewManager.setVisible(false);
            }

            if (mapOverlayPresenter != null) {
                mapOverlayPresenter.hide();
            }
        } else {
            BookingState.getInstance().setBookingTime(0L);
            reserveTimeView.hide();
            if (pickerViewManager != null) {
                pickerViewManager.setVisible(true);
            }
        }

        if (mapOverlayPresenter != null) {
            mapOverlayPresenter.refresh();
        }
    }
}
