/*
 * Hosts a half-screen card layer on the car-hailing home page that slides up a React Native
 * fragment for appointment, flight and call-for-other flows, then feeds the chosen addresses back
 * into the home address box. Tab clicks and one-shot POI jumps build a parameter map of JSON
 * values (departure, card info, call server, enterprise info), which becomes a URI; showPopLayer
 * animates the container up and then attaches the fragment. Three local broadcasts, registered by
 * registerReceivers and removed by unregisterReceivers, close the card, complete it with chosen
 * addresses, or change the departure, and each receiver holds the view only weakly. bindComponents
 * has to run before a card opens, because parameter building and result handling read the
 * presenter, fragment manager and map module it stores. The fields shown, tabType and resetOnClose
 * are shared state that resetState clears when the hide slide ends or is cancelled.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.dianping.titans.utils.StorageUtil;
import com.facebook.react.bridge.Promise;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.qcsc.basesdk.JsonFactory;
import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.Resources2;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.HomePage;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.DepartureAddressBoxPresenter;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.AddressBoxHolder;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.HomeAddressBoxPresenter;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCity;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCompleteInfo;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertDepartureInfo;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertGeoLatLng;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.TravelTailoredAdapter;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.TravelTailoredItem;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.TravelTailoredView;
import com.meituan.android.qcsc.business.bizmodule.home.module.map.HomeMapModule;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.PlaneCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.PlaneManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.PlaneQueryHelper;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugDestination;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugPageDataConverter;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.log.MrnLogger;
import com.meituan.android.qcsc.business.model.config.ConfigModel;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.android.qcsc.business.model.location.PoiJumpInfo;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.operation.dialog.DialogManager;
import com.meituan.android.qcsc.business.order.data.location.OrderLocationHolder;
import com.meituan.android.qcsc.business.util.ActivityUtil;
import com.meituan.android.qcsc.business.util.ErrorLogger;
import com.meituan.android.qcsc.business.util.UrlUtils;
import com.meituan.android.qcsc.business.util.mmp.MmpLauncher;
import com.meituan.android.qcsc.business.widget.QcscRadiusFrameLayout;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.qcs.c.android.app.log.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three callback interfaces so one instance serves as the tab click listener, the
 * business-user state sink and the plane query callback; the two getters below simply hand out
 * this.
 */
public class MrnHomeLayerView extends QcscRadiusFrameLayout implements TravelTailoredAdapter.ItemListener,TravelTailoredView.UserStateListener, PlaneCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both the fragment host and the animated target: translationY 0 means fully shown,
     * translationY equal to slideDistance means pushed below the screen.
     */
    public FrameLayout halfContainer;
    public FragmentManager fragmentManager;
    public TravelTailoredView travelTailoredView;
    /**
     * Supplies the departure, map padding, city name and current location used for parameters, and
     * receives the results; its addressType is cast to HomeAddressBoxPresenter wherever it is
     * used.
     */
    public AddressBoxHolder homeCardPresenter;
    /**
     * Animators are recreated on every show and hide; they are kept in fields so a running hide
     * can be cancelled when a new card opens and both can be cancelled in release.
     */
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;

    /**
     * The most recently attached fragment; resetState removes exactly this instance.
     */
    public MrnHomePopLayerFragment popLayerFragment;
    public CloseHalBardReceiver closeHalfCardReceiver;
    public HalfCardCompleteReceiver halfCardCompleteReceiver;
    public ChangeDepartureReceiver changeDepartureReceiver;
    /**
     * Written only through setShow, which mirrors it into DialogManager and shared storage.
     */
    public boolean shown;
    /**
     * Top padding in pixels left above the card, from 48dp; at density 3 this is 144px.
     */
    public int topOffset;
    /**
     * Full travel of the slide: screen height minus topOffset, so a 2400px screen at density 3
     * gives 2400 - 144 = 2256px.
     */
    public int slideDistance;

    public HomePage homePage;
    /**
     * Type of the tab whose card is open, or -1 when none is; onItemsChanged uses it to avoid
     * closing a card whose tab still exists.
     */
    public int tabType = -1;

    /**
     * Its scene follows serveType when the departure changes and goes back to 1 on reset.
     */
    public HomeMapModule mapController;

    /**
     * Action names of the local broadcasts the receivers below listen for; where used, the intent
     * extra "data" carries a JSON payload.
     */
    public static final String CLOSE_HALF_CARD_NOTIFICATION = "QCSMRNCloseHalfCardNotification";
    public static final String HALF_CARD_COMPLETE_NOTIFICATION = "QCSMRNHalfCardCompleteNotification";
    public static final String CHANGE_DEPARTURE_NOTIFICATION = "QCSMRNChangeDepartureNotification";
    public static final String SHOW_SPECIAL_AREA_NOTIFICATION = "QCSMRNShowSpecialAreaNotification";
    /**
     * Shared-storage key under which setShow writes STATE_OPEN or STATE_CLOSED.
     */
    public static final String HALF_PAGE_ALREADY_OPEN_KEY = "QCS:IsHalfPageAlreadyOpen";
    public static final String STATE_OPEN = "1";
    public static final String STATE_CLOSED = "0";
    private static final String SOURCE_HOME = "qcscmrn-home";
    /**
     * Page id sent with the exposure events reported in handleNewPoiJump.
     */
    public String reportCid = "c_xu4f2f0";
    /**
     * Set to false when a card is opened from a tab or POI jump and back to true when the card
     * completes; if the card hides while it is still false, resetState sets the service type back
     * to 1.
     */
    public boolean resetOnClose = true;

    /**
     * Chooses between the registration page and the business travel page for tab 4.
     */
    public boolean businessUserState;

    /**
     * One-shot jump request: handleNewPoiJump acts on it at most once and then clears it.
     */
    public PoiJumpInfo poiJumpInfo;

    /**
     * Every constructor ends in initViews, so the layer starts GONE with its container inflated
     * whichever path creates it.
     */
    public MrnHomeLayerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MrnHomeLayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MrnHomeLayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MrnHomeLayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public TravelTailoredView.UserStateListener getBusinessUserStateListener() {
        return this;
    }

    public TravelTailoredAdapter.ItemListener getServiceTypeItemClickListener() {
        return this;
    }

    public void setPoiJumpInfo(PoiJumpInfo jumpInfo) {
        poiJumpInfo = jumpInfo;
    }

    /**
     * 构造出发地，优先使用传入的定位，否则使用城市的坐标
     */
    public static HomeConvertGeoLatLng buildGeoLatLng(Context context, String name, int locationAvailable, QcsLocation location) {
        // Prefers the submit-order city over the current city for both the city field and the
        // fallback coordinates; specialArea and locationAvailable are always written as 0.
        HomeConvertGeoLatLng geoLatLng = new HomeConvertGeoLatLng();
        CityHolder cityManager = CityHolder.getInstance();
        CityInfo2 city = cityManager.getSubmitOrderCity();
        if (city == null) {
            city = CityHolder.getInstance().getCurrentCity();
        }
        geoLatLng.city = HomeConvertCity.fromQcsCity(city);
        geoLatLng.name = name;
        // An empty name is replaced by the localized current-location label, but only when a
        // context is available to resolve it.
        if (context != null && TextUtils.isEmpty(geoLatLng.name)) {
            geoLatLng.name = context.getString(Resources2.StringRes.qcsc_home_current_location);
        }
        // A given location supplies the coordinates; without one the city centre is used, e.g. a
        // null location yields city.lat and city.lng.
        if (location != null) {
            geoLatLng.lat = location.getLatitude();
            geoLatLng.lng = location.getLongitude();
        } else {
            geoLatLng.lat = city.lat;
            geoLatLng.lng = city.lng;
        }
        geoLatLng.specialArea = 0;
        geoLatLng.locationAvailable = 0;
        return geoLatLng;
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        // Stays GONE until showPopLayer makes it visible; resetState hides it again.
        setVisibility(GONE);
        topOffset = DisplayUtils.dpToPx(getContext(), 48.0F);
        slideDistance = DisplayUtils.getScreenHeight(getContext()) - topOffset;
        // Passing this as root attaches the inflated layout immediately, so the container lookup
        // on the next line succeeds.
        inflate(getContext(), Resources2.LayoutRes.qcsc_home_mrn_half_card_container, this);
        halfContainer = (FrameLayout) findViewById(Resources2.IdRes.fl_home_mrn_half_container);
    }

    /**
     * Stores the collaborators used later; buildParamsForTab and appendDepartureInfo dereference
     * the presenter without a null check, so this must precede any tab click.
     */
    public final void bindComponents(AddressBoxHolder presenter, FragmentManager manager, TravelTailoredView view, HomeMapModule mapController) {
        homeCardPresenter = presenter;
        fragmentManager = manager;
        travelTailoredView = view;
        this.mapController = mapController;
    }

    /**
     * Keeps three copies of the open state in step: this field, the DialogManager flag and the
     * shared-storage value, written as "1" for open and "0" for closed.
     */
    public void setShow(boolean show) {
        shown = show;
        DialogManager.getInstance().halfPageShown = show;
        StorageUtil.putSharedValue(getContext(), HALF_PAGE_ALREADY_OPEN_KEY, show ? STATE_OPEN : STATE_CLOSED, 0);
    }

    public final boolean isShowing() {
        return shown;
    }

    /**
     * The four open methods differ only in the path segment; each builds a URL from SOURCE_HOME,
     * that segment and the parameter map and hands it to showPopLayer.
     */
    private void openAppointmentPage(Map<String, Object> paramsMap) {
        showPopLayer(Uri.parse(ActivityUtil.buildUrl(SOURCE_HOME, "appointment", paramsMap)));
    }

    private void openFlightPage(Map<String, Object> paramsMap) {
        showPopLayer(Uri.parse(ActivityUtil.buildUrl(SOURCE_HOME, "flight", paramsMap)));
    }

    private void openEnterprisePage(Map<String, Object> paramsMap) {
        showPopLayer(Uri.parse(ActivityUtil.buildUrl(SOURCE_HOME, "enterprise", paramsMap)));
    }

    private void openCallForOtherPage(Map<String, Object> paramsMap) {
        showPopLayer(Uri.parse(ActivityUtil.buildUrl(SOURCE_HOME, "callforother", paramsMap)));
    }


    /**
     * Without a URI or a fragment manager nothing happens, and no state is changed.
     */
    public final void showPopLayer(final Uri schemaParamUri) {
        if (schemaParamUri == null || fragmentManager == null) {
            return;
        }

        // Cancelling a running hide fires its onAnimationCancel, which runs resetState and sets
        // tabType to -1; saving and restoring tabType keeps the tab that triggered this open, and
        // the lines after undo resetState's GONE and shown=false.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            int pendingTabType = tabType;
            hideAnimator.cancel();
            tabType = pendingTabType;
        }
        setVisibility(VISIBLE);
        // The top padding leaves a topOffset strip above the card, through which the page behind
        // stays visible.
        setPadding(0, topOffset, 0, 0);
        setShow(true);
        // Slides the container from slideDistance up to 0 over 200ms, e.g. from 2256px to 0.
        showAnimator = ObjectAnimator.ofFloat(halfContainer, "translationY", slideDistance, 0f);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(200);
        showAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {}

            // The fragment is attached only once the slide stops; it is attached on both end and
            // cancel, so an interrupted slide still shows content.
            @Override
            public void onAnimationEnd(Animator animation) {
                halfContainer.clearAnimation();
                showFragment(schemaParamUri);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                halfContainer.clearAnimation();
                showFragment(schemaParamUri);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        showAnimator.start();
    }

    /**
     * A fresh fragment is created on each open and replace drops any previous one;
     * commitAllowingStateLoss lets the transaction run even after the host state has been saved.
     */
    private void showFragment(Uri schemaParamUri) {
        popLayerFragment = MrnHomePopLayerFragment.newInstance(schemaParamUri);
        fragmentManager.beginTransaction()
                .replace(Resources2.IdRes.fl_home_mrn_half_container, popLayerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Receivers are created lazily and kept, so unregisterReceivers removes the same instances;
     * this also makes the view the PlaneManager listener, which release clears.
     */
    public final void registerReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        if (closeHalfCardReceiver == null) {
            closeHalfCardReceiver = new CloseHalBardReceiver(this);
        }
        if (halfCardCompleteReceiver == null) {
            halfCardCompleteReceiver = new HalfCardCompleteReceiver(this);
        }
        if (changeDepartureReceiver == null) {
            changeDepartureReceiver = new ChangeDepartureReceiver(this);
        }
        IntentFilter closeListenFilter = new IntentFilter(CLOSE_HALF_CARD_NOTIFICATION);
        IntentFilter completeListenFilter = new IntentFilter(HALF_CARD_COMPLETE_NOTIFICATION);
        IntentFilter changeListenFilter = new IntentFilter(CHANGE_DEPARTURE_NOTIFICATION);
        localBroadcastManager.registerReceiver(closeHalfCardReceiver, closeListenFilter);
        localBroadcastManager.registerReceiver(halfCardCompleteReceiver, completeListenFilter);
        localBroadcastManager.registerReceiver(changeDepartureReceiver, changeListenFilter);
        PlaneManager.getInstance().listener = this;
    }

    /**
     * Only the broadcast receivers are removed here; the PlaneManager listener is cleared in
     * release.
     */
    public final void unregisterReceivers() {
        if (closeHalfCardReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closeHalfCardReceiver);
        }
        if (halfCardCompleteReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(halfCardCompleteReceiver);
        }
        if (changeDepartureReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(changeDepartureReceiver);
        }
    }

    /**
     * 解除相关绑定
     */
    public final void release() {
        // Detaches the plane listener and cancels both animators; cancelling a running hide still
        // runs resetState, and cancelling a running show still attaches the fragment through its
        // cancel callback.
        PlaneManager.getInstance().listener = null;
        animateVisibility(true);
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
    }

    public final void hide() {
        animateVisibility(false);
    }

    /**
     * Only a false argument starts anything: a 200ms slide down to slideDistance, followed by
     * resetState.
     */
    public void animateVisibility(boolean isGoneState) {
        if (!isGoneState) {
            // The hide slide starts at the current translation, so the panel moves down without
            // a jump.
            hideAnimator = ObjectAnimator.ofFloat(halfContainer, "translationY", halfContainer.getTranslationY(), slideDistance);
            hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnimator.setDuration(200);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // End and cancel both run resetState, so the layer ends fully hidden even when
                    // the slide is interrupted, for example by showPopLayer.
                    halfContainer.clearAnimation();
                    resetState();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    halfContainer.clearAnimation();
                    resetState();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            hideAnimator.start();
        }
    }


    /**
     * Clears the tab, hides the layer, records the closed state, removes the fragment, restores
     * map scene 1, and resets the service type to 1 when the card closed without completing.
     */
    private void resetState() {
        tabType = -1;
        setVisibility(GONE);
        setShow(false);
        if (fragmentManager != null && popLayerFragment != null) {
            fragmentManager.beginTransaction().remove(popLayerFragment).commitAllowingStateLoss();
        }
        if (mapController != null) {
            mapController.setScene(1);
        }
        if (!resetOnClose) {
            ServiceTypeManager.get(0).setServiceType(1);
        }
    }

    /**
     * Parses the completion JSON; a null parse result ends the call silently. The destination's
     * reqId and operation are stored before goToPreviewB so the address model already carries
     * them. Only JsonSyntaxException is caught, and it is reported and logged rather than
     * rethrown.
     */
    public final void handleHalfCardComplete(String data) {
        try {
            HomeConvertCompleteInfo completeInfo = SugPageDataConverter.convertCompleteInfoData(data);
            if (completeInfo == null) {
                return;
            }
            LocationInfo departureInfo = HomeConvertGeoLatLng.HomeConvertGeoLatLngToGeoLatLng(completeInfo.departure);
            SugDestination destinationGeoLatLng = completeInfo.realDestinationObj;
            FlightSegment flightSegment = completeInfo.flightInfo;
            // Used only in the log line; it stays empty when the destination or its inner location
            // is missing.
            String location = "";
            if (destinationGeoLatLng != null && destinationGeoLatLng.location != null) {
                location = destinationGeoLatLng.location.name;
            }
            MrnLogger.log("qcs_c_android_params", "qcs_c_android_destination", "MrnHomeLayerView  handleHalfCardComplete goToPreviewB setDestinationLocInfo destination ==   " + location);
            HomeConvertCallServer callServer = completeInfo.callserver;
            StringBuilder sb = new StringBuilder();
            sb.append("handleHalfCardComplete   businessType ==  ");
            if (callServer != null) {
                sb.append(callServer.businessType);
            }
            setDestinationReqIdAndOperation(destinationGeoLatLng);
            // When a call-server block is present, the passenger name and phone on service type 0
            // are set to empty strings; the values read here are passed along but not stored.
            if (completeInfo.callserver!=null) {
                String otherName = completeInfo.callserver.callForOtherName;
                String otherPhone = completeInfo.callserver.callForOtherPhone;
                clearCallForOther(otherName,otherPhone);
            }
            // The cast requires addressType to be a HomeAddressBoxPresenter; any other
            // implementation throws ClassCastException.
            if (homeCardPresenter!=null && homeCardPresenter.addressType!=null) {
                ((HomeAddressBoxPresenter) homeCardPresenter.addressType).goToPreviewB(departureInfo,destinationGeoLatLng, "", "", flightSegment, callServer);
            }
            // Marks the card as completed, so the following close keeps the chosen service type.
            resetOnClose = true;
        } catch (JsonSyntaxException e) {
            ExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView", "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView.handleHalfCardComplete(java.lang.String)");
            ErrorLogger.logError("mrn", "json_parse_error", "MrnHomeLayerView::handleHalfCardComplete():JsonSyntaxException", Log.getStackTraceString(e));
        }
    }

    /**
     * Empties the passenger name and phone on the service type manager; the two arguments are not
     * read.
     */
    private void clearCallForOther(String name,String phone){
        ServiceTypeManager.get(0).setPassengerName("");
        ServiceTypeManager.get(0).setPassengerPhone("");
    }

    /**
     * Reads the JSON in the intent's "data" extra. With flight info and serveType 3, the departure
     * comes from the flight segment and is flagged as a plane departure; otherwise it is
     * realDepartureObj.location, which may remain null.
     */
    private void applyDepartureIntent(Intent changeDepartureIntent) {
        String data = changeDepartureIntent.getStringExtra("data");
        HomeConvertDepartureInfo departureInfo = SugPageDataConverter.convertDepartureInfoData(data);
        if (departureInfo == null) {
            return;
        }
        LocationInfo changedDeparture = null;
        boolean isChangeToPlane = false;
        if (departureInfo.flightInfo != null && departureInfo.serveType == 3) {
            changedDeparture = LocationInfo.fromFlightSegment(departureInfo.flightInfo);
            isChangeToPlane = true;
        } else {
            if (departureInfo.realDepartureObj != null) {
                changedDeparture = departureInfo.realDepartureObj.location;
            }
        }
        // The presenter and the request metadata are updated only when the whole presenter chain
        // exists; the map scene and service type below are updated regardless.
        if (homeCardPresenter != null
                && homeCardPresenter.addressType != null
                && ((HomeAddressBoxPresenter) homeCardPresenter.addressType).presenter != null) {
            ((HomeAddressBoxPresenter) homeCardPresenter.addressType).presenter.setDeparture(changedDeparture, isChangeToPlane);
            setDepartureReqIdAndOperation(departureInfo.realDepartureObj);
        }

        if (mapController != null) {
            // Map scene and service type both follow serveType, e.g. 3 for a plane departure.
            mapController.setScene(departureInfo.serveType);
        }
        ServiceTypeManager.get(0).setServiceType(departureInfo.serveType);
        // Passes the new departure to the tab view even when it is null.
        travelTailoredView.updateLocation(changedDeparture);
    }

    /**
     * Copies the suggestion's reqId and its converted operation onto the departure presenter; a
     * null suggestion changes nothing.
     */
    private void setDepartureReqIdAndOperation(SugDestination location) {
        if (location == null) {
            return;
        }
        if (homeCardPresenter != null && homeCardPresenter.addressType != null && ((HomeAddressBoxPresenter) homeCardPresenter.addressType).presenter != null) {
            DepartureAddressBoxPresenter presenter = ((HomeAddressBoxPresenter) homeCardPresenter.addressType).presenter;
            presenter.departureReqId = location.reqId;
            presenter.departureOperation = SugPageDataConverter.convertOperation(location.operation);
        }
    }

    /**
     * The destination reqId is stored whenever the address model exists, but the operation is
     * taken from the inner location and only when that location is present.
     */
    private void setDestinationReqIdAndOperation(SugDestination location){
        if (location == null) {
            return;
        }
        if (homeCardPresenter != null && homeCardPresenter.addressType != null && ((HomeAddressBoxPresenter) homeCardPresenter.addressType).addressModel != null) {
            ((HomeAddressBoxPresenter) homeCardPresenter.addressType).addressModel.setDestinationReqId(location.reqId);
            if (location.location != null) {
                ((HomeAddressBoxPresenter) homeCardPresenter.addressType).addressModel.destinationOperation = location.location.operation;
            }
        }
    }

    /**
     * Records resetOnClose=false and the tab type before branching. Types 2, 3 and 5 open a half
     * card; 4 and 6 open other pages, yet tabType still holds their value until the next reset.
     */
    @Override
    public final void onItemClick(View view, TravelTailoredItem item) {
        resetOnClose = false;
        tabType = item.type;
        switch (item.type) {
            case 2:
                openAppointmentPage(buildParamsForTab(item));
                break;
            case 3:
                openFlightPage(buildParamsForTab(item));
                break;
            case 4:
                // 企业打车
                if (!businessUserState) {
                    ActivityUtil.openUrl(getContext(), UrlUtils.Business.getBusinessTravelRegistrationUrl("https://awp.company.example/bepfe/slt-i/homev0/index.html?source=business_car#/cooperation-car"));
                } else {
                    // 已开通
                    ActivityUtil.openUrl(getContext(), UrlUtils.Business.getBusinessTravelUrl());
                }
                break;
            case 5:
                // Prefers child type 1 under parent type 2; otherwise it takes the first child
                // listed under 2. It then sets callForType 2 before opening the call-for-other
                // card.
                if (com.meituan.android.qcsc.business.bizmodule.home.ServiceTypeManager.getInstance().containsChildType(2, 1)) {
                    ServiceTypeManager.get(0).setServiceType(1);
                } else if (com.meituan.android.qcsc.business.bizmodule.home.ServiceTypeManager.getInstance().getChildren(2) != null) {
                    ServiceTypeManager.get(0).setServiceType(com.meituan.android.qcsc.business.bizmodule.home.ServiceTypeManager.getInstance().getChildren(2).get(0).serviceTypeId);
                }
                ServiceTypeManager.get(0).setCallForType(2);
                openCallForOtherPage(buildParamsForTab(item));
                break;
            case 6:
                MmpLauncher.launch(getContext(), MmpLauncher.COOPERATION_PAGE);
                break;
            default:
                break;
        }
    }

    /**
     * An item of type 3 also matches tabType 4, so a type-4 flow stays covered by the type-3
     * entry; e.g. tabType 4 with item types [2, 3] returns true. A null list or tabType -1 returns
     * false.
     */
    private boolean hasServiceType(List<TravelTailoredItem> items, int tabType) {
        if (items != null) {
            for (TravelTailoredItem item : items) {
                if ((4 == tabType || 3 == tabType) && 3 == item.type) {
                    return true;
                }
                if (item.type == tabType) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onItemsChanged(List<TravelTailoredItem> items) {
        if (hasServiceType(items, tabType)) {
            // prevent interrupting current open page

            return;
        }
        // Starts the 200ms hide slide; resetState runs when it ends.
        if (shown) {
            animateVisibility(false);
        }
        //处理模块一次性唤起
        if(items!=null && poiJumpInfo!=null){
            //重新申请定位加载出来的数据如果已经有指定类型的入口，则重新拉起半幕
            if(hasServiceType(items,poiJumpInfo.reserveType)){
                //找到入口数据，填充预约拉起用的TravelTailoredItem
                TravelTailoredItem jumpItem = null;
                // The first matching item wins; jumpItem stays null when nothing matches.
                for(TravelTailoredItem item:items){
                    //对于预约入口，指定reserveType为预约还是接送机，相应的传入预约入口的TravelTailoredItem
                    if(poiJumpInfo.reserveType == 4 && 3 == item.type){
                        // Copying before setting type 4 leaves the list's own type-3 item
                        // unchanged.
                        jumpItem = item.copy();
                        if(jumpItem!=null){
                            jumpItem.type = 4;
                        }
                        break;
                    }else if(poiJumpInfo.reserveType == item.type){
                        jumpItem = item;
                        break;
                    }
                }
                // Called with jumpItem even when it is null.
                handleNewPoiJump(jumpItem);
            }else{
                //数据中不存在指定类型的跳转入口，清空服务类型
                ServiceTypeManager.get(0).reset();
            }

        }
    }

    /**
     * Uses the presenter's departure when it exists (departureAvailable=1); otherwise it builds
     * one from the presenter's city name and current location (departureAvailable=0).
     */
    private void appendDepartureInfo(Gson gson, Map<String, Object> params) {
        boolean departureAvailable = false;
        HomeConvertGeoLatLng departure = null;
        LocationInfo homeDeparture = homeCardPresenter.getLocationInfo();
        String departureJson;
        if (homeDeparture != null) {
            departure = HomeConvertGeoLatLng.HomeConvertGeoLatLngFromGeoLatLng(homeDeparture, homeCardPresenter.getMapPadding(), 1);
            departureAvailable = true;
        } else {
            // 出发地尚未就绪时，使用当前城市和定位填充
            departure = buildGeoLatLng(getContext(), homeCardPresenter.cityName, 0, homeCardPresenter.getCurrentLocation());
        }
        try {
            // Only the departure JSON is URL-encoded as UTF-8; if encoding fails, the raw JSON is
            // stored under the same key so the key is always present.
            departureJson = URLEncoder.encode(gson.toJson(departure), "UTF-8");
            params.put("departure", departureJson);
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView", "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView.appendDepartureInfo(com.google.gson.Gson,java.util.Map)");
            e.printStackTrace();
            params.put("departure", gson.toJson(departure));
        }

        params.put("departureAvailable", departureAvailable ? 1 : 0);
    }

    /**
     * Produces the keys departure, departureAvailable, tabType, cardInfo, callserver and
     * enterpriseInfo, each as JSON text except the two numbers.
     */
    private Map<String, Object> buildParamsForTab(TravelTailoredItem item) {
        Map<String, Object> params = new HashMap<>();
        Gson gson = JsonFactory.getGson();

        appendDepartureInfo(gson, params);

        params.put("tabType", item.type);
        params.put("cardInfo",
                gson.toJson(TravelTailoredItem.toCardInfo(item)));

        // Starts from the call-server object held in OrderLocationHolder, or a new one, then sets
        // businessType and callForType to 0 on that object before serializing it.
        HomeConvertCallServer convertCall = OrderLocationHolder.Holder.INSTANCE.getCallServer();
        if (convertCall == null) {
            convertCall = new HomeConvertCallServer();
        }
        convertCall.businessType = 0;
        convertCall.callForType = 0;
        params.put("callserver", gson.toJson(convertCall));


        // An empty EnterpriseInfo stands in when the config has none, so enterpriseInfo is always
        // present in the map.
        ConfigModel.EnterpriseInfo info = ConfigManager2.getInstance().getConfig().enterpriseInfo;
        if(info == null){
            info = new ConfigModel.EnterpriseInfo();
        }
        params.put("enterpriseInfo", gson.toJson(info));
        return params;
    }

    /**
     * The numeric crossCityId is stored as text, e.g. 10 becomes "10"; buildParamsWithPoiJumpInfo
     * parses it back to an int.
     */
    private CityInfo convertToCityInfo(PoiJumpInfo jumpInfo){
        CityInfo cityInfo = new CityInfo();
        cityInfo.cityId = "" + jumpInfo.crossCityId;
        cityInfo.cityName = jumpInfo.crossCityName;
        return cityInfo;
    }

    /**
     * Acts only when a jump is pending and isNeedHandler is true. New-style URIs open the
     * appointment card (reserveType 2, crossType 1) or the flight card (reserveType 3 or 4 with a
     * suggested POI); old-style URIs from traffic home or banners open the flight card.
     * poiJumpInfo is cleared afterwards in every case that reaches the end.
     */
    public final void handleNewPoiJump(TravelTailoredItem item){
        if(poiJumpInfo ==null){
            return;
        }
        if (poiJumpInfo.isNeedHandler()) {
            resetOnClose = false;
            if(poiJumpInfo.isNewPoiJumpUri()){
                switch (poiJumpInfo.reserveType) {
                    case 2:
                        if(poiJumpInfo.crossType == 1){
                            // tabType must be set before the parameters are built, because
                            // buildParamsWithPoiJumpInfo branches on tabType 4.
                            tabType = poiJumpInfo.reserveType;
                            openAppointmentPage(buildParamsWithPoiJumpInfo(item));
                            Map<String, Object> map = new HashMap<>();
                            map.put("title", "预约");
                            EventReporter.report(this, "qcs_waq16vq4_mv", map, reportCid);
                        }
                        break;
                    case 3:
                    case 4:
                        // A flight card needs a suggested POI, since the parameters are built from
                        // it.
                        if(poiJumpInfo == null||!poiJumpInfo.isNewPoiJumpUri()||poiJumpInfo.getSuggestPoi() == null ){
                            break;
                        }
                        tabType = poiJumpInfo.reserveType;
                        openFlightPage(buildParamsWithPoiJumpInfo(item));
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", "接送机");
                        EventReporter.report(this, "qcs_waq16vq4_mv", map, reportCid);

                        break;
                    default:
                        break;
                }
            }else if(poiJumpInfo.isFromTrafficHomeOrBanner() && poiJumpInfo!=null && !poiJumpInfo.isNewPoiJumpUri() && poiJumpInfo.getSuggestPoi()!=null  && poiJumpInfo.crossType == 1){
                //老协议的入口逻辑
                tabType = poiJumpInfo.reserveType;
                openFlightPage(buildParamsWithPoiJumpInfo(item));
            }
        }
        //处理一次后，重置对象
        poiJumpInfo = null;
    }

    /**
     * Returns an empty map when no jump is pending. Type 4 reuses the home departure; other types
     * build the departure from the jump's suggested POI and city, always marked available, and
     * store that JSON without URL-encoding.
     */
    private Map<String, Object> buildParamsWithPoiJumpInfo(TravelTailoredItem item) {
        Map<String, Object> params = new HashMap<>();

        if(poiJumpInfo == null){
            return params;
        }

        Gson gson = JsonFactory.getGson();
        if(tabType == 4){
            appendDepartureInfo(gson,params);
        }else{
            //使用PoiJumpInfo中的数据填充出发地
            HomeConvertGeoLatLng departure = HomeConvertGeoLatLng.HomeConvertGeoLatLngFromGeoLatLng(LocationInfo.fromSuggestPoi(convertToCityInfo(poiJumpInfo), poiJumpInfo.getSuggestPoi()), homeCardPresenter.getMapPadding(), 1);
            params.put("departure",gson.toJson(departure));
            params.put("departureAvailable",1);
        }

        params.put("tabType", item.type);
        params.put("cardInfo",gson.toJson(TravelTailoredItem.toCardInfo(item)));


        ConfigModel.EnterpriseInfo info = ConfigManager2.getInstance().getConfig().enterpriseInfo;
        if(info == null){
            info = new ConfigModel.EnterpriseInfo();
        }
        params.put("enterpriseInfo", gson.toJson(info));

        HomeConvertCallServer convertCall = OrderLocationHolder.Holder.INSTANCE.getCallServer();
        if (convertCall == null) {
            convertCall = new HomeConvertCallServer();
        }
        // The call server carries the jump's reserveType as serveType, while businessType and
        // callForType are forced to 0.
        convertCall.serveType = poiJumpInfo.reserveType;
        convertCall.businessType = 0;
        convertCall.callForType = 0;
        params.put("callserver", gson.toJson(convertCall));

        // Flight info is added only for reserveType 3 or 4 with a non-empty flight number; its
        // suggestion fields are copied from the suggested POI.
        if(!TextUtils.isEmpty(poiJumpInfo.flightNum) && (poiJumpInfo.reserveType == 3 || poiJumpInfo.reserveType == 4)){
            SuggestPoi poi = poiJumpInfo.getSuggestPoi();
            FlightSegment flightSegment = new FlightSegment();
            flightSegment.flightNo = poiJumpInfo.flightNum;
            flightSegment.suggestLng = poi.longitude;
            flightSegment.suggestLat = poi.latitude;
            flightSegment.suggestName = poi.name;
            flightSegment.suggestAddress = poi.address;
            flightSegment.suggestPoiId = poi.poiId;
            // The departure date is stored as text, e.g. 1700000000000 becomes "1700000000000".
            flightSegment.crossSuggestdepartureDate = "" + poiJumpInfo.departureDate;
            flightSegment.crossSuggestFromAirport = true;
            // A crossCityId that does not parse leaves cityId at its default; the error is
            // reported and the flight info is still added.
            try {
                flightSegment.cityId = Integer.parseInt(convertToCityInfo(poiJumpInfo).cityId);
            } catch (NumberFormatException e){
                ExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView", "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView.buildParamsWithPoiJumpInfo(com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.NewVersionServiceType)");
                e.printStackTrace();
            }
            params.put("flightInfo",gson.toJson(flightSegment));
        }

        return params;
    }

    @Override
    public final void onPlaneQuery(long realtime, int index, Promise promise) {
        // Both plane callbacks delegate to PlaneQueryHelper, passing the Promise through so the
        // helper settles it.
        PlaneQueryHelper.queryPlane(getContext(), realtime, index, promise);
    }

    @Override
    public final void onPlaneSearch(String departure, String arrival, String departureTime, Promise promise) {
        PlaneQueryHelper.searchPlane(fragmentManager, departure, arrival, departureTime, promise);
    }

    /**
     * Never returns null: any failure while resolving the resource is reported and yields an empty
     * string.
     */
    public final String getString(@StringRes int id) {
        String result = null;
        try {
            result = getContext().getResources().getString(id);
        } catch (Throwable e) {
            ExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView", "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView.getString(int)");
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public void setBusinessUserState(boolean state) {
        businessUserState = state;
    }

    @Override
    public final void onFlightSelected(String data) {}

    @Override
    public final void onFlightCleared(String data) {}

    @Override
    public final void onFlightChanged(String data) {}

    @Override
    public final void onFlightError(String data) {}

    /**
     * closes the half card when the close notification is received
     */
    public static class CloseHalBardReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A weak reference, so the registered receiver does not keep the view alive; once the view
         * is collected, broadcasts are ignored.
         */
        public WeakReference<MrnHomeLayerView> viewRef;

        public CloseHalBardReceiver(MrnHomeLayerView view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "009d982299b2968a427c4ea4b5089315", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "009d982299b2968a427c4ea4b5089315");
            } else {
                viewRef = new WeakReference<>(view);
            }
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            // Runs the same 200ms slide and resetState as hide.
            viewRef.get().animateVisibility(false);
        }
    }

    /***
     * end half card after half card is completed
     */
    public static class HalfCardCompleteReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<MrnHomeLayerView> viewRef;

        public HalfCardCompleteReceiver(MrnHomeLayerView view) {
            viewRef = new WeakReference<>(view);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // The JSON in the "data" extra is passed to handleHalfCardComplete unchanged; a null
            // extra reaches the converter as null.
            String param = intent.getStringExtra("data");
            StringBuilder sb = new StringBuilder();
            sb.append("HalfCardCompleteReceiver   param ==  ");
            sb.append(param);
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().handleHalfCardComplete(param);
        }
    }

    /**
     * Forwards the whole intent so applyDepartureIntent can read its "data" extra; it is ignored
     * once the view has been collected.
     */
    public static class ChangeDepartureReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<MrnHomeLayerView> viewRef;

        public ChangeDepartureReceiver(MrnHomeLayerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().applyDepartureIntent(intent);
        }
    }

}
