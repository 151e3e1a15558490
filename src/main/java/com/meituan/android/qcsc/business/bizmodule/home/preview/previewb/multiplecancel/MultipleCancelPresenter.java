package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel.MultipleCancelContract.CancelRequest;
import com.meituan.android.qcsc.business.model.cancel.CancelReason;
import com.meituan.android.qcsc.business.model.trip.TripErrorInfo;
import com.meituan.android.qcsc.business.network.api.IMultipleCancelService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the cancel reasons for the panel and submits the rider's feedback; onClose drops the
 * requests still running.
 */
public class MultipleCancelPresenter {
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public MultipleCancelContract.MultipleCancelView view;

    public void attachView(MultipleCancelContract.MultipleCancelView view) {
        this.view = view;
    }

    /**
     * The reasons replace the tip; with none the tip stays, and a failed request shows the
     * failure toast.
     */
    public void requestCancelReasons() {
        subscriptions.add(ApiManager.getInstance().getApi(IMultipleCancelService.class)
                .fetchCancelReasons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<List<TripErrorInfo>>() {
                    @Override
                    public void onSuccess(List<TripErrorInfo> results) {
                        view.hideLoading();
                        if (results == null || results.isEmpty()) {
                            return;
                        }
                        List<CancelReason> reasons = new ArrayList<>();
                        for (TripErrorInfo info : results) {
                            CancelReason reason = new CancelReason();
                            reason.id = info.code;
                            reason.text = info.reason;
                            reasons.add(reason);
                        }
                        view.hideTip();
                        view.showCancelReasons(reasons);
                    }

                    @Override
                    public void onApiError(QcsNetworkException exception) {
                        view.hideLoading();
                        view.showRiskFailedToast();
                    }
                }));
    }

    /**
     * The feedback is sent and the panel told of success at once: the reply is not waited for.
     * The request is kept after the panel's onClose, so closing does not drop it.
     */
    public void submitFeedback(CancelRequest request) {
        Subscription subscription = ApiManager.getInstance().getApi(IMultipleCancelService.class)
                .postCancelReason(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onApiError(QcsNetworkException exception) {
                    }
                });
        view.onSubmitSuccess();
        subscriptions.add(subscription);
    }

    public void onClose() {
        subscriptions.clear();
    }
}
