/*
 * Presenter for the car-type preview screen. It loads platform car types for the start location,
 * turns them into view items and CarCellSelector selections, then starts a fare estimate and a
 * repeating nearby-driver poll whose results feed the departure and arrival texts. submitOrder
 * checks login and booking time before handing the selected partner car types to OrderSubmitter.
 * Success opens a route or order page; failure goes to onOrderError, which branches on the error
 * code into dialogs, toasts, login or page jumps. A DynamicBroadcastReceiver, registered in
 * onCreateView and unregistered in onDestroyView, turns app broadcasts into order, repeat-order,
 * authorization and safety-setup callbacks. attachView and onCreateView must run before the
 * request and submit paths, which read view, locations and loadingController directly.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.meituan.android.qcsc.analytics.OperateCache;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.analytics.login.LoginManager;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.BookingState;
import com.meituan.android.qcsc.business.bizmodule.home.BookingTimePicker;
import com.meituan.android.qcsc.business.bizmodule.home.ReserveTimeView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.order.OrderHandler;
import com.meituan.android.qcsc.business.bizmodule.home.preview.order.OrderParams;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.CityServiceChecker;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.CarTypeBar;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.RiskVerifyDialog;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.SilenceRiskControlFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.QcsLocationManager;
import com.meituan.android.qcsc.business.bizmodule.status.BusinessStatusManager;
import com.meituan.android.qcsc.business.bizmodule.status.info.BusinessStatus;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.mainprocess.LayerFragment;
import com.meituan.android.qcsc.business.mainprocess.route.RouteParams;
import com.meituan.android.qcsc.business.mainprocess.route.RouteParamsFactory;
import com.meituan.android.qcsc.business.model.config.CarTypeConfig;
import com.meituan.android.qcsc.business.model.config.CityConfig;
import com.meituan.android.qcsc.business.model.config.PartnerCarTypeConfig;
import com.meituan.android.qcsc.business.model.config.PlatformCarTypes;
import com.meituan.android.qcsc.business.model.location.PoiLocation;
import com.meituan.android.qcsc.business.model.location.ServiceStatus;
import com.meituan.android.qcsc.business.model.nearby.NearbyDrivers;
import com.meituan.android.qcsc.business.model.order.EstimateItem;
import com.meituan.android.qcsc.business.model.order.EstimateResult;
import com.meituan.android.qcsc.business.monitor.MonitorReporter;
import com.meituan.android.qcsc.business.network.api.IConfigService;
import com.meituan.android.qcsc.business.network.api.ICouponService;
import com.meituan.android.qcsc.business.network.api.ILocationService;
import com.meituan.android.qcsc.business.network.api.IReportService;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.OrderSubmitter;
import com.meituan.android.qcsc.business.order.PrePayOrderHandler;
import com.meituan.android.qcsc.business.order.SubmitOrderCallback;
import com.meituan.android.qcsc.business.order.model.order.OrderCreateResult;
import com.meituan.android.qcsc.business.order.model.order.PartnerCarType;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.business.statistics.LoginStatistics;
import com.meituan.android.qcsc.business.statistics.OrderStatistics;
import com.meituan.android.qcsc.business.statistics.RequestStatistics;
import com.meituan.android.qcsc.business.transaction.driverinfo.cache.DriverInfoCache;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.PageUtils;
import com.meituan.android.qcsc.business.util.RetryWithDelay;
import com.meituan.android.qcsc.business.util.UrlBuilder;
import com.meituan.android.qcsc.business.widget.dialog.CommonDialogs;
import com.meituan.android.qcsc.network.ApiClient;
import com.meituan.android.qcsc.network.ApiSubscriber;
import com.meituan.android.qcsc.network.EmptySubscriber;
import com.meituan.android.qcsc.network.exception.ApiException;
import com.meituan.android.qcsc.network.model.AppSource;
import com.meituan.android.qcsc.network.model.DialogInfo;
import com.meituan.android.qcsc.network.model.ErrorAction;
import com.meituan.android.qcsc.network.model.ErrorData;
import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.android.qcsc.util.PackageUtils;
import com.meituan.android.qcsc.util.QcsLog;
import com.meituan.android.qcsc.widget.dialog.QcsDialog;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.c.android.app.crash.ExceptionReporter;
import com.meituan.qcs.c.android.aspect.ReceiverAspect;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PreviewBPresenter implements OrderHandler.Listener, CityServiceChecker.Callback, PreviewBContract.Presenter, OrderStatistics.OrderCreatedListener {
    /**
     * Consulted by the PatchProxy.isSupport checks at the top of the methods in this class. When
     * isSupport returns true, the paired accessDispatch call runs instead and the body after it is
     * skipped, so edits to a body have no effect while a redirect for that method is registered.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static join-point descriptor for the Context.unregisterReceiver call. It is built once in
     * ajc$preClinit; onDestroyView turns it into a JoinPoint that is handed to ReceiverAspect
     * after unregistering.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Last arrival text built by refreshArriveTime. It is empty when there is no positive estimate
     * duration or no nearby driver.
     */
    private String arriveTimeText;
    /**
     * Created lazily by showBookingTimePicker and reused afterwards, so its listener is attached
     * only once; onOrderCancelled dismisses it if it is showing.
     */
    private BookingTimePicker bookingTimeController;
    /**
     * Holds the start and end locations and the car types; it runs the estimate requests. The
     * location setters and renderCarTypes keep it in step with this presenter, and onDestroyView
     * releases it.
     */
    private PreviewBModel carTypeModel;
    /**
     * Car types from the last renderCarTypes call. It is null until a response with a non-null
     * list arrives; onResume and the car-type success path skip the estimate and driver requests
     * while it is null. An empty list still counts as loaded.
     */
    private List<CarTypeConfig> carTypeList;
    /**
     * Receives the coupon subscription started after a successful login in showLoginPage.
     */
    private rx.i.b_2 compositeSubscription;
    /**
     * Captured once in the constructor from the fragment and used for resources, receiver
     * registration and the alive checks in submitOrder.
     */
    private Context context;
    /**
     * Confirmation dialog shown for error codes 1115 and 1116; onDestroyView dismisses it if it
     * was ever created.
     */
    private QcsDialog dialog;
    /**
     * Written by the nearby-driver poll: 0 when any driver list in the response is non-empty, 3
     * otherwise. It keeps its previous value when the response is null. reportDepartureTime sends
     * it as the "type" field.
     */
    private int departureType;
    private PoiLocation endLocation;
    /**
     * Arrival minutes of the last poll, as a string, when drivers were found; empty otherwise.
     * reportDepartureTime sends it as "estimate_time".
     */
    private String estimateTime;
    /**
     * Together with mOrderId, stores the arguments of the last failed submit so onAuthorizeSuccess
     * and onSafesetSuccess can resend the same request.
     */
    private boolean isAllowCall;
    /**
     * Gates requestEstimate and requestNearbyDrivers. It starts true, is cleared by onRefresh and
     * by a non-ALLOWED service status, and is set again only by an ALLOWED status in
     * onLocationChanged.
     */
    private boolean isLocationAllowed;
    /**
     * Set by onShowLoading when it pauses the requests; the next onResume restarts them only if
     * this is set, and then clears it.
     */
    private boolean isTimeSelected;
    /**
     * With lastStartLocation, the locations of the last reported estimate. reportEstimateResult
     * compares their keys to skip repeat events for an unchanged route.
     */
    private PoiLocation lastEndLocation;
    private PoiLocation lastStartLocation;
    private LayerFragment layerFragment;
    private BusinessStatusManager loadingController;
    private String mOrderId;
    private QcsProgressBar progressBar;
    /**
     * Latest nearby-drivers response from the poll, null until one arrives. onRefresh clears it,
     * and the car-type path clears it in reservation mode. hasNearbyDrivers, updateDepartureText
     * and refreshArriveTime read it.
     */
    private NearbyDrivers requestEstimateConfig;
    /**
     * Latest estimate result, including null responses. The order-created statistics and
     * refreshArriveTime read it; onRefresh clears it.
     */
    private EstimateResult requestEstimateOrder;
    /**
     * Created once in onCreateView and shared by every registered action; onDestroyView
     * unregisters it.
     */
    private DynamicBroadcastReceiver receiver;
    /**
     * Risk verification dialog opened for error code 1128; dismissRiskDialog closes it and clears
     * the field.
     */
    private RiskVerifyDialog riskDialog;
    private PoiLocation startLocation;
    private PreviewBContract.PreviewView view;
    /**
     * Trace id from the last car-type response, or empty when that response was null.
     * reportTraceId sends it only when it is non-empty.
     */
    private String traceId;
    private String mPageCid;
    private OrderHandler orderHandler;
    /**
     * Current polling subscription; requestNearbyDrivers replaces it after unsubscribing the
     * previous one.
     */
    private Subscription nearbyDriverSubscription;

    static {
        // Class initialization prepares the unregisterReceiver join-point descriptor unless
        // PatchProxy takes over this step.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "477c10dbf295fd4c8125026a5977e298", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "477c10dbf295fd4c8125026a5977e298", new Class[0], Void.TYPE);
        } else {
            ajc$preClinit();
        }
    }

    private static void ajc$preClinit() {
        // Describes the Context.unregisterReceiver(BroadcastReceiver) call so the aspect can be
        // told which call onDestroyView made.
        Factory factory = new Factory("PreviewBPresenter.java", PreviewBPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("401", "unregisterReceiver", "android.content.Context", "android.content.BroadcastReceiver", "arg0", "", "void"), 503);
    }

    @Override
    public final void attachView(PreviewBContract.PreviewView view) {
        // Must run before any method that touches view; most view calls in this class do not check
        // for null.
        this.view = view;
    }

    /**
     * The context is read from the fragment once, here, so the fragment should already have a
     * context; later code reads this.context rather than asking the fragment again.
     */
    public PreviewBPresenter(LayerFragment layerFragment) {
        if (PatchProxy.isSupport(new Object[]{layerFragment}, this, quickRedirect, false, "f0dbdbb23ec01c3c7ad0c79598f6eb6c", 4611686018427387904L, new Class[]{LayerFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layerFragment}, this, quickRedirect, false, "f0dbdbb23ec01c3c7ad0c79598f6eb6c", new Class[]{LayerFragment.class}, Void.TYPE);
            return;
        }
        // Page id used for the page-view, resume, pause and dialog analytics events in this class.
        this.mPageCid = "c_1tie6dx";
        this.orderHandler = new OrderHandler();
        this.isLocationAllowed = true;
        this.estimateTime = "";
        this.layerFragment = layerFragment;
        this.context = this.layerFragment.getContext();
        this.compositeSubscription = new rx.i.b_2();
        this.carTypeModel = new PreviewBModel();
    }

    public final void onCreateView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "85f59881cf78e428b7193d3e289dde94", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "85f59881cf78e428b7193d3e289dde94", new Class[0], Void.TYPE);
            return;
        }
        // Starts from the locations OrderManager already holds and copies them into carTypeModel,
        // so the first estimate uses the same points the order will use.
        OrderManager orderManager = OrderManager.getInstance();
        this.startLocation = orderManager.getStartLocation();
        this.endLocation = orderManager.getEndLocation();
        this.carTypeModel.setStartLocation(this.startLocation);
        this.carTypeModel.setEndLocation(this.endLocation);
        // Created here and not in the constructor because it needs the fragment's activity;
        // onResume and the 1120 error branch use it without a null check.
        this.loadingController = new BusinessStatusManager(this.layerFragment.getActivity());
        // Lets OrderHandler report back through the OrderHandler.Listener callbacks this class
        // implements.
        this.orderHandler.setListener(this);
        if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "543217f7dc67002ebb3c58aa40bee652", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Receiver setup is done in place here. The receiver is reused if one already exists,
            // so a second onCreateView does not create another instance.
            if (this.receiver == null) {
                // The presenter is passed twice, as presenter and as OrderCreatedListener; the
                // receiver holds both, and the layer host, only through weak references.
                this.receiver = new DynamicBroadcastReceiver(this.layerFragment.getLayerHost(), this, this);
            }
            // Registrations run in order. If one throws, the error is reported and the actions
            // after it stay unregistered for this view.
            try {
                registerDynamicReceiver("QCS_C:QCSUserCallNotification");
                registerDynamicReceiver("QCS_C:QCSUserCallFailNotification");
                registerDynamicReceiver("QCS_C:QCSUserDynamicCloseNotification");
                registerDynamicReceiver("QCS_C:QCSUserCallRepeatNotification");
                registerDynamicReceiver("QCS_C:QCSAuthorizeSuccessNotification");
                registerDynamicReceiver("QCS_C:QCSSafesetSuccessNotification");
            } catch (Exception e) {
                ExceptionReporter.Instance.report(e, PreviewBPresenter.class.getName(), "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.PreviewBPresenter.initDynamicOrderReceiver()");
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "543217f7dc67002ebb3c58aa40bee652", new Class[0], Void.TYPE);
        }
        updateCarTypeView();
        updateBookingTimeText();
    }

    private void registerDynamicReceiver(String action) {
        // Each action gets its own IntentFilter, but all of them point at the same receiver
        // instance.
        IntentFilter filter = new IntentFilter(action);
        // Only this app can deliver these actions.
        BusinessConstants.registerAppReceiver(this.context, this.receiver, filter);
    }

    public final void loadEstimateConfig() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a4977bb9ec3806c80390984b025bf656", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a4977bb9ec3806c80390984b025bf656", new Class[0], Void.TYPE);
            return;
        }
        // The loading state is shown before the request; onSuccess switches it to empty or loaded,
        // and onFailure to empty.
        this.view.showCarTypeLoading();
        // Requires startLocation to be set. The car type id comes from getCarTypeId, so a
        // departure type of 0 is sent as 1. The work runs on the IO scheduler and the callbacks on
        // the main thread.
        ApiClient.getInstance().create(IConfigService.class).getPlatformCarTypes(this.startLocation.getLatitude(), this.startLocation.getLongitude(), getCarTypeId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<PlatformCarTypes>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public final void onSuccess(PlatformCarTypes result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "788cbabe89213f7a69bec4ee653eebea", 4611686018427387904L, new Class[]{PlatformCarTypes.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "788cbabe89213f7a69bec4ee653eebea", new Class[]{PlatformCarTypes.class}, Void.TYPE);
                    return;
                }
                if (PreviewBPresenter.this.view != null) {
                    // A null result, a null list and an empty list all count as empty for the
                    // view.
                    if (result == null || result.carTypes == null || result.carTypes.isEmpty()) {
                        PreviewBPresenter.this.view.showCarTypeEmpty();
                    } else {
                        PreviewBPresenter.this.view.onCarTypesLoaded();
                    }
                }
                // The trace id is stored before rendering so that reportTraceId can pair it with a
                // car-type trace id later.
                PreviewBPresenter.this.traceId = result != null ? result.traceId : "";
                // Rendering runs even when the view is detached, so CarCellSelector and
                // carTypeModel are refreshed in every case.
                PreviewBPresenter.this.renderCarTypes(result != null ? result.carTypes : null);
                // Stops only when no list was returned; an empty list still goes on to request
                // estimates and nearby drivers.
                if (PreviewBPresenter.this.carTypeList == null) {
                    return;
                }
                PreviewBPresenter.this.requestEstimate();
                PreviewBPresenter.this.requestNearbyDrivers();
                // In reservation mode requestNearbyDrivers does not poll, so a driver response
                // left over from earlier would never be replaced. It is dropped here, and both
                // texts are refreshed, which blanks the departure text and the arrival time.
                if (BookingState.getInstance().isBookingSupported() && BookingState.getInstance().isReservation() && PreviewBPresenter.this.requestEstimateConfig != null) {
                    PreviewBPresenter.this.requestEstimateConfig = null;
                    PreviewBPresenter.this.updateDepartureText();
                    PreviewBPresenter.this.refreshArriveTime();
                }
            }

            @Override
            public final void onFailure(ApiException error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "ed986e05576d34dba5a34100b5498fa0", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "ed986e05576d34dba5a34100b5498fa0", new Class[]{ApiException.class}, Void.TYPE);
                } else if (PreviewBPresenter.this.view != null) {
                    PreviewBPresenter.this.view.showCarTypeEmpty();
                }
            }
        });
    }

    /**
     * Returns BookingState's departure type, with 0 mapped to 1. Example: type 0 gives 1, type 2
     * gives 2.
     */
    private int getCarTypeId() {
        int i = 1;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "612195c753c928fa07f33515b4eb76e2", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "612195c753c928fa07f33515b4eb76e2", new Class[0], Integer.TYPE)).intValue();
        }
        if (BookingState.getInstance().getDepartureType() != 0) {
            i = BookingState.getInstance().getDepartureType();
        }
        return i;
    }

    /**
     * Reruns the estimate; requestEstimate cancels any estimate still in flight first.
     */
    public final void refreshTimeOptions() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "64bc9df33ec56d25b4666e0bfb5a18fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "64bc9df33ec56d25b4666e0bfb5a18fe", new Class[0], Void.TYPE);
        } else {
            requestEstimate();
        }
    }

    /**
     * Opens the booking time picker, creating it and its listener only on the first call.
     */
    public final void showBookingTimePicker() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c1b04b5537c28f441c4f3113fc145c94", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c1b04b5537c28f441c4f3113fc145c94", new Class[0], Void.TYPE);
            return;
        }
        if (this.bookingTimeController == null) {
            this.bookingTimeController = new BookingTimePicker(this.context);
            this.bookingTimeController.setAutoDismiss(true);
            this.bookingTimeController.setListener(new BookingTimePicker.OnTimeSelectedListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void onTimeSelected(long time) {
                    if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, quickRedirect, false, "ed8988aaf0a3e9202961c5d52dea290c", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, quickRedirect, false, "ed8988aaf0a3e9202961c5d52dea290c", new Class[]{Long.TYPE}, Void.TYPE);
                        return;
                    }
                    // When booking is not supported, the chosen time is ignored and the departure
                    // type is forced to 1.
                    if (!PreviewBPresenter.this.isBookingNow()) {
                        BookingState.getInstance().setDepartureType(1);
                    } else {
                        // The previous type is read before the time is stored so the code can tell
                        // whether the type actually changes.
                        int previousType = BookingState.getInstance().getDepartureType();
                        BookingState.getInstance().setBookingTime(time);
                        // A time of zero or less means type 1 and a positive time means type 2;
                        // the view is told only when the type really changes. Example: type 1,
                        // pick a positive time, type becomes 2 and onDepartureTypeChanged fires.
                        // If the type was already 2, the estimate is refreshed instead.
                        if (time <= 0) {
                            if (previousType != 1) {
                                BookingState.getInstance().setDepartureType(1);
                                if (PreviewBPresenter.this.view != null) {
                                    PreviewBPresenter.this.view.onDepartureTypeChanged();
                                }
                            }
                        } else if (previousType != 2) {
                            BookingState.getInstance().setDepartureType(2);
                            if (PreviewBPresenter.this.view != null) {
                                PreviewBPresenter.this.view.onDepartureTypeChanged();
                            }
                        } else {
                            PreviewBPresenter.this.refreshTimeOptions();
                        }
                    }
                    // The bar text is updated whichever branch ran.
                    PreviewBPresenter.this.updateBookingTimeText();
                }
            });
        }
        // Not reopened while already showing, so repeated taps or the 1129 error path do not stack
        // pickers. The stored booking time is passed in as the starting selection.
        if (!this.bookingTimeController.isShowing()) {
            this.bookingTimeController.show(BookingState.getInstance().getBookingTime());
        }
    }

    /**
     * Shows the booking bar whenever booking is supported, otherwise hides it. In reservation mode
     * the text is either the formatted booking time followed by the start label, or a prompt to
     * pick a time when no time is set; outside reservation it is the immediate-departure string.
     */
    private void updateBookingTimeText() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7814273ad5b940b476542f5f4a4cfb4d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7814273ad5b940b476542f5f4a4cfb4d", new Class[0], Void.TYPE);
        } else if (isBookingNow()) {
            StringBuilder sb = new StringBuilder();
            if (BookingState.getInstance().isReservation()) {
                if (BookingState.getInstance().getBookingTime() > 0) {
                    sb.append(ReserveTimeView.formatBookingTime(BookingState.getInstance().getBookingTime(), com.meituan.android.time.b_2.a())).append(" ").append(this.context != null ? this.context.getResources().getString(AppResources.StringRes.qcsc_preview_start) : "");
                } else {
                    sb.append(this.context.getResources().getString(AppResources.StringRes.qcsc_select_booking_time));
                }
            } else {
                sb.append(this.context.getResources().getString(AppResources.StringRes.qcsc_booking_now_departure));
            }
            this.view.setBookingTimeText(sb.toString());
            this.view.showBookingBar();
        } else {
            this.view.hideBookingBar();
        }
    }

    /**
     * True whenever BookingState reports booking support, whatever the current departure type is.
     */
    private boolean isBookingNow() {
        return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4e73841f2b199c12ce7f4e89705ec482", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4e73841f2b199c12ce7f4e89705ec482", new Class[0], Boolean.TYPE)).booleanValue() : BookingState.getInstance().isBookingSupported();
    }

    /**
     * Only updates the stored point and carTypeModel; callers must request new estimates or polls
     * themselves.
     */
    public final void onStartLocationChanged(PoiLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, quickRedirect, false, "d577fe10a79c9f44bebdeafad7c82a94", 4611686018427387904L, new Class[]{PoiLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, quickRedirect, false, "d577fe10a79c9f44bebdeafad7c82a94", new Class[]{PoiLocation.class}, Void.TYPE);
            return;
        }
        this.startLocation = location;
        this.carTypeModel.setStartLocation(this.startLocation);
    }

    /**
     * Only updates the stored point and carTypeModel; no request is started here.
     */
    public final void onEndLocationChanged(PoiLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, quickRedirect, false, "853177ccfff08016d613ea3a1cddd620", 4611686018427387904L, new Class[]{PoiLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, quickRedirect, false, "853177ccfff08016d613ea3a1cddd620", new Class[]{PoiLocation.class}, Void.TYPE);
            return;
        }
        this.endLocation = location;
        this.carTypeModel.setEndLocation(this.endLocation);
    }

    /**
     * Leaves the preview for the home URL through openRouteFromPreview.
     */
    void openPreviewRoute() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a4be89eb36c55e4bc29d0ed4b614a81d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a4be89eb36c55e4bc29d0ed4b614a81d", new Class[0], Void.TYPE);
        } else {
            openRouteFromPreview(UrlBuilder.Qcs.homeUrl());
        }
    }

    /**
     * The progress bar and the OrderHandler state are cleared before navigating, so neither is
     * left behind when the page opens.
     */
    private void openRouteFromPreview(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, quickRedirect, false, "2a9a5a74426a35744c141a714c9f3308", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, quickRedirect, false, "2a9a5a74426a35744c141a714c9f3308", new Class[]{String.class}, Void.TYPE);
            return;
        }
        dismissProgress();
        this.orderHandler.reset();
        PageUtils.openUrl(this.context, url);
    }

    /**
     * Sends a click event listing each non-null selected partner car type as a
     * carType/partnercarType pair. Example: two selections give an estimateList of two maps.
     * locationAccuracy is added only when a location fix exists, and an empty selection still
     * sends an empty list.
     */
    private void reportEstimateList() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "eb483c25d26d006c84c43fdacceafa31", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "eb483c25d26d006c84c43fdacceafa31", new Class[0], Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        List<PartnerCarType> selectedTypes = CarCellSelector.getInstance().getSelectedPartnerCarTypes();
        ArrayList arrayList = new ArrayList();
        if (selectedTypes != null && selectedTypes.size() > 0) {
            int size = selectedTypes.size();
            for (int i = 0; i < size; i++) {
                PartnerCarType partnerCarType = selectedTypes.get(i);
                if (partnerCarType != null) {
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("carType", Integer.valueOf(partnerCarType.carTypeId));
                    hashMap2.put("partnercarType", partnerCarType.partnerCarTypeId);
                    arrayList.add(hashMap2);
                }
            }
        }
        hashMap.put("estimateList", arrayList);
        QcsLocation location = QcsLocationManager.getInstance().getLocation();
        if (location != null) {
            hashMap.put("locationAccuracy", Float.valueOf(location.getAccuracy()));
        }
        Analytics.click(this.layerFragment, "b_1cdsy65e", hashMap);
    }

    /**
     * Called by the submit callback with the start location captured when the submit began.
     */
    public final void onOrderSubmitted(PoiLocation location, OrderCreateResult result) {
        if (PatchProxy.isSupport(new Object[]{location, result}, this, quickRedirect, false, "03fd3b247c8de3223a35c8d52819ae74", 4611686018427387904L, new Class[]{PoiLocation.class, OrderCreateResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location, result}, this, quickRedirect, false, "03fd3b247c8de3223a35c8d52819ae74", new Class[]{PoiLocation.class, OrderCreateResult.class}, Void.TYPE);
            return;
        }
        // Progress is dismissed and the driver info cache cleared even when the result is null and
        // nothing else happens.
        dismissProgress();
        DriverInfoCache.getInstance().clear();
        if (result == null) {
            return;
        }
        // A positive prePayType sends the user to the order page after a prepay receiver is
        // registered for that order. Otherwise a route page is opened at the captured start
        // location.
        if (result.prePayType > 0) {
            PrePayOrderHandler.getInstance().registerPrePayReceiver(this.layerFragment.getActivity(), result.orderId);
            PageUtils.openUrl((Context) this.layerFragment.getActivity(), UrlBuilder.Qcs.orderUrl(result.orderId));
        } else {
            // Uses the captured location rather than this.startLocation, which may have changed
            // while the submit was in flight.
            RouteParams routeParams = RouteParamsFactory.create(location.getLatitude(), location.getLongitude(), location.getAddress(), result.orderId, false);
            this.view.openRoute(routeParams);
        }
        // The handler is reset only after navigation has been started.
        this.orderHandler.reset();
        String orderId = result.orderId;
        // Aboard-point caching is done in place here. The whole cache is cleared, then the name
        // and url are stored under keys built from the order id, but only when both are non-empty.
        // Example: order "A" gives keys "A_name" and "A_url".
        if (!PatchProxy.isSupport(new Object[]{orderId}, this, quickRedirect, false, "5fd6829e872c6beef2be8b2161fa5a30", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            OrderManager orderManager = OrderManager.getInstance();
            OperateCache cache = OperateCache.get(this.context, "QCS_SUGGEST_ABOARD_POINT_SP");
            if (cache != null) {
                cache.clear();
                if (orderManager != null && !TextUtils.isEmpty(orderManager.getAboardPointName()) && !TextUtils.isEmpty(orderManager.getAboardPointUrl())) {
                    cache.put(orderId + "_name", orderManager.getAboardPointName());
                    cache.put(orderId + "_url", orderManager.getAboardPointUrl());
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, quickRedirect, false, "5fd6829e872c6beef2be8b2161fa5a30", new Class[]{String.class}, Void.TYPE);
        }
        // Order-created statistics are sent last, after navigation and caching.
        onOrderCreated(result.orderId);
    }

    @Override
    public final void onOrderCreated(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, quickRedirect, false, "7d32c6284eb0d9807cd550dd53f87162", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, quickRedirect, false, "7d32c6284eb0d9807cd550dd53f87162", new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(orderId)) {
            OrderStatistics.reportOrderCreated(this.layerFragment, this.requestEstimateOrder, this.startLocation, this.endLocation, orderId);
        }
    }

    /**
     * Handles an order failure from the submit callback or from a broadcast.
     */
    public final void onOrderError(final ApiException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "275c451d64539be13460618ce4826455", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "275c451d64539be13460618ce4826455", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // Progress is dismissed before anything else, so even a null error leaves no spinner
        // behind.
        dismissProgress();
        if (error == null) {
            return;
        }
        // OrderHandler gets the first chance to handle the error, using a snapshot of the current
        // locations. Only when it returns false is the handler reset and one of the code branches
        // below chosen; exactly one branch runs per error.
        if (!this.orderHandler.handleError(this.layerFragment.getLayerHost(), error, buildOrderParams())) {
            this.orderHandler.reset();
            // Code 101 logs the user out and then opens the login flow.
            if (error.code == 101) {
                LoginManager.logout(this.context);
                showLoginPage();
                return;
            } else if (error.code == 1103 || error.code == 1109 || error.code == 1128) {
                final int code = error.code;
                final ErrorData errorData = error.data;
                if (!PatchProxy.isSupport(new Object[]{new Integer(code), errorData}, this, quickRedirect, false, "e5795137bbebac4268f57aff7d0bb920", 4611686018427387904L, new Class[]{Integer.TYPE, ErrorData.class}, Void.TYPE)) {
                    if (errorData != null && errorData.action != null && this.layerFragment.getActivity() != null && this.layerFragment.isAdded()) {
                        ErrorAction action = errorData.action;
                        // For 1128, a type-2 action with a dialog and a non-empty list of risk
                        // options opens the risk verification dialog. It is kept in riskDialog so
                        // dismissRiskDialog can close it. Without risk options, 1128 falls through
                        // to the later branches.
                        if (code == 1128 && action.type == 2 && action.dialog != null && errorData.riskOptions != null && !errorData.riskOptions.isEmpty()) {
                            this.riskDialog = new RiskVerifyDialog(this.layerFragment.getActivity());
                            this.riskDialog.show(action.dialog, errorData.riskOptions);
                        } else if (action.type == 1 && action.toast != null && !TextUtils.isEmpty(action.toast.text)) {
                            QcsToaster.show(this.layerFragment.getActivity(), action.toast.text);
                        } else if (action.type == 2) {
                            DialogInfo dialogInfo = action.dialog;
                            AppSource appSource = errorData.appSource;
                            // Analytics for the dialog are sent in place here. App source types 1,
                            // 3 and 2 map to fixed labels under the "app" key; any other type
                            // sends the event without that key, and a null app source sends
                            // nothing.
                            if (!PatchProxy.isSupport(new Object[]{appSource}, this, quickRedirect, false, "a39fe6c116fdd8b0ae874764b48e5208", 4611686018427387904L, new Class[]{AppSource.class}, Void.TYPE)) {
                                if (appSource != null) {
                                    HashMap hashMap = new HashMap();
                                    String str = "";
                                    if (appSource.type == 1) {
                                        str = "group";
                                    } else if (appSource.type == 3) {
                                        str = "qcs";
                                    } else if (appSource.type == 2) {
                                        str = "dianping_nova";
                                    }
                                    if (!TextUtils.isEmpty(str)) {
                                        hashMap.put("app", str);
                                    }
                                    Analytics.view(this, "b_ht4wp5et", hashMap);
                                }
                            } else {
                                PatchProxy.accessDispatch(new Object[]{appSource}, this, quickRedirect, false, "a39fe6c116fdd8b0ae874764b48e5208", new Class[]{AppSource.class}, Void.TYPE);
                            }
                            // Each dialog text comes from the server dialog when it is non-empty
                            // and from a string resource otherwise. The fallback content differs
                            // for 1109.
                            String string = (dialogInfo == null || dialogInfo.title == null || TextUtils.isEmpty(dialogInfo.title.text)) ? this.context.getString(AppResources.StringRes.qcsc_reinstate_order_dialog_title) : dialogInfo.title.text;
                            String string2 = code == 1109 ? this.context.getString(AppResources.StringRes.qcsc_dp_reinstate_preview_order_dialog_info) : this.context.getString(AppResources.StringRes.qcsc_reinstate_preview_order_dialog_info);
                            String string3 = (dialogInfo == null || dialogInfo.content == null || TextUtils.isEmpty(dialogInfo.content.text)) ? string2 : dialogInfo.content.text;
                            String string4 = (dialogInfo == null || dialogInfo.cancelButton == null || TextUtils.isEmpty(dialogInfo.cancelButton.text)) ? this.context.getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_cancel) : dialogInfo.cancelButton.text;
                            String string5 = (dialogInfo == null || dialogInfo.confirmButton == null || TextUtils.isEmpty(dialogInfo.confirmButton.text)) ? this.context.getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_btn) : dialogInfo.confirmButton.text;
                            // The first click handler only reports the event with isCancel true.
                            // The second one, for 1103, sets the reinstate source to 16; for 1109
                            // it calls callServicePhone; in both cases it then reports with
                            // isCancel false.
                            CommonDialogs.show(this.layerFragment.getActivity(), string, string3, string4, string5, (View v) -> {
                                if (PatchProxy.isSupport(new Object[]{errorData, v}, this, quickRedirect, false, "7565c5d643832472561a027f2834d28f", 4611686018427387904L, new Class[]{ErrorData.class, View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errorData, v}, this, quickRedirect, false, "7565c5d643832472561a027f2834d28f", new Class[]{ErrorData.class, View.class}, Void.TYPE);
                                    return;
                                }
                                reportCallEvent(true, errorData.appSource);
                            }, (View v) -> {
                                if (PatchProxy.isSupport(new Object[]{new Integer(code), errorData, v}, this, quickRedirect, false, "e657b6793c7066ac24fc6a008ba4ae5e", 4611686018427387904L, new Class[]{Integer.TYPE, ErrorData.class, View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(code), errorData, v}, this, quickRedirect, false, "e657b6793c7066ac24fc6a008ba4ae5e", new Class[]{Integer.TYPE, ErrorData.class, View.class}, Void.TYPE);
                                    return;
                                }
                                if (code == 1103) {
                                    OrderReinstateController.getInstance().setSource(16);
                                } else if (code == 1109) {
                                    callServicePhone();
                                }
                                reportCallEvent(false, errorData.appSource);
                            }, "unfinish_dialog");
                        }
                    }
                } else {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), errorData}, this, quickRedirect, false, "e5795137bbebac4268f57aff7d0bb920", new Class[]{Integer.TYPE, ErrorData.class}, Void.TYPE);
                }
            } else if (error.code == 1120) {
                if (error != null && error.data != null) {
                    PageUtils.openUrl((Context) this.layerFragment.getActivity(), UrlBuilder.Qcs.orderUrl(error.data.orderId));
                    PrePayOrderHandler.getInstance().registerPrePayReceiver(this.layerFragment.getActivity(), error.data.orderId);
                    this.loadingController.dismiss();
                }
            } else if (1105 == error.code) {
                // Code 1105 shows a fixed account message.
                QcsToaster.showRes(this.layerFragment.getActivity(), AppResources.StringRes.qcsc_preview_account_unusual);
            } else if (1122 == error.code) {
                // Code 1122 shows the server toast text, or the generic network error string when
                // there is none.
                String str2 = "";
                if (error.data != null && error.data.action != null && error.data.action.toast != null && !TextUtils.isEmpty(error.data.action.toast.text)) {
                    str2 = error.data.action.toast.text;
                }
                QcsToaster.show(this.layerFragment.getActivity(), TextUtils.isEmpty(str2) ? this.layerFragment.getResources().getString(AppResources.StringRes.qcsc_library_net_error) : str2);
            } else if (1129 == error.code) {
                // Code 1129 reopens the booking time picker so the user can choose a time.
                showBookingTimePicker();
            } else if (1115 == error.code || 1116 == error.code) {
                // A null message is replaced with an empty string before it is set on the dialog.
                if (error.errorMsg == null) {
                    error.errorMsg = "";
                }
                QcsDialog.QcsDialogBuilder qcsDialogBuilder = new QcsDialog.QcsDialogBuilder(this.layerFragment.getActivity());
                // The positive button resubmits without an order id and with allowCall false, only
                // while the activity is alive, and sends a code-specific click event. The negative
                // button clears the order info and returns the view to editing.
                qcsDialogBuilder.setTitle(AppResources.StringRes.qcsc_tips).setMessage(error.errorMsg).setPositiveButton(AppResources.StringRes.qcsc_button_confirm_order, (DialogInterface dialogInterface, int which) -> {
                    if (PatchProxy.isSupport(new Object[]{error, dialogInterface, new Integer(which)}, this, quickRedirect, false, "a4cdd573d47f1de2074794a4f10a9f1d", 4611686018427387904L, new Class[]{ApiException.class, DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error, dialogInterface, new Integer(which)}, this, quickRedirect, false, "a4cdd573d47f1de2074794a4f10a9f1d", new Class[]{ApiException.class, DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else if (PageUtils.isAlive(this.layerFragment.getActivity())) {
                        submitOrder(null, false, false);
                        if (1115 == error.code) {
                            Analytics.clickOnPage(this.mPageCid, "b_oj07w2sj");
                        } else if (1116 == error.code) {
                            Analytics.clickOnPage(this.mPageCid, "b_k26wymmv");
                        }
                    }
                }).setNegativeButton(AppResources.StringRes.qcsc_button_back_change, (DialogInterface dialogInterface, int which) -> {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, quickRedirect, false, "49099fbd465abe02a71e43fcf62e9362", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, quickRedirect, false, "49099fbd465abe02a71e43fcf62e9362", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    OrderManager.getInstance().clearOrderInfo();
                    this.view.resetToEdit();
                });
                // Kept in this.dialog so onDestroyView can dismiss it; a view event specific to
                // the code is sent after it is shown.
                this.dialog = qcsDialogBuilder.show();
                if (1115 == error.code) {
                    Analytics.viewWithCid(null, "b_04w8kwzq", this.mPageCid);
                } else if (1116 == error.code) {
                    Analytics.viewWithCid(null, "b_d2m2ex2g", this.mPageCid);
                }
            } else {
                // Any other code: the error message, or the network error string when it is empty,
                // is the toast text used when no action below takes over.
                String string6 = error == null || TextUtils.isEmpty(error.errorMsg) ? this.context.getResources().getString(AppResources.StringRes.qcsc_library_net_error) : error.errorMsg;
                if (error.data != null && error.data.action != null) {
                    // A type-2 action shows a single-button dialog, but only when title, content
                    // and button text are all present; otherwise it falls through to the toast.
                    if (error.data.action.type == 2) {
                        DialogInfo dialogInfo2 = error.data.action.dialog;
                        if (dialogInfo2 != null && dialogInfo2.title != null && !TextUtils.isEmpty(dialogInfo2.title.text) && dialogInfo2.content != null && !TextUtils.isEmpty(dialogInfo2.content.text) && dialogInfo2.cancelButton != null && !TextUtils.isEmpty(dialogInfo2.cancelButton.text)) {
                            new QcsDialog.QcsDialogBuilder(this.context).setTitleText(dialogInfo2.title.text).setMessage(dialogInfo2.content.text).setPositiveButtonText(dialogInfo2.cancelButton.text, null).create().show();
                            return;
                        }
                    } else if (error.data.action.type == 1 && error.data.action.toast != null && !TextUtils.isEmpty(error.data.action.toast.text)) {
                        QcsToaster.show(this.layerFragment.getActivity(), error.data.action.toast.text);
                        return;
                    } else if (error.data.action.type == 3 && error.data.action.link != null && !TextUtils.isEmpty(error.data.action.link.text)) {
                        String path = error.data.action.link.text;
                        String fullPath = !path.startsWith("/") ? "/" + path : path;
                        PageUtils.openUrl(this.layerFragment.getContext(), UrlBuilder.Qcs.pathUrl(fullPath));
                        return;
                    }
                }
                QcsToaster.show(this.layerFragment.getActivity(), string6);
            }
        }
    }

    /**
     * Click event for the unfinished-order dialogs, using the same app source labels as the view
     * event. The event id depends on isCancel. A null app source still sends the event, with an
     * empty map.
     */
    private void reportCallEvent(boolean isCancel, AppSource appSource) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCancel ? (byte) 1 : (byte) 0), appSource}, this, quickRedirect, false, "ee2c04aecd10bee46f892bdc17d93d6d", 4611686018427387904L, new Class[]{Boolean.TYPE, AppSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCancel ? (byte) 1 : (byte) 0), appSource}, this, quickRedirect, false, "ee2c04aecd10bee46f892bdc17d93d6d", new Class[]{Boolean.TYPE, AppSource.class}, Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        if (appSource != null) {
            String str = "";
            if (appSource.type == 1) {
                str = "group";
            } else if (appSource.type == 3) {
                str = "qcs";
            } else if (appSource.type == 2) {
                str = "dianping_nova";
            }
            if (!TextUtils.isEmpty(str)) {
                hashMap.put("app", str);
            }
        }
        Analytics.click(this.layerFragment, isCancel ? "b_z7we63xt" : "b_v4bjwnx8", hashMap);
    }

    /**
     * Does nothing without an activity. If the package checked by PackageUtils is installed, the
     * app URL from UrlBuilder is opened externally; otherwise a fixed web page is opened in the
     * app.
     */
    private void callServicePhone() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bc71b9fe21ca4e91816598c2481d786e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bc71b9fe21ca4e91816598c2481d786e", new Class[0], Void.TYPE);
        } else if (this.layerFragment.getActivity() != null) {
            if (PackageUtils.isInstalled(this.layerFragment.getActivity(), "com.dianping.v1")) {
                PageUtils.openExternalUrl(this.layerFragment.getActivity(), UrlBuilder.Dianping.appUrl());
            } else {
                PageUtils.openUrl((Context) this.layerFragment.getActivity(), "https://m.dianping.com/cube/evoke/dianping.html");
            }
        }
    }

    /**
     * Sends the departure type and arrival minutes stored by the last nearby-driver poll.
     * submitOrder calls it on every attempt.
     */
    private void reportDepartureTime() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "615324dccba238acb62516b3006dbeb9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "615324dccba238acb62516b3006dbeb9", new Class[0], Void.TYPE);
            return;
        }
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("estimate_time", this.estimateTime);
            jSONObject.put("type", this.departureType);
        } catch (JSONException e) {
            ExceptionReporter.Instance.report(e, PreviewBPresenter.class.getName(), "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.PreviewBPresenter.reportDepartureTime()");
            e.printStackTrace();
        }
        hashMap.put("custom", jSONObject);
        Analytics.eventWithCid(null, "b_3r76yasm", hashMap, "c_1tie6dx");
    }

    /**
     * Snapshot of the current locations, with type 0, passed to OrderHandler.handleError.
     */
    private OrderParams buildOrderParams() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bb972ea3076a222fe44037c3757aa499", 4611686018427387904L, new Class[0], OrderParams.class)) {
            return (OrderParams) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bb972ea3076a222fe44037c3757aa499", new Class[0], OrderParams.class);
        }
        OrderParams orderParams = new OrderParams();
        orderParams.startLocation = this.startLocation;
        orderParams.endLocation = this.endLocation;
        orderParams.type = 0;
        return orderParams;
    }

    /**
     * Sends the page-view event for mPageCid.
     */
    public final void reportPageShow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "22f3009e5d8aa849385d5df1d63c0b9b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "22f3009e5d8aa849385d5df1d63c0b9b", new Class[0], Void.TYPE);
        } else {
            Analytics.pageView(this, this.mPageCid);
        }
    }

    /**
     * Restarts the poll and the estimate only when car types are loaded and onShowLoading paused
     * them. The flag is cleared either way.
     */
    public final void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "561df40b34423b99a4acac7a89a50f83", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "561df40b34423b99a4acac7a89a50f83", new Class[0], Void.TYPE);
            return;
        }
        if (this.carTypeList != null && this.isTimeSelected) {
            requestNearbyDrivers();
            requestEstimate();
        }
        this.isTimeSelected = false;
        Analytics.pageResume(this, this.mPageCid);
        // A null host leaves the business status null, and loadingController still gets the update
        // with it.
        BusinessStatus businessStatus = null;
        if (this.layerFragment.getLayerHost() != null) {
            businessStatus = this.layerFragment.getLayerHost().getBusinessStatus();
        }
        this.loadingController.update(false, businessStatus);
    }

    /**
     * Sends the page-pause event for mPageCid and changes nothing else.
     */
    public final void onCarTypeSelected() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0f17b301bc585bddddde37cc088ed908", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0f17b301bc585bddddde37cc088ed908", new Class[0], Void.TYPE);
        } else {
            Analytics.pagePause(this, this.mPageCid);
        }
    }

    /**
     * Stops the poll and any running estimate, and marks them so the next onResume restarts them.
     */
    public final void onShowLoading() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "62b964ec34fce40e0d24d526da600cd2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "62b964ec34fce40e0d24d526da600cd2", new Class[0], Void.TYPE);
            return;
        }
        unsubscribeNearbyDrivers();
        cancelEstimateRequest();
        this.isTimeSelected = true;
    }

    /**
     * Tears down in order: loading controller, the error dialog, the receiver, the poll, then
     * carTypeModel.
     */
    public final void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8c726192c07cfd56733a9192efe2ef91", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8c726192c07cfd56733a9192efe2ef91", new Class[0], Void.TYPE);
            return;
        }
        if (this.loadingController != null) {
            this.loadingController.destroy();
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.receiver != null && this.context != null) {
            Context context = this.context;
            DynamicBroadcastReceiver receiver = this.receiver;
            // The join point is built before the call so the aspect hears about it on both the
            // normal and the throwing path.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, context, receiver);
            try {
                // If unregistering throws, the error is reported, the aspect is notified and the
                // error is rethrown, so the poll and model cleanup below do not run in that case.
                context.unregisterReceiver(receiver);
            } catch (Throwable e) {
                ExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.PreviewBPresenter", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.PreviewBPresenter.onDestroyView()");
                ReceiverAspect.aspectOf().afterUnregisterReceiver(point);
                throw e;
            }
            ReceiverAspect.aspectOf().afterUnregisterReceiver(point);
        }
        unsubscribeNearbyDrivers();
        if (this.carTypeModel != null) {
            this.carTypeModel.release();
        }
    }

    /**
     * Clears the CarCellSelector state and closes the time picker if it is open.
     */
    public final void onOrderCancelled() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b4aeb527ae82696ad6aafdd20e2e4d57", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b4aeb527ae82696ad6aafdd20e2e4d57", new Class[0], Void.TYPE);
            return;
        }
        CarCellSelector.getInstance().clear();
        if (this.bookingTimeController != null && this.bookingTimeController.isShowing()) {
            this.bookingTimeController.dismiss();
        }
    }

    @Override
    public final void dismissRiskDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "03246c7c53495ef01d71ae68a2640267", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "03246c7c53495ef01d71ae68a2640267", new Class[0], Void.TYPE);
        } else if (this.riskDialog != null) {
            this.riskDialog.dismiss();
            this.riskDialog = null;
        }
    }

    /**
     * Starts a fare estimate for the current route through carTypeModel.
     */
    public final void requestEstimate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f539fd25b8864e8467abde5b437f68b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f539fd25b8864e8467abde5b437f68b4", new Class[0], Void.TYPE);
            return;
        }
        // The previous estimate is cancelled first, even when no new one is started, so only the
        // latest request can update the view.
        cancelEstimateRequest();
        // Both locations are needed, and location service must be allowed; otherwise the method
        // returns after the cancel.
        if (this.startLocation != null && this.endLocation != null && this.isLocationAllowed) {
            this.carTypeModel.estimate(new ApiSubscriber<EstimateResult>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void onSuccess(EstimateResult result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "7d63769246714bc1cea39aea59e20cf6", 4611686018427387904L, new Class[]{EstimateResult.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "7d63769246714bc1cea39aea59e20cf6", new Class[]{EstimateResult.class}, Void.TYPE);
                        return;
                    }
                    // Even a null result is stored. handleOrderEstimate only runs for a non-null
                    // result, while reportEstimateResult checks null itself.
                    PreviewBPresenter.this.requestEstimateOrder = result;
                    if (result != null) {
                        PreviewBPresenter.this.handleOrderEstimate(result);
                    }
                    PreviewBPresenter.this.reportEstimateResult(result);
                }

                @Override
                public final void onStart() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "66124b7e0fa521163ca39d47dc30fd1a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "66124b7e0fa521163ca39d47dc30fd1a", new Class[0], Void.TYPE);
                    } else {
                        PreviewBPresenter.this.view.showEstimateLoading();
                    }
                }

                @Override
                public final void onFailure(ApiException error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "99d261b95f652e2aa250319fb80f6c91", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "99d261b95f652e2aa250319fb80f6c91", new Class[]{ApiException.class}, Void.TYPE);
                        return;
                    }
                    // Same steps as onEstimateError: analytics, monitor report, then the error
                    // state.
                    PreviewBPresenter.this.reportEstimateError(error);
                    MonitorReporter.reportError("estimated", error);
                    PreviewBPresenter.this.view.showEstimateError();
                }
            });
        }
    }

    /**
     * Safe to call before onCreateView, since carTypeModel is created in the constructor.
     */
    public final void cancelEstimateRequest() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "46027e60328757cedbfbc0e294a04f44", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "46027e60328757cedbfbc0e294a04f44", new Class[0], Void.TYPE);
        } else if (this.carTypeModel != null) {
            this.carTypeModel.cancelEstimate();
        }
    }

    /**
     * Starts repeating nearby-driver requests for the current start location.
     */
    public final void requestNearbyDrivers() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6fad38e299a4ca89969b6c794d7cdcc4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6fad38e299a4ca89969b6c794d7cdcc4", new Class[0], Void.TYPE);
            return;
        }
        // The start location is captured once, so later changes to it need another call to this
        // method to take effect.
        final PoiLocation location = this.startLocation;
        // Any previous poll is stopped before the checks, so a reservation or a blocked location
        // leaves no poll running.
        unsubscribeNearbyDrivers();
        if (location != null && this.isLocationAllowed && !BookingState.getInstance().isReservation()) {
            // Poll nearby drivers every 3 seconds, retrying on failure
            this.nearbyDriverSubscription = Observable.interval(0L, 3L, TimeUnit.SECONDS).b(new rx.c.e_2() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final Object call(Object obj) {
                    Long tick = (Long) obj;
                    // Uses the captured location, longitude before latitude; the remaining
                    // arguments are fixed.
                    return PatchProxy.isSupport(new Object[]{tick}, this, quickRedirect, false, "ebe15ee2732b304341034c5234e27cc6", 4611686018427387904L, new Class[]{Long.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{tick}, this, quickRedirect, false, "ebe15ee2732b304341034c5234e27cc6", new Class[]{Long.class}, Observable.class) : ApiClient.getInstance().create(ILocationService.class).getNearByDrivers(location.getLongitude(), location.getLatitude(), 0.0, 0.0, 0.0, 0.0, 2);
                }
            }).a((Throwable throwable) -> {
                if (PatchProxy.isSupport(new Object[]{throwable}, null, quickRedirect, true, "95b7103e36490673253a1c1e815ece9d", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, null, quickRedirect, true, "95b7103e36490673253a1c1e815ece9d", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                MonitorReporter.reportError("preview_nearby_driver", throwable);
            }).f(new RetryWithDelay(Integer.MAX_VALUE, 3, TimeUnit.SECONDS)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<NearbyDrivers>() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void onSuccess(NearbyDrivers drivers) {
                    if (PatchProxy.isSupport(new Object[]{drivers}, this, quickRedirect, false, "dbc03dc85e379b42bf4ee5bf4423eae6", 4611686018427387904L, new Class[]{NearbyDrivers.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{drivers}, this, quickRedirect, false, "dbc03dc85e379b42bf4ee5bf4423eae6", new Class[]{NearbyDrivers.class}, Void.TYPE);
                        return;
                    }
                    // Stored even when null, so hasNearbyDrivers then returns false and both texts
                    // are blanked.
                    PreviewBPresenter.this.requestEstimateConfig = drivers;
                    if (drivers != null) {
                        PreviewBPresenter.this.departureType = 4;
                        PreviewBPresenter.this.estimateTime = "";
                        // Any non-empty list among drivers, taxi drivers and partner drivers
                        // counts. Example: no drivers but one taxi driver gives type 0 and
                        // arriveMinutes as text.
                        if (drivers.drivers != null && drivers.drivers.size() > 0 || drivers.taxiDrivers != null && drivers.taxiDrivers.size() > 0 || drivers.partnerDrivers != null && drivers.partnerDrivers.size() > 0) {
                            PreviewBPresenter.this.departureType = 0;
                            PreviewBPresenter.this.estimateTime = String.valueOf(drivers.arriveMinutes);
                        } else {
                            PreviewBPresenter.this.departureType = 3;
                        }
                    }
                    PreviewBPresenter.this.updateDepartureText();
                    PreviewBPresenter.this.refreshArriveTime();
                }

                @Override
                public final void onStart() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "de2cf4502b93e978794eec2bfd9e58ca", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "de2cf4502b93e978794eec2bfd9e58ca", new Class[0], Void.TYPE);
                    } else {
                        super.onStart();
                    }
                }

                // Errors are already reported in the error hook above, so this callback does
                // nothing.
                @Override
                public final void onFailure(ApiException error) {
                }
            });
        }
    }

    /**
     * True when the last poll response has at least one entry in any of its three driver lists.
     */
    private boolean hasNearbyDrivers() {
        boolean result = false;
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "831eeb54823102c8d29f74000926e4f0", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            result = (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "831eeb54823102c8d29f74000926e4f0", new Class[0], Boolean.TYPE);
        } else if (this.requestEstimateConfig != null && (this.requestEstimateConfig.drivers != null && this.requestEstimateConfig.drivers.size() > 0 || this.requestEstimateConfig.taxiDrivers != null && this.requestEstimateConfig.taxiDrivers.size() > 0 || this.requestEstimateConfig.partnerDrivers != null && this.requestEstimateConfig.partnerDrivers.size() > 0)) {
            result = true;
        }
        return result;
    }

    /**
     * With drivers nearby, the departure text is the arrival minutes plus the minute suffix, next
     * to the start label; otherwise both parts are blank.
     */
    void updateDepartureText() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "610f6c57ca557147a6a633e6ce96ca2d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "610f6c57ca557147a6a633e6ce96ca2d", new Class[0], Void.TYPE);
        } else if (hasNearbyDrivers()) {
            this.view.setDepartureText(this.requestEstimateConfig.arriveMinutes + this.context.getResources().getString(AppResources.StringRes.qcsc_time_minute), this.context.getResources().getString(AppResources.StringRes.qcsc_preview_start));
        } else {
            this.view.setDepartureText("", "");
        }
    }

    /**
     * Does nothing until an estimate has arrived. The arrival time needs a driver response with
     * drivers and a positive estimate duration; otherwise the text is empty.
     */
    void refreshArriveTime() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "169a06712229256823a49582cd7f4e31", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "169a06712229256823a49582cd7f4e31", new Class[0], Void.TYPE);
        } else if (this.requestEstimateOrder != null) {
            if (this.requestEstimateConfig != null && this.requestEstimateOrder.estimateTime > 0L && hasNearbyDrivers()) {
                long currentTimeMillis = System.currentTimeMillis();
                // Arrival = now + (driver arrival minutes + trip minutes). Example: 5 and 20 give
                // now + 25 minutes.
                long arriveTime = currentTimeMillis + TimeUnit.MINUTES.toMillis(this.requestEstimateConfig.arriveMinutes + this.requestEstimateOrder.estimateTime);
                String text = "";
                if (currentTimeMillis >= 0L && arriveTime >= 0L) {
                    // Prefix chosen against the start of today: 259,200,000 ms or more later (3
                    // days) uses the date pattern, 2 days the day-after-tomorrow string, 1 day the
                    // tomorrow string, otherwise none. The time follows. Example: at 23:50 plus 25
                    // minutes gives 00:15, past todayStart + 86,400,000, so the tomorrow prefix.
                    long todayStart = DateUtils.toMillis(DateUtils.getDayStart(currentTimeMillis));
                    text = (arriveTime >= 259200000L + todayStart ? DateUtils.format(arriveTime, "M\u6708d\u65e5")
                            : arriveTime >= 172800000L + todayStart
                            ? this.context.getResources().getString(AppResources.StringRes.qcsc_library_time_after_tomorrow)
                            : arriveTime >= todayStart + 86400000L
                            ? this.context.getResources().getString(AppResources.StringRes.qcsc_library_time_tomorrow) : "")
                            + DateUtils.formatTime(arriveTime);
                }
                this.arriveTimeText = text;
            } else {
                this.arriveTimeText = "";
            }
            // The arrive label is set even when the time text is empty.
            this.view.setArriveText(this.arriveTimeText, this.context.getResources().getString(AppResources.StringRes.qcsc_preview_arrive));
        }
    }

    /**
     * fail_reason is "code:message", or just the code when the message is empty. Example: code 500
     * with "timeout" gives "500:timeout". A null error sends nothing.
     */
    private void reportEstimateError(ApiException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "f3200c4d9ee322d2403672adb171a585", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "f3200c4d9ee322d2403672adb171a585", new Class[]{ApiException.class}, Void.TYPE);
        } else if (error != null) {
            Map map = new HashMap<>();
            String code = String.valueOf(error.code);
            map.put("fail_reason", !TextUtils.isEmpty(error.errorMsg) ? code + ":" + error.errorMsg : code);
            Analytics.view(this, "b_uwsj89g4", map);
        }
    }

    /**
     * Runs the same failure steps used by requestEstimate's onFailure.
     */
    void onEstimateError(ApiException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "325eddd351546311194b5cff7682507e", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "325eddd351546311194b5cff7682507e", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        reportEstimateError(error);
        MonitorReporter.reportError("estimated", error);
        this.view.showEstimateError();
    }

    /**
     * Called only with a non-null result that requestEstimate's success path has already stored in
     * requestEstimateOrder.
     */
    void handleOrderEstimate(EstimateResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "7b9b3a0fd6aea8955d14b3811a58d700", 4611686018427387904L, new Class[]{EstimateResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "7b9b3a0fd6aea8955d14b3811a58d700", new Class[]{EstimateResult.class}, Void.TYPE);
            return;
        }
        if (this.requestEstimateOrder != null) {
            this.view.setEstimateList(result.estimateList);
        }
        // Estimates are indexed by partnerCarTypeId; a later item with the same id replaces the
        // earlier one. An empty list leaves the CarCellSelector estimates untouched, which
        // renderCarTypes last set to null.
        SparseArray<EstimateItem> array = new SparseArray<>();
        List<EstimateItem> estimateList = this.requestEstimateOrder.estimateList;
        if (estimateList != null && !estimateList.isEmpty()) {
            int size = estimateList.size();
            for (int i = 0; i < size; i++) {
                EstimateItem item = estimateList.get(i);
                array.put(item.partnerCarTypeId, item);
            }
            CarCellSelector.getInstance().setEstimates(array);
        }
        // The view is told that the estimate loaded, then the arrival text is recomputed with the
        // new trip duration.
        this.view.onEstimateLoaded();
        refreshArriveTime();
    }

    /**
     * Sends the estimate event only for a non-empty list with both locations set.
     */
    void reportEstimateResult(EstimateResult result) {
        boolean locationChanged = true;
        if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "66221f6645391089dca58644f4d2201c", 4611686018427387904L, new Class[]{EstimateResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "66221f6645391089dca58644f4d2201c", new Class[]{EstimateResult.class}, Void.TYPE);
        } else if (result != null && result.estimateList != null && !result.estimateList.isEmpty() && this.startLocation != null && this.endLocation != null) {
            // Location comparison is done in place here. locationChanged stays true unless the
            // stored location keys match the current ones. Example: same start and end keys as the
            // last report, so no event.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "13ed8661462e81f3df79186c487b4d0a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                locationChanged = (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "13ed8661462e81f3df79186c487b4d0a", new Class[0], Boolean.TYPE);
            } else if ((this.lastEndLocation != null || this.lastStartLocation != null) && this.lastEndLocation.getKey().equals(this.endLocation.getKey()) && this.lastStartLocation.getKey().equals(this.startLocation.getKey())) {
                locationChanged = false;
            }
            if (locationChanged) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("start_lat", this.startLocation.getLatitude());
                map.put("start_lng", this.startLocation.getLongitude());
                map.put("start_address", this.startLocation.getAddress());
                map.put("end_lat", this.endLocation.getLatitude());
                map.put("end_lng", this.endLocation.getLongitude());
                map.put("end_address", this.endLocation.getAddress());
                map.put("estimate_time", result.estimateTime);
                map.put("estimate_distance", result.estimateDistance);
                // Each non-null item contributes its toReportData() entry to the event.
                ArrayList list = null;
                if (result.estimateList != null) {
                    list = new ArrayList<>();
                    for (int i = 0; i < result.estimateList.size(); i++) {
                        EstimateItem item = result.estimateList.get(i);
                        if (item != null) {
                            list.add(item.toReportData());
                        }
                    }
                }
                map.put("estimateList", list);
                Analytics.eventWithCid(this, "b_12f4tbjz", map, "c_1tie6dx");
                // The locations are remembered only after an event is sent, so failed or empty
                // estimates never update them.
                this.lastStartLocation = this.startLocation;
                this.lastEndLocation = this.endLocation;
            }
        }
    }

    /**
     * Sends both trace ids only when both are non-empty. The request runs on the IO scheduler and
     * its result is discarded.
     */
    void reportTraceId(String carTypeTraceId) {
        if (PatchProxy.isSupport(new Object[]{carTypeTraceId}, this, quickRedirect, false, "9f53c6fa78b85832f3e7786141f6ea69", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{carTypeTraceId}, this, quickRedirect, false, "9f53c6fa78b85832f3e7786141f6ea69", new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(carTypeTraceId) && !TextUtils.isEmpty(this.traceId)) {
            ApiClient.getInstance().create(IReportService.class).reportCarTypeTraceId(carTypeTraceId, this.traceId).subscribeOn(Schedulers.io()).subscribe(new EmptySubscriber());
        }
    }

    /**
     * Linear search for the first item whose partnerCarTypeId matches; null items are skipped and
     * -1 means no match. Example: ids [3, 7] with 7 gives 1. The list must not be null.
     */
    int indexOfEstimate(int partnerCarTypeId, List list) {
        if (PatchProxy.isSupport(new Object[]{new Integer(partnerCarTypeId), list}, this, quickRedirect, false, "9725e62af9c57e6994a26e50a09e2e03", 4611686018427387904L, new Class[]{Integer.TYPE, List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(partnerCarTypeId), list}, this, quickRedirect, false, "9725e62af9c57e6994a26e50a09e2e03", new Class[]{Integer.TYPE, List.class}, Integer.TYPE)).intValue();
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            EstimateItem item = (EstimateItem) list.get(i);
            if (item != null && partnerCarTypeId == item.partnerCarTypeId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The field is kept after unsubscribing, so calling again unsubscribes the same subscription
     * again.
     */
    public final void unsubscribeNearbyDrivers() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "914ec4ddce32c0aac63aa1c6d594dc3f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "914ec4ddce32c0aac63aa1c6d594dc3f", new Class[0], Void.TYPE);
        } else if (this.nearbyDriverSubscription != null) {
            this.nearbyDriverSubscription.unsubscribe();
        }
    }

    /**
     * Estimates one partner car type by wrapping its config in a single-item list; the subscriber
     * clears the item's loading flag either way.
     */
    public final void estimateCarType(CarTypeContainer.CarTypeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, quickRedirect, false, "37c6d29a9ff76adb8e45454147d5290f", 4611686018427387904L, new Class[]{CarTypeContainer.CarTypeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, quickRedirect, false, "37c6d29a9ff76adb8e45454147d5290f", new Class[]{CarTypeContainer.CarTypeItem.class}, Void.TYPE);
        } else if (item != null && item.config != null) {
            List<PartnerCarTypeConfig> list = new ArrayList<>();
            list.add(item.config);
            this.carTypeModel.estimateCarTypes(new CarTypeEstimateSubscriber(item), list);
        }
    }

    /**
     * Only type 1 does anything: with a live activity it shows the pending-submit progress bar,
     * which dismissProgress closes later. All other types return at once.
     */
    public final void setDepartureType(int type) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(type)}, this, quickRedirect, false, "0907c620b7ecba4918a967632ce77a29", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            if (type == 1) {
                FragmentActivity activity = this.layerFragment.getActivity();
                if (PageUtils.isAlive(activity)) {
                    this.progressBar = new QcsProgressBar(activity);
                    this.progressBar.show(this.context.getString(AppResources.StringRes.qcsc_call_driver_pending_submit_order));
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, quickRedirect, false, "0907c620b7ecba4918a967632ce77a29", new Class[]{Integer.TYPE}, Void.TYPE);
    }

    /**
     * Clears the field so repeated calls are harmless.
     */
    public final void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1d786ef7231df6afc5ef00c3fa40847a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1d786ef7231df6afc5ef00c3fa40847a", new Class[0], Void.TYPE);
        } else if (this.progressBar != null) {
            this.progressBar.dismiss();
            this.progressBar = null;
        }
    }

    /**
     * Reports the login prompt, then waits for login bound to the fragment's DESTROY event.
     */
    public final void showLoginPage() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "acb656288e0325673f1ffda755252844", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "acb656288e0325673f1ffda755252844", new Class[0], Void.TYPE);
            return;
        }
        LoginStatistics.reportLoginShow(this.layerFragment, 1);
        LoginManager.login(this.layerFragment.getActivity()).a(this.layerFragment.bindUntilEvent(FragmentEvent.DESTROY)).a((User user) -> {
            if (PatchProxy.isSupport(new Object[]{user}, this, quickRedirect, false, "4625ca04487998340eb968293fb06ab5", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{user}, this, quickRedirect, false, "4625ca04487998340eb968293fb06ab5", new Class[]{User.class}, Void.TYPE);
                return;
            }
            // On success a coupon request is started in place, its result ignored; then login
            // success is reported.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5abe5e0e8e8117a33224d91c5d56ae95", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5abe5e0e8e8117a33224d91c5d56ae95", new Class[0], Void.TYPE);
            } else {
                Subscription couponSubscription = ApiClient.getInstance().create(ICouponService.class).reqCoupon().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onFailure(ApiException error) {
                    }
                });
                this.compositeSubscription.a(couponSubscription);
            }
            LoginStatistics.reportLoginSuccess(this.layerFragment);
        }, (Throwable throwable) -> {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, quickRedirect, false, "b21f42228d94fb18882ae9433a243ef0", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, quickRedirect, false, "b21f42228d94fb18882ae9433a243ef0", new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            // Any login error is only reported.
            LoginStatistics.reportLoginFailure(this.layerFragment);
        });
    }

    /**
     * Submits with allowCall true and the given order id.
     */
    @Override
    public final void onCallCar(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, quickRedirect, false, "3a71199745bcca5fc61bcd6d43c4bc2e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, quickRedirect, false, "3a71199745bcca5fc61bcd6d43c4bc2e", new Class[]{String.class}, Void.TYPE);
        } else {
            submitOrder(orderId, true, false);
        }
    }

    /**
     * Submits an order for the selected partner car types.
     */
    private void submitOrder(final String orderId, final boolean allowCall, boolean fromAuthorize) {
        if (PatchProxy.isSupport(new Object[]{orderId, new Byte(allowCall ? (byte) 1 : (byte) 0), new Byte(fromAuthorize ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "9ff19b6987506819d9cd77f1b10621d1", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId, new Byte(allowCall ? (byte) 1 : (byte) 0), new Byte(fromAuthorize ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "9ff19b6987506819d9cd77f1b10621d1", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The departure analytics go out on every attempt, before any check, even if no order is
        // sent.
        reportDepartureTime();
        Context context = this.context;
        if (PatchProxy.isSupport(new Object[]{new Byte(allowCall ? (byte) 1 : (byte) 0), orderId, new Byte(fromAuthorize ? (byte) 1 : (byte) 0), context}, this, quickRedirect, false, "c86cea238eeb4fe95686ee32f5ba6df2", 4611686018427387904L, new Class[]{Boolean.TYPE, String.class, Boolean.TYPE, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(allowCall ? (byte) 1 : (byte) 0), orderId, new Byte(fromAuthorize ? (byte) 1 : (byte) 0), context}, this, quickRedirect, false, "c86cea238eeb4fe95686ee32f5ba6df2", new Class[]{Boolean.TYPE, String.class, Boolean.TYPE, Context.class}, Void.TYPE);
        } else if (this.context != null && (!(this.context instanceof Activity) || PageUtils.isAlive((Activity) this.context))) {
            // Checks run in order: login first, then a reservation must have a booking time;
            // either failure opens the matching UI instead of submitting.
            if (!LoginManager.from(this.context).isLogin()) {
                showLoginPage();
            } else if (BookingState.getInstance().isReservation() && BookingState.getInstance().getBookingTime() <= 0L) {
                showBookingTimePicker();
            } else {
                RequestStatistics.report("requset", this.startLocation, this.endLocation, QcsLocationManager.getInstance().getLocation(), null);
                // Nothing is submitted when no partner car type is selected.
                List<PartnerCarType> list = CarCellSelector.getInstance().getSelectedPartnerCarTypes();
                if (list != null && !list.isEmpty()) {
                    // Captured so the success callback routes from the point used at submit time.
                    final PoiLocation startLocation = this.startLocation;
                    int carTypeId = getCarTypeId();
                    // Outside reservation mode the booking time sent is 0.
                    long bookingTime = BookingState.getInstance().isReservation() ? BookingState.getInstance().getBookingTime() : 0L;
                    OrderSubmitter.getInstance().submit(startLocation, this.endLocation, 0, orderId, "", allowCall, fromAuthorize, list, carTypeId, bookingTime, this.layerFragment.getActivity(), new SubmitOrderCallback(this.layerFragment.getActivity()) {
                        @Override
                        public void onSuccess(OrderCreateResult result) {
                            PreviewBPresenter.this.onOrderSubmitted(startLocation, result);
                        }

                        @Override
                        public void onFailure(ApiException error) {
                            // Keep the request so it can be resent after authorization or safety setup
                            PreviewBPresenter.this.mOrderId = orderId;
                            PreviewBPresenter.this.isAllowCall = allowCall;
                            PreviewBPresenter.this.onOrderError(error);
                        }
                    });
                    // The estimate list is reported as soon as the submit starts, before its
                    // result.
                    reportEstimateList();
                }
            }
        }
    }

    /**
     * Resends the last failed submit with fromAuthorize true; mOrderId and isAllowCall are null
     * and false if no submit has failed yet.
     */
    public final void onAuthorizeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "136a921758f648d6ec0fc8e52c61964c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "136a921758f648d6ec0fc8e52c61964c", new Class[0], Void.TYPE);
        } else {
            submitOrder(this.mOrderId, this.isAllowCall, true);
        }
    }

    /**
     * Resends the last failed submit with fromAuthorize false.
     */
    public final void onSafesetSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d981b6d2be9df6f435e8301ef7ddf379", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d981b6d2be9df6f435e8301ef7ddf379", new Class[0], Void.TYPE);
        } else {
            submitOrder(this.mOrderId, this.isAllowCall, false);
        }
    }

    /**
     * Shown for a repeat-call broadcast with resource texts only. The first button has no handler;
     * the second sets reinstate source 16 and reports with a null app source.
     */
    public final void showUnfinishOrderDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a3b5563e44cd8ec883a266cc31252c46", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a3b5563e44cd8ec883a266cc31252c46", new Class[0], Void.TYPE);
        } else if (this.context != null && this.layerFragment != null) {
            CommonDialogs.show(this.layerFragment.getActivity(),
                    this.context.getString(AppResources.StringRes.qcsc_reinstate_order_dialog_title),
                    this.context.getString(AppResources.StringRes.qcsc_reinstate_preview_order_dialog_info),
                    this.context.getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_cancel),
                    this.context.getString(AppResources.StringRes.qcsc_reinstate_unfinish_order_dialog_btn),
                    null, (View v) -> {
                        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "d755715d20d4d75b2ef442daa09bd046", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "d755715d20d4d75b2ef442daa09bd046", new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        OrderReinstateController.getInstance().setSource(16);
                        reportCallEvent(false, null);
                    }, "unfinish_dialog");
        }
    }

    @Override
    public final void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0dda17414397b0594d51b4d5151ae07a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0dda17414397b0594d51b4d5151ae07a", new Class[0], Void.TYPE);
            return;
        }
        // Turns location-gated requests off until onLocationChanged receives ALLOWED.
        this.isLocationAllowed = false;
        cancelEstimateRequest();
        unsubscribeNearbyDrivers();
        // Both stored responses are dropped and both texts blanked, so no stale times remain.
        this.requestEstimateOrder = null;
        this.requestEstimateConfig = null;
        this.view.setDepartureText("", "");
        this.view.setArriveText("", "");
    }

    @Override
    public final void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ab647b8aa48cd1b7133cde772f8f0453", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ab647b8aa48cd1b7133cde772f8f0453", new Class[0], Void.TYPE);
        } else {
            // Loading ends by showing the empty car-type state.
            this.view.showCarTypeEmpty();
        }
    }

    @Override
    public final void onLocationChanged(ServiceStatus status, String message) {
        if (PatchProxy.isSupport(new Object[]{status, message}, this, quickRedirect, false, "7ee8afdad2680a62185c922e38c297bf", 4611686018427387904L, new Class[]{ServiceStatus.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status, message}, this, quickRedirect, false, "7ee8afdad2680a62185c922e38c297bf", new Class[]{ServiceStatus.class, String.class}, Void.TYPE);
        } else if (status == ServiceStatus.ALLOWED) {
            this.view.setServiceAvailable(true);
            this.isLocationAllowed = true;
            // Departure types are rebuilt in place from the city config. A missing config or type
            // list gives an empty list and type 1.
            if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "05af0b554797c2d761bfb0d5ea70a140", 4611686018427387904L, new Class[0], Void.TYPE)) {
                CityConfig cityConfig = ConfigManager2.getInstance().getCityConfig();
                if (cityConfig == null || cityConfig.bookingTypes == null || cityConfig.bookingTypes.isEmpty()) {
                    BookingState.getInstance().setDepartureTypes(new ArrayList());
                    BookingState.getInstance().setDepartureType(1);
                } else {
                    int size = cityConfig.bookingTypes.size();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        // Null entries are skipped.
                        if (cityConfig.bookingTypes.get(i) != null) {
                            arrayList.add(Integer.valueOf(cityConfig.bookingTypes.get(i).type));
                        }
                    }
                    // A list of exactly [1] is stored as empty with type 1. Otherwise the list is
                    // stored, and a current type not in it becomes the first entry, or 1 when the
                    // list is empty. Example: [1, 2] with current type 3 gives 1.
                    if (arrayList.size() != 1 || ((Integer) arrayList.get(0)).intValue() != 1) {
                        BookingState.getInstance().setDepartureTypes(arrayList);
                        if (!BookingState.getInstance().containsDepartureType(BookingState.getInstance().getDepartureType())) {
                            if (BookingState.getInstance().getDepartureTypes().isEmpty()) {
                                BookingState.getInstance().setDepartureType(1);
                            } else {
                                BookingState.getInstance().setDepartureType(((Integer) BookingState.getInstance().getDepartureTypes().get(0)).intValue());
                            }
                        }
                    } else {
                        arrayList.clear();
                        BookingState.getInstance().setDepartureTypes(arrayList);
                        BookingState.getInstance().setDepartureType(1);
                    }
                }
                // The booking bar follows the new departure types.
                updateBookingTimeText();
            } else {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "05af0b554797c2d761bfb0d5ea70a140", new Class[0], Void.TYPE);
            }
            loadEstimateConfig();
            updateCarTypeView();
        } else {
            // Any other status disables requests and shows the message, or a fallback string when
            // it is empty.
            this.isLocationAllowed = false;
            this.view.setServiceAvailable(false);
            String string = TextUtils.isEmpty(message) ? this.layerFragment.getString(AppResources.StringRes.qcsc_city_no_open) : message;
            this.view.showServiceUnavailable(string);
        }
    }

    /**
     * Hides the notice when the city notice is empty and shows it otherwise; a missing city config
     * leaves the view unchanged.
     */
    private void updateCarTypeView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5631dbbd328a2d7b3948aa0da6407046", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5631dbbd328a2d7b3948aa0da6407046", new Class[0], Void.TYPE);
            return;
        }
        CityConfig cityConfig = ConfigManager2.getInstance().getCityConfig();
        if (cityConfig != null) {
            if (TextUtils.isEmpty(cityConfig.notice)) {
                this.view.setNoticeVisibility(8);
                return;
            }
            this.view.setNoticeVisibility(0);
            this.view.setNoticeText(cityConfig.notice);
        }
    }

    /**
     * Dismisses progress, then shows a non-cancelable fragment built from the dialog's button,
     * content and title texts and the two values. All three dialog parts must be non-null.
     */
    private void showSilenceRiskControl(DialogInfo dialogInfo, long j, long j2) {
        if (PatchProxy.isSupport(new Object[]{dialogInfo, new Long(j), new Long(j2)}, this, quickRedirect, false, "ec39ad08d4db4daef92df62704c53e36", 4611686018427387904L, new Class[]{DialogInfo.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInfo, new Long(j), new Long(j2)}, this, quickRedirect, false, "ec39ad08d4db4daef92df62704c53e36", new Class[]{DialogInfo.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        dismissProgress();
        SilenceRiskControlFragment newInstance = SilenceRiskControlFragment.newInstance(dialogInfo.cancelButton.text, dialogInfo.content.text, dialogInfo.title.text, j, j2);
        newInstance.setCancelable(false);
        newInstance.show(this.layerFragment.getActivity().getSupportFragmentManager(), "SilentRisk");
    }

    void renderCarTypes(List<CarTypeConfig> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, quickRedirect, false, "0d89f1275b0a92cb76231c35de2993b4", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            // Stored even when null; loadEstimateConfig checks this field right after.
            this.carTypeList = list;
            this.carTypeModel.setCarTypes(list);
            // Old estimates are cleared so cells do not show prices for the previous list.
            CarCellSelector.getInstance().setEstimates(null);
            List<CarTypeBar.CarTypeItem> arrayList = new ArrayList<>();
            SparseArray<List<Integer>> sparseArray = new SparseArray<>();
            SparseArray<CarTypeConfig> sparseArray2 = new SparseArray<>();
            if (!(list == null || list.isEmpty())) {
                int size = list.size();
                // With exactly one car type holding one partner type, both are marked selected in
                // the config objects themselves.
                if (list != null && list.size() == 1 && list.get(0) != null && list.get(0).partnerCarTypes != null && list.get(0).partnerCarTypes.size() == 1) {
                    list.get(0).selected = true;
                    list.get(0).partnerCarTypes.get(0).selected = true;
                }
                for (int i = 0; i < size; i++) {
                    CarTypeConfig carType = list.get(i);
                    // Car types without partner types are left out of the bar and of the config
                    // map.
                    if (carType.partnerCarTypes != null && carType.partnerCarTypes.size() > 0) {
                        sparseArray2.put(carType.carType, carType);
                        CarTypeBar.CarTypeItem carTypeItem = new CarTypeBar.CarTypeItem();
                        List<CarTypeContainer.CarTypeItem> arrayList2 = new ArrayList<>();
                        int size2 = carType.partnerCarTypes.size();
                        for (int i2 = 0; i2 < size2; i2++) {
                            PartnerCarTypeConfig partnerCarType = carType.partnerCarTypes.get(i2);
                            CarTypeContainer.CarTypeItem carTypeItem2 = new CarTypeContainer.CarTypeItem();
                            carTypeItem2.config = partnerCarType;
                            // The sort index is the partner car type id.
                            carTypeItem2.sortIndex = partnerCarType.partnerCarTypeId;
                            carTypeItem2.maxSeats = partnerCarType.maxSeats;
                            carTypeItem2.title = carType.name;
                            arrayList2.add(carTypeItem2);
                            // Selected partners are grouped by car type. Example: car type 1 with
                            // partners 10 (selected) and 11 gives {1: [10]}.
                            if (partnerCarType.selected) {
                                List<Integer> list2 = sparseArray.get(carType.carType);
                                if (list2 == null) {
                                    list2 = new ArrayList<>();
                                    sparseArray.put(carType.carType, list2);
                                }
                                list2.add(Integer.valueOf(partnerCarType.partnerCarTypeId));
                            }
                        }
                        carTypeItem.setSelected(carType.selected);
                        carTypeItem.setCarType(carType.carType);
                        carTypeItem.setName(carType.name);
                        carTypeItem.setConfig(carType);
                        carTypeItem.setItems(arrayList2);
                        arrayList.add(carTypeItem);
                    }
                }
            }
            // Selections and configs are pushed to CarCellSelector before the view sees the new
            // items.
            CarCellSelector.getInstance().setSelectedCarTypes(sparseArray);
            CarCellSelector.getInstance().setCarTypeConfigs(sparseArray2);
            reportSelectedCarTypes(sparseArray);
            this.view.setCarTypeItems(arrayList);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{list}, this, quickRedirect, false, "0d89f1275b0a92cb76231c35de2993b4", new Class[]{List.class}, Void.TYPE);
    }

    /**
     * Flattens the selection map: keys into carType, values into partnercarType. Example: {1: [10,
     * 11], 3: [30]} gives carType [1, 3] and partnercarType [10, 11, 30]. An empty map sends empty
     * lists.
     */
    private void reportSelectedCarTypes(SparseArray<List<Integer>> sparseArray) {
        if (PatchProxy.isSupport(new Object[]{sparseArray}, this, quickRedirect, false, "c8865b3b841f9c805bd8a731dbdadcc8", 4611686018427387904L, new Class[]{SparseArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sparseArray}, this, quickRedirect, false, "c8865b3b841f9c805bd8a731dbdadcc8", new Class[]{SparseArray.class}, Void.TYPE);
            return;
        }
        int size3 = sparseArray.size();
        ArrayList arrayList3 = new ArrayList();
        List arrayList4 = new ArrayList();
        for (int i3 = 0; i3 < size3; i3++) {
            arrayList3.add(Integer.valueOf(sparseArray.keyAt(i3)));
            List<Integer> valueAt = sparseArray.valueAt(i3);
            if (valueAt != null) {
                for (int i4 = 0; i4 < valueAt.size(); i4++) {
                    arrayList4.add(valueAt.get(i4));
                }
            }
        }
        HashMap hashMap = new HashMap();
        hashMap.put("type", 2);
        hashMap.put("carType", arrayList3);
        hashMap.put("partnercarType", arrayList4);
        Analytics.eventOnPage("c_1tie6dx", "b_0vms4nqm", hashMap);
    }

    /**
     * Inner subscriber for estimateCarType. It only resets the item's loading flag on success or
     * failure; the estimate result itself is not used here.
     */
    class CarTypeEstimateSubscriber extends ApiSubscriber<EstimateResult> {
        public static ChangeQuickRedirect quickRedirect;
        public CarTypeContainer.CarTypeItem item;

        public CarTypeEstimateSubscriber(CarTypeContainer.CarTypeItem item) {
            if (PatchProxy.isSupport(new Object[]{PreviewBPresenter.this, item}, this, quickRedirect, false, "cb4b8ee0c91d6fd926679b40734292d0", 4611686018427387904L, new Class[]{PreviewBPresenter.class, CarTypeContainer.CarTypeItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PreviewBPresenter.this, item}, this, quickRedirect, false, "cb4b8ee0c91d6fd926679b40734292d0", new Class[]{PreviewBPresenter.class, CarTypeContainer.CarTypeItem.class}, Void.TYPE);
                return;
            }
            this.item = item;
        }

        @Override
        public void onSuccess(EstimateResult result) {
            this.item.loading = false;
        }

        @Override
        public void onFailure(ApiException error) {
            this.item.loading = false;
        }
    }

    /**
     * Static receiver that reaches the host, the presenter and the listener only through weak
     * references, so a registered receiver does not keep them alive.
     */
    public static class DynamicBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect quickRedirect;
        public WeakReference<LayerFragment.LayerHost> hostRef;
        public WeakReference<PreviewBPresenter> presenterRef;
        public WeakReference<OrderStatistics.OrderCreatedListener> listenerRef;

        public DynamicBroadcastReceiver(LayerFragment.LayerHost layerHost, PreviewBPresenter previewBPresenter, OrderStatistics.OrderCreatedListener listener) {
            if (PatchProxy.isSupport(new Object[]{layerHost, previewBPresenter, listener}, this, quickRedirect, false, "2bf8a6bde2c3334df5553edc263575ca", 4611686018427387904L, new Class[]{LayerFragment.LayerHost.class, PreviewBPresenter.class, OrderStatistics.OrderCreatedListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{layerHost, previewBPresenter, listener}, this, quickRedirect, false, "2bf8a6bde2c3334df5553edc263575ca", new Class[]{LayerFragment.LayerHost.class, PreviewBPresenter.class, OrderStatistics.OrderCreatedListener.class}, Void.TYPE);
                return;
            }
            this.hostRef = new WeakReference<>(layerHost);
            this.presenterRef = new WeakReference<>(previewBPresenter);
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, quickRedirect, false, "8fa86bc18502d176b08765cf2cae4662", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, quickRedirect, false, "8fa86bc18502d176b08765cf2cae4662", new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if (this.hostRef.get() != null && intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals("QCS_C:QCSUserCallNotification")) {
                    logInfo("QCS_C:QCSUserCallNotification");
                    handleSubmitOrderSuccess(intent);
                } else if (action.equals("QCS_C:QCSUserCallFailNotification")) {
                    logInfo("QCS_C:QCSUserCallFailNotification");
                    handleSubmitFailed(intent);
                } else if (action.equals("QCS_C:QCSUserDynamicCloseNotification")) {
                    // The close notification is only logged.
                    logInfo("QCS_C:QCSUserDynamicCloseNotification");
                } else if (action.equals("QCS_C:QCSUserCallRepeatNotification")) {
                    // The repeat-call notification opens the unfinished-order dialog if the
                    // presenter is still alive.
                    if (!PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "77e93adaeec2e2a1cd8f9ed8b6608655", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        if (!(this.presenterRef == null || this.presenterRef.get() == null)) {
                            this.presenterRef.get().showUnfinishOrderDialog();
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "77e93adaeec2e2a1cd8f9ed8b6608655", new Class[0], Void.TYPE);
                    }
                } else if (action.equals("QCS_C:QCSAuthorizeSuccessNotification")) {
                    if (this.presenterRef != null && this.presenterRef.get() != null) {
                        this.presenterRef.get().onAuthorizeSuccess();
                    }
                } else if (action.equals("QCS_C:QCSSafesetSuccessNotification") && this.presenterRef != null && this.presenterRef.get() != null) {
                    this.presenterRef.get().onSafesetSuccess();
                }
            }
        }

        /**
         * Marks the reinstate source as 4, then reads "orderId" from the JSON in the "data" extra.
         * A missing key gives null, which onOrderCreated ignores; bad JSON is only reported and
         * logged.
         */
        private void handleSubmitOrderSuccess(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, quickRedirect, false, "f95152684221600a7dc7f1674478e877", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, quickRedirect, false, "f95152684221600a7dc7f1674478e877", new Class[]{Intent.class}, Void.TYPE);
                return;
            }
            OrderReinstateController.getInstance().setSource(4);
            OrderStatistics.OrderCreatedListener listener = this.listenerRef.get();
            if (listener != null && intent != null && intent.hasExtra("data")) {
                String stringExtra = intent.getStringExtra("data");
                try {
                    listener.onOrderCreated(new JSONObject(stringExtra).optString("orderId", null));
                } catch (JSONException e) {
                    ExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.PreviewBPresenter$DynamicBroadcastReceiver", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.PreviewBPresenter$DynamicBroadcastReceiver.handleSubmitOrderSuccess(android.content.Intent)");
                    QcsLog.info("DynamicBroadcastReceiver", e.getMessage());
                }
            }
        }

        /**
         * Reads "msg" and "code" from the JSON in the "data" extra. When parsing fails, code -1
         * and a null message are used, and the presenter still gets the error.
         */
        private void handleSubmitFailed(@NonNull Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, quickRedirect, false, "f366c99613d8779502d5ab229db46c12", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, quickRedirect, false, "f366c99613d8779502d5ab229db46c12", new Class[]{Intent.class}, Void.TYPE);
                return;
            }
            String str = null;
            int i = -1;
            try {
                String stringExtra = intent.getStringExtra("data");
                JSONObject jSONObject = new JSONObject(stringExtra);
                str = jSONObject.optString("msg", null);
                i = jSONObject.optInt("code", -1);
                // The raw JSON is logged through MonitorReporter.post rather than inline.
                MonitorReporter.post(() -> logSubmitOrder(jSONObject));
            } catch (JSONException e) {
                ExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.PreviewBPresenter$DynamicBroadcastReceiver", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.PreviewBPresenter$DynamicBroadcastReceiver.handleSubmitFailed(android.content.Intent)");
                QcsLog.info("DynamicBroadcastReceiver", e.getMessage());
            }
            PreviewBPresenter previewBPresenter = this.presenterRef.get();
            if (previewBPresenter != null) {
                // Code -1 matches none of the specific branches, so unless OrderHandler handles
                // it, it reaches the generic toast branch of onOrderError.
                previewBPresenter.onOrderError(new ApiException(i, str));
            }
        }

        /**
         * Logs under the "DynamicBroadcastReceiver" tag.
         */
        private void logInfo(String str) {
            if (!PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, "3467570587cbbb3b6177c16283ebc5bf", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                QcsLog.info("DynamicBroadcastReceiver", str);
            } else {
                PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, "3467570587cbbb3b6177c16283ebc5bf", new Class[]{String.class}, Void.TYPE);
            }
        }

        /**
         * Sends the whole failure JSON as a string to the monitor under "h5_submit_order".
         */
        public static void logSubmitOrder(JSONObject jSONObject) {
            if (PatchProxy.isSupport(new Object[]{jSONObject}, null, quickRedirect, true, "6978c33114fafae7299ef23fa4fed6bc", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jSONObject}, null, quickRedirect, true, "6978c33114fafae7299ef23fa4fed6bc", new Class[]{JSONObject.class}, Void.TYPE);
                return;
            }
            MonitorReporter.report("h5_submit_order", jSONObject.toString());
        }
    }
}
