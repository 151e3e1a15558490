/*
 * Hosts the MRN home page in a FrameLayout with a HomeOverlayView on top, and builds the page's
 * start URI from the fragment arguments (a PoiJumpInfo or HomeStateParam) or else from the
 * OrderManager departure. onCreate starts a CarPreviewModule, queues the first-entry dialog tasks,
 * registers the broadcast receivers and an MrnEventBus subscription, and records launch metrics;
 * onDestroy undoes those registrations. Go-to-preview payloads arrive from the event bus or from a
 * broadcast, chosen by a HomeConfig flag, and are written into OrderManager and ServiceTypeManager
 * before StateSwitcher changes the page state. Submit-order results arrive by local broadcast and
 * are passed to the preview module, and MRN errors are counted once per instance, with three error
 * categories intercepted.
 */
package com.meituan.android.qcsc.business.bizmodule.home.newHome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonSyntaxException;
import com.meituan.android.common.locate.api.GpsMonitorStateManager;
import com.meituan.android.mrn.config.MRNErrorInfo;
import com.meituan.android.mrn.config.MRNExceptionCallback;
import com.meituan.android.mrn.config.MRNExceptionCallbackManager;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.basesdk.reporter.PageReporter;
import com.meituan.android.qcsc.basesdk.user.UserCenterProvider;
import com.meituan.android.qcsc.basesdk.user.UserLoginHelper;
import com.meituan.android.qcsc.business.alita.AlitaEventWriter;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.basebizmodule.reddots.RedDotManager;
import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.DialogController;
import com.meituan.android.qcsc.business.bizmodule.home.HomeUserManager;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.HomeOverlayView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.IndexedDialogTask;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.LaunchDialogTask;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.TrailingDialogTask;
import com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationEnabledChecker;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.model.MRNMainPageParam;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.model.MRNOnSubmitReady;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.model.OrderReinstateBean;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.model.SubmitOrderNotificationParser;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.CarPreviewModule;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.PreviewCallback;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlHelper;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.config.ConfigManager;
import com.meituan.android.qcsc.business.dynamiclayout.widget.DLBottomDialog;
import com.meituan.android.qcsc.business.mainprocess.LayerMrnFragment;
import com.meituan.android.qcsc.business.mainprocess.MainProcessNavigator;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;
import com.meituan.android.qcsc.business.mainprocess.state.PageStates;
import com.meituan.android.qcsc.business.mainprocess.state.model.HomeStateParam;
import com.meituan.android.qcsc.business.model.config.HomeConfig;
import com.meituan.android.qcsc.business.model.flight.FlightInfoResultB;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.PoiJumpInfo;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.monitor.MetricsMonitor;
import com.meituan.android.qcsc.business.monitor.MonitorManager;
import com.meituan.android.qcsc.business.mrn.degrade.MrnDegradeHelper;
import com.meituan.android.qcsc.business.mrn.utils.MrnEventBus;
import com.meituan.android.qcsc.business.operation.adtouch.TaskDispatcher;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.PrePayOrderHandler;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.business.statistics.StatisticsTracker;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.android.qcsc.log.LogManager;
import com.meituan.android.qcsc.network.converter.ResponseError;
import com.meituan.android.qcsc.network.dynamiclayout.QcscTemplateDate;
import com.meituan.android.qcsc.network.error.AppendCarTypeError;
import com.meituan.android.qcsc.network.error.CarTypeItem;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.carrier.CarrierLog;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MrnHomeFragment extends LayerMrnFragment implements MRNExceptionCallback, LifecycleCallback, CarPreviewModule.Callback {

    /**
     * Broadcast action that GotoLoginReceiver listens for; it starts a login only when the user is
     * not already logged in.
     */
    public static final String ACTION_GOTO_LOGIN = "QCSGotoLoginNotification";
    public static final String EMPTY_STRING = "";
    public static final String EXTRA_ARG_PAGE_FROM = "extra_arg_page_from";
    public static final String EXTRA_ARG_TO_POI = "extra_arg_to_poi";
    public static final String EXTRA_ARG_TO_HOME_STATE = "extra_arg_to_home_state";
    public static final String EXTRA_ARG_FROM_JUMP = "extra_arg_from_jump";
    public final String TAG = "MrnHomeFragment";
    /**
     * Metric names for go-to-preview traffic: the RECEIVED counters are bumped when a payload
     * arrives on each channel (app broadcast, MRN event bus, local broadcast), and the EXECUTE
     * counters only when that channel actually runs gotoPreview.
     */
    public static final String QCS_GOTO_PRESUBMIT_RECEIVED_KNB = "qcs_gotoPresubmit_received_knb";
    public static final String QCS_GOTO_PRESUBMIT_RECEIVED_MRN = "qcs_gotoPresubmit_received_mrn";
    public static final String QCS_GOTO_PRESUBMIT_RECEIVED_LOCAL_KNB = "qcs_gotoPresubmit_received_Localknb";
    public static final String QCS_GOTO_PRESUBMIT_EXECUTE_KNB = "qcs_gotopresubmit_execute_knb";
    public static final String QCS_GOTO_PRESUBMIT_EXECUTE_MRN = "qcs_gotopresubmit_execute_mrn";

    /**
     * Compared against HomeConvertCallServer.serveType in applyServiceType and gotoPreview, where
     * serve types 3 and 4 are also handled as literals.
     */
    public static final int SERVE_TYPE_RESERVE = 2;
    public static final int SERVE_TYPE_CALL_NOW = 1;
    public static final int TYPE_NONE = -1;
    /**
     * A callForType equal to this value makes applyServiceType set ServiceTypeManager's call-for
     * type to 2, and any other value sets it to 0. The numbering on the two sides differs.
     */
    public static final int CALL_FOR_TYPE_SELF = 1;
    public static final String ACTION_CHANGE_FLIGHT_TO_OTHER_SERVICE = "QCSChangeFlightToOtherServiceNotification";
    /**
     * Both submit-order actions are delivered only through LocalBroadcastManager to
     * orderResultReceiver, with the payload in the "data" extra.
     */
    public static final String ACTION_SUBMIT_ORDER_ERROR = "MRN:QCSSubmitOrderErrorNotification";
    public static final String ACTION_SUBMIT_ORDER_SUCCESS = "MRN:QCSSubmitOrderSuccessNotification";
    /**
     * Event name sent by onAutoSubmitCheck with the microphone, voice code and POI-check flags.
     */
    public static final String ACTION_SUBMIT_ORDER_AUTO_SUBMIT = "QCS_C:MRNSubmitOrderAutoSubmit";
    public static final String ACTION_REINSTATE_ORDER = "";

    public static final String ACTION_GOTO_PREVIEW = "";
    /**
     * Handled by BackReceiver, which acts only when EnvManager reports the channel environment.
     */
    public static final String ACTION_LEAVE_HOME_PAGE = "MRN:LeaveHomePageInMeituanAPP";
    /**
     * Delivered by local broadcast to NewUserBenefitReceiver, which asks HomeUserManager to show
     * the new-user rights.
     */
    public static final String ACTION_SHOW_NEW_USER_RIGHTS = "QCS_C:QCSShowNewUserRightsModuleNotification";

    public static final String EXTRA_RESERVE_TYPE = "extra_reserve_type";
    /**
     * Static, so it is shared by every instance in the process: the first onCreate clears it, and
     * each later onCreate writes the back-to-home event instead.
     */
    public static boolean isFirstLaunch = true;
    public static final String EXTRA_AB_TEST_HOME_STRAGETY = "ab_test_home_stragety";
    public static final String EXTRA_IS_HOME_PAGE_NATIVE = "isHomePageNative";
    /**
     * Per-instance guard so reportMrnError counts the failure metric at most once, however many
     * MRN errors follow.
     */
    public boolean mrnErrorReported = false;
    /**
     * Static weak reference that each onCreate replaces with a fresh overlay. get() can return
     * null once the view has been collected, which is why every use checks it first.
     */
    public static WeakReference<HomeOverlayView> mrnViewRef;
    /**
     * Filled from the arguments in createMrnHomeUri and cleared in onStop, so a stale jump target
     * is not reused after the page stops.
     */
    public PoiJumpInfo poiJumpInfo;
    /**
     * Receivers below are created lazily by their getters, so registration and unregistration use
     * the same instance; unregisterReceivers nulls each one after unregistering it.
     */
    public ReceiveDynamicBroadcastReceiver dynamicBroadcastReceiver;
    public ReinstateOrderReceiver reinstateOrderReceiver;
    public GotoPreviewReceiver gotoPreviewReceiver;
    public GotoPreviewLocalReceiver gotoPreviewLocalReceiver;
    public BackReceiver backReceiver;
    public NewUserBenefitReceiver newUserBenefitReceiver;
    /**
     * Holds the MrnEventBus subscription so subscribeGotoPreview and unregisterReceivers can
     * cancel it.
     */
    public Subscription gotoPreviewSubscription;
    /**
     * Created once and kept after unregistration, so a later registration reuses the same
     * instance.
     */
    public BroadcastReceiver orderResultReceiver;
    public CarPreviewModule previewModule;
    /**
     * Adapter that CarPreviewModule callbacks (openPreview, onPreviewCancel, risk control) are
     * routed through.
     */
    public PreviewCallback previewPresenter;

    /**
     * Created in onViewCreated and started in onStart, so onStart depends on the view having been
     * created first.
     */
    public DialogController dialogController;
    public GotoLoginReceiver gotoLoginReceiver;
    /**
     * Kept so onNoPasswordPay can skip showing a second dialog while one is still on screen.
     */
    public DLBottomDialog noPasswordPayDialog;
    /**
     * Read from the arguments in createMrnHomeUri. It supplies the departure when the jump is not
     * a cross/new-POI jump.
     */
    public HomeStateParam homeStateParam;
    public final String defaultPageCid = "";

    /**
     * Queued between LaunchDialogTask and TrailingDialogTask when the home page is entered for the
     * first time.
     */
    public final IndexedDialogTask mDialogTask = new IndexedDialogTask(0);


    /**
     * Public no-argument constructor, as Android requires to re-instantiate fragments by
     * reflection.
     */
    public MrnHomeFragment() {
    }

    /**
     * Logs and returns a new instance on every call; no instance is cached.
     */
    public static MrnHomeFragment getInstance() {
        LogManager.getInstance().log("MrnHomeFragment", "new MrnHomeFragment Instance");
        return new MrnHomeFragment();
    }

    /**
     * Returns the URI from createMrnHomeUri, so each call re-reads the fragment arguments and
     * rebuilds the query map.
     */
    @Override
    public Uri q5() {
        return createMrnHomeUri();
    }

    /**
     * Sends the location-authorization notification only when the fragment becomes visible, not
     * when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventReporter.sendEvent("kQCSLocationManagerAuthorizationStatusChangeNotification");
        }
    }

    //----------------------------------------------------------------
    // Android Life Cycle Methods
    //----------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getContext() == null || getActivity() == null) {
            return;
        }
        // Registered here and unregistered in onDestroy under the same key, so onInterceptMRNError
        // receives errors only while this fragment exists.
        MRNExceptionCallbackManager.register("", this);

        Log.d("degrade", "onCreate registerMRNExceptionCallback == ");
        // TaskDispatcher is told about create, start, stop and destroy under the same page key,
        // which keeps its page lifecycle paired.
        TaskDispatcher.getInstance().onPageCreate("qcs_c_homepage");
        // The overlay is created before super.onCreate and before onCreateView, which adds it on
        // top of the MRN view.
        mrnViewRef = new WeakReference<>(new HomeOverlayView(getContext(), null));
        RedDotManager.getInstance().refresh(getContext());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. It starts the first-page timers and may cancel them depending
        // on the location state.
        recordHomeFirstPage();

        // The module calls back into this fragment through CarPreviewModule.Callback (openPreview,
        // onNoPasswordPay, submit results and so on).
        previewModule = new CarPreviewModule(this);
        previewModule.start(1);
        previewPresenter = new PreviewCallback() {
            @Override
            public void startPreview(GeoLatLng departure, String destinationName, GeoLatLng subDestinationLatLng) {
                // A preview needs a departure and a non-empty destination name; otherwise the call
                // does nothing.
                if (destinationName == null || departure == null || TextUtils.isEmpty(destinationName)) {
                    return;
                }

                // With no sub-destination, the native preview gets an empty name and coordinates
                // 0, 0.
                String subDestinationName = "";
                double longitude = 0;
                double latitude = 0;
                if (subDestinationLatLng != null) {
                    longitude = subDestinationLatLng.getLng();
                    latitude = subDestinationLatLng.getLat();
                    subDestinationName = subDestinationLatLng.getName();
                }
                // Passes the current service type from ServiceTypeManager and the SUBMIT
                // order-status code along with both points.
                MrnDegradeHelper.openNativePreview(getActivity(), departure.getLat(), departure.getLng(), departure.getName(), destinationName,
                        latitude, longitude, subDestinationName, ServiceTypeManager.getInstance(0).getServiceType(), ApiOrderStatus.SUBMIT.getCode());
            }

            @Override
            public void handleRiskControl(String coordinateType) {
                // Hands the coordinate type from a risk-control hit to MainProcessNavigator with
                // the current activity.
                MainProcessNavigator.navigate(getActivity(), coordinateType);
            }

            @Override
            public void onCancel() {

            }
        };
        // Registered after previewModule exists, because the order-result receiver forwards submit
        // results to it.
        registerReceivers();

        Bundle bundle = getArguments();
        // Dialog tasks are queued only when the arguments carry no key_mt_order_id and the
        // dispatcher still reports a first entry. Clearing the flag first stops a re-created
        // fragment from queueing the three tasks again.
        if (TextUtils.isEmpty(bundle != null ? bundle.getString("key_mt_order_id") : null) && TaskDispatcher.getInstance().isFirstEnter()) {
            TaskDispatcher.getInstance().setFirstEnter(false);
            TaskDispatcher.getInstance().addTask(new LaunchDialogTask());
            TaskDispatcher.getInstance().addTask(mDialogTask);
            TaskDispatcher.getInstance().addTask(new TrailingDialogTask());
        }
        // Only non-first creations, such as switching back from another tab, write the
        // back-to-home exposure event.
        if (isFirstLaunch) {
            isFirstLaunch = false;
        } else {
            //从离开的tab切回来，上报曝光
            AlitaEventWriter.getInstance().writeEvent("alita_qcsc-advertisement-homepagepopup", "", "b_qcs_back_to_home_page",
                    "", null);
        }

        // Ends the native launch timer that matches the environment and starts the first MRN
        // launch timer.
        if (EnvManager.getInstance().isChannel()) {
            MetricsMonitor.end("qcs_core_channel_nativeLaunch");
        } else {
            MetricsMonitor.end("qcs_core_app_nativeLaunch");
        }
        MetricsMonitor.start("qcs_core_first_mrnLaunch");
    }

    private void recordHomeFirstPage() {
        // Channel and app builds use separate first-page timers, and the app build also ends its
        // app-delegate launch timer here.
        if (EnvManager.getInstance().isChannel()) {
            MetricsMonitor.start("qcs_core_channel_home_firstPage");
        } else {
            MetricsMonitor.end("qcs_core_appDelegate_launch");
            MetricsMonitor.start("qcs_core_app_home_firstPage");
        }
        // When LocationEnabledChecker returns anything other than 3, all five launch and
        // first-page timers are cancelled and not recorded. The start counter below is incremented
        // in every case.
        if (getContext() != null && LocationEnabledChecker.getLocationState(getContext()) != 3) {
            MetricsMonitor.cancel("qcs_core_app_launchReady");
            MetricsMonitor.cancel("qcs_core_channel_launchReady");
            MetricsMonitor.cancel("qcs_core_app_home_firstPage");
            MetricsMonitor.cancel("qcs_core_channel_home_firstPage");
            MetricsMonitor.cancel("qcs_core_appDelegate_launch");
        }
        MetricsMonitor.count("qcs_core_mrn_home_start_count", "1");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The MRN view from super is added first and the overlay second, so the overlay draws
        // above it at full size.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View mRNView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mRNView, layoutParams);
        // If the overlay has been collected, only the MRN view is shown. Otherwise the overlay
        // gets the child fragment manager so it can host its own fragments.
        if (mrnViewRef.get() != null) {
            mrnViewRef.get().setFragmentManager(getChildFragmentManager());
            frameLayout.addView(mrnViewRef.get(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return frameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Added here and removed in onDetach, so foreground and background reports come only while
        // the fragment is attached.
        AppLifecycleHolder.getInstance().addCallback(this);
        dialogController = new DialogController(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without an activity, neither the dispatcher's start event nor the dialog controller
        // runs.
        if (getActivity() == null) {
            return;
        }
        TaskDispatcher.getInstance().onPageStart(getActivity(), "qcs_c_homepage");
        dialogController.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // GPS monitoring is switched on at resume and off again in onPause.
        refreshPage();
        GpsMonitorStateManager.getInstance().setGpsMonitorState("", true);
        // When the arguments carry an order id, that order is reinstated with the optional
        // userAction. onPause then clears the arguments so the same id is not reinstated again on
        // a later resume.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String orderId = bundle.getString("key_mt_order_id");
        String action = bundle.getString("userAction");
        if (!TextUtils.isEmpty(orderId)) {
            OrderReinstateController.getInstance().reinstateOrderInternal(64, orderId, null, action);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        GpsMonitorStateManager.getInstance().setGpsMonitorState("", false);
        try {
            // If the fragment manager rejects clearing the arguments with IllegalStateException,
            // the error is reported and logged and the arguments stay as they were.
            setArguments(null);
        } catch (IllegalStateException e) {
            ErrorReporter.reportError("MrnHomeFragment", "setArguments", "setArguments null exception: ", Log.getStackTraceString(e));
            LogManager.getInstance().logError("MrnHomeFragment", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLifecycleHolder.getInstance().removeCallback(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the jump target means a later URI build without arguments falls back to
        // homeStateParam or the OrderManager departure.
        poiJumpInfo = null;
        TaskDispatcher.getInstance().onPageStop("qcs_c_homepage");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Preview module and overlay are released together with the view hierarchy. The overlay is
        // checked for null because it is only weakly referenced.
        if (previewModule != null) {
            previewModule.destroy();
        }
        if (mrnViewRef.get() != null) {
            mrnViewRef.get().release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters every receiver and the event-bus subscription, ends the dispatcher page,
        // drops the MRN exception callback and clears the MonitorManager state, mirroring what
        // onCreate set up.
        unregisterReceivers();
        TaskDispatcher.getInstance().onPageDestroy("qcs_c_homepage");
        MRNExceptionCallbackManager.unregister("");
        MonitorManager.getInstance().clear();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the overlay is showing; it is dismissed instead of leaving
        // the page, and in all other cases the activity handles back.
        if (mrnViewRef == null) {
            return false;
        }
        if (mrnViewRef.get() != null && mrnViewRef.get().isShowing()) {
            mrnViewRef.get().dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Logs the bundle name and always returns 0.
     */
    public int getLoadTimeOut(String mBundleName) {
        Log.d("degrade", "getLoadTimeOut bundleName == " + mBundleName);
        return 0;
    }

    @Override
    public boolean onInterceptMRNError(MRNContainer mrnInstance, MRNErrorInfo exception) {
        // Counts the error once through reportMrnError, then logs the error code and the three
        // category flags.
        reportMrnError(exception);
        Log.d("degrade", "onInterceptMRNError errorCode == " + exception.getErrorCode());
        Log.d("degrade", "onInterceptMRNError isInstanceCreationError == " + exception.isInstanceCreationError());
        Log.d("degrade", "onInterceptMRNError isBaseError == " + exception.isBaseError());
        Log.d("degrade", "onInterceptMRNError isBundleObtainError == " + exception.isBundleObtainError());

        // Returns true only for instance-creation, base or bundle-obtain errors; every other MRN
        // error returns false.
        return exception.isInstanceCreationError() || exception.isBaseError() || exception.isBundleObtainError();

    }

    private void reportMrnError(MRNErrorInfo exception) {
        if (!mrnErrorReported) {
            // The failure count is tagged with the code of MRNErrorInfo's error type. If a bundle
            // error arrives after an earlier creation error, only the first error's code is
            // counted.
            int errorCode = MRNErrorInfo.getErrorType(exception).getCode();
            MetricsMonitor.countWithTags("qcs_core_mrn_home_fail_count", "1", new Pair<String, Object>("error_code", String.valueOf(errorCode)));
            mrnErrorReported = true;
        }
    }

    public Uri createMrnHomeUri() {
        // When the arguments are null, poiJumpInfo and homeStateParam keep whatever values they
        // already had.
        Map<String, Object> mrnParamMap = new HashMap<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            poiJumpInfo = (PoiJumpInfo) bundle.getSerializable(EXTRA_ARG_TO_POI);
            homeStateParam = bundle.getParcelable(EXTRA_ARG_TO_HOME_STATE);
        }
        MRNMainPageParam jumpInfo = buildMrnParam(poiJumpInfo);
        // New-POI jumps send the URL-encoded JSON of crossData. All other jumps send the
        // URL-encoded JSON of the departure and the origin place source. Encoding failures are
        // reported, and that key is left out of the map.
        if (jumpInfo.isFromNewPoi) {
            mrnParamMap.put("", true);
            try {
                mrnParamMap.put("crossData", URLEncoder.encode(BaseSdkGson.getGson().toJson(jumpInfo.crossData), "UTF-8"));
            } catch (UnsupportedEncodingException exception) {
                ErrorReporter.reportError("home", "mrn_home_page_init", "encode crossData failed : ", Arrays.toString(exception.getStackTrace()));
            }
        } else {
            mrnParamMap.put("", false);
            try {
                mrnParamMap.put("departure", URLEncoder.encode(BaseSdkGson.getGson().toJson(jumpInfo.departure), "UTF-8"));
            } catch (UnsupportedEncodingException exception) {
                ErrorReporter.reportError("home", "mrn_home_page_init", "encode depature failed : ", Arrays.toString(exception.getStackTrace()));
            }
            mrnParamMap.put("originPlaceSource", OrderManager.getInstance().getOriginPlaceSource());
        }

        // The map becomes the query of the built URL, which is parsed into the Uri that the MRN
        // container loads.
        return Uri.parse(ActivityUtils.buildUrl("", "", mrnParamMap));
    }

    /**
     * 解析MRNMainPageParam的参数
     *
     * @return MRN主页所需要的参数
     */
    private MRNMainPageParam buildMrnParam(PoiJumpInfo poiJumpInfo) {
        // originPlaceSource is always taken from OrderManager. A jump counts as new-POI when the
        // poiName or crossName is non-empty, or the reserveType is 3 or 4. For example, empty
        // names with reserveType 4 still take the new-POI branch.
        MRNMainPageParam jumpInfo = new MRNMainPageParam();
        jumpInfo.originPlaceSource = OrderManager.getInstance().getOriginPlaceSource();

        String logInfo;
        if (poiJumpInfo != null && (!TextUtils.isEmpty(poiJumpInfo.poiName) || !TextUtils.isEmpty(poiJumpInfo.crossName) ||
                poiJumpInfo.reserveType == 3
                || poiJumpInfo.reserveType == 4)) {
            jumpInfo.isFromNewPoi = true;
            // Full copy of the cross fields for new-POI jump URIs. departureDate is turned into a
            // string, and the channel goes into qcsChannel.
            if (poiJumpInfo.isNewPoiJumpUri()) {
                MRNMainPageParam.CrossData crossData = new MRNMainPageParam().new CrossData();
                crossData.crossCityId = poiJumpInfo.crossCityId;
                crossData.crossCityName = poiJumpInfo.crossCityName;
                crossData.crossExtendInfo = poiJumpInfo.crossExtendInfo;
                crossData.crossName = poiJumpInfo.crossName;
                crossData.crossScene = poiJumpInfo.crossScene;
                crossData.crossType = poiJumpInfo.crossType;
                crossData.departureDate = String.valueOf(poiJumpInfo.departureDate);
                crossData.flightNum = poiJumpInfo.flightNum;
                crossData.poiLat = poiJumpInfo.poiLat;
                crossData.poiLng = poiJumpInfo.poiLng;
                crossData.poiName = poiJumpInfo.poiName;
                crossData.qcsChannel = poiJumpInfo.channel;
                crossData.reserveType = poiJumpInfo.reserveType;
                // Suggested POIs are copied one by one: null entries are skipped, latitude and
                // longitude become lat and lng, and the list is stored as suggest along with the
                // radius and time.
                if (poiJumpInfo.suggestPoiGroup != null) {
                    MRNMainPageParam.SuggestPoiGroup suggestPoiGroup = new MRNMainPageParam().new SuggestPoiGroup();
                    suggestPoiGroup.radius = poiJumpInfo.suggestPoiGroup.radius;
                    suggestPoiGroup.time = poiJumpInfo.suggestPoiGroup.time;
                    List<MRNMainPageParam.SuggestPoi> suggestPois = new ArrayList<>();
                    for (SuggestPoi suggestPoi : poiJumpInfo.suggestPoiGroup.suggestPois) {
                        if (suggestPoi == null) {
                            continue;
                        }
                        MRNMainPageParam.SuggestPoi dst = new MRNMainPageParam().new SuggestPoi();
                        dst.address = suggestPoi.address;
                        dst.category = suggestPoi.category;
                        dst.endPointType = suggestPoi.endPointType;
                        dst.iconType = suggestPoi.iconType;
                        dst.lat = suggestPoi.latitude;
                        dst.lng = suggestPoi.longitude;
                        dst.name = suggestPoi.name;
                        dst.poiId = suggestPoi.poiId;
                        dst.source = suggestPoi.source;
                        dst.sourceStr = suggestPoi.sourceStr;
                        suggestPois.add(dst);
                    }
                    suggestPoiGroup.suggest = suggestPois;
                    crossData.suggestPoiGroup = suggestPoiGroup;
                }
                jumpInfo.crossData = crossData;
            } else if (poiJumpInfo.getJumpFrom() == 600) {
                MRNMainPageParam.CrossData crossData = new MRNMainPageParam().new CrossData();
                crossData.poiName = poiJumpInfo.poiName;
                crossData.poiLat = poiJumpInfo.poiLat;
                crossData.poiLng = poiJumpInfo.poiLng;
                crossData.poiId = poiJumpInfo.poiId;
                crossData.sourceStr = poiJumpInfo.sourceStr;
                crossData.crossType = 2;
                jumpInfo.crossData = crossData;
            }
            logInfo = "from=cross";
        } else {
            // The departure comes from homeStateParam when present, otherwise from the
            // OrderManager departure. logInfo records which source was used.
            if (homeStateParam != null) {
                jumpInfo.departure = PreviewLocation.fromHomeStateParam(homeStateParam);
                logInfo = "from=homeStateParam";
            } else {
                jumpInfo.departure = PreviewLocation.fromGeoLatLng(OrderManager.getInstance().getDeparture());
                logInfo = "from=orderCenter";
            }
            jumpInfo.isFromNewPoi = false;
        }

        // Serializing or logging the parameter may throw anything; it is swallowed so logging
        // never stops the URI from being built.
        try {
            CarrierLog.log("qcs_c_android_home", "duplice_submit_order", logInfo + ";param=" +
                    BaseSdkGson.getGson().toJson(jumpInfo));
        } catch (Throwable throwable) {
        }


        return jumpInfo;
    }

    @Override
    public void onPreviewCancel() {
        // Forwards to the presenter, whose onCancel does nothing.
        previewPresenter.onCancel();
    }

    @Override
    public void openPreview(GeoLatLng departure, String destinationName, GeoLatLng subDestinationLatLng) {
        // Passes the preview request to the presenter, which checks its inputs and opens the
        // native preview.
        previewPresenter.startPreview(departure, destinationName, subDestinationLatLng);
    }

    @Override
    public RiskControlHelper.Host getRiskControlHost() {
        // A new host is created on every call, and the activity is read when the host is used, so
        // it can be null after detach.
        return new RiskControlHelper.Host() {
            @Override
            public Activity provideActivity() {
                return getActivity();
            }

            @Override
            public void onRiskControl(String ctype) {
                getPreviewPresenter().handleRiskControl(ctype);
            }
        };
    }

    private PreviewCallback getPreviewPresenter() {
        return previewPresenter;
    }


    @Override
    public void onAutoSubmitCheck(String voiceCode, boolean allowPoiCheck, boolean userAllowVoice, boolean microphonePermissionInClient) {
        Map<String, Object> map = new HashMap<>();
        // Booleans are sent as 1 or 0: isAllow comes from the client microphone permission and
        // allowPoiCheck from the POI-check flag.
        map.put("isAllow", microphonePermissionInClient ? 1 : 0);
        map.put("voiceCode", voiceCode);
        map.put("allowPoiCheck", allowPoiCheck ? 1 : 0);
        EventReporter.sendEventWithData(ACTION_SUBMIT_ORDER_AUTO_SUBMIT, map);
    }

    @Override
    public void onNoPasswordPay(ResponseError error) {
        // The dialog needs the whole chain error.data.result.templateData with a non-empty url and
        // data. If any link is missing, the raw data (or "error == null") is reported and nothing
        // is shown.
        if (error == null || error.data == null || error.data.result == null || error.data.result.templateData == null ||
                TextUtils.isEmpty(error.data.result.templateData.url) || TextUtils.isEmpty(error.data.result.templateData.data)) {
            ErrorReporter.reportError("home", "no_password_pre_pay_data", "NoPassword Dialog data abnormal",
                    error != null ? BaseSdkGson.getGson().toJson(error.data) : "error == null");
            return;
        }
        ErrorReporter.reportEvent("home", "no_password_pre_pay_data");/*免密设置dialog弹出*/
        QcscTemplateDate qcscTemplateDate = error.data.result.templateData;
        Bundle bundle = new Bundle();
        // Area and place ids are passed as -1 along with the template data and the page cid.
        bundle.putParcelable("extra_arg_dialog_info", qcscTemplateDate);
        bundle.putInt("extra_arg_aread_id", -1);
        bundle.putInt("extra_arg_place_id", -1);
        bundle.putString("extra_page_cid", defaultPageCid);
        // Checked after the bundle is built. A dialog already on screen blocks a second one, and
        // without an activity nothing is shown.
        if (noPasswordPayDialog != null && noPasswordPayDialog.isPanelShowing()) {
            return;
        }
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            noPasswordPayDialog = new DLBottomDialog();
            // A click in the dialog switches to the preview state with the car categories it
            // returns.
            noPasswordPayDialog.setClickListener(this::showPreviewWithCarTypes);
            noPasswordPayDialog.showWithArguments(fragmentManager, "mNoPasswordPayDialog", bundle);
        }
    }

    private void showPreviewWithCarTypes(List carCategories) {
        // The list is cast to Serializable, so it must be a serializable List implementation or
        // the cast throws ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putSerializable("action_car_type_taxi", (Serializable) carCategories);
        StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()),
                PageState.PREVIEW.withExtras(bundle));
    }

    @Override
    public void onEstimateTimeError(ResponseError responseError) {
        // Only reports an estimate-time interception from one-tap submit; the page state does not
        // change.
        ErrorReporter.reportError("order", " order_submit_failed", "异常case：首页一键发单命中了预估时间错误拦截", BaseSdkGson.getGson().toJson(responseError));
    }

    @Override
    public void onCarTypesAppended(List<CarTypeItem> regionPrices) {
        // Appended car types are passed as extras into the PREVIEW state, as the no-password
        // dialog's click does.
        Bundle bundle = new Bundle();
        bundle.putSerializable("action_car_type_taxi", (Serializable) regionPrices);
        StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()),
                PageState.PREVIEW.withExtras(bundle));
    }

    @Override
    public void onAppendCarTypeError(AppendCarTypeError error) {
        // Only reports an append-car-type interception; no navigation follows.
        ErrorReporter.reportError("order", " order_submit_failed", "异常case：首页一键发单命中了追加车型拦截", BaseSdkGson.getGson().toJson(error));
    }

    /**
     * 注册所有MRN主页广播接收者
     */
    private void registerReceivers() {
        if (getActivity() != null) {
            // The flight-change receiver is created and registered only when an activity is
            // present.
            if (dynamicBroadcastReceiver == null) {
                dynamicBroadcastReceiver = new ReceiveDynamicBroadcastReceiver();
            }
            BusinessConstants.registerAppReceiver(getActivity(), dynamicBroadcastReceiver, new IntentFilter(ACTION_CHANGE_FLIGHT_TO_OTHER_SERVICE));
        }

        // One filter serves both the app-wide and the local go-to-preview receivers. The local one
        // only counts arrivals, and the app-wide one may navigate.
        IntentFilter gotoPreviewFilter = new IntentFilter(ACTION_GOTO_PREVIEW);
        BusinessConstants.registerAppReceiver(getActivity(), getReinstateOrderReceiver(), new IntentFilter(ACTION_REINSTATE_ORDER));
        BusinessConstants.registerAppReceiver(getActivity(), getGotoPreviewReceiver(), gotoPreviewFilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getGotoPreviewLocalBroadcastReceiver(), gotoPreviewFilter);

        BusinessConstants.registerAppReceiver(getActivity(), getBackReceiver(), new IntentFilter(ACTION_LEAVE_HOME_PAGE));
        BusinessConstants.registerAppReceiver(getActivity(), getGotoLoginReceiver(), new IntentFilter(ACTION_GOTO_LOGIN));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getNewUserBenefitReceiver(), new IntentFilter(ACTION_SHOW_NEW_USER_RIGHTS));
        registerOrderResultReceiver();
        // Called with null for every argument except the activity; the handler decides what that
        // does.
        PrePayOrderHandler.getInstance().handlePrePayOrder(null, getActivity(), null, null);
        // Subscribes last, after all receivers are in place.
        subscribeGotoPreview();
    }

    private void subscribeGotoPreview() {
        // Cancels any earlier subscription first, so repeated calls leave exactly one active
        // subscription.
        unsubscribeGotoPreview();
        // Events are observed on the main thread, so gotoPreview updates the managers and switches
        // state on the UI thread.
        gotoPreviewSubscription = MrnEventBus.getInstance().observe("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                LogManager.getInstance().log("GotoPreviewMrnListener", "onError:" + ErrorReporter.getStackTrace(e));
            }

            // Every event is counted, but navigation runs only when the config flag selects the
            // MRN event path.
            public void onNext(String data) {
                MetricsMonitor.count(QCS_GOTO_PRESUBMIT_RECEIVED_MRN, "1");
                if (isConfigFlagSet()) {
                    MetricsMonitor.count(QCS_GOTO_PRESUBMIT_EXECUTE_MRN, "1");
                    gotoPreview(data);
                }
            }
        });
    }

    private void registerOrderResultReceiver() {
        if (orderResultReceiver == null) {
            orderResultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The "data" extra is optional; without it, the parsers receive null.
                    String action = intent.getAction();
                    String data = null;
                    if (intent.hasExtra("data")) {
                        data = intent.getStringExtra("data");
                    }
                    if (ACTION_SUBMIT_ORDER_ERROR.equals(action)) {
                        SubmitOrderNotificationParser.ErrorPayload errorResult = SubmitOrderNotificationParser.parseError(data);
                        // A parsed error payload is forwarded with its departure, destination and
                        // error info; if parsing yields null, nothing happens.
                        if (errorResult != null) {
                            getPreviewModule().onSubmitOrderError(errorResult.departure, errorResult.destination, errorResult.errorInfo, "", true);
                        }

                    } else if (ACTION_SUBMIT_ORDER_SUCCESS.equals(action)) {
                        SubmitOrderNotificationParser.SuccessPayload successParam = SubmitOrderNotificationParser.parseSuccess(data);
                        if (successParam != null) {
                            // OrderManager is updated only when departure, destination and order
                            // info are all present. The preview module is told about the success
                            // whenever the payload parses.
                            if (successParam.departure != null && successParam.destination != null && successParam.orderInfo != null) {
                                OrderManager.getInstance().setDeparture(successParam.departure).setOrderId(successParam.orderInfo.orderId).setDestination(successParam.destination);
                            }
                            getPreviewModule().onSubmitOrderSuccess(successParam.departure, successParam.destination, successParam.orderInfo, successParam.extra);
                        }
                    }
                }
            };
        }
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_SUBMIT_ORDER_ERROR);
            filter.addAction(ACTION_SUBMIT_ORDER_SUCCESS);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(orderResultReceiver, filter);
        }
    }

    /**
     * 反注册所有MRN主页广播接收者
     */
    private void unregisterReceivers() {
        // Receivers registered app-wide or locally are unregistered only when an activity is
        // available. Each field is nulled so the getters create fresh receivers on the next
        // registration.
        if (getActivity() != null) {
            if (dynamicBroadcastReceiver != null) {
                getActivity().unregisterReceiver(dynamicBroadcastReceiver);
                dynamicBroadcastReceiver = null;
            }
            if (reinstateOrderReceiver != null) {
                getActivity().unregisterReceiver(reinstateOrderReceiver);
                reinstateOrderReceiver = null;
            }
            if (gotoPreviewReceiver != null) {
                getActivity().unregisterReceiver(gotoPreviewReceiver);
                gotoPreviewReceiver = null;
            }
            if (gotoPreviewLocalReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(gotoPreviewLocalReceiver);
                gotoPreviewLocalReceiver = null;
            }
            if (backReceiver != null) {
                getActivity().unregisterReceiver(backReceiver);
                backReceiver = null;
            }
            if (gotoLoginReceiver != null) {
                getActivity().unregisterReceiver(gotoLoginReceiver);
                gotoLoginReceiver = null;
            }
            if (newUserBenefitReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newUserBenefitReceiver);
                newUserBenefitReceiver = null;
            }
        }
        // The order-result receiver and the event-bus subscription are released whether or not an
        // activity is present.
        unregisterOrderResultReceiver();
        unsubscribeGotoPreview();
    }

    private void unsubscribeGotoPreview() {
        if (gotoPreviewSubscription != null) {
            gotoPreviewSubscription.unsubscribe();
            gotoPreviewSubscription = null;
        }
    }

    private void unregisterOrderResultReceiver() {
        // Needs a context; the field is kept, so a later registration reuses the same receiver.
        if (getContext() != null && orderResultReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderResultReceiver);
        }
    }

    private void applyServiceType(HomeConvertCallServer callServer, @Nullable FlightSegment flightSegment) {
        // Maps the MRN call-server choice onto ServiceTypeManager. For example, serveType 2 with
        // callForType 1 and callForOtherReserveTime T sets service type 2, reserve time T and
        // call-for type 2; with any other callForType, reserveTime is used and call-for type is 0.
        if (callServer.serveType == SERVE_TYPE_RESERVE) {
            ServiceTypeManager.getInstance(0).setServiceType(2);
            if (callServer.callForType == CALL_FOR_TYPE_SELF) {
                ServiceTypeManager.getInstance(0).setReserveTime(callServer.callForOtherReserveTime);
                ServiceTypeManager.getInstance(0).setCallForType(2);
            } else {
                ServiceTypeManager.getInstance(0).setReserveTime(callServer.reserveTime);
                ServiceTypeManager.getInstance(0).setCallForType(0);
            }
        } else if (callServer.serveType == 3) {
            if (flightSegment != null) {
                ServiceTypeManager.getInstance(0).setFlightUseCarTime(flightSegment.useCarTime);
            }
        } else if (callServer.serveType == 4) {
            ServiceTypeManager.getInstance(0).setReserveTime(callServer.reserveTime);
        } else {
            // Every other serve type, including 1, becomes service type 1, with call-for type 2
            // for callForType 1 and 0 otherwise.
            ServiceTypeManager.getInstance(0).setServiceType(1);
            if (callServer.callForType == CALL_FOR_TYPE_SELF) {
                ServiceTypeManager.getInstance(0).setCallForType(2);
            } else {
                ServiceTypeManager.getInstance(0).setCallForType(0);
            }
        }
    }

    private BroadcastReceiver getReinstateOrderReceiver() {
        // Created on first use so register and unregister use the same receiver instance.
        if (reinstateOrderReceiver == null) {
            synchronized (ReinstateOrderReceiver.class) {
                if (reinstateOrderReceiver == null) {
                    reinstateOrderReceiver = new ReinstateOrderReceiver();
                }
            }
        }
        return reinstateOrderReceiver;
    }

    private class ReinstateOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored once the fragment has no activity. A missing data extra parses to null and
            // leads to a plain reinstate.
            if (getActivity() == null) {
                return;
            }
            String data = intent.getStringExtra("data");
            OrderReinstateBean orderReinstateBean = BaseSdkGson.getGson().fromJson(data, OrderReinstateBean.class);
            // With an order id, the order is reinstated with its message; otherwise the generic
            // reinstate runs.
            if (orderReinstateBean != null && !TextUtils.isEmpty(orderReinstateBean.orderId)) {
                OrderReinstateController.getInstance().reinstateOrderWithMessage(64, orderReinstateBean.orderId);
            } else {
                OrderReinstateController.getInstance().reinstateOrder(64);
            }
        }
    }

    private BroadcastReceiver getGotoPreviewReceiver() {
        if (gotoPreviewReceiver == null) {
            synchronized (GotoPreviewReceiver.class) {
                if (gotoPreviewReceiver == null) {
                    gotoPreviewReceiver = new GotoPreviewReceiver();
                }
            }
        }
        return gotoPreviewReceiver;
    }

    private class GotoPreviewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Counted before the activity check, so arrivals are recorded even when the fragment
            // is detached.
            MetricsMonitor.count(QCS_GOTO_PRESUBMIT_RECEIVED_KNB, "1");
            if (getActivity() == null) {
                return;
            }
            String paramsString = intent.getStringExtra("data");
            // Runs only when the flag does not select the MRN event path. Together with the
            // event-bus check, exactly one channel drives navigation for a given config value.
            if (!isConfigFlagSet()) {
                MetricsMonitor.count(QCS_GOTO_PRESUBMIT_EXECUTE_KNB, "1");
                gotoPreview(paramsString);
            }
        }
    }

    private BroadcastReceiver getGotoPreviewLocalBroadcastReceiver() {
        if (gotoPreviewLocalReceiver == null) {
            synchronized (GotoPreviewLocalReceiver.class) {
                if (gotoPreviewLocalReceiver == null) {
                    gotoPreviewLocalReceiver = new GotoPreviewLocalReceiver();
                }
            }
        }
        return gotoPreviewLocalReceiver;
    }

    /**
     * 为true时由MRN事件跳转预览页，否则由广播跳转
     */
    private boolean isConfigFlagSet() {
        // The config is read and cast to HomeConfig on every event, so a config change applies to
        // the next payload without any re-registration.
        return ((HomeConfig) ConfigManager.getInstance().getConfig()).useMrnGotoPreview;
    }

    private class GotoPreviewLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only counts arrivals on the local channel and never navigates.
            MetricsMonitor.count(QCS_GOTO_PRESUBMIT_RECEIVED_LOCAL_KNB, "1");
        }
    }

    private BroadcastReceiver getNewUserBenefitReceiver() {
        if (newUserBenefitReceiver == null) {
            synchronized (NewUserBenefitReceiver.class) {
                if (newUserBenefitReceiver == null) {
                    newUserBenefitReceiver = new NewUserBenefitReceiver();
                }
            }
        }
        return newUserBenefitReceiver;
    }

    private class NewUserBenefitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the new-user rights through HomeUserManager whenever the broadcast arrives.
            HomeUserManager.Instance.showNewUserRights();
        }
    }

    /**
     * 跳转到首页预览页
     */

    private void gotoPreview(String params) {
        // Any parse exception is reported and logged and leaves the payload null. The departure
        // and destination are both required; without them the error is reported and no state
        // changes.
        LogManager.getInstance().log("MrnHomeFragment", "onReceive gotoPreview broadcast, paramsString :" + params);
        MRNOnSubmitReady mrnOnSubmitReady = null;
        try {
            LogManager.getInstance().log("MrnHomeFragment", "start to parse JSON params...");
            mrnOnSubmitReady = BaseSdkGson.getGson().fromJson(params, MRNOnSubmitReady.class);
        } catch (Exception e) {
            ErrorReporter.reportError("PageNavigation", "mrn_home_goto_preview_param", "mrn home goto preview params transform exception", params);
            LogManager.getInstance().logException("MrnHomeFragment", "goto preview json parse error ", e);
        }
        if (mrnOnSubmitReady == null || mrnOnSubmitReady.departure == null || mrnOnSubmitReady.destination == null) {
            LogManager.getInstance().log("MrnHomeFragment", "goto preview core params missed!");
            ErrorReporter.reportError("PageNavigation", "mrn_home_goto_preview_param", "mrn home goto preview core params missed", params);
            return;
        }
        LogManager.getInstance().log("MrnHomeFragment", "check core params done, start to switch page");
        OrderManager orderManager = OrderManager.getInstance();
        // Order and service-type state are reset before being refilled, so nothing from a previous
        // order carries over.
        orderManager.reset();
        ServiceTypeManager.getInstance(0).reset();
        // Fills OrderManager in one chain: converted departure and destination, origin source,
        // end-point type, sub-destinations, both request ids, start tips, extra info and flight
        // info.
        orderManager.setDeparture(GeoLatLng.fromQCSDepartureLocation(mrnOnSubmitReady.departure)).setOriginPlaceSource(
                String.valueOf(mrnOnSubmitReady.departure.originPlaceSource))
                .setDestination(GeoLatLng.fromSugResultNativeToMrn(mrnOnSubmitReady.destination)).setEndPointType(
                mrnOnSubmitReady.destination.endPointType).setSubDestinations(
                GeoLatLng.buildUpSubDestinationsList(mrnOnSubmitReady.subDestinations)).setDepartureRequestId(
                mrnOnSubmitReady.departure.requestID).setDestinationRequestId(mrnOnSubmitReady.destination.requestId).setStartPoiTips(
                mrnOnSubmitReady.startpoitips).setExtraInfo(mrnOnSubmitReady.extraInfo)
                .setFlightInfo(mrnOnSubmitReady.flightInfo);

        // applyServiceType runs before the state switch, so the next page reads the updated
        // ServiceTypeManager.
        if (mrnOnSubmitReady.callserver != null) {
            applyServiceType(mrnOnSubmitReady.callserver, mrnOnSubmitReady.flightInfo);
            LogManager.getInstance().log("MrnHomeFragment", "start to swtich state, type: " + mrnOnSubmitReady.callserver.serveType);
            switch (mrnOnSubmitReady.callserver.serveType) {
                // Serve type 2 switches to a home-coded state snapshot, logging the call server
                // first when callForType marks call-for-self.
                case 2:
                    if (mrnOnSubmitReady.callserver.callForType == CALL_FOR_TYPE_SELF) {
                        CarrierLog.log("HomePage", "onGotoPreviewB FROM_CALLFOROTHERREQUEST：",
                                BaseSdkGson.getGson()
                                        .toJson(mrnOnSubmitReady.callserver));
                    }
                    PageState stateParamSnapShotreserve = PageStates.create(
                            -1, PageState.HOME.getCode());
                    StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()), stateParamSnapShotreserve);

                    break;
                // Serve types 3 and 4 get their target state from PageStates.fromServeType.
                case 3:
                case 4:
                    StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()),
                            PageStates.fromServeType(mrnOnSubmitReady.callserver.serveType));
                    break;
                default:
                    PageState stateParamSnapShot = PageStates.create(
                            -1, PageState.HOME.getCode());
                    // The default case, which includes serve type 1, adds call-for-other flags,
                    // time, phone and name to the snapshot's extras and sets them back as its
                    // arguments.
                    Bundle bundle = stateParamSnapShot.getExtras();
                    bundle.putBoolean("from_callforother_request", mrnOnSubmitReady.callserver.callForType == CALL_FOR_TYPE_SELF);
                    bundle.putLong("callforother_time", mrnOnSubmitReady.callserver.callForOtherReserveTime);
                    bundle.putString("callforother_phone", mrnOnSubmitReady.callserver.callForOtherPhone);
                    bundle.putString("callforother_name", mrnOnSubmitReady.callserver.callForOtherName);
                    stateParamSnapShot.setArguments(bundle);
                    LogManager.getInstance().log("MrnHomeFragment", "default switch , serveType:" + mrnOnSubmitReady.callserver.serveType);
                    StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()), stateParamSnapShot);
            }
        } else {
            // Without a call server, service type stays at its reset value and the page switches
            // to PREVIEW with empty extras.
            LogManager.getInstance().log("MrnHomeFragment", "default switch , callServer is null");

            StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()),
                    PageState.PREVIEW.withExtras(new Bundle()));
        }
    }


    @Override
    public void onForeground() {
        // Reports a page event with type front, and onBackground reports the same event with type
        // back.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "front");
        PageReporter.report(this, "", map, "");
    }

    @Override
    public void onBackground() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "back");
        PageReporter.report(this, "", map, "");
    }

    private BackReceiver getBackReceiver() {
        if (backReceiver == null) {
            synchronized (BackReceiver.class) {
                if (backReceiver == null) {
                    backReceiver = new BackReceiver();
                }
            }
        }
        return backReceiver;
    }

    private class BackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only in the channel environment, and only while attached. It forwards a back
            // press to the activity and reports whether the user is new and has window permission,
            // each as 1 or 0.
            if (!EnvManager.getInstance().isChannel()) {
                return;
            }
            if (getActivity() != null) {
                getActivity().onBackPressed();
                Map<String, Object> map = new HashMap<>();
                map.put("user_type", HomeUserManager.Instance.isNewUser() ? 1 : 0);
                map.put("windowPermission", HomeUserManager.Instance.hasWindowPermission() ? 1 : 0);
                PageReporter.reportEvent(this, "", map);
            }
        }
    }

    /**
     * 登录
     */
    private BroadcastReceiver getGotoLoginReceiver() {
        if (gotoLoginReceiver == null) {
            synchronized (GotoLoginReceiver.class) {
                if (gotoLoginReceiver == null) {
                    gotoLoginReceiver = new GotoLoginReceiver();
                }
            }
        }
        return gotoLoginReceiver;
    }

    private class GotoLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserCenter userCenter = UserCenterProvider.getUserCenter(getContext());
            // Does nothing when the user is already logged in or the fragment is detached.
            if (getContext() == null || userCenter.isLogin() || getActivity() == null) {
                return;
            }
            // The login observable is bound until the activity's DESTROY event, which requires the
            // activity to be a BaseActivity. Success and failure are tracked separately.
            UserLoginHelper.login(getActivity()).compose(((BaseActivity) getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Subscriber<User>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            StatisticsTracker.trackLoginError(getActivity());

                        }

                        @Override
                        public void onNext(User user) {
                            StatisticsTracker.trackLogin(getActivity());
                        }
                    });

        }
    }

    /**
     * 动态广播切换到其他服务
     */

    private class ReceiveDynamicBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // When flight info parses from a non-empty data extra, the overlay is hidden.
                // Malformed JSON is reported instead of crashing the receiver.
                if (ACTION_CHANGE_FLIGHT_TO_OTHER_SERVICE.equals(intent.getAction())) {
                    String data = intent.getStringExtra("data");
                    FlightInfoResultB info = null;
                    if (!TextUtils.isEmpty(data)) {
                        info = BaseSdkGson.getGson().fromJson(data, FlightInfoResultB.class);
                    }
                    if (info != null) {
                        FlightSegment selectFlight = info.selectFlightInfo;
                        if (mrnViewRef.get() != null) {
                            mrnViewRef.get().setVisibility(View.GONE);
                        }
                    }

                }
            } catch (JsonSyntaxException e) {
                ErrorReporter.reportError("home", "json_parse_error", "ReceiveDynamicBroadcastReceiver::onReceive():JsonSyntaxException", Log.getStackTraceString(e));
            }
        }
    }

    private CarPreviewModule getPreviewModule() {
        return previewModule;
    }

    @Override
    public void onSubmitStart() {

    }

    @Override
    public void onSubmitEnd() {

    }

    /**
     * Returns this fragment as the layer fragment.
     */
    @Override
    public LayerMrnFragment getLayerFragment() {
        return this;
    }

}
