/*
 * Loads trip security information for the current order and pushes it to the trip security view.
 * loadData cancels any earlier request, runs the network call on an IO thread and delivers its
 * callbacks on the main thread. There the view first shows loading, then either the trip info or
 * an error. loadData, stop and cancelRequest share the one subscription field, so a new load or a
 * stop always ends the previous request first.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip;

import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityBasePresenter;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityTripInfo;
import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TripSecurityPresenter extends SecurityBasePresenter<TripSecurityContract.View2> implements TripSecurityContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the current request; null until the first loadData, and replaced by each later call.
     */
    public Subscription subscription;

    @Override
    public void loadData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When an installed redirect supports this method, PatchProxy runs it in place of the body
        // below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10343167)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10343167);
            return;
        }
        // Ends any earlier request so a stale response cannot reach the view after a reload.
        cancelRequest();
        // orderId and sceneGuide come from the base presenter; the page source is sent as text.
        String pageSource = String.valueOf(sceneGuide.getPageSource());
        Observable<SecurityTripInfo> observable = ApiManager.getInstance().getApi(ISecurityService.class).getTripSecurityInfo(orderId, pageSource);
        subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<SecurityTripInfo>() {
            @Override
            public void onApiError(QcsNetworkException qcsNetworkException) {
                // Any API failure clears the other states before the error state is shown.
                view.hideAll();
                view.showError();
            }

            @Override
            public void onSuccess(SecurityTripInfo securityTripInfo) {
                view.showTripInfo(securityTripInfo);
                view.hideAll();
            }

            @Override
            public void onStart() {
                // Runs on subscription, before any result arrives, so the loading state appears
                // first.
                view.showLoading();
            }
        });
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 347031)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 347031);
        } else {
            cancelRequest();
        }
    }

    public final void cancelRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16474028)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16474028);
            return;
        }
        Subscription subscription2 = subscription;
        // The null check covers a stop before any load, and the unsubscribed check skips a request
        // that has already ended.
        if (subscription2 != null && !subscription2.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
