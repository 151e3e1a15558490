/*
 * Builds and runs the home screen fragment: the map module, the address box, a draggable bottom
 * sheet with operation content, a swipe header, a location tip banner and an MRN pop layer, all
 * found and wired in onViewCreated. Launch arguments are parsed first, so the POI jump info, order
 * reset and service type they carry are in place before the map module and address box read them.
 * As the bottom sheet moves, its swipe callbacks drive the top bar fade, the function button
 * margin and the map bottom padding. Leaving for preview goes through switchState or StateSwitcher
 * with a PageState whose extras carry the call-for-other fields or the taxi car type list.
 * Lifecycle methods start, register, stop and release each collaborator in matching pairs.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.meituan.android.common.locate.api.GpsMonitorStateManager;
import com.meituan.android.dynamiclayout.api.options.OnShowingListener;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.qcsc.basesdk.JsonFactory;
import com.meituan.android.qcsc.basesdk.SdkClient;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.basesdk.user.UserManager;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.alita.AlitaEventWriter;
import com.meituan.android.qcsc.business.basebizmodule.reddots.home.HomeRedDotPresenter;
import com.meituan.android.qcsc.business.basebizmodule.reddots.home.RedDotContract;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneGuideView;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.ChangeCityDialogHelper;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.DialogController;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.HomeDialogManager;
import com.meituan.android.qcsc.business.bizmodule.home.HomeHeaderContract;
import com.meituan.android.qcsc.business.bizmodule.home.HomeHeaderPresenter;
import com.meituan.android.qcsc.business.bizmodule.home.HomeStateNotifier;
import com.meituan.android.qcsc.business.bizmodule.home.HomeUserManager;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.bean.UserBenefitSummary;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.AddressBoxContract;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.AddressBoxModel;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.AddressBoxPresenter;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit.OneClickSubmitContract;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomeLayerView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.textlink.HomeTextLinkView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.TravelTailoredAdapter;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.TravelTailoredView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.HomeBottomSwipeLayout;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map.MapWidget;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.widget.map.PickerViewB;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.IndexedDialogTask;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.LaunchDialogTask;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.TrailingDialogTask;
import com.meituan.android.qcsc.business.bizmodule.home.header.HeaderCallback;
import com.meituan.android.qcsc.business.bizmodule.home.header.HomeSwipeHeader;
import com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationEnabledChecker;
import com.meituan.android.qcsc.business.bizmodule.home.module.map.HomeMapModule;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.PreviewCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.PreviewPresenter;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlHelper;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapController;
import com.meituan.android.qcsc.business.dynamiclayout.widget.DLBottomDialog;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;
import com.meituan.android.qcsc.business.mainprocess.state.PageStates;
import com.meituan.android.qcsc.business.mainprocess.utils.SourceHolder;
import com.meituan.android.qcsc.business.model.flight.FlightInfoResultB;
import com.meituan.android.qcsc.business.model.location.PoiJumpInfo;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.SpecialAreaInfo;
import com.meituan.android.qcsc.business.monitor.MetricsMonitor;
import com.meituan.android.qcsc.business.mrn.degrade.MrnDegradeHelper;
import com.meituan.android.qcsc.business.mrn.performance.preload.PreloadManager;
import com.meituan.android.qcsc.business.operation.adtouch.TaskDispatcher;
import com.meituan.android.qcsc.business.operation.bottomswipe.HomeBottomOperationView;
import com.meituan.android.qcsc.business.operation.model.Operation;
import com.meituan.android.qcsc.business.operation.unit.textlink.TextLinkPresenter;
import com.meituan.android.qcsc.business.operation.unit.textlink.TextLinkViewB;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.SubmitParams;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.params.OrderParams;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.business.privacy.ConfigKeys;
import com.meituan.android.qcsc.business.statistics.LBSReporter;
import com.meituan.android.qcsc.business.util.ActivityResultUtil;
import com.meituan.android.qcsc.business.util.ActivityUtil;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.ErrorLogger;
import com.meituan.android.qcsc.business.util.SessionInfo;
import com.meituan.android.qcsc.business.util.LocateUtils;
import com.meituan.android.qcsc.business.util.StatusBarUtil;
import com.meituan.android.qcsc.business.util.permission.LocationPermissionHelper;
import com.meituan.android.qcsc.business.widget.HiddenImageView;
import com.meituan.android.qcsc.business.widget.iconfont.IconFontTextView;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.converter.ResponseError;
import com.meituan.android.qcsc.network.dynamiclayout.QcscTemplateDate;
import com.meituan.android.qcsc.network.error.CarType;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.layout.QcscRelativeLayout;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.c.android.app.log.ExceptionCollector;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.ImageRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Acts as the view for the address box, header and preview presenters and as the address model's
 * callback, so those presenters call back into this fragment. It also receives app foreground and
 * background events through LifecycleCallback and handles every click on the page's fixed buttons.
 */
public class HomePage extends LayerFragment implements View.OnClickListener, LifecycleCallback,
        AddressBoxContract.AddressView, AddressBoxModel.Callback, HeaderCallback, HomeHeaderContract.View,
        PreviewPresenter.PreviewView {
    public static final String PAGE_CID = "";
    public static final String PAGE_BID = "";
    public static final String EXTRA_ARG_PAGE_FROM = "extra_arg_page_from";
    /**
     * Read by the PatchProxy.isSupport guard at the top of most methods below; when a guard
     * reports support, the call goes to PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Preference key under which a date for the float operation is kept; onResume reads the same
     * key as a literal and compares it with SessionInfo.currentDate().
     */
    public static final String KEY_FLOAT_OPERATION_CLICK_DATE = "qcsc_float_operation_click_date";
    /**
     * Matches the 500 ms duration given to bottomSwipeLayoutSlideAnimator in the constructor.
     */
    public static final int SLIDE_ANIM_DURATION = 500;
    /**
     * Tip types stored as the tag of locationTipLayout: onClick requests the location permission
     * for type 1 and opens the system location settings for type 2.
     */
    public static final int LOCATION_TIP_PERMISSION = 1;
    public static final int LOCATION_TIP_SERVICE = 2;
    /**
     * One of these three is opened by the coupon button, chosen by AppEnvironment.getCurrent(); no
     * page is opened for any other environment.
     */
    public static final String COUPON_URL_TEST = "https://coupon.test.example/ent/dache/validCoupon";
    public static final String COUPON_URL_STAGE = "https://coupon.stage.example/ent/dache/validCoupon";
    public static final String COUPON_URL_RELEASE = "https://coupon.example/ent/dache/validCoupon";
    public static boolean sHomeShowing;
    /**
     * Static, so once onClick or onDepartureChanged clears one of these flags, showLocationTip
     * stops showing that tip for every HomePage instance in the process.
     */
    public static boolean sShowPermissionTip = true;
    public static boolean sShowServiceTip = true;
    /**
     * Only the first onCreate in the process clears this and starts popupTimer; every later
     * onCreate writes the back-to-home event instead.
     */
    public static boolean sFirstCreate = true;
    public static boolean sHomeRestored;
    public ImageView naviBackground;
    /**
     * Set by the unfinished order text link's visibility listener; while true,
     * updateFunctionButtonMargin lowers the function button margin by 18 dp.
     */
    public boolean hasUnfinishOrder;
    public TextLinkViewB unfinishOrderView;
    public TextLinkPresenter unfinishOrderPresenter;
    public SceneGuideView sceneGuideView;
    public HiddenImageView floatOperationView;
    /**
     * Filled by parsePoiJumpInfo from the launch arguments, then handed to the map module, the
     * address box bundle and the MRN layer in onViewCreated.
     */
    public PoiJumpInfo poiJumpInfo;
    public IconFontTextView naviBack;
    public View functionButtonWrapper;
    public HomeBottomSwipeLayout bottomSwipeLayout;
    public ScrollView bottomScrollView;
    public HomeBottomOperationView bottomOperationView;
    public AddressBoxPresenter addressBoxPresenter;
    public PreviewPresenter previewPresenter;
    /**
     * Kept so that handleNoPasswordPayDialog can return early while a previous dialog is still
     * showing.
     */
    public DLBottomDialog noPasswordPayDialog;
    /**
     * Set to true just before switching to a preview state; onDetach then keeps the operation
     * dialog instead of releasing it.
     */
    public boolean isGoingToPreview;
    public HomeTextLinkView homeTextLinkView;
    public View swipeContainerBoot;
    public PickerViewB pickerView;
    public MrnHomeLayerView mrnLayerView;
    public View statusBarCover;
    public View titleBarCover;
    public View travelTailoredContainer;
    public TravelTailoredView travelTailoredView;
    public HomeSwipeHeader swipeHeader;
    /**
     * Reports zoom changes of the map camera; built and added in onViewCreated and removed from
     * the map controller in onDestroyView.
     */
    public MapController.OnCameraChangeListener cameraChangeListener;
    /**
     * Banner asking the user to enable location; its tag holds the tip type last set by
     * setLocationTip.
     */
    public QcscRelativeLayout locationTipLayout;
    public TextView locationTitle;
    public TextView locationContent;
    /**
     * Subscription to the login event stream opened in onCreate and unsubscribed in onDestroy.
     */
    public Subscription loginSubscription;
    public HomePopupTimer popupTimer;
    /**
     * Latest pending map bottom padding update posted by postSwipeState; it is replaced on each
     * settle and removed in onDestroyView.
     */
    public Runnable delayedRunnable;
    public boolean isHeaderShown;
    public HomeHeaderContract.Presenter headerPresenter;
    public RedDotContract.Presenter redDotPresenter;
    public HomeMapModule mapModule;
    public PreviewCallback previewDelegate;
    public DialogController dialogController;
    public ReceiveDynamicBroadcastReceiver dynamicReceiver;
    public LinearLayout rightButtonLayout;
    /**
     * Same action string the dynamic receiver's IntentFilter and onReceive match against.
     */
    public final String flightChangeAction;
    public final String defaultTag;
    /**
     * Service type state captured once at construction; login changes, launch arguments and POI
     * jump info all update it.
     */
    public final ServiceTypeManager serviceTypeModel;
    /**
     * Runs from 0 to 1 over 500 ms; startSlideAnimation adds listeners to it and
     * cancelSlideAnimation cancels it and strips them, so listeners never build up across runs.
     */
    public final ValueAnimator bottomSwipeLayoutSlideAnimator;
    /**
     * Number of camera changes reported so far; while it is 0 the next valid change is reported
     * whatever its zoom delta.
     */
    public int cameraChangeCount;
    /**
     * Bound to the main looper, so the posted padding runnable runs on the UI thread.
     */
    public final Handler mainHandler;
    /**
     * Measured in onCreate; onViewCreated uses it as the top padding of the home container and as
     * the height of the status bar cover.
     */
    public int statusBarHeight;

    public HomePage() {
        flightChangeAction = "QCSChangeFlightToOtherServiceNotification";
        defaultTag = "";
        serviceTypeModel = ServiceTypeManager.get(0);
        bottomSwipeLayoutSlideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(500L);
        cameraChangeCount = 0;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Logs the caller's stack trace through QcscLogger before building the page, so each place
     * that creates a HomePage leaves a trace in the log.
     */
    public static HomePage newInstance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "",
                4611686018427387904L)) {
            return (HomePage) PatchProxy.accessDispatch(params, null, redirect, true,
                    "");
        }
        QcscLogger.getInstance().log("HomePage", Log.getStackTraceString(new Throwable()));
        return new HomePage();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Channel builds time the channel first page; app builds close the app launch metric and
        // time the app first page instead.
        if (EnvManager.getInstance().isChannel()) {
            MetricsMonitor.start("qcs_core_channel_home_firstPage");
        } else {
            MetricsMonitor.end("qcs_core_appDelegate_launch");
            MetricsMonitor.start("qcs_core_app_home_firstPage");
        }
        TaskDispatcher.getInstance().onPageCreate("qcs_c_homepage");
        statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        previewPresenter = new PreviewPresenter(this);
        // Preview callback used by the preview presenter and, through openMrnSubmit and
        // getRiskControlHost, by this page; it reaches the map and activity through HomePage.this.
        previewDelegate = new PreviewCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final MapWrapper getMap() {
                // A null map is reported to CarrierLogger but still returned, so callers must
                // handle null themselves.
                MapWrapper map = HomePage.this.getMap();
                if (map == null) {
                    CarrierLogger.report("qcs.c.android", "preview_page", "HomePageB getMap is null");
                }
                return map;
            }

            @Override
            public final void openMrnSubmit(GeoLatLng departure, String extraData, GeoLatLng destination) {
                // Opens the MRN submit page only when a departure and non-empty extra data exist;
                // otherwise the call does nothing.
                if (departure != null && !TextUtils.isEmpty(extraData)) {
                    String destinationName;
                    double destinationLng;
                    double destinationLat;
                    // Without a destination the submit page gets an empty name and 0.0 for both
                    // coordinates.
                    if (destination != null) {
                        destinationLng = destination.lng;
                        destinationLat = destination.lat;
                        destinationName = destination.name;
                    } else {
                        destinationName = "";
                        destinationLat = 0.0;
                        destinationLng = 0.0;
                    }
                    // Service type comes from ServiceTypeManager.get(0) and the order status is
                    // the SUBMIT code, so the page always opens in submit state.
                    MrnDegradeHelper.openSubmit(HomePage.this.getActivity(), departure.lat, departure.lng,
                            departure.name, extraData, destinationLat, destinationLng, destinationName,
                            ServiceTypeManager.get(0).getServiceType(), ApiOrderStatus.SUBMIT.getCode());
                }
            }

            @Override
            public final void openUrl(String url) {
                ActivityUtil.openUrl(HomePage.this.getActivity(), url);
            }

            @Override
            public final void showLoading(boolean show) {
                HomePage.this.getActivity();
            }

            @Override
            public final void onPreviewFinished() {}

            @Override
            public final int getPreviewSource() {
                return 0;
            }

            @Override
            public final MapController getMapController() {
                return null;
            }
        };
        // An order id in the arguments leads to order reinstatement, and the launch dialog queue
        // is then not built on that creation.
        Bundle arguments = getArguments();
        String orderId = null;
        if (arguments != null) {
            orderId = arguments.getString("key_mt_order_id");
        }
        if (!TextUtils.isEmpty(orderId)) {
            OrderReinstateController.getInstance().reinstateOrderWithMessage(1, orderId);
        } else if (TaskDispatcher.getInstance().isFirstEnter()) {
            TaskDispatcher.getInstance().setFirstEnter(false);
            TaskDispatcher.getInstance().addTask(new LaunchDialogTask());
            TaskDispatcher.getInstance().addTask(new IndexedDialogTask(0));
            TaskDispatcher.getInstance().addTask(new TrailingDialogTask());
        }
        // Start(5) is called only for the first HomePage created in the process; sFirstCreate is
        // static and never set back to true in this class.
        if (sFirstCreate) {
            sFirstCreate = false;
            this.popupTimer = new HomePopupTimer();
            this.popupTimer.start(5);
        } else {
            AlitaEventWriter.getInstance()
                    .writeEvent("alita_qcsc-advertisement-homepagepopup", "", "b_qcs_back_to_home_page", "", null);
        }
        // Subscribed only while the activity is alive; every login event is passed to
        // onLoginEvent, which tells serviceTypeModel the login changed.
        if (ActivityUtil.isAlive(getActivity())) {
            loginSubscription = UserCenter.getInstance(getActivity()).loginEventObservable()
                    .subscribe(event -> onLoginEvent(this, event));
        }
        PreloadManager.getInstance().preload(getContext(), "homePage");
    }

    // Body of the login event subscription.
    public static void onLoginEvent(HomePage page, UserCenter.LoginEvent event) {
        Object[] params = {page, event};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "");
            return;
        }
        // Lets the service type state refresh itself after a login or logout.
        page.serviceTypeModel.onLoginChanged();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.qcsc_fragment_home_page, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registers for foreground and background events; onDetach removes the callback.
        AppLifecycleHolder.getInstance().addCallback(this);
        // Must run before mapModule.init and addressBoxPresenter.bind, both of which read the
        // poiJumpInfo it sets.
        parseArguments();
        headerPresenter = new HomeHeaderPresenter();
        headerPresenter.attachView(this);
        ((RelativeLayout) view.findViewById(R.id.rl_home_container))
                .setPadding(0, statusBarHeight, 0, 0);
        statusBarCover = view.findViewById(R.id.status_bar_cover);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) statusBarCover.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusBarCover.setLayoutParams(layoutParams);
        statusBarCover.setVisibility(8);
        titleBarCover = view.findViewById(R.id.title_bar_cover);
        mrnLayerView = (MrnHomeLayerView) view.findViewById(R.id.mrn_pop_layer);
        // Paired with unregisterReceivers in onDetach.
        mrnLayerView.registerReceivers();
        functionButtonWrapper = view.findViewById(R.id.function_btn_wrapper);
        bottomSwipeLayout = (HomeBottomSwipeLayout) view.findViewById(R.id.home_bottom_swipe_container);
        bottomOperationView = (HomeBottomOperationView) view.findViewById(R.id.v_bottom_operation);
        bottomOperationView.setup(1, "");
        bottomScrollView = (ScrollView) view.findViewById(R.id.home_bottom_adsorb_top_scrollview);
        swipeContainerBoot = view.findViewById(R.id.home_bottom_swipe_container_boot);
        // Ties the top bar, function buttons, covers and map padding to the sheet's position while
        // it is dragged and when it settles.
        bottomSwipeLayout.setOnSwipeListener(new HomeBottomSwipeLayout.OnSwipeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onSwipe(float progress, int offset) {
                Object[] params = {progress, offset};
                int visibility = 0;
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "");
                    return;
                }
                // The function button follows the sheet only while progress is under 0.4; its
                // margin is the sheet height minus the offset, for example 800 - 300 = 500 px.
                if (progress < 0.4) {
                    int margin = bottomSwipeLayout.getHeight() - offset;
                    updateFunctionButtonMargin(margin);
                }
                updateTopBarAlpha(progress);
                // Both covers are VISIBLE (0) only at offset 0 and GONE (8) for any positive
                // offset; visibility is set only when it differs from the current one.
                if (offset > 0) {
                    visibility = 8;
                }
                if (visibility != statusBarCover.getVisibility()) {
                    statusBarCover.setVisibility(visibility);
                }
                if (titleBarCover != null) {
                    if (visibility != titleBarCover.getVisibility()) {
                        titleBarCover.setVisibility(visibility);
                    }
                    // Fourth power of progress makes the title cover fade in late: progress 0.5
                    // gives alpha 0.0625, progress 0.9 about 0.66.
                    titleBarCover.setAlpha(progress * progress * progress * progress);
                }
            }

            @Override
            public final void onOffsetChanged(int offset) {
                Object[] params = {offset};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "");
                    return;
                }
                // Margin follows the sheet on every offset change with the same
                // height-minus-offset rule as onSwipe.
                int margin = bottomSwipeLayout.getHeight() - offset;
                updateFunctionButtonMargin(margin);
            }

            @Override
            public final void onSwipeSettled(int height, boolean atTop) {
                Object[] params = {height, atTop ? (byte) 1 : (byte) 0};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "");
                    return;
                }
                // The boot view below the sheet is shown only when the sheet settles at the top.
                if (atTop) {
                    swipeContainerBoot.setVisibility(0);
                } else {
                    swipeContainerBoot.setVisibility(8);
                }
                // The settled height becomes the map's bottom padding through a posted runnable.
                postSwipeState(height);
                // The margin is reset to the settled height only when the sheet is back at its
                // initial position.
                if (bottomSwipeLayout.isAtInitPosition()) {
                    updateFunctionButtonMargin(height);
                }
            }

            @Override
            public final boolean canSwipeDown() {
                Object[] params = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(params, this, redirect, false,
                            "");
                }
                // Dragging the sheet down is allowed only once the inner scroll view is scrolled
                // to its top, so a downward drag scrolls the content first.
                return bottomScrollView.getScrollY() <= 0;
            }

            @Override
            public final void onStateChanged(HomeBottomSwipeLayout.State state) {
                Object[] params = {state};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "");
                    return;
                }
                // Only reaching the TOP state is reported; other states cause no event.
                if (state == HomeBottomSwipeLayout.State.TOP) {
                    EventReporter.clickInActivity(HomePage.this.getActivity(), "", "");
                }
            }
        });
        // The listener returns true while the sheet is not expanded, which consumes the touch and
        // keeps the scroll view from scrolling.
        bottomScrollView.setOnTouchListener((v, event) -> onBottomScrollTouch(this, v, event));
        rightButtonLayout = (LinearLayout) view.findViewById(R.id.ll_right_button_layout);
        naviBack = (IconFontTextView) view.findViewById(R.id.iv_navi_back);
        naviBack.setOnClickListener(this);
        // The down arrow is shown only outside channel builds, while the ll_wrapper view below is
        // shown only inside them.
        if (!EnvManager.getInstance().isChannel()) {
            View downArrow = view.findViewById(R.id.iv_down_arrow);
            downArrow.setVisibility(0);
            downArrow.setOnClickListener(this);
        }
        naviBackground = (ImageView) view.findViewById(R.id.iv_navi_background);
        naviBackground.setOnClickListener(this);
        View wrapper = view.findViewById(R.id.ll_wrapper);
        wrapper.setVisibility(EnvManager.getInstance().isChannel() ? 0 : 8);
        wrapper.setOnClickListener(this);
        View redDotView = view.findViewById(R.id.view_red_dot);
        redDotPresenter = new HomeRedDotPresenter(redDotView);
        view.findViewById(R.id.ll_personal_center_wrapper).setOnClickListener(this);
        view.findViewById(R.id.iv_cardCoupon).setOnClickListener(this);
        travelTailoredContainer = view.findViewById(R.id.travelTailored_container);
        travelTailoredView = (TravelTailoredView) view.findViewById(R.id.ll_btn_travelTailored);
        sceneGuideView = (SceneGuideView) view.findViewById(R.id.ll_security_btn_contianer);
        floatOperationView = (HiddenImageView) view.findViewById(R.id.img_float_operation);
        floatOperationView.setOnClickListener(this);
        // Started only after attachView, so the presenter's first callbacks reach this page.
        headerPresenter.start();
        unfinishOrderView = (TextLinkViewB) view.findViewById(R.id.home_page_unfinish_order);
        unfinishOrderPresenter = new TextLinkPresenter(this, unfinishOrderView);
        unfinishOrderPresenter.visibilityListener = new TextLinkPresenter.VisibilityListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onVisibilityChanged(boolean visible) {
                Object[] params = {visible ? (byte) 1 : (byte) 0};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "");
                    return;
                }
                // The margin is recomputed from the initial show height at once, so the 18 dp
                // shift appears or disappears without waiting for a swipe.
                hasUnfinishOrder = visible;
                if (bottomSwipeLayout != null && bottomSwipeLayout.isAtInitPosition()) {
                    updateFunctionButtonMargin(bottomSwipeLayout.getInitShowHeight());
                }
            }
        };
        pickerView = (PickerViewB) view.findViewById(R.id.lp_picker);
        // Picker starts hidden; a tap on it is handled as a departure tap in onPickerClick.
        pickerView.setState(MapWidget.MapState.Gone, false, false);
        pickerView.setOnClick(v -> onPickerClick(this, v));
        this.mapModule = new HomeMapModule(this);
        // Lets the map module read addresses from the address box presenter and slide the bottom
        // sheet away and back.
        AddressBoxContract.MapHost mapHost = new AddressBoxContract.MapHost() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final GeoLatLng getDeparture() {
                return addressBoxPresenter.getDeparture();
            }

            @Override
            public final GeoLatLng getDestination() {
                Object[] params = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    return (GeoLatLng) PatchProxy.accessDispatch(params, this,
                            redirect, false, "");
                }
                // The destination comes from the presenter's model, while the departure and its
                // name come from the presenter itself.
                return addressBoxPresenter.model.getDestination();
            }

            @Override
            public final String getDepartureName() {
                Object[] params = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(params, this, redirect, false,
                            "");
                }
                return addressBoxPresenter.getDepartureName();
            }

            @Override
            public final void hideBottomPanel() {
                if (bottomSwipeLayout != null) {
                    // Both panel calls do nothing before the sheet view exists.
                    bottomSwipeLayout.slideToFoot();
                }
            }

            @Override
            public final void showBottomPanel() {
                if (bottomSwipeLayout != null) {
                    bottomSwipeLayout.slideBackFromFoot();
                }
            }
        };
        this.mapModule.setMapHost(mapHost);
        // Receives the map controller and map from the layer host together with the parsed POI
        // jump info.
        this.mapModule.init(view, getMapController(), getMap(), poiJumpInfo);
        swipeHeader = new HomeSwipeHeader(getContext(),
                (ViewGroup) view.findViewById(R.id.home_swipe_first_floor_container),
                bottomSwipeLayout);
        // The address box is attached to its container and given this layer, the picker, the
        // tailored view and the model callback before bind is called.
        addressBoxPresenter = new AddressBoxPresenter(this);
        ViewGroup addressBoxContainer = (ViewGroup) view.findViewById(R.id.fl_address_box);
        addressBoxPresenter.attachTo(addressBoxContainer);
        addressBoxPresenter.setLayerFragment(this);
        addressBoxPresenter.setPickerView(pickerView);
        addressBoxPresenter.setTravelTailoredView(travelTailoredView);
        addressBoxPresenter.setModelCallback(this);
        // Any location state other than 3 puts the address box into its location-disabled display.
        if (getContext() != null && LocationEnabledChecker.getLocationState(getContext()) != 3) {
            addressBoxPresenter.showLocationDisabled();
        }
        TravelTailoredAdapter.ItemListener serviceTypeItemClickListener = mrnLayerView.getServiceTypeItemClickListener();
        TravelTailoredView.UserStateListener businessUserStateListener = mrnLayerView.getBusinessUserStateListener();
        travelTailoredView.setCallbacks(addressBoxPresenter, serviceTypeItemClickListener, businessUserStateListener);
        // Passes the POI jump info to the address box under the same key it was read from.
        Bundle addressArgs = new Bundle();
        addressArgs.putSerializable("extra_arg_to_poi", poiJumpInfo);
        addressBoxPresenter.bind(addressArgs, this, this.mapModule);
        OneClickSubmitContract.Presenter oneClickSubmitPresenter = addressBoxPresenter.getOneClickSubmitPresenter();
        addressBoxPresenter.attachOneClickSubmitPresenter(oneClickSubmitPresenter);
        // The map module is put in scene 1 and enabled before it starts locating, and one-click
        // submit is refreshed after that.
        this.mapModule.setScene(1);
        this.mapModule.enableMap(true);
        this.mapModule.startLocate();
        addressBoxPresenter.refreshOneClickSubmit();
        FragmentManager childFragmentManager = getChildFragmentManager();
        mrnLayerView.bindComponents(addressBoxPresenter, childFragmentManager, travelTailoredView, this.mapModule);
        mrnLayerView.setPoiJumpInfo(poiJumpInfo);
        dialogController = new DialogController(getActivity());
        homeTextLinkView = (HomeTextLinkView) view.findViewById(R.id.home_text_link);
        homeTextLinkView.setDivider(view.findViewById(R.id.divider_text_link));
        mrnLayerView = (MrnHomeLayerView) view.findViewById(R.id.mrn_pop_layer);
        // Registers the one-click car type list so the sheet's drag handling takes the list's own
        // scrolling into account.
        bottomSwipeLayout.addScrollableChild(view.findViewById(R.id.rv_one_click_car_type));
        // The listener is built and added only while the field is null, and only if a map
        // controller exists at that time.
        if (cameraChangeListener == null) {
            cameraChangeListener = new MapController.OnCameraChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onCameraChanged(CameraPosition before, CameraPosition after, boolean byGesture,
                        boolean animated) {
                    // Reports only when both positions exist and both zooms are positive; after
                    // the first report, a change must differ by at least 0.5: 15.0 to 15.3 is
                    // skipped, 15.0 to 15.6 is reported.
                    if (before != null && after != null) {
                        double beforeZoom = before.zoom;
                        double afterZoom = after.zoom;
                        if (beforeZoom > 0.0 && afterZoom > 0.0
                                && (cameraChangeCount == 0 || Math.abs(beforeZoom - afterZoom) >= 0.5)) {
                            Map<String, Object> map = new HashMap<>();
                            // Type is 1 for gesture moves and 2 otherwise; num is the count after
                            // this report, so the first report sends 1.
                            map.put("type", byGesture ? 1 : 2);
                            map.put("before", beforeZoom);
                            map.put("after", afterZoom);
                            map.put("num", ++cameraChangeCount);
                            EventReporter.clickWithParams("", "", map);
                        }
                    }
                }
            };
            if (getMapController() != null) {
                getMapController().addCameraChangeListener(cameraChangeListener);
            }
        }
        // The close and open buttons sit inside the location tip and are handled in onClick.
        view.findViewById(R.id.location_close).setOnClickListener(this);
        view.findViewById(R.id.open_location_service).setOnClickListener(this);
        locationTipLayout = (QcscRelativeLayout) view.findViewById(R.id.ll_open_location_toast);
        locationTitle = (TextView) view.findViewById(R.id.location_title);
        locationContent = (TextView) view.findViewById(R.id.location_content);
    }

    // Touches go to the scroll view only while the bottom sheet is expanded.
    public static boolean onBottomScrollTouch(HomePage page, View view, MotionEvent event) {
        Object[] params = {page, view, event};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(params, null, redirect, true,
                    "");
        }
        return !page.bottomSwipeLayout.isExpanded();
    }

    /**
     * A tap on the map picker is handled as a tap on the departure field.
     */
    public static void onPickerClick(HomePage page, View view) {
        Object[] params = {page, view};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "");
            return;
        }
        page.addressBoxPresenter.onDepartureClick();
    }

    /**
     * Fades the top bar out as the sheet rises: alpha is 1 - progress, so progress 0.5 gives right
     * buttons and function buttons 0.5, the navi background 0.0625 (alpha to the fourth) and a
     * back icon rotation of -45 degrees.
     */
    private void updateTopBarAlpha(float progress) {
        Object[] params = {progress};
        int visibility = 0;
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        LinearLayout buttonLayout = rightButtonLayout;
        float alpha = 1.0F - progress;
        buttonLayout.setAlpha(alpha);
        // The right buttons become GONE once their alpha is not above 0, that is at progress 1,
        // and visibility is set only when it changes.
        if (!(rightButtonLayout.getAlpha() > 0.0F)) {
            visibility = 8;
        }
        if (visibility != rightButtonLayout.getVisibility()) {
            rightButtonLayout.setVisibility(visibility);
        }
        functionButtonWrapper.setAlpha(alpha);
        naviBackground.setAlpha((float) Math.pow(alpha, 4.0));
        naviBack.setPivotX(naviBack.getHeight() / 2.0F);
        naviBack.setPivotY(naviBack.getWidth() / 2.0F);
        naviBack.setRotation(progress * -90.0F);
    }

    /**
     * Sets the function button's bottom margin; with an unfinished order shown, 18 dp is
     * subtracted, for example 600 px minus 54 px on a density-3 screen gives 546 px.
     */
    private void updateFunctionButtonMargin(int bottomMargin) {
        Object[] params = {bottomMargin};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        if (functionButtonWrapper == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) functionButtonWrapper.getLayoutParams();
        if (hasUnfinishOrder) {
            layoutParams.bottomMargin = bottomMargin - DisplayUtils.dp2px(functionButtonWrapper.getContext(), 18.0F);
        } else {
            layoutParams.bottomMargin = bottomMargin;
        }
        functionButtonWrapper.setLayoutParams(layoutParams);
    }

    /**
     * Order matters: the POI jump info may set a service type, and parseRequestServiceType runs
     * last so an explicit action_request_service_type overrides it.
     */
    private void parseArguments() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        Bundle arguments = getArguments();
        parsePoiJumpInfo(arguments);
        resetOrderParams(arguments);
        parseRequestServiceType(arguments);
    }

    private void parseRequestServiceType(Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        if (bundle != null) {
            // -1 marks the extra as absent, in which case the current service type is kept.
            int serviceType = bundle.getInt("action_request_service_type", -1);
            if (serviceType != -1) {
                serviceTypeModel.setServiceType(serviceType);
            }
        }
    }

    /**
     * Stores the POI jump info from the arguments and may set the service type from it; a null
     * bundle leaves poiJumpInfo null.
     */
    private void parsePoiJumpInfo(Bundle bundle) {
        int serviceType = 1;
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        if (bundle != null) {
            PoiJumpInfo info = (PoiJumpInfo) bundle.getSerializable("extra_arg_to_poi");
            if (info != null && info.isNeedHandler()) {
                // Reserve types 2, 3 and 4 map to the same service type number; any other reserve
                // type falls back to 1.
                if (info.isNewPoiJumpUri()) {
                    switch (info.reserveType) {
                        case 2:
                            serviceType = 2;
                            break;
                        case 3:
                            serviceType = 3;
                            break;
                        case 4:
                            serviceType = 4;
                            break;
                        default:
                            break;
                    }
                    serviceTypeModel.setServiceType(serviceType);
                } else if (info.isFromTrafficHomeOrBanner()) {
                    serviceTypeModel.setServiceType(3);
                }
            }
            // The info is stored even when it needs no handling, so later views still receive it.
            poiJumpInfo = info;
            return;
        }
        poiJumpInfo = null;
    }

    /**
     * Resets the shared order state according to the launch source: source 10 with reserve type 3
     * or any other positive type other than 4 resets fully, reserve type 4 resets but restores
     * four values, and source 15 resets fully.
     */
    private void resetOrderParams(Bundle bundle) {
        Object[] params = {bundle};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        if (bundle != null) {
            // A missing source reads as 0 and a missing reserve type as -1, and neither causes a
            // reset.
            int jumpFrom = bundle.getInt("inner_jump_from");
            int reserveType = bundle.getInt("extra_reserve_type", -1);
            if (jumpFrom == 10) {
                if (reserveType > 0) {
                    if (reserveType == 3) {
                        OrderManager.INSTANCE.reset();
                        return;
                    }
                    if (reserveType == 4) {
                        // Reserve time is cleared before the reset for reserve type 4.
                        serviceTypeModel.setReserveTime(0L);
                        // Keep departure, request id, trace id and special area across the reset.
                        GeoLatLng departure = OrderManager.INSTANCE.departureLatLng;
                        String requestId = OrderManager.INSTANCE.requestId;
                        String traceId = OrderParams.INSTANCE.traceId;
                        SpecialAreaInfo specialAreaInfo = OrderParams.INSTANCE.specialAreaInfo;
                        OrderManager.INSTANCE.reset();
                        OrderManager.INSTANCE.departureLatLng = departure;
                        OrderManager.INSTANCE.requestId = requestId;
                        OrderParams.INSTANCE.traceId = traceId;
                        OrderParams.INSTANCE.specialAreaInfo = specialAreaInfo;
                        return;
                    }
                    OrderManager.INSTANCE.reset();
                    return;
                }
            } else if (jumpFrom == 15) {
                OrderManager.INSTANCE.reset();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        if (super.getLayerHost() != null) {
            super.getLayerHost().setMapEnabled(true, true);
        }
        resetLayer();
        bottomOperationView.setIsFromPageB(true);
        bottomOperationView.onStart();
        sceneGuideView.setup(getActivity(), "", "", SceneGuide.HOME);
        sceneGuideView.update();
        homeTextLinkView.start();
        LBSReporter.reportPage("home");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (addressBoxPresenter != null) {
            addressBoxPresenter.onStart();
        }
        EventReporter.pageView(this, "");
        redDotPresenter.start();
        floatOperationView.setState(0);
        dialogController.start();
        registerDynamicReceiver();
        TaskDispatcher.getInstance().onPageStart(getActivity(), "qcs_c_homepage");
    }

    /**
     * Reuses the existing receiver instance if one is held; the filter listens only for the flight
     * change action.
     */
    private void registerDynamicReceiver() {
        if (getActivity() != null) {
            if (dynamicReceiver == null) {
                dynamicReceiver = new ReceiveDynamicBroadcastReceiver();
            }
            IntentFilter filter = new IntentFilter("QCSChangeFlightToOtherServiceNotification");
            BusinessConstants.registerAppReceiver(getActivity(), dynamicReceiver, filter);
        }
    }

    /**
     * Nulls the field after unregistering, so a second call does nothing and the next onStart
     * creates a new receiver.
     */
    private void unregisterDynamicReceiver() {
        if (dynamicReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(dynamicReceiver);
            dynamicReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HomePopupTimer.sIsHomeVisible = true;
        Map<String, Object> map = new HashMap<>();
        map.put("source", SourceHolder.getInstance().getSource());
        EventReporter.pageViewWithParams(this, "", map);
        if (this.mapModule != null) {
            this.mapModule.onResume();
        }
        if (bottomOperationView != null) {
            bottomOperationView.resume();
        }
        if (getContext() != null) {
            int locationState = LocationEnabledChecker.getLocationState(getContext());
            // When the location state is not 3, the five launch and first-page metrics are
            // cancelled instead of being allowed to complete.
            if (locationState != 3) {
                MetricsMonitor.cancel("qcs_core_app_launchReady");
                MetricsMonitor.cancel("qcs_core_channel_launchReady");
                MetricsMonitor.cancel("qcs_core_app_home_firstPage");
                MetricsMonitor.cancel("qcs_core_channel_home_firstPage");
                MetricsMonitor.cancel("qcs_core_appDelegate_launch");
            }
            // Called on every resume, so the tip reflects permission or service changes made in
            // the settings screens.
            showLocationTip(locationState);
        }
        redDotPresenter.refresh();
        unfinishOrderPresenter.refreshUnfinishOrder();
        // Reapplies the function button's current layout params, which asks for a new layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) functionButtonWrapper.getLayoutParams();
        functionButtonWrapper.setLayoutParams(layoutParams);
        // A missing stored date reads as 0; the float view gets state 1 when the current date is
        // later than the stored one and state 0 otherwise.
        int clickDate = SdkClient.get(getContext()).getInt("qcsc_float_operation_click_date", 0);
        if (SessionInfo.currentDate() > clickDate) {
            floatOperationView.setState(1);
        } else {
            floatOperationView.setState(0);
        }
        GpsMonitorStateManager.getInstance().setGpsMonitorState("", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        HomePopupTimer.sIsHomeVisible = false;
        if (this.mapModule != null) {
            this.mapModule.onPause();
        }
        EventReporter.pageDisappear(this, "");
        GpsMonitorStateManager.getInstance().setGpsMonitorState("", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (addressBoxPresenter != null) {
            addressBoxPresenter.onStop();
        }
        bottomOperationView.onStop();
        if (this.mapModule != null) {
            this.mapModule.onStop();
        }
        if (unfinishOrderPresenter != null) {
            unfinishOrderPresenter.stopCountDown();
        }
        redDotPresenter.stop();
        if (homeTextLinkView != null) {
            homeTextLinkView.onStop();
        }
        unregisterDynamicReceiver();
        TaskDispatcher.getInstance().onPageStop("qcs_c_homepage");
        if (popupTimer != null) {
            popupTimer.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        headerPresenter.detachView();
        AppLifecycleHolder.getInstance().removeCallback(this);
        if (!isGoingToPreview) {
            HomeDialogManager.getInstance().releaseOperationDialog();
        }
        dialogController.release();
        mrnLayerView.unregisterReceivers();
        mrnLayerView.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bottomOperationView.onDestroy();
        if (mapModule != null) {
            mapModule.destroy();
        }
        sceneGuideView.onDestroy();
        redDotPresenter.destroy();
        if (unfinishOrderPresenter != null) {
            unfinishOrderPresenter.release();
        }
        addressBoxPresenter.oneClickSubmitView.detach();
        if (unfinishOrderPresenter != null) {
            unfinishOrderPresenter.release();
        }
        if (homeTextLinkView != null) {
            homeTextLinkView.release();
        }
        ChangeCityDialogHelper.closeChangeCityDialog(getContext());
        if (bottomSwipeLayout != null) {
            bottomSwipeLayout.cancelAnimations();
        }
        if (travelTailoredView != null) {
            travelTailoredView.release();
        }
        if (swipeHeader != null) {
            swipeHeader.release();
        }
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
        cancelSlideAnimation();
        TaskDispatcher.getInstance().onPageDestroy("qcs_c_homepage");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (addressBoxPresenter != null) {
            addressBoxPresenter.onDestroyView();
            addressBoxPresenter.releaseModel();
        }
        if (previewPresenter != null) {
            previewPresenter.onDestroy();
        }
        if (mapModule != null) {
            mapModule.destroy();
        }
        // The camera listener is removed only when a map controller is still available.
        if (getMapController() != null && cameraChangeListener != null) {
            getMapController().removeCameraChangeListener(cameraChangeListener);
        }
        if (delayedRunnable != null) {
            mainHandler.removeCallbacks(delayedRunnable);
        }
    }

    @Override
    public final void onForeground() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "front");
        EventReporter.pageEvent(this, "", map, "");
    }

    @Override
    public final void onBackground() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "back");
        EventReporter.pageEvent(this, "", map, "");
    }

    public final void loadPreview(GeoLatLng departure, GeoLatLng destination, SubmitParams submitParams,
            String source) {
        previewPresenter.loadPreview(departure, destination, submitParams, source);
    }

    /**
     * Marks the preview source as 1 before handing the result to the preview presenter.
     */
    public final void loadPreviewWithResult(GeoLatLng departure, GeoLatLng destination, ResponseError response,
            String source, boolean refresh) {
        previewPresenter.previewFrom = 1;
        previewPresenter.loadPreviewWithResult(departure, destination, response, source, refresh);
    }

    @Override
    public final void showFloatOperation(Operation operation) {
        Object[] params = {operation};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        ImageRequest creator = Picasso.t(getContext()).d(operation.showImage);
        creator.a(floatOperationView, new Callback() {
            @Override
            public void onSuccess() {
                floatOperationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                floatOperationView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_personal_center_wrapper) {
            redDotPresenter.onEntranceClick();
            // A logged-in user opens the personal center with a slide-up animation; otherwise
            // subscribeUserCenter opens it once a user arrives.
            if (UserCenter.getInstance(getContext()).isLogin()) {
                ActivityUtil.openPage(getContext(), "", "centerPage", "homePage");
                getActivity().overridePendingTransition(R.anim.qcsc_mt_slide_in_from_bottom,
                        R.anim.qcsc_mt_slide_out_to_button);
            } else {
                subscribeUserCenter();
            }
            EventReporter.pageClick(this, "");
        } else if (id == R.id.iv_navi_back || id == R.id.iv_navi_background) {
            // The back icon first collapses an expanded sheet and scrolls its content to the top;
            // only a collapsed sheet passes the press to the activity.
            if (bottomSwipeLayout.isExpanded()) {
                bottomSwipeLayout.collapse();
                bottomScrollView.scrollTo(0, 0);
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            Map<String, Object> map = new HashMap<>();
            // New user and window permission are reported as 1 or 0.
            map.put("user_type", HomeUserManager.Instance.isNewUser() ? 1 : 0);
            map.put("windowPermission", HomeUserManager.Instance.hasWindowPermission() ? 1 : 0);
            EventReporter.pageClickWithParams(this, "", map);
        } else if (id == R.id.iv_down_arrow) {
            if (bottomSwipeLayout.isExpanded()) {
                bottomSwipeLayout.collapse();
                bottomScrollView.scrollTo(0, 0);
            }
        } else if (id == R.id.iv_cardCoupon) {
            // Environments other than TEST, STAGE and RELEASE open no page, but the click is still
            // reported.
            AppEnvironment env = AppEnvironment.getCurrent();
            if (env == AppEnvironment.TEST) {
                ActivityUtil.openUrl(getContext(), COUPON_URL_TEST);
            } else if (env == AppEnvironment.STAGE) {
                ActivityUtil.openUrl(getContext(), COUPON_URL_STAGE);
            } else if (env == AppEnvironment.RELEASE) {
                ActivityUtil.openUrl(getContext(), COUPON_URL_RELEASE);
            }
            EventReporter.click("", "");
        } else if (id == R.id.location_close) {
            // Closing the tip suppresses both tip kinds for the rest of the process.
            locationTipLayout.setVisibility(8);
            sShowPermissionTip = false;
            sShowServiceTip = false;
        } else if (id == R.id.open_location_service) {
            // The tag set by setLocationTip decides the action: type 2 opens location settings,
            // type 1 requests the permission, and either one first hides the tip and clears its
            // flag.
            int tipType = (Integer) locationTipLayout.getTag();
            locationTipLayout.setVisibility(8);
            if (tipType == 2) {
                sShowServiceTip = false;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    LocateUtils.openLocationSettings(getActivity());
                }
            } else if (tipType == 1) {
                sShowPermissionTip = false;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The permission result and errors are both ignored; onResume shows the tip
                    // again if the state is still not 3.
                    LocationPermissionHelper.requestLocationPermission(getActivity(), "Locate.continuous", ConfigKeys.getKey())
                            .subscribe(permission -> { }, error -> { });
                }
            }
        }
    }

    private void subscribeUserCenter() {
        // Waits for a user from UserManager and opens the personal center on each one received;
        // the stream ends with the fragment's DESTROY event and errors are ignored.
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        Observable loginObservable = UserManager.getUser(getActivity())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY));
        loginObservable.subscribe(new Subscriber() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable throwable) {}

            @Override
            public void onNext(Object result) {
                ActivityUtil.openPage(getContext(), "", "centerPage", "homePage");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        if (addressBoxPresenter != null) {
            addressBoxPresenter.onActivityResult(requestCode, resultCode, data);
        }
        ActivityResultUtil.clear();
        ActivityResultUtil.record("", "");
        FragmentActivity activity = getActivity();
        // Request 1000 with result 999 switches to HOME; request 10000 with result 99999 finishes
        // a live activity when wait_driver_skip_to names the order center and switches to HOME
        // otherwise; any other pair returns.
        if (requestCode != 1000 || resultCode != 999) {
            if (requestCode != 10000 || resultCode != 99999) {
                return;
            }
            if (data != null && "form_mt_order_center".equals(data.getStringExtra("wait_driver_skip_to"))) {
                if (ActivityUtil.isAlive(activity)) {
                    activity.finish();
                    return;
                }
                return;
            }
        }
        StateSwitcher.switchTo(BizInterfaces.getBizHost(getContext()), PageState.HOME);
    }

    @Override
    public final void onGotoPreview(int serviceType, int stateId) {
        Object[] params = {serviceType, stateId};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        new StringBuilder("HomePage onGotoPreview serviceType == ").append(serviceType);
        // Set before switching so onDetach, which may follow the switch, keeps the operation
        // dialog.
        isGoingToPreview = true;
        if (serviceType != 3 && serviceType != 4) {
            // Business type and selected business type are cleared only on the path that builds
            // the state from stateId.
            resetServiceType("", "");
            PageState state = PageStates.create(stateId, PageState.HOME.getCode());
            Bundle bundle = state.getExtras();
            new StringBuilder("HomePage onGotoPreview   businessType ==  ")
                    .append(ServiceTypeManager.get(0).businessType);
            bundle.putBoolean("from_callforother_request", false);
            bundle.putLong("callforother_time", 0L);
            bundle.putString("callforother_phone", "");
            bundle.putString("callforother_name", "");
            state.extras = bundle;
            switchState(state);
        } else {
            switchState(PageStates.fromServeType(serviceType));
        }
        // Set after the switch on both paths.
        HomeStateNotifier.setLeavingHome(true);
    }

    /**
     * Clears the business type and selected business type on ServiceTypeManager.get(0).
     */
    private void resetServiceType(String businessType, String selectedBusinessType) {
        Object[] params = {businessType, selectedBusinessType};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        ServiceTypeManager.get(0).setBusinessType("");
        ServiceTypeManager.get(0).setSelectedBusinessType("");
    }

    @Override
    public final void onGotoPreviewB(int serviceType, HomeConvertCallServer server, int stateId) {
        Object[] params = {serviceType, server, stateId};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        new StringBuilder("HomePage onGotoPreviewB   businessType ==  ").append(server.businessType);
        isGoingToPreview = true;
        if (serviceType != 3 && serviceType != 4) {
            PageState state = PageStates.create(stateId, PageState.HOME.getCode());
            Bundle bundle = state.getExtras();
            // A call-for type of 1 marks the request as made for another person and logs the
            // server data as JSON.
            bundle.putBoolean("from_callforother_request", server.callForType == 1);
            bundle.putLong("callforother_time", server.callForOtherReserveTime);
            bundle.putString("callforother_phone", server.callForOtherPhone);
            bundle.putString("callforother_name", server.callForOtherName);
            if (server.callForType == 1) {
                CarrierLogger.report("HomePage", "onGotoPreviewB FROM_CALLFOROTHERREQUEST\uff1a",
                        JsonFactory.getGson().toJson(server));
            }
            state.extras = bundle;
            switchState(state);
        } else {
            switchState(PageStates.fromServeType(serviceType));
        }
        HomeStateNotifier.setLeavingHome(true);
    }

    @Override
    public final void showUserBenefit(UserBenefitSummary summary, OnShowingListener listener) {
        Object[] params = {summary, listener};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        // These header calls pass through to swipeHeader and do nothing before it is built in
        // onViewCreated.
        if (swipeHeader != null) {
            swipeHeader.showUserBenefit(summary, listener);
        }
    }

    @Override
    public final void onHeaderRefresh() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        if (swipeHeader != null) {
            swipeHeader.refresh();
        }
    }

    @Override
    public final void showHeader() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        if (swipeHeader != null) {
            swipeHeader.setShown(true);
        }
    }

    @Override
    public final void hideHeader() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        if (swipeHeader != null) {
            swipeHeader.setShown(false);
        }
    }

    @Override
    public final void openMrnSubmit(GeoLatLng departure, String extraData, GeoLatLng destination) {
        // Uses the same rules as the preview callback: nothing opens without a departure and extra
        // data.
        previewDelegate.openMrnSubmit(departure, extraData, destination);
    }

    @Override
    public final RiskControlHelper.Host getRiskControlHost() {
        // A new host is built on each call; it supplies the current activity and opens URLs
        // through the preview callback.
        return new RiskControlHelper.Host() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final Activity provideActivity() {
                return HomePage.this.getActivity();
            }

            @Override
            public final void openUrl(String url) {
                HomePage.this.previewDelegate.openUrl(url);
            }
        };
    }

    @Override
    public final void onOneClickSubmit(String source, boolean confirmed, boolean fromUser, boolean retry) {
        // Submits only when the address box has a one-click submit presenter; the retry flag is
        // not forwarded.
        if (addressBoxPresenter.getOneClickSubmitPresenter() != null) {
            addressBoxPresenter.getOneClickSubmitPresenter().submit(source, confirmed, fromUser);
        }
    }

    @Override
    public final void handleNoPasswordPayDialog(ResponseError response) {
        if (response != null && response.data != null && response.data.result != null
                && response.data.result.templateData != null
                && !TextUtils.isEmpty(response.data.result.templateData.url)
                && !TextUtils.isEmpty(response.data.result.templateData.data)) {
            ErrorLogger.logSuccess("home", "no_password_pre_pay_data");
            QcscTemplateDate template = response.data.result.templateData;
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_arg_dialog_info", template);
            bundle.putInt("extra_arg_aread_id", -1);
            bundle.putInt("extra_arg_place_id", -1);
            bundle.putString("extra_page_cid", "");
            // A dialog still showing blocks a second one, so repeated errors show a single dialog.
            if (noPasswordPayDialog != null && noPasswordPayDialog.isPanelShowing()) {
                return;
            }
            if (getActivity() != null) {
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                noPasswordPayDialog = new DLBottomDialog();
                // Clicking in the dialog passes its list to gotoPreviewWithTaxi, which moves to
                // preview with those taxi types.
                noPasswordPayDialog.setClickListener(list -> gotoPreviewWithTaxi(this, list));
                noPasswordPayDialog.showWithArguments(supportFragmentManager, "mNoPasswordPayDialog", bundle);
            }
            return;
        }
        ErrorLogger.logError("home", "no_password_pre_pay_data", "NoPassword Dialog data abnormal",
                response != null ? JsonFactory.getGson().toJson(response.data) : "error == null");
    }

    public static void gotoPreviewWithTaxi(HomePage page, List list) {
        Object[] params = {page, list};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "");
            return;
        }
        Bundle bundle = new Bundle();
        // The list is cast to Serializable and stored under action_car_type_taxi before switching
        // to PREVIEW, the same as onTaxiCarTypes.
        bundle.putSerializable("action_car_type_taxi", (Serializable) list);
        StateSwitcher.switchTo(BizInterfaces.getBizHost(page.getActivity()),
                PageState.PREVIEW.withExtras(bundle));
    }

    @Override
    public final void onTaxiCarTypes(List<CarType> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("action_car_type_taxi", (Serializable) list);
        StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()),
                PageState.PREVIEW.withExtras(bundle));
    }

    /**
     * Coalesces sheet settles into one map padding update: a waiting runnable is removed before
     * the new one is posted, so settles at 400 and then 600 before the looper runs apply only 600.
     */
    private void postSwipeState(int bottomHeight) {
        Object[] params = {bottomHeight};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        if (delayedRunnable != null) {
            mainHandler.removeCallbacks(delayedRunnable);
        }
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                if (mapModule != null) {
                    mapModule.setBottomPadding(bottomHeight);
                }
            }
        };
        mainHandler.post(delayedRunnable);
    }

    /**
     * Cancels first so listeners from an earlier run are removed before new ones are added; the
     * start listener collapses the sheet and moves it down by its initial show height, and the end
     * listener puts it back to 0.
     */
    private void startSlideAnimation() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        cancelSlideAnimation();
        bottomSwipeLayoutSlideAnimator.addUpdateListener(animation -> applySlideAnimation(this, animation));
        bottomSwipeLayoutSlideAnimator.addListener(new AddressBoxPresenter.SimpleAnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onAnimationStart(Animator animator) {
                Object[] params = {animator};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "");
                    return;
                }
                if (bottomSwipeLayout != null) {
                    if (bottomSwipeLayout.isExpanded()) {
                        bottomSwipeLayout.collapse();
                    }
                    int initShowHeight = bottomSwipeLayout.getInitShowHeight();
                    float translation = initShowHeight;
                    bottomSwipeLayout.setTranslationY(translation);
                    if (functionButtonWrapper != null) {
                        functionButtonWrapper.setTranslationY(translation);
                    }
                }
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                Object[] params = {animator};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "");
                    return;
                }
                if (bottomSwipeLayout != null) {
                    bottomSwipeLayout.setTranslationY(0.0F);
                }
                if (functionButtonWrapper != null) {
                    functionButtonWrapper.setTranslationY(0.0F);
                }
            }
        });
    }

    /**
     * Slides the sheet and function buttons up from the initial show height: with height 300 and
     * animated value 0.25 both sit 225 px down.
     */
    public static void applySlideAnimation(HomePage page, ValueAnimator animator) {
        Object[] params = {page, animator};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "");
            return;
        }
        Float animatedValue = (Float) animator.getAnimatedValue();
        if (page.bottomSwipeLayout != null) {
            int initShowHeight = page.bottomSwipeLayout.getInitShowHeight();
            float height = initShowHeight;
            page.bottomSwipeLayout.setTranslationY((1.0F - animatedValue) * height);
            if (page.functionButtonWrapper != null) {
                page.functionButtonWrapper.setTranslationY(height * (1.0F - animatedValue));
            }
        }
    }

    /**
     * Cancel comes before listener removal, so the end listener still resets the translations when
     * a running slide is cancelled.
     */
    private void cancelSlideAnimation() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        bottomSwipeLayoutSlideAnimator.cancel();
        bottomSwipeLayoutSlideAnimator.removeAllListeners();
        bottomSwipeLayoutSlideAnimator.removeAllUpdateListeners();
    }

    @Override
    public boolean onBackPressed() {
        if (mrnLayerView != null && mrnLayerView.isShowing()) {
            mrnLayerView.hide();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Picks the tip for a location state: state 0 shows the service tip (type 2) if allowed, else
     * the permission tip (type 1); 1 shows the permission tip; 2 shows the service tip; 3 hides
     * the tip with tag 0; other states change nothing.
     */
    public final void showLocationTip(int locationState) {
        Object[] params = {locationState};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        switch (locationState) {
            case 0:
                if (sShowServiceTip) {
                    setLocationTip(0, getString(R.string.qcsc_location_permission_and_service_disabled_title),
                            getString(R.string.qcsc_location_permission_and_service_disabled_content),
                            2);
                    return;
                }
                if (sShowPermissionTip) {
                    setLocationTip(0, getString(R.string.qcsc_location_permission_disabled_title),
                            getString(R.string.qcsc_location_permission_disabled_content),
                            1);
                }
                break;
            case 1:
                if (sShowPermissionTip) {
                    setLocationTip(0, getString(R.string.qcsc_location_permission_disabled_title),
                            getString(R.string.qcsc_location_permission_disabled_content),
                            1);
                }
                return;
            case 2:
                if (sShowServiceTip) {
                    setLocationTip(0, getString(R.string.qcsc_location_permission_and_service_disabled_title),
                            getString(R.string.qcsc_location_permission_and_service_disabled_content),
                            2);
                }
                return;
            case 3:
                setLocationTip(8, "", "", 0);
                return;
            default:
                break;
        }
    }

    /**
     * Always updates visibility and tag, but changes the texts only when showing, so a hidden tip
     * keeps its last texts.
     */
    private void setLocationTip(int visibility, String title, String content, int tipType) {
        Object[] params = {visibility, title, content, tipType};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        locationTipLayout.setVisibility(visibility);
        locationTipLayout.setTag(Integer.valueOf(tipType));
        if (visibility == 0) {
            locationTitle.setText(title);
            locationContent.setText(content);
        }
    }

    @Override
    public final void onDepartureChanged(GeoLatLng departure) {
        if (departure != null && !TextUtils.isEmpty(departure.name) && locationTipLayout != null
                && locationTipLayout.getVisibility() != 8) {
            locationTipLayout.setVisibility(8);
            sShowPermissionTip = false;
            sShowServiceTip = false;
        }
    }

    @Override
    public final void onHeaderShownChanged(boolean shown) {
        Object[] params = {shown ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect redirect = HomePage.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "");
            return;
        }
        // Passes the new state to the header only when it differs from isHeaderShown and the
        // header exists.
        if (isHeaderShown != shown && swipeHeader != null) {
            swipeHeader.setShown(shown);
        }
    }

    private void noop() {}

    @Override
    public final void onNetworkError(QcsNetworkException error) {}

    @Override
    public final void onPreviewStart() {}

    @Override
    public final void onPreviewEnd() {}

    @Override
    public final void onPreviewCancel() {}

    @Override
    public final void onPrePayCheckFailed(ResponseError response) {}

    public final LayerFragment getLayerFragment() {
        return this;
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }

    /**
     * Inner receiver, so it reads the page's MRN layer and address box presenter directly.
     */
    class ReceiveDynamicBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ReceiveDynamicBroadcastReceiver() {
            Object[] params = {HomePage.this};
            ChangeQuickRedirect redirect = ReceiveDynamicBroadcastReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, redirect, false, "");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("QCSChangeFlightToOtherServiceNotification".equals(intent.getAction())) {
                    String data = intent.getStringExtra("data");
                    FlightInfoResultB flightInfo;
                    // Empty data gives no flight info, and the broadcast then changes nothing.
                    if (!TextUtils.isEmpty(data)) {
                        flightInfo = JsonFactory.getGson().fromJson(data, FlightInfoResultB.class);
                    } else {
                        flightInfo = null;
                    }
                    if (flightInfo != null) {
                        GeoLatLng flightPoi = GeoLatLng.fromFlightInfo(flightInfo.selectFlightInfo);
                        mrnLayerView.setVisibility(8);
                        if (flightPoi != null && addressBoxPresenter != null
                                && addressBoxPresenter.model != null
                                && ((AddressBoxModel) addressBoxPresenter.model).addressView != null) {
                            ((AddressBoxModel) addressBoxPresenter.model).addressView.setDeparture(flightPoi);
                            AddressBoxModel model = (AddressBoxModel) addressBoxPresenter.model;
                            model.moveMapTo(flightPoi);
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                ExceptionCollector.Instance.collect(e,
                        "com.meituan.android.qcsc.business.bizmodule.home.carhailing.HomePage$ReceiveDynamicBroadcastReceiver",
                        "com.meituan.android.qcsc.business.bizmodule.home.carhailing.HomePage$ReceiveDynamicBroadcastReceiver.onReceive(android.content.Context,android.content.Intent)");
                ErrorLogger.logError("home", "json_parse_error", "ReceiveDynamicBroadcastReceiver::onReceive():JsonSyntaxException",
                        Log.getStackTraceString(e));
            }
        }
    }

    // What the float image's load listener and the map padding runnable read of the page.
    static HiddenImageView getFloatImage(HomePage page) {
        return page.floatOperationView;
    }

    static PickerViewB getPickerView(HomePage page) {
        return page.pickerView;
    }

    /**
     * Returns the top offset reported by LayerFragment's getTopOffset.
     */
    static int getTopPadding(HomePage page) {
        return page.getTopOffset();
    }
}
