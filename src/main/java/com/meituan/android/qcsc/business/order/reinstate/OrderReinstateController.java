/*
 * Restores a user's unfinished ride order and moves the page flow to the screen matching that
 * order's status. A caller first runs init with an activity and host, then calls one of the
 * reinstate methods. These funnel into reinstateOrderInternal, which fetches the order on an io
 * thread and handles the result on the main thread. A successful result logs the order, refreshes
 * the city's settings through fetchSystemSetting, may open the pay url, and navigates via
 * getOrderState; failures go to reportNoOrder and handleReinstateError. One shared instance comes
 * from getInstance, and destroy cancels all requests and clears the references that init set.
 */
package com.meituan.android.qcsc.business.order.reinstate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.user.UserSession;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.alita.QcscAlitaManager;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.common.SimpleSubscriber;
import com.meituan.android.qcsc.business.config.CommonConfigManager;
import com.meituan.android.qcsc.business.config.DynamicSettingManager;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.log.LogHelper;
import com.meituan.android.qcsc.business.log.LogJsonBuilder;
import com.meituan.android.qcsc.business.mainprocess.MainProcessView;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateFactory;
import com.meituan.android.qcsc.business.model.config.LocationConfig;
import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.android.qcsc.business.network.api.IConfigService;
import com.meituan.android.qcsc.business.network.common.HandleTokenInvalidSubscriberAdapter;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.bill.UserBillInfo;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderPayStatus;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.FinanceUnPaidOrderInfoDTO;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.UnfinishedOrder;
import com.meituan.android.qcsc.business.util.KNBPublishUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderReinstateController {
    /**
     * Passed to every PatchProxy.isSupport check below; when that check is true, the method body
     * is skipped and the call and its arguments go to PatchProxy.accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit values used as the reinstate source; handleReinstateError compares the source against 4,
     * 8, 16, 64 and 256, which are FLAG_REINSTATE, FLAG_REINSTATE_ALT, FLAG_ERROR,
     * FLAG_ERROR_THIRD and FLAG_ERROR_FIFTH, and any other value, FLAG_NONE included, shows
     * nothing.
     */
    public static final int FLAG_NONE = 0x0000;
    public static final int FLAG_FIRST = 0x0001;
    public static final int FLAG_SECOND = 0x0002;
    public static final int FLAG_REINSTATE = 0x0004;
    public static final int FLAG_REINSTATE_ALT = 0x0008;
    public static final int FLAG_ERROR = 0x0010;
    public static final int FLAG_ERROR_ALT = 0x0020;
    public static final int FLAG_ERROR_THIRD = 0x0040;
    public static final int FLAG_ERROR_FOURTH = 0x0080;
    public static final int FLAG_ERROR_FIFTH = 0x0100;
    public static final int FLAG_ERROR_SIXTH = 0x0200;
    /**
     * Set by init and nulled by destroy; showNetErrorDialog and the toast in handleReinstateError
     * use activity directly, so they need init to have run first.
     */
    public Activity activity;
    public UserCenter userCenter;
    /**
     * Each subscription holds at most one live request: a new order or config request unsubscribes
     * the previous one, and destroy cancels all three.
     */
    public Subscription orderSubscription;
    public Subscription configSubscription;
    public Subscription listSubscription;
    public BizHost listener;
    /**
     * Set false by init and true by destroy; while true, reinstateOrderInternal returns before any
     * request starts.
     */
    public boolean destroyed;
    /**
     * Set when fetchSystemSetting runs in mode 0 and cleared once a settings update runs for an
     * order with a base info; mode 1 only updates while this is true.
     */
    public boolean pendingSettingFetch;

    /**
     * Starts with no pending settings fetch; activity, user center and host stay null until init.
     */
    public OrderReinstateController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11266933)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11266933);
            return;
        }
        pendingSettingFetch = false;
    }

    /**
     * Puts the order's id, status and channel into a LogJsonBuilder only when billInfo and
     * orderBase exist; it reads unfinishedOrder.billInfo directly, so callers must pass a non-null
     * order, as logOrder does.
     */
    public static void logOrderInfo(UnfinishedOrder unfinishedOrder) {
        if (!PatchProxy.isSupport(new Object[]{unfinishedOrder}, null, changeQuickRedirect, 11120785)) {
            LogJsonBuilder builder = new LogJsonBuilder();
            if (!(unfinishedOrder.billInfo == null || unfinishedOrder.billInfo.orderBase == null)) {
                builder.put("orderId", unfinishedOrder.billInfo.orderBase.orderId);
                builder.put("orderStatus", unfinishedOrder.billInfo.orderBase.orderStatus);
                builder.put("orderChannel", unfinishedOrder.billInfo.orderBase.orderChannel);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{unfinishedOrder}, null, changeQuickRedirect, 11120785);
    }

    /**
     * Launches a fixed deep-link URI whose url and target_scene query parameters carry the given
     * url; a null or empty url does nothing, and any exception from building or starting the
     * intent is reported and swallowed, so the caller goes on.
     */
    public static void openUpURLWithKNB(@NonNull String str, Context context) {
        if (!PatchProxy.isSupport(new Object[]{str, context}, null, changeQuickRedirect, 3343803)) {
            if (!TextUtils.isEmpty(str)) {
                Uri.Builder buildUpon = Uri.parse("meituanpayment://halfpage/launch").buildUpon();
                try {
                    buildUpon.appendQueryParameter("url", str);
                    buildUpon.appendQueryParameter("target_scene", "common_dc_app");
                    Intent intent = new Intent("android.intent.action.VIEW", buildUpon.build());
                    // Restricts the VIEW intent to this app's own package so no other app resolves
                    // the link.
                    intent.setPackage(AppUtils.getPackageName(context));
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController", "com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController.openUpURLWithKNB(java.lang.String,android.content.Context)");
                    e.printStackTrace();
                    new StringBuilder().append("打开失败！URL:").append(str);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{str, context}, null, changeQuickRedirect, 3343803);
        }
    }

    /**
     * Maps the API status to a page: SUBMIT or PUSH to SEARCH, CONFIRM or ARRIVE to WAIT, DRIVING
     * to DRIVING, CANCEL to CANCEL, and anything else to null, which the caller treats as no
     * navigation; userBillInfo must be non-null because orderBase is read first.
     */
    public final PageState getOrderState(ApiOrderStatus apiOrderStatus, UserBillInfo userBillInfo) {
        if (PatchProxy.isSupport(new Object[]{apiOrderStatus, userBillInfo}, this, changeQuickRedirect, 3095267)) {
            return (PageState) PatchProxy.accessDispatch(new Object[]{apiOrderStatus, userBillInfo}, this, changeQuickRedirect, 3095267);
        }
        OrderBaseInfo orderBaseInfo = userBillInfo.orderBase;
        if (apiOrderStatus == ApiOrderStatus.SUBMIT || apiOrderStatus == ApiOrderStatus.PUSH) {
            return PageState.SEARCH;
        }
        if (apiOrderStatus == ApiOrderStatus.CONFIRM || apiOrderStatus == ApiOrderStatus.ARRIVE) {
            return PageState.WAIT;
        }
        // A delivered order that has not reached the pay stage still counts as driving
        if (apiOrderStatus == ApiOrderStatus.DRIVING
                || (apiOrderStatus == ApiOrderStatus.DELIVERED && orderBaseInfo.payStatus < ApiOrderPayStatus.WAIT_PAY.getValue())) {
            return PageState.DRIVING;
        }
        if (apiOrderStatus == ApiOrderStatus.CANCEL) {
            return PageState.CANCEL;
        }
        return null;
    }

    /**
     * Must run before any reinstate call, or userCenter stays null and reinstateOrderInternal only
     * logs an alarm; calling it after destroy clears the destroyed flag so requests work again.
     */
    public void init(Activity activity2, BizHost bizHost) {
        if (!PatchProxy.isSupport(new Object[]{activity2, bizHost}, this, changeQuickRedirect, 851723)) {
            this.activity = activity2;
            this.userCenter = UserSession.getUserCenter(activity2);
            this.listener = bizHost;
            setDestroyed(false);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{activity2, bizHost}, this, changeQuickRedirect, 851723);
    }

    /**
     * Unsubscribes each live request so its callbacks stop, then marks the controller destroyed
     * and drops the activity, user center and host it held.
     */
    public void destroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6347148)) {
            if (!(this.orderSubscription == null || this.orderSubscription.isUnsubscribed())) {
                this.orderSubscription.unsubscribe();
                this.orderSubscription = null;
            }
            if (!(this.configSubscription == null || this.configSubscription.isUnsubscribed())) {
                this.configSubscription.unsubscribe();
                this.configSubscription = null;
            }
            if (!(this.listSubscription == null || this.listSubscription.isUnsubscribed())) {
                this.listSubscription.unsubscribe();
                this.listSubscription = null;
            }
            setDestroyed(true);
            this.activity = null;
            this.userCenter = null;
            this.listener = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6347148);
    }

    /**
     * Entry with an empty request message and no subscriber; the source value i decides later
     * which error UI handleReinstateError shows and is reused when the retry dialog is confirmed.
     */
    public void reinstateOrder(int i) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 11425321)) {
            reinstateOrderWithMessage(i, "");
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 11425321);
    }

    /**
     * str is sent as the argument of getUnfinishedOrder; null is turned into an empty string in
     * reinstateOrderInternal.
     */
    public void reinstateOrderWithMessage(int i, @Nullable String str) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, 8762053)) {
            reinstateOrderWithSubscriber(i, str, null);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, 8762053);
    }

    /**
     * subscriber, when given, is told of start, the order (null when none), completion and API
     * errors of the request.
     */
    public void reinstateOrderWithSubscriber(int i, @Nullable String str, @Nullable Subscriber<UnfinishedOrder> subscriber) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i), str, subscriber}, this, changeQuickRedirect, 11629291)) {
            reinstateOrderInternal(i, str, subscriber, null);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), str, subscriber}, this, changeQuickRedirect, 11629291);
    }

    /**
     * Reinstates with a subscriber that resets the page before onSuccess navigates to the order's
     * own page.
     */
    public void reinstateOrderAndShow(MainProcessView mainProcessView, int i, @Nullable String str) {
        if (!PatchProxy.isSupport(new Object[]{mainProcessView, Integer.valueOf(i), str}, this, changeQuickRedirect, 11851334)) {
            final MainProcessView mainProcessView2 = mainProcessView;
            reinstateOrderWithSubscriber(i, str, new SimpleSubscriber<UnfinishedOrder>() {
                @Override
                public void onNext(UnfinishedOrder unfinishedOrder) {
                    // The reset only happens when a host is set and the order has billInfo, so a
                    // null order leaves the current page as it is.
                    if (OrderReinstateController.this.listener != null && unfinishedOrder != null && unfinishedOrder.billInfo != null) {
                        LocationConfig config = CommonConfigManager.getInstance().getConfig();
                        // The view's own returnToDefault is used only when a view was given and
                        // dispatchOpenTimeOptimize is on; otherwise the host is sent to the home
                        // state.
                        if (mainProcessView2 == null || !config.dispatchOpenTimeOptimize) {
                            PageStateController.navigateTo(OrderReinstateController.this.listener, PageStateFactory.home());
                        } else {
                            mainProcessView2.returnToDefault();
                        }
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[]{mainProcessView, Integer.valueOf(i), str}, this, changeQuickRedirect, 11851334);
    }

    public final void setDestroyed(boolean z) {
        this.destroyed = z;
    }

    /**
     * Mode i chooses the work: 0 marks the fetch pending, updates the dynamic settings and
     * requests the system settings; 1 only updates, and only while pending; 2 updates and requests
     * regardless; any other value only cancels the previous config request.
     */
    public final void fetchSystemSetting(UnfinishedOrder unfinishedOrder, int i) {
        if (PatchProxy.isSupport(new Object[]{unfinishedOrder, Integer.valueOf(i)}, this, changeQuickRedirect, 15507266)) {
            PatchProxy.accessDispatch(new Object[]{unfinishedOrder, Integer.valueOf(i)}, this, changeQuickRedirect, 15507266);
            return;
        }
        // The earlier config request is cancelled on every call, even when the mode and order lead
        // to no new request.
        if (this.configSubscription != null && !this.configSubscription.isUnsubscribed()) {
            this.configSubscription.unsubscribe();
        }
        if (i == 0) {
            this.pendingSettingFetch = true;
        }
        // All three modes need an order with billInfo and orderBase for the city id; for example
        // mode 0 with a null order leaves the fetch pending, and a later mode 1 call with an order
        // runs the update and clears it.
        if ((i == 0 || ((i == 1 && this.pendingSettingFetch) || i == 2)) && unfinishedOrder != null && unfinishedOrder.billInfo != null && unfinishedOrder.billInfo.orderBase != null) {
            DynamicSettingManager.getInstance().update(String.valueOf(unfinishedOrder.billInfo.orderBase.cityId));
            this.pendingSettingFetch = false;
        }
        if ((i == 0 || i == 2) && unfinishedOrder != null && unfinishedOrder.billInfo != null && unfinishedOrder.billInfo.orderBase != null) {
            final int i2 = unfinishedOrder.billInfo.orderBase.cityId;
            // Runs the request on an io thread and handles the result on the main thread; a
            // non-null result is stored under the city id as a string, and API errors are ignored
            // so the settings already held stay in use.
            this.configSubscription = ApiManager.getInstance().getApi(IConfigService.class).getSysSetting(i2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<ServiceConfig>() {
                @Override
                public void onApiError(QcsNetworkException qcsNetworkException) {
                }

                @Override
                public void onSuccess(ServiceConfig serviceConfig) {
                    if (serviceConfig != null) {
                        RemoteConfig.getInstance().setSettingIfChanged(String.valueOf(i2), serviceConfig);
                    }
                }
            });
            // The event goes out right after the request is started, not after its result,
            // carrying the same city id.
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("cityId", i2);
            KNBPublishUtils.publishWithParams("QCSC:MRNNeedFetchSystemSetting", hashMap);
        }
    }

    /**
     * Sends the no-order check event tagged with the name of the page the flow is currently on;
     * used on token expiry, on API errors and when the result holds no usable order.
     */
    public final void reportNoOrder() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10362829)) {
            QcscAlitaManager.getInstance().buildAndSendRunEvent("alita_qcsc-advertisement-homepagepopup", "MV", "b_qcs_check_done_no_order", PageState.getPageName(PageStateController.currentState), null);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10362829);
    }

    /**
     * Source 4 or 8 gets a network error dialog offering retry, while 16, 64 or 256 gets a
     * reinstate error toast; every other source fails silently.
     */
    public final void handleReinstateError(int i) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 11037650)) {
            switch (i) {
                case 4:
                case 8:
                    showNetErrorDialog(i);
                    return;
                case 16:
                case 64:
                case 256:
                    ToastUtils.showStringRes(this.activity, AppResources.StringRes2.qcsc_reinstate_order_error);
                    return;
                default:
                    return;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 11037650);
        }
    }

    /**
     * Confirming the dialog calls reinstateOrder again with the same source, so a failing retry
     * brings the dialog back and the cycle can repeat.
     */
    public final void showNetErrorDialog(final int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 2075353)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 2075353);
            return;
        }
        new SimpleDialog.Builder(this.activity).setMessageText(this.activity.getString(AppResources.StringRes2.qcsc_library_net_error)).setPositiveButtonText(this.activity.getString(AppResources.StringRes2.qcsc_confirm), (dialogInterface, which) -> onRetryClick(i, dialogInterface, which)).show();
    }

    /**
     * Starts the unfinished order request and routes its callbacks to this controller and to the
     * optional subscriber.
     */
    public void reinstateOrderInternal(int i, @Nullable String str, @Nullable final Subscriber<UnfinishedOrder> subscriber, @Nullable String str2) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i), str, subscriber, str2}, this, changeQuickRedirect, 989667)) {
            final int i2 = i;
            // When the controller is destroyed or the user is not logged in, the reason is sent as
            // an alarm and a log and the method returns, so the subscriber gets no callback at
            // all.
            if (this.destroyed || this.userCenter == null || !this.userCenter.isLogin()) {
                String str3 = "reinstateOrderSource = " + i2 + "mUserCenter == null" + (this.userCenter == null) + "mUserCenter.isLogin() = " + (this.userCenter != null && this.userCenter.isLogin()) + "mIsDestoryed = " + this.destroyed + "  " + hashCode();
                QcscLogger.getInstance().alarm("reinstate_order_no_user_center_ins", str3);
                QcscLogUtil.logLegacyWithValue("order", "reinstate_order_no_user_center_ins", str3);
                return;
            }
            QcscLogUtil.logMessage("order", "reinstate_order_no_user_center_ins");
            // Cancelling the earlier order request keeps an older, slower answer from navigating
            // after a newer one.
            if (this.orderSubscription != null && !this.orderSubscription.isUnsubscribed()) {
                this.orderSubscription.unsubscribe();
            }
            if (str == null) {
                str = "";
            }
            // The request runs on an io thread and its callbacks arrive on the main thread; the
            // activity is handed to the adapter, which calls onTokenExpired instead of onApiError
            // for that case.
            this.orderSubscription = ApiManager.getInstance().getApi(IOrderService.class).getUnfinishedOrder(str).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new HandleTokenInvalidSubscriberAdapter<UnfinishedOrder>(this.activity) {
                @Override
                public void onTokenExpired(QcsNetworkException qcsNetworkException) {
                    OrderReinstateController.this.reportNoOrder();
                    LogHelper.logError("reinstate_order_failed", qcsNetworkException);
                }

                // True when the order is flagged unpaid but carries no pay url
                public final boolean isUnpaidWithoutPayUrl(UnfinishedOrder unfinishedOrder) {
                    if (unfinishedOrder != null && unfinishedOrder.billInfo != null
                            && unfinishedOrder.billInfo.orderBase != null && unfinishedOrder.billInfo.orderBase.unpaid) {
                        FinanceUnPaidOrderInfoDTO financeInfo = unfinishedOrder.financeUnPaidOrder;
                        if (financeInfo == null || TextUtils.isEmpty(financeInfo.url)) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onCompleted() {
                    // The adapter's own completion handling runs before the caller's subscriber is
                    // told.
                    super.onCompleted();
                    if (subscriber != null) {
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onApiError(QcsNetworkException qcsNetworkException) {
                    // Reports no order, shows the source-based error UI, forwards the error to the
                    // subscriber, then logs it with the source value.
                    OrderReinstateController.this.reportNoOrder();
                    OrderReinstateController.this.handleReinstateError(i2);
                    if (subscriber != null) {
                        subscriber.onError(qcsNetworkException);
                    }
                    QcscLogUtil.logWithExtra("order", "order_reinstate_failed", "source:" + i2, QcscLogUtil.formatError(qcsNetworkException));
                    LogHelper.logError("reinstate_order_failed", qcsNetworkException);
                }

                @Override
                public void onStart() {
                    // The adapter's start handling runs first, then the caller's subscriber is
                    // started.
                    super.onStart();
                    if (subscriber != null) {
                        subscriber.onStart();
                    }
                }

                @Override
                public void onSuccess(UnfinishedOrder unfinishedOrder) {
                    // The order is logged and its city's settings fetched (with no order the
                    // fetch stays pending), then passed on to the caller's subscriber; the page
                    // of its status comes after, so it shows over the page the subscriber chose.
                    OrderReinstateController.this.logOrder(unfinishedOrder);
                    OrderReinstateController.this.fetchSystemSetting(unfinishedOrder, 0);
                    if (subscriber != null) {
                        subscriber.onNext(unfinishedOrder);
                    }
                    // The subscriber has already received this result, even a null one, before the
                    // no-order report runs.
                    if (unfinishedOrder == null || unfinishedOrder.billInfo == null || unfinishedOrder.billInfo.orderBase == null) {
                        OrderReinstateController.this.reportNoOrder();
                        return;
                    }
                    OrderBaseInfo orderBase = unfinishedOrder.billInfo.orderBase;
                    // An unpaid order opens its pay url; without a url there is nothing to open.
                    if (orderBase.unpaid && !isUnpaidWithoutPayUrl(unfinishedOrder)) {
                        // Opening the pay url does not stop the navigation below, so both the pay
                        // page and the status page are launched.
                        OrderReinstateController.openUpURLWithKNB(unfinishedOrder.financeUnPaidOrder.url, OrderReinstateController.this.activity);
                    }
                    // When the status maps to no page, nothing navigates and the order id is not
                    // stored.
                    PageState pageState = OrderReinstateController.this.getOrderState(ApiOrderStatus.fromCode(orderBase.orderStatus), unfinishedOrder.billInfo);
                    if (pageState != null) {
                        // The search, wait and on-road pages read the order id under
                        // extra_arg_order_id, the cancel page (the preview) under orderId; their
                        // driver cards read the current order's.
                        OrderManager.getInstance().setOrderId(orderBase.orderId);
                        Bundle extras = new Bundle();
                        extras.putString(pageState == PageState.CANCEL ? "orderId" : "extra_arg_order_id", orderBase.orderId);
                        PageStateController.navigateTo(OrderReinstateController.this.listener, pageState.withExtras(extras));
                    }
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), str, subscriber, str2}, this, changeQuickRedirect, 989667);
    }

    /**
     * Every caller shares this one instance and its fields, so init or destroy by one user changes
     * the host, activity and subscriptions seen by all.
     */
    public static OrderReinstateController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6189770)) {
            return (OrderReinstateController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6189770);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * The dialog and the button index are ignored; only the source value is passed on to a new
     * reinstate.
     */
    private void onRetryClick(int i, DialogInterface dialogInterface, int i2) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(i), dialogInterface, Integer.valueOf(i2)}, this, changeQuickRedirect, 15980642)) {
            reinstateOrder(i);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), dialogInterface, Integer.valueOf(i2)}, this, changeQuickRedirect, 15980642);
    }

    /**
     * A null order is skipped, since logOrderInfo reads its fields directly; the logging runs
     * inside LogHelper.safetyLog.
     */
    public final void logOrder(UnfinishedOrder unfinishedOrder) {
        if (!PatchProxy.isSupport(new Object[]{unfinishedOrder}, this, changeQuickRedirect, 10769932)) {
            if (unfinishedOrder != null) {
                LogHelper.safetyLog(() -> logOrderInfo(unfinishedOrder));
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{unfinishedOrder}, this, changeQuickRedirect, 10769932);
    }

    // Lazily created singleton
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The one instance that getInstance hands out; its constructor leaves the controller
         * without activity or host until init.
         */
        public static OrderReinstateController instance = new OrderReinstateController();

        public static OrderReinstateController getInstance() {
            return instance;
        }
    }
}
