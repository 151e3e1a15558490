/*
 * Drives the screen shown while an order waits for a driver: it turns each order snapshot into a
 * card for the view, runs a once-per-second waiting counter, reacts to dispatch results and offers
 * to add recommended service providers. fetchOrder passes each server snapshot to onOrderChanged
 * and then keeps it as previousOrder, which the next snapshot is compared against to decide
 * whether the card must be rebuilt. attachView must run first, because cancelOrder, fetchOrder,
 * shouldShowIspDialog and onOrderChanged read the view without checking it. While the view is
 * visible, a broadcast receiver listens for an authorization notice and then resends the stored
 * recommendation through handleIspData. Each method first asks PatchProxy whether the call is
 * redirected; if it is, only accessDispatch runs.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.presenter.searchdriver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.qcsc.analytics.OperateCache;
import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.base.BaseView2;
import com.meituan.android.qcsc.business.config.UserManager;
import com.meituan.android.qcsc.business.network.callback.RequestCallback;
import com.meituan.android.qcsc.business.order.OrderRequestManager;
import com.meituan.android.qcsc.business.order.model.order.DispatchStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.trip.TripEstimate;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.transaction.api.ITransactionService;
import com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver.SearchDriverPresenter;
import com.meituan.android.qcsc.business.transaction.searchrider.contract.searchdriver.SearchDriverView;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.AppendCarRequest;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.ISPServeInfo;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.IspRecommendData;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.AnalyticsLogger;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.business.util.RouteConstants;
import com.meituan.android.qcsc.network.ApiCallback;
import com.meituan.android.qcsc.network.NetworkClient;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All state is per instance except lastAuthorizeTime, which is static and so shared by every
 * presenter in the process.
 */
public class SearchDriverPresenterV2 implements SearchDriverPresenter {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check reports a redirect,
     * the method body is skipped and accessDispatch handles the call.
     */
    public static ChangeQuickRedirect redirector;
    /**
     * Set through setOrderId; used for cancelling, fetching, the add-provider request, dispatch
     * callbacks and analytics.
     */
    private String orderId;
    /**
     * Latest snapshot handed to onOrderChanged; it may be null after a null snapshot. The
     * recommendation check, showMoreIspDialog and reportEvent read it.
     */
    private BeforeTripInfo order;
    /**
     * Written only in fetchOrder's success callback, after onOrderChanged has run, so during
     * onOrderChanged it still holds the snapshot before the current one.
     */
    private BeforeTripInfo previousOrder;
    /**
     * Null until attachView; most methods assume it is set.
     */
    private SearchDriverView view;

    private String pageTitle;

    /**
     * When set, it takes over any snapshot whose orderStatus is not 2, and onOrderChanged then
     * stops before the card and dispatch handling.
     */
    private DispatchListener dispatchListener;

    /**
     * A single instance reused for the life of the presenter; onOrderChanged resets its fields on
     * every snapshot and passes the same object to showCard and updateCard.
     */
    private CardModel cardModel;

    // 等待计时
    private long startTimeMillis;
    /**
     * Seconds shown in the waiting text, seeded from server times and raised by one on each tick;
     * updateCountdownText caps it at 999.
     */
    private long countdownSeconds;

    // 是否请求过推荐服务类型
    private boolean recommendRequested;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the presenter. stopSearch and onVisibilityChanged clear everything queued on it, which also
     * stops the countdown ticks.
     */
    private Handler handler;
    /**
     * Reschedules itself once a second only while cardModel.isCounting is true, so clearing that
     * flag ends the loop after the next tick.
     */
    private Runnable countdownTask;
    private DynamicBroadcastReceiver authReceiver;    // 用于处理ISP授权
    /**
     * Time of the last replay handled by the receiver; replays less than 1000 ms apart are
     * ignored, across all instances.
     */
    private static long lastAuthorizeTime;

    /**
     * Last recommendation handed to handleIspData, kept so the authorization receiver can resend
     * the same selection.
     */
    private IspRecommendData ispData;

    /**
     * Builds the card model, the handler and the tick task; the counter itself starts only when
     * onOrderChanged sees an order of type 2.
     */
    public SearchDriverPresenterV2() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        cardModel = new CardModel();
        recommendRequested = false;
        handler = new Handler();
        // On each tick it adds one second, refreshes the text and tells the view only when an
        // activity is available, then posts itself again 1000 ms later.
        countdownTask = new Runnable() {
            public static ChangeQuickRedirect redirector;

            @Override
            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
                } else if (SearchDriverPresenterV2.this.cardModel.isCounting) {
                    SearchDriverPresenterV2.this.countdownSeconds++;
                    if (SearchDriverPresenterV2.this.view != null) {
                        Activity activity = SearchDriverPresenterV2.this.view.getActivity();
                        if (activity != null) {
                            SearchDriverPresenterV2.this.updateCountdownText(activity, true);
                        }
                    }
                    SearchDriverPresenterV2.this.handler.postDelayed(SearchDriverPresenterV2.this.countdownTask, 1000L);
                }
            }
        };
    }

    /**
     * Cancels whatever OrderRequestManager has in flight; cancelOrder calls it when the cancel
     * request starts, and the add-provider success path calls it before fetching again.
     */
    @Override
    public final void cancelRequests() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
        } else {
            OrderRequestManager.getInstance().cancelRequests();
        }
    }

    /**
     * Does nothing; stopping the counter and the receiver is left to stopSearch and
     * onVisibilityChanged.
     */
    @Override
    public final void onDetach() {
    }

    /**
     * Sends a cancel request for orderId through OrderRequestManager, using the view's activity
     * for the request and its callback.
     */
    @Override
    public final void cancelOrder() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
        } else {
            // The callback drives the loading state: onStart cancels other pending requests and
            // shows loading, onSuccess hides it and notifies the view, and onFailure hides it.
            // onError reports the error through the view.
            OrderRequestManager.getInstance().cancelOrder(this.orderId, this.view.getActivity(), new RequestCallback<Integer>(this.view.getActivity()) {
                public static ChangeQuickRedirect redirector;

                @Override
                public final void onSuccess(Integer num) {
                    if (PatchProxy.isSupport(new Object[]{num}, this, redirector, false, "", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{num}, this, redirector, false, "", new Class[]{Integer.class}, Void.TYPE);
                        return;
                    }
                    SearchDriverPresenterV2.this.view.hideLoading();
                    SearchDriverPresenterV2.this.view.onOrderCancelled();
                    // Logs success only after the view has been told the order is cancelled.
                    AnalyticsLogger.logSuccess("transaction", "active_cancel_order");
                }

                @Override
                public final void onStart() {
                    if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
                        return;
                    }
                    SearchDriverPresenterV2.this.cancelRequests();
                    SearchDriverPresenterV2.this.view.showLoading();
                }

                @Override
                public final void onError(NetworkError networkError) {
                    if (PatchProxy.isSupport(new Object[]{networkError}, this, redirector, false, "", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{networkError}, this, redirector, false, "", new Class[]{NetworkError.class}, Void.TYPE);
                        return;
                    }
                    SearchDriverPresenterV2.this.view.showError(networkError);
                    // getClass() here returns the anonymous callback class, so the logged name is
                    // that class and not the presenter.
                    AnalyticsLogger.logFailureDetail("transaction", "active_cancel_order", "className:" + getClass().getSimpleName() + AnalyticsLogger.describeError(networkError), "orderId:" + SearchDriverPresenterV2.this.orderId);
                }

                @Override
                public final void onFailure(NetworkError networkError) {
                    if (PatchProxy.isSupport(new Object[]{networkError}, this, redirector, false, "", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{networkError}, this, redirector, false, "", new Class[]{NetworkError.class}, Void.TYPE);
                        return;
                    }
                    SearchDriverPresenterV2.this.view.hideLoading();
                    AnalyticsLogger.logFailureDetail("transaction", "active_cancel_order", "className:" + getClass().getSimpleName() + AnalyticsLogger.describeError(networkError), "orderId:" + SearchDriverPresenterV2.this.orderId);
                }
            });
        }
    }

    /**
     * Stores the id without checking it; the presenter uses it only in later calls.
     */
    @Override
    public final void setOrderId(String str) {
        this.orderId = str;
    }

    /**
     * Resetting startTimeMillis to 0 lets the next type-2 snapshot seed the counter again from
     * server times instead of continuing the old count.
     */
    @Override
    public final void stopSearch() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        this.startTimeMillis = 0L;
        // A null token removes every queued callback and message, including the pending countdown
        // tick.
        this.handler.removeCallbacksAndMessages(null);
        OrderRequestManager.getInstance().stop();
        unregisterAuthReceiver();
    }

    /**
     * Becoming visible registers the authorization receiver again; hiding unregisters it and stops
     * the counter the same way stopSearch does, but leaves OrderRequestManager running.
     */
    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, redirector, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, redirector, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (visible) {
            registerAuthReceiver();
        } else {
            unregisterAuthReceiver();
            this.startTimeMillis = 0L;
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void setPageTitle(String str) {
        this.pageTitle = str;
    }

    @Override
    public final String getPageTitle() {
        return this.pageTitle;
    }

    /**
     * Must be called before anything else; the cast fails with ClassCastException if the view is
     * not a SearchDriverView. It also registers the receiver, which needs the view's activity.
     */
    @Override
    public final void attachView(BaseView2 baseView2) {
        if (PatchProxy.isSupport(new Object[]{baseView2}, this, redirector, false, "", 4611686018427387904L, new Class[]{SearchDriverView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseView2}, this, redirector, false, "", new Class[]{SearchDriverView.class}, Void.TYPE);
            return;
        }
        this.view = (SearchDriverView) baseView2;
        registerAuthReceiver();
    }

    /**
     * Runs in fixed stages: reset the card, let the dispatch listener take over, rebuild the card
     * if the snapshot differs, maybe request a recommendation, then act on the reservation or
     * dispatch state. A stage may return early and skip the rest.
     */
    @Override
    public final void onOrderChanged(BeforeTripInfo tripOrder) {
        CardModel cardModel;
        if (PatchProxy.isSupport(new Object[]{tripOrder}, this, redirector, false, "", 4611686018427387904L, new Class[]{BeforeTripInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tripOrder}, this, redirector, false, "", new Class[]{BeforeTripInfo.class}, Void.TYPE);
            return;
        }
        this.order = tripOrder;

        // The card is cleared (empty title and summary, status 1, flag 0) before any check, so a
        // null snapshot or a listener hand-off still leaves a blank card, though nothing is sent
        // to the view.
        CardModel cardModel2 = this.cardModel;
        if (!PatchProxy.isSupport(new Object[0], cardModel2, CardModel.redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            cardModel2.title = "";
            cardModel2.summary = "";
            cardModel2.status = 1;
            cardModel2.flag = 0;
        } else {
            PatchProxy.accessDispatch(new Object[0], cardModel2, CardModel.redirector, false, "", new Class[0], Void.TYPE);
        }
        this.cardModel.tripOrder = tripOrder;
        // A null snapshot stops here after being stored, so later stages never see it.
        if (tripOrder == null) {
            return;
        }
        if (this.dispatchListener != null) {
            OrderBaseInfo orderInfo2 = tripOrder.orderBase;
            // With no orderBase, or orderStatus 2, the listener is skipped and the snapshot is
            // handled here.
            if (orderInfo2 != null && orderInfo2.orderStatus != 2) {
                cardModel = this.cardModel;
                cardModel.status = orderInfo2.orderStatus;
                this.dispatchListener.onDispatchStatusChanged(orderInfo2.orderStatus, tripOrder);
                return;
            }
        }
        // Without an activity no strings can be loaded, so the whole method stops here and skips
        // the recommendation and dispatch stages as well.
        Context context = this.view.getActivity();
        if (context == null) {
            return;
        }
        // 与上次订单比较，判断卡片是否需要刷新
        boolean needsUpdate;
        if (PatchProxy.isSupport(new Object[]{tripOrder}, this, redirector, false, "", 4611686018427387904L, new Class[]{BeforeTripInfo.class}, Boolean.TYPE)) {
            needsUpdate = ((Boolean) PatchProxy.accessDispatch(new Object[]{tripOrder}, this, redirector, false, "", new Class[]{BeforeTripInfo.class}, Boolean.TYPE)).booleanValue();
        } else if (this.previousOrder != null && tripOrder != null) {
            OrderBaseInfo previousInfo = this.previousOrder.orderBase;
            OrderBaseInfo currentInfo = tripOrder.orderBase;
            if (previousInfo != null && currentInfo != null && previousInfo.orderType == currentInfo.orderType && previousInfo.serviceType == currentInfo.serviceType && previousInfo.reserveStatus == currentInfo.reserveStatus) {
                List<ISPServeInfo> previousList = this.previousOrder.ispServeList;
                List<ISPServeInfo> currentList = tripOrder.ispServeList;
                needsUpdate = previousList == null || currentList == null || !previousList.equals(currentList);
            } else {
                needsUpdate = true;
            }
        } else {
            needsUpdate = true;
        }
        if (needsUpdate) {
            if (PatchProxy.isSupport(new Object[]{context, tripOrder}, this, redirector, false, "", 4611686018427387904L, new Class[]{Context.class, BeforeTripInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, tripOrder}, this, redirector, false, "", new Class[]{Context.class, BeforeTripInfo.class}, Void.TYPE);
            } else {
                if (tripOrder.orderBase != null) {
                    OrderBaseInfo orderInfo22 = tripOrder.orderBase;
                    if (PatchProxy.isSupport(new Object[]{context, orderInfo22}, this, redirector, false, "", 4611686018427387904L, new Class[]{Context.class, OrderBaseInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, orderInfo22}, this, redirector, false, "", new Class[]{Context.class, OrderBaseInfo.class}, Void.TYPE);
                    } else if (orderInfo22.orderType == 2) {
                        this.cardModel.isCounting = true;
                        if (this.startTimeMillis == 0) {
                            this.startTimeMillis = System.currentTimeMillis();
                            this.countdownSeconds = (orderInfo22.nowTime - orderInfo22.createTime) / 1000;
                            this.handler.postDelayed(this.countdownTask, 1000L);
                        }
                        // Passing false fills timeCountText without calling updateCard, because
                        // showCard below sends the whole card.
                        updateCountdownText(context, false);
                    } else {
                        // Any other order type clears the flag, so a running tick stops after its
                        // next run.
                        this.startTimeMillis = 0L;
                        this.cardModel.isCounting = false;
                    }
                }
                List<ISPServeInfo> list = tripOrder.ispServeList;
                boolean isNewUser = UserManager.getInstance().getCurrentUser().isNewUser();
                // A null provider list counts as zero, and with zero providers the title keeps the
                // empty value from the reset.
                int size = list == null ? 0 : list.size();
                // New users get their own title and summary whatever the list size; other users
                // get a title for one or for several providers (the count goes into the string)
                // and the shared summary.
                if (isNewUser) {
                    cardModel2.title = context.getString(AppResources.StringRes.qcsc_search_driver_new_user_title);
                    cardModel2.summary = context.getString(AppResources.StringRes.qcsc_search_driver_new_user_summary);
                } else {
                    if (size == 1) {
                        cardModel2.title = context.getString(AppResources.StringRes.qcsc_search_driver_1_isp_card_title);
                    } else if (size > 1) {
                        cardModel2.title = context.getString(AppResources.StringRes.qcsc_search_driver_n_isp_card_title, Integer.valueOf(size));
                    }
                    cardModel2.summary = context.getString(AppResources.StringRes.qcsc_search_driver_card_summary);
                }
                // For orderType 2 this summary replaces the one chosen above, for new users too,
                // and includes the formatted reserve time.
                if (tripOrder.orderBase != null && tripOrder.orderBase.orderType == 2) {
                    String reserveText = tripOrder.orderBase.formatReserveTime(context);
                    cardModel2.summary = context.getString(AppResources.StringRes.qcsc_search_driver_reserve_summary, reserveText);
                }
                if (this.view != null) {
                    this.view.showCard(cardModel2);
                }
            }
        }
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
        } else {
            // A recommendation is requested at most once per presenter: the order must not be
            // marked in OperateCache, and the time the order has been waiting must pass the
            // threshold. With getRecommendCarTime 30, nowTime minus createTime must exceed 30000
            // ms. recommendRequested is set before the request and never cleared, so a failed
            // request is not retried.
            if (this.order != null && this.view != null) {
                OrderBaseInfo orderInfo23 = this.order.orderBase;
                if (orderInfo23 != null) {
                    final String str = orderInfo23.orderId;
                    if (shouldShowIspDialog(str) && orderInfo23.nowTime - orderInfo23.createTime > 1000 * this.order.getRecommendCarTime && !this.recommendRequested) {
                        this.recommendRequested = true;
                        if (PatchProxy.isSupport(new Object[]{str}, this, redirector, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{str}, this, redirector, false, "", new Class[]{String.class}, Void.TYPE);
                        } else {
                            // The request runs on the io scheduler and its callback runs on the
                            // main thread, where the view is touched.
                            NetworkClient.getInstance().create(ITransactionService.class).getRecommendISPServe(str).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<IspRecommendData>() {
                                public static ChangeQuickRedirect redirector;

                                @Override
                                public final void onSuccess(IspRecommendData ispRecommendData) {
                                    if (PatchProxy.isSupport(new Object[]{ispRecommendData}, this, redirector, false, "", 4611686018427387904L, new Class[]{IspRecommendData.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{ispRecommendData}, this, redirector, false, "", new Class[]{IspRecommendData.class}, Void.TYPE);
                                    } else if (SearchDriverPresenterV2.this.view != null) {
                                        SearchDriverPresenterV2.this.view.showIspRecommend(ispRecommendData);
                                        AnalyticsLogger.logSuccess("transaction", "search_driver_get_recommend_car_type");
                                    } else {
                                        AnalyticsLogger.logFailureDetail("transaction", "search_driver_get_recommend_car_type", "response==null", "orderId:" + str);
                                    }
                                }

                                @Override
                                public final void onError(NetworkError networkError) {
                                    if (PatchProxy.isSupport(new Object[]{networkError}, this, redirector, false, "", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{networkError}, this, redirector, false, "", new Class[]{NetworkError.class}, Void.TYPE);
                                        return;
                                    }
                                    // Errors are only logged; no retry and no message to the user.
                                    AnalyticsLogger.logFailureDetail("transaction", "search_driver_get_recommend_car_type", AnalyticsLogger.describeError(networkError), "orderId:" + str);
                                }
                            });
                        }
                    }
                }
            }
        }
        // For orderType 2, reserveStatus 1 is treated as dispatched: the view is told, and the
        // method returns before the dispatch status below is read.
        if (tripOrder.orderBase != null && tripOrder.orderBase.orderType == 2) {
            boolean dispatched;
            if (PatchProxy.isSupport(new Object[]{tripOrder}, this, redirector, false, "", 4611686018427387904L, new Class[]{BeforeTripInfo.class}, Boolean.TYPE)) {
                dispatched = ((Boolean) PatchProxy.accessDispatch(new Object[]{tripOrder}, this, redirector, false, "", new Class[]{BeforeTripInfo.class}, Boolean.TYPE)).booleanValue();
            } else {
                if (tripOrder.orderBase != null && tripOrder.orderBase.reserveStatus == 1) {
                    this.view.onDispatchSuccess(this.orderId);
                    dispatched = true;
                } else {
                    dispatched = false;
                }
            }
            if (dispatched) {
                return;
            }
        }
        if (!PatchProxy.isSupport(new Object[]{tripOrder}, this, redirector, false, "", 4611686018427387904L, new Class[]{BeforeTripInfo.class}, Void.TYPE)) {
            BeforeTripInfo.OrderDispatchInfo tripCancelInfo = tripOrder.orderDispatch;
            // Nothing happens when the snapshot carries no dispatch block.
            if (tripOrder.orderDispatch != null) {
                DispatchStatus dispatchStatus = DispatchStatus.fromCode(tripCancelInfo.dispatchStatus);
                // Only SUCCESS and FAILED reach the view; any other status, DISPATCHING included,
                // leaves the screen waiting for the next snapshot.
                switch (dispatchStatus) {
                    case SUCCESS:
                        this.view.onDispatchSuccess(this.orderId);
                        break;
                    case FAILED:
                        this.view.onDispatchFailed(tripOrder);
                        break;
                    default:
                        break;
                }
                // Records whether the dispatch block passed its own isIllegal check and, when it
                // did not, logs the block as JSON.
                if (tripCancelInfo.isIllegal()) {
                    AnalyticsLogger.logFailure("transaction", "search_driver_dispatch_data_illegal", GsonHelper.getGson().toJson(tripCancelInfo));
                } else {
                    AnalyticsLogger.logSuccess("transaction", "search_driver_dispatch_data_illegal");
                }
                // Counts the status as expected only when it is SUCCESS, FAILED or DISPATCHING;
                // any other value is logged with its raw code and the order id.
                if (dispatchStatus == DispatchStatus.SUCCESS || dispatchStatus == DispatchStatus.FAILED || dispatchStatus == DispatchStatus.DISPATCHING) {
                    AnalyticsLogger.logSuccess("transaction", "dispatch_error_status");
                } else {
                    AnalyticsLogger.logFailureDetail("transaction", "dispatch_error_status", "dispatchStatus:" + tripCancelInfo.dispatchStatus, "orderId:" + this.orderId);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{tripOrder}, this, redirector, false, "", new Class[]{BeforeTripInfo.class}, Void.TYPE);
        }
    }

    /**
     * Formats the waiting text into the card, capping the count at 999 first. At 999 the next tick
     * raises it to 1000 and this resets it, so the text stays at 999. notifyView selects a partial
     * updateCard; when it is false the caller sends the card itself.
     */
    private void updateCountdownText(Context context, boolean notifyView) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(notifyView ? (byte) 1 : (byte) 0)}, this, redirector, false, "", 4611686018427387904L, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(notifyView ? (byte) 1 : (byte) 0)}, this, redirector, false, "", new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.countdownSeconds > 999) {
            this.countdownSeconds = 999L;
        }
        this.cardModel.timeCountText = context.getString(AppResources.StringRes.qcsc_search_driver_time_count, Long.valueOf(this.countdownSeconds));
        if (this.view != null && notifyView) {
            this.view.updateCard(this.cardModel);
        }
    }

    /**
     * The listener is read on every onOrderChanged call, so setting or clearing it takes effect
     * from the next snapshot.
     */
    @Override
    public final void setDispatchListener(DispatchListener dispatchListener) {
        this.dispatchListener = dispatchListener;
    }

    /**
     * Writes the current order id into OperateCache under the dialog key, after which
     * shouldShowIspDialog returns false for that order and no new recommendation is requested for
     * it.
     */
    @Override
    public final void showMoreIspDialog() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
        } else if (this.order != null && this.view != null) {
            OrderBaseInfo orderInfo2 = this.order.orderBase;
            if (orderInfo2 != null) {
                Activity activity = this.view.getActivity();
                if (activity != null) {
                    OperateCache.from(activity).put("qcsc_search_driver_more_isp_serve_dialog", orderInfo2.orderId);
                }
            }
        }
    }

    /**
     * Returns true only when an activity exists and the id cached by showMoreIspDialog differs
     * from the given id; a missing activity returns false. An empty cache compares as the default
     * value passed here.
     */
    @Override
    public final boolean shouldShowIspDialog(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, redirector, false, "", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, redirector, false, "", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        Activity activity = this.view.getActivity();
        if (activity != null) {
            if (!TextUtils.equals(OperateCache.from(activity).getString("qcsc_search_driver_more_isp_serve_dialog", ""), str)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Keeps the data for the authorization receiver, then sends only the entries the user
     * selected. A non-empty list with nothing selected still sends a request with an empty list; a
     * null or empty list sends nothing.
     */
    @Override
    public final void handleIspData(IspRecommendData ispRecommendData) {
        if (PatchProxy.isSupport(new Object[]{ispRecommendData}, this, redirector, false, "", 4611686018427387904L, new Class[]{IspRecommendData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ispRecommendData}, this, redirector, false, "", new Class[]{IspRecommendData.class}, Void.TYPE);
        } else if (ispRecommendData != null) {
            this.ispData = ispRecommendData;
            List<ISPServeInfo> list = ispRecommendData.serveList;
            if (list != null && list.size() > 0) {
                List<ISPServeInfo> arrayList = new ArrayList<>();
                // Null entries are skipped, so a null inside the list cannot break the loop.
                for (ISPServeInfo iSPServeInfo : list) {
                    if (iSPServeInfo != null && iSPServeInfo.isUserSelected) {
                        arrayList.add(iSPServeInfo);
                    }
                }
                if (this.view != null) {
                    // The view is told the request has started before it is sent.
                    this.view.onAddIspStarted();
                }
                AppendCarRequest appendCarRequest = new AppendCarRequest();
                appendCarRequest.orderId = this.orderId;
                appendCarRequest.serveList = arrayList;
                NetworkClient.getInstance().create(ITransactionService.class).addMoreISPServe(appendCarRequest).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<String>() {
                    public static ChangeQuickRedirect redirector;

                    @Override
                    public final void onSuccess(String str) {
                        if (PatchProxy.isSupport(new Object[]{str}, this, redirector, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{str}, this, redirector, false, "", new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        // After providers are added, pending requests are cancelled and the order
                        // is fetched again, so the card and dispatch state come from the updated
                        // order.
                        SearchDriverPresenterV2.this.cancelRequests();
                        SearchDriverPresenterV2.this.fetchOrder();
                        AnalyticsLogger.logSuccess("transaction", "search_driver_add_recommend_car_type");
                    }

                    @Override
                    public final void onError(NetworkError networkError) {
                        if (PatchProxy.isSupport(new Object[]{networkError}, this, redirector, false, "", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{networkError}, this, redirector, false, "", new Class[]{NetworkError.class}, Void.TYPE);
                        } else if (SearchDriverPresenterV2.this.view != null) {
                            Activity activity = SearchDriverPresenterV2.this.view.getActivity();
                            // Errors are shown only while the activity is alive. Code 1403 opens
                            // the authorization page instead of showing a toast; a later
                            // authorization notice then lets the receiver resend the stored data.
                            if (ActivityUtils.isAlive(activity)) {
                                if (networkError.code == 1403) {
                                    ActivityUtils.openUrl((Context) activity, RouteConstants.OrderRules.getAuthorizeUrl());
                                    return;
                                }
                                QcsToaster.show(activity, AppResources.StringRes.qcsc_toast_addcar_faile);
                                AnalyticsLogger.logFailureDetail("transaction", "search_driver_add_recommend_car_type", AnalyticsLogger.describeError(networkError), "orderId:" + SearchDriverPresenterV2.this.orderId);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches orderId through OrderRequestManager; errors and failures are ignored, so the screen
     * keeps its last state until a fetch succeeds.
     */
    @Override
    public final void fetchOrder() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
        } else {
            OrderRequestManager.getInstance().fetchOrder(this.orderId, this.view.getActivity(), new RequestCallback<BeforeTripInfo>(this.view.getActivity()) {
                public static ChangeQuickRedirect redirector;

                @Override
                public final void onError(NetworkError networkError) {
                }

                @Override
                public final void onFailure(NetworkError networkError) {
                }

                @Override
                public final void onSuccess(BeforeTripInfo tripOrder) {
                    if (PatchProxy.isSupport(new Object[]{tripOrder}, this, redirector, false, "", 4611686018427387904L, new Class[]{BeforeTripInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{tripOrder}, this, redirector, false, "", new Class[]{BeforeTripInfo.class}, Void.TYPE);
                        return;
                    }
                    // onOrderChanged must run before previousOrder is replaced. If the order were
                    // reversed, the snapshot would be compared with itself, needsUpdate would
                    // usually be false and the card would not refresh.
                    SearchDriverPresenterV2.this.onOrderChanged(tripOrder);
                    SearchDriverPresenterV2.this.previousOrder = tripOrder;
                }
            });
        }
    }

    /**
     * Builds the event parameters from the order id and, when the current order has an estimate,
     * its distance and time; with no order the report carries only the order id.
     */
    @Override
    public final void reportEvent(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, redirector, false, "", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, redirector, false, "", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("order_id", this.orderId);
        if (this.order != null) {
            TripEstimate tripEstimate = this.order.estimate;
            if (tripEstimate != null) {
                hashMap.put("distance", tripEstimate.distance);
                hashMap.put("time", tripEstimate.time);
            }
        }
        Analytics.report(obj, "", hashMap);
    }

    /**
     * Inner class, so it reads the presenter's ispData and calls handleIspData on that presenter.
     */
    public class DynamicBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect redirector;

        public DynamicBroadcastReceiver() {
            if (PatchProxy.isSupport(new Object[]{SearchDriverPresenterV2.this}, this, redirector, false, "", 4611686018427387904L, new Class[]{SearchDriverPresenterV2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SearchDriverPresenterV2.this}, this, redirector, false, "", new Class[]{SearchDriverPresenterV2.class}, Void.TYPE);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, redirector, false, "", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, redirector, false, "", new Class[]{Context.class, Intent.class}, Void.TYPE);
            } else if ("QCS_C:QCSAuthorizeSuccessNotification".equals(intent.getAction()) && SearchDriverPresenterV2.this.ispData != null && System.currentTimeMillis() - SearchDriverPresenterV2.lastAuthorizeTime >= 1000) {
                SearchDriverPresenterV2.lastAuthorizeTime = System.currentTimeMillis();
                SearchDriverPresenterV2.this.handleIspData(SearchDriverPresenterV2.this.ispData);
            }
        }
    }

    /**
     * Creates the receiver once and reuses it, and registers it for the authorization action
     * through BusinessConstants.registerAppReceiver. It does nothing without a view or an
     * activity.
     */
    private void registerAuthReceiver() {
        Activity activity;
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
        } else if (this.view != null && (activity = this.view.getActivity()) != null) {
            if (this.authReceiver == null) {
                this.authReceiver = new DynamicBroadcastReceiver();
            }
            IntentFilter filter = new IntentFilter("QCS_C:QCSAuthorizeSuccessNotification");
            BusinessConstants.registerAppReceiver(activity, this.authReceiver, filter);
        }
    }

    /**
     * Unregisters only while the view's activity is alive, then drops the receiver so the next
     * registration builds a new one. If the activity is gone, the field keeps the old receiver.
     */
    private void unregisterAuthReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
        } else if (this.authReceiver != null && this.view != null && ActivityUtils.isAlive(this.view.getActivity())) {
            this.view.getActivity().unregisterReceiver(this.authReceiver);
            this.authReceiver = null;
        }
    }
}
