/*
 * Drives the evaluation screen of one order. loadData stores the order id and fetches the order
 * detail. Only when that arrives does onOrderLoaded build the shared EvaluateData, fill the screen
 * and start three more requests, for the trade order, the rider's comment and the offered tags;
 * each fills its own part of that data when it lands. onEvaluateClick opens the cards and their
 * fragment tags find them again. The evaluating card passes its filled evaluation through
 * onOrderChanged and the server's answer through onCommentSent, which shows the stars and closes
 * the cards. All requests share one composite that detachView clears.
 */
package com.meituan.android.qcsc.business.order.evaluate;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.basebizmodule.security.model.SecurityCheck;
import com.meituan.android.qcsc.business.order.api.IEvaluate;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.evaluate.CommentTag;
import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.order.TradeOrderInfo;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.RouteConstants;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the order of the evaluation screen (its detail: bill, route and driver) and then the
 * rider's comment on it with the tags offered per star, and opens the evaluation cards.
 */
public class EvaluatePresenterImpl implements MapSearchView.Presenter {
    /**
     * The detail asked for by the journey screens.
     */
    private static final int DETAIL_SCENE_JOURNEY = 1;
    private static final String PAGE_CID = "c_gftktizd";
    /**
     * Fragment tags under which the two cards are shown, so dismissCard can find them again.
     */
    static final String TAG_OVER_CARD = "evaluate_over_card";
    static final String TAG_EVALUATING_CARD = "evaluating_card";

    private final FragmentActivity activity;
    /**
     * Holds every request of this screen so detachView can cancel them together; clear, unlike
     * unsubscribe, leaves it usable for a later load.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private MapSearchView.Listener view;
    private String orderId;
    /**
     * Null until the order detail has loaded. It is built only in onOrderLoaded and always with a
     * non-null snapshot, which onEvaluateClick relies on.
     */
    private MapSearchView.EvaluateData data;
    /**
     * The evaluation the evaluating card sends, until the server answers.
     */
    private EvaluateOrder pendingOrder;

    public EvaluatePresenterImpl(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The value tracked when the screen of an order is opened.
     */
    public static String buildEvent(String orderId) {
        return "orderId=" + orderId;
    }

    @Override
    public void attachView(MapSearchView.Listener view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Cancels requests still in flight so no answer reaches a detached view; the collected
        // data is kept.
        subscriptions.clear();
        view = null;
    }

    @Override
    public void loadData(String orderId, int pageFrom, String token) {
        this.orderId = orderId;
        if (view != null) {
            view.setDriverTip(orderId);
        }
        load();
    }

    @Override
    public void reload() {
        load();
    }

    private void load() {
        // With no view attached nothing is requested, so loadData before attachView loads nothing.
        if (view == null) {
            return;
        }
        view.showLoading();
        subscriptions.add(ApiManager.getInstance().getApi(IOrderService.class)
                .getOrderDetail(orderId, DETAIL_SCENE_JOURNEY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<OrderSnapshot>() {
                    @Override
                    public void onSuccess(OrderSnapshot orderSnapshot) {
                        onOrderLoaded(orderSnapshot);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        onLoadFailed();
                    }
                }));
    }

    /**
     * Shows the order's bill, route and driver, then asks for the rider's comment on it.
     */
    void onOrderLoaded(OrderSnapshot snapshot) {
        if (view == null) {
            return;
        }
        // An answer without base info cannot fill the bill or the route, so it is handled like a
        // failed request and offers retry.
        if (snapshot == null || snapshot.baseInfo == null) {
            onLoadFailed();
            return;
        }
        data = new MapSearchView.EvaluateData();
        data.snapshot = snapshot;
        data.order = newEvaluation(snapshot);
        OrderBaseInfo base = snapshot.baseInfo;
        view.hideLoading();
        view.showBill(base, snapshot.extraInfo, snapshot.partner);
        view.showMapRoute(base.flat, base.flng, base.fromAddress, base.tlat, base.tlng, base.toAddress);
        view.showDriverInfo(snapshot, snapshot.driver);
        view.setEvaluateVisible(false);
        // Shows the hint or the stars for the evaluation built above; onCommentLoaded calls this
        // again once the rider's comment arrives.
        showEvaluation();
        loadComment();
    }

    private void onLoadFailed() {
        if (view != null) {
            // The retry action runs load again with the stored order id, which shows loading
            // first.
            view.setLoadingAction(null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }

    private EvaluateOrder newEvaluation(OrderSnapshot snapshot) {
        EvaluateOrder order = new EvaluateOrder();
        // The fresh evaluation takes the order id in a, the business type in f and, when there is
        // a driver, the driver id as text in e. getCommentTags later reads f from it.
        order.a = orderId;
        order.f = snapshot.baseInfo.bizType;
        if (snapshot.driver != null) {
            order.e = String.valueOf(snapshot.driver.driverId);
        }
        return order;
    }

    private void loadComment() {
        // Three independent requests follow; each fills its own part of data, and a failed one
        // leaves that part as it was.
        subscriptions.add(ApiManager.getInstance().getApi(IOrderService.class)
                .getOrderDetailBff(orderId, String.valueOf(DETAIL_SCENE_JOURNEY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<TradeOrderInfo>() {
                    @Override
                    public void onSuccess(TradeOrderInfo tradeOrderInfo) {
                        onTradeOrderLoaded(tradeOrderInfo);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // the card after an evaluation then closes at once, having no order
                    }
                }));
        IEvaluate api = ApiManager.getInstance().getApi(IEvaluate.class);
        subscriptions.add(api.getOrderComment(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<EvaluateOrder>() {
                    @Override
                    public void onSuccess(EvaluateOrder evaluateOrder) {
                        onCommentLoaded(evaluateOrder);
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // the order stays shown as not evaluated
                    }
                }));
        // The tags are asked for with f of the evaluation built from the snapshot, that is, the
        // loaded order's business type.
        subscriptions.add(api.getCommentTags(orderId, data.order.f)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<List<CommentTag>>() {
                    @Override
                    public void onSuccess(List<CommentTag> tags) {
                        if (data != null) {
                            data.commentTags = tags;
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // the evaluating card then offers no tags
                    }
                }));
    }

    /**
     * The trade order that the card shown after an evaluation reads.
     */
    void onTradeOrderLoaded(TradeOrderInfo tradeOrderInfo) {
        if (data != null) {
            data.orderDetail = tradeOrderInfo;
        }
    }

    /**
     * The rider's comment on the order; one with stars is shown as given.
     */
    void onCommentLoaded(EvaluateOrder evaluateOrder) {
        if (data == null || evaluateOrder == null) {
            return;
        }
        // A comment without a gets the order id from the evaluation it replaces, so later reads of
        // a still see this order.
        if (evaluateOrder.a == null) {
            evaluateOrder.a = data.order.a;
        }
        data.order = evaluateOrder;
        // Only a comment with stars goes to the view as the sent evaluation. One without stars
        // still replaces data.order but leaves the hint shown.
        if (evaluateOrder.starLevel > 0 && view != null) {
            view.setOrder(evaluateOrder);
        }
        showEvaluation();
    }

    private void showEvaluation() {
        if (view == null) {
            return;
        }
        if (isEvaluated()) {
            view.showRating(data.order.starLevel);
        } else {
            view.showServiceText(activity.getString(R.string.qcsc_evaluate_service_hint));
        }
    }

    private boolean isEvaluated() {
        // Evaluated means the current evaluation has a positive starLevel. This decides both
        // whether the stars or the hint show and which card onEvaluateClick opens.
        return data != null && data.order != null && data.order.starLevel > 0;
    }

    @Override
    public void onStart() {
        Analytics.trackPage(activity, PAGE_CID);
    }

    @Override
    public void onShowDetailClick() {
        ActivityUtils.openUrl(activity, RouteConstants.OrderRules.getBillRuleUrl(orderId));
    }

    @Override
    public void onMakeBillClick() {
        ActivityUtils.openUrl(activity, RouteConstants.OrderRules.getInvoiceUrl());
    }

    /**
     * An order not yet evaluated opens the card that takes the evaluation (once its tags are
     * there), an evaluated one the card shown after it.
     */
    @Override
    public void onEvaluateClick() {
        if (view == null || data == null) {
            return;
        }
        // An order with no driver passes 0 as the driver id.
        long driverId = data.snapshot.driver != null ? data.snapshot.driver.driverId : 0L;
        if (isEvaluated()) {
            EvaluateOverCardFragment.newInstance(activity.getString(R.string.qcsc_evaluate_over_title),
                    activity.getString(R.string.qcsc_evaluate_over_content), orderId,
                    data.snapshot.partner, driverId).show(activity.getSupportFragmentManager(), TAG_OVER_CARD);
        } else {
            EvaluatingCardFragment.newInstance(orderId, driverId, data.snapshot.partner, 0)
                    .show(activity.getSupportFragmentManager(), TAG_EVALUATING_CARD);
        }
        // Both branches then mark the evaluation area and slide the bottom panel out, which
        // onCardClosed reverses.
        view.setEvaluateVisible(true);
        view.animateBottom(true);
    }

    /**
     * The rider closed a card (its close button or the back key), or the evaluation was sent.
     */
    @Override
    public void onCardClosed() {
        // Both tags are tried because this method is not told which card was open; a tag with no
        // fragment is skipped.
        dismissCard(TAG_OVER_CARD);
        dismissCard(TAG_EVALUATING_CARD);
        if (view != null) {
            view.setEvaluateVisible(false);
            view.animateBottom(false);
        }
    }

    private void dismissCard(String tag) {
        Fragment card = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // dismissAllowingStateLoss lets the card close even after the activity has saved its
        // state, where a plain dismiss would throw.
        if (card instanceof DialogFragment) {
            ((DialogFragment) card).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSecurityCheck(SecurityCheck securityCheck) {
        if (data != null) {
            data.securityCheck = securityCheck;
        }
    }

    @Override
    public void onOrderChanged(EvaluateOrder evaluateOrder) {
        // Only kept here; it becomes the shown evaluation once onCommentSent reports success.
        pendingOrder = evaluateOrder;
    }

    /**
     * The server took the evaluation that the card sent: the screen shows its stars and the card
     * closes.
     */
    @Override
    public void onCommentSent(SendCommentResult result) {
        // Nothing changes unless the server reported success for an evaluation the card handed
        // over through onOrderChanged, after the order has loaded.
        if (result == null || !result.success || pendingOrder == null || data == null) {
            return;
        }
        // The stars sent, held in b, become starLevel, so isEvaluated turns true and
        // showEvaluation below shows them. For b of 4, the screen shows 4 stars.
        pendingOrder.starLevel = pendingOrder.b;
        data.order = pendingOrder;
        // Cleared so a second success answer cannot apply the same evaluation again.
        pendingOrder = null;
        if (view != null) {
            view.setOrder(data.order);
        }
        showEvaluation();
        // Closes whichever card is open and brings the bottom panel back.
        onCardClosed();
    }

    @Override
    public MapSearchView.EvaluateData getEvaluateData() {
        return data;
    }
}
