/*
 * Makes the two network calls of the cancel-feedback flow through IMultipleCancelService and
 * reports to the attached CancelView. Each request runs on the io scheduler and its result is
 * delivered on the Android main thread. attachView must be called before either request, because
 * both use view. Every subscription goes into one CompositeSubscription; stop clears it, which
 * unsubscribes pending calls and still leaves the presenter usable.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel;

import com.meituan.android.qcsc.business.model.trip.TripErrorInfo;
import com.meituan.android.qcsc.business.network.api.IMultipleCancelService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MultipleCancelPresenter implements MultipleCancelContract.CancelPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects the fetch and post subscriptions so stop can cancel them together.
     */
    public CompositeSubscription subscriptions;
    /**
     * Set by attachView; left null if a request is made before attaching.
     */
    public MultipleCancelContract.CancelView view;

    public MultipleCancelPresenter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11380633)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11380633);
            return;
        }
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void postCancelReason(MultipleCancelContract.CancelRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 15165142)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 15165142);
            return;
        }
        // The response of the post is not used; both handlers are empty.
        final Subscription subscription = ApiManager.getInstance().getApi(IMultipleCancelService.class)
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
        // success is shown without waiting for the response
        view.onCancelSuccess();
        // onCancelSuccess has the panel call stop, which clears the composite before this add, so
        // the post's subscription is added afterwards and keeps running after the panel closes.
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(MultipleCancelContract.CancelView view) {
        this.view = view;
    }

    @Override
    public void fetchCancelReasons() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15340375)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15340375);
            return;
        }
        final Subscription subscription = ApiManager.getInstance()
                .getApi(IMultipleCancelService.class)
                .fetchCancelReasons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<List<TripErrorInfo>>() {
                    @Override
                    public void onSuccess(List<TripErrorInfo> results) {
                        // Loading is hidden on both outcomes before anything else changes.
                        view.hideLoading();
                        // For a null or empty list, the tip stays on screen and no reasons are
                        // shown.
                        if (results == null || results.size() <= 0) {
                            return;
                        }
                        // hideTip clears the title before showReasons sets the reasons title, so
                        // this order matters.
                        view.hideTip();
                        view.showReasons(results);
                    }

                    @Override
                    public void onApiError(QcsNetworkException exception) {
                        view.hideLoading();
                        // A failed fetch shows the error toast and leaves the tip in place for
                        // another retry.
                        view.onCancelError();
                    }
                });
        this.subscriptions.add(subscription);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9838834)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9838834);
            return;
        }
        if (subscriptions != null) {
            // clear unsubscribes every held subscription but, unlike unsubscribe, lets the
            // composite take new ones, so later fetches still work.
            subscriptions.clear();
        }
    }
}
