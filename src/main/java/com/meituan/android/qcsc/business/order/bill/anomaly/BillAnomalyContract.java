/*
 * Splits the bill page of a disputed fee into a view the presenter fills and a presenter the page
 * drives through its lifecycle and clicks. BillAnomalyPresenter loads the order's bill in reload,
 * then hides the loading state and pushes the header, total, route, tips and buttons into the
 * view. Paying goes through the right button and ends with a layer event.
 */
package com.meituan.android.qcsc.business.order.bill.anomaly;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.android.qcsc.business.mainprocess.layer.LayerEvent;
import com.meituan.android.qcsc.business.model.order.OrderInfo2;
import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.meituan.android.qcsc.business.order.model.item.OrderItemModel;
import com.meituan.android.qcsc.business.transaction.model.DriverInfo;

import java.util.List;

/**
 * The bill page of an order whose fee is in dispute (an anomaly) and the presenter that loads and
 * pays its bill.
 */
public interface BillAnomalyContract {

    interface BillAnomalyView {
        /**
         * The presenter takes the activity from this fragment to pay, and does not pay while that
         * activity is null.
         */
        Fragment getFragment();

        void animateBottomContainer(boolean moveDown);

        void updateSecurityInfo(DriverInfo driverInfo, OrderInfo2 orderInfo);

        void showMapMarkers(List<OrderItemModel> list);

        void showRoute(double originLat, double originLng, String originAddress, double destLat, double destLng, String destAddress);

        void showBillItems(List<BillAnomalyFragment.BillItem> list, BillModel billModel);

        void showHeader(String title, String content);

        /**
         * BillAnomalyPresenter passes a null prefix and the real fee divided by 100 with two
         * decimals; for example, 1234 becomes 12.34.
         */
        void showTotalMoney(String totalMoneyPre, String totalMoney);

        void showEnterpriseRisk(String tips);

        void hideEnterpriseRisk();

        void showPayType(String payType);

        void hidePayType();

        void showPrepayTips(String tipsPrepay);

        void hidePrepayTips();

        void showTips(String payTips);

        void hideTips();

        void showCancelRule();

        void hideCancelRule();

        void showRightButton(String text);

        void showLeftButton(String text);

        void hideLeftButton();

        void showOtherPay(boolean showMap, CharSequence otherPayPrice);

        void setLeftButtonEnabled(boolean isEnable);

        void setRightButtonEnabled(boolean isEnable);

        void showLoadingDialog(String text);

        void hideLoadingDialog();

        void showLoading();

        void hideLoading();

        /**
         * The error shows only while no bill has loaded. A failed reload after a bill has loaded
         * leaves the page as it was.
         */
        void showError(String text);

        /**
         * The layer the order goes on to (the page of its state).
         */
        void onLayerEvent(LayerEvent event);
    }

    interface AnomalyPresenter {
        /**
         * Must come before resume, because reload does nothing while no view is attached.
         */
        void attachView(BillAnomalyView view);

        void resume();

        void pause();

        void release();

        /**
         * Loads the bill again (the retry of a failed load).
         */
        void reload();

        void onLeftButtonClick();

        void onRightButtonClick();

        void onPayTypeClick();

        void onTipsClick();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
