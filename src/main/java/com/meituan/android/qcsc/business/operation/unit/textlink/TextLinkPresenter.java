package com.meituan.android.qcsc.business.operation.unit.textlink;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.model.order.UnfinishedOrder;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.passport.UserCenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home page's link to the passenger's unfinished order: for a logged-in passenger it asks the
 * order service whether an order is still open and shows its tip and button text in the first row
 * of the view; otherwise, or on an error, the view is hidden. The listener hears each change.
 */
public class TextLinkPresenter {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public VisibilityListener visibilityListener;
    private Fragment host;
    private TextLinkViewB view;
    private Subscription subscription;

    public TextLinkPresenter(Fragment host, TextLinkViewB view) {
        this.host = host;
        this.view = view;
    }

    public void refreshUnfinishOrder() {
        Context context = host != null ? host.getContext() : null;
        if (context == null || view == null) {
            return;
        }
        stopCountDown();
        if (!UserCenter.getInstance(context).isLogin()) {
            show(null);
            return;
        }
        subscription = ApiManager.getInstance().getApi(IOrderService.class).getUnfinishedOrder("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, throwable -> show(null));
    }

    /**
     * Stops the pending look-up, so no answer changes the view after the page stopped.
     */
    public void stopCountDown() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void release() {
        stopCountDown();
        visibilityListener = null;
        host = null;
        view = null;
    }

    private void show(UnfinishedOrder order) {
        if (view == null) {
            return;
        }
        boolean visible = order != null && !TextUtils.isEmpty(order.orderTips);
        if (visible) {
            view.setMode(TextLinkViewB.MODE_TWO);
            view.getFirstRow().titleView.setText(order.orderTips);
            view.getFirstRow().setRightText(order.buttonTips);
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
    }
}
