package com.meituan.android.qcsc.business.order.evaluate;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.qcsc.business.basebizmodule.security.model.SecurityCheck;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.evaluate.CommentTag;
import com.meituan.android.qcsc.business.order.model.item.OrderItemModel;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderExtraInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.order.TradeOrderInfo;
import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

import java.util.List;

/**
 * The evaluation screen of a finished order and the presenter that loads the order, its bill and
 * the rider's comment.
 */
public interface MapSearchView {

    interface Listener {
        /**
         * The evaluation the rider sent, which the card shown after it reads.
         */
        void setOrder(EvaluateOrder evaluateOrder);

        /**
         * Slides the bottom panel out while a card covers it, and back.
         */
        void animateBottom(boolean hide);

        void showBill(OrderBaseInfo orderInfo, OrderExtraInfo orderExtraInfo, @Nullable OrderInfo2 orderInfo2);

        /**
         * The load failed: the loading view offers the retry action.
         */
        void setLoadingAction(String text, View.OnClickListener onClickListener);

        /**
         * The line that asks for an evaluation, instead of the stars.
         */
        void showServiceText(String text);

        /**
         * The stars the rider gave, instead of the line that asks for them.
         */
        void showRating(int score);

        void setEvaluateVisible(boolean hidden);

        void showMapItems(List<OrderItemModel> list);

        void showMapRoute(double startLat, double startLng, String startName, double endLat, double endLng, String endName);

        void showLoading();

        void hideLoading();

        /**
         * The order whose driver the driver card shows.
         */
        void setDriverTip(@Nullable String orderId);

        void showDriverInfo(OrderSnapshot orderSnapshot, DriverInfo driverInfo);
    }

    interface Presenter {
        void attachView(Listener view);

        void detachView();

        void loadData(String orderId, int pageFrom, String token);

        /**
         * Loads the order again, after a failed load.
         */
        void reload();

        void onStart();

        void onShowDetailClick();

        void onMakeBillClick();

        /**
         * Opens the card that takes the rider's evaluation, or the card after it once the rider
         * has evaluated.
         */
        void onEvaluateClick();

        /**
         * A card over the screen was closed.
         */
        void onCardClosed();

        void onSecurityCheck(SecurityCheck securityCheck);

        /**
         * The evaluating card filled the evaluation it sends.
         */
        void onOrderChanged(EvaluateOrder evaluateOrder);

        void onCommentSent(SendCommentResult result);

        /**
         * Null before the order has loaded.
         */
        EvaluateData getEvaluateData();
    }

    /**
     * What the screen loaded for its order.
     */
    class EvaluateData {
        public OrderSnapshot snapshot;
        /**
         * The rider's evaluation of the order, with no stars while there is none.
         */
        public EvaluateOrder order;
        /**
         * The tags offered for each star level.
         */
        public List<CommentTag> commentTags;
        /**
         * The trade order that the operation cards read.
         */
        public TradeOrderInfo orderDetail;
        public SecurityCheck securityCheck;
    }
}
