/*
 * Fetches pre-trip safety info for the user's current position and moves the view through loading,
 * content and error states. loadData first cancels any request still running, then sends the
 * position JSON to the security service, does the work on an IO thread and delivers callbacks on
 * the main thread. The one subscription field is shared by loadData, cancelRequest and stop, so at
 * most one request is live at a time and stop can detach a pending response from the view.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityBasePresenter;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBeforeTripInfo;
import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BeforeTripPresenter extends SecurityBasePresenter<BeforeTripContract.View2>
        implements BeforeTripContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the latest request; it is null until the first loadData and is replaced on each later
     * call.
     */
    public Subscription subscription;

    @Override
    public void loadData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BeforeTripPresenter.changeQuickRedirect;
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9179533)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9179533);
            return;
        }
        // Cancelling first means only the newest response can reach the view when loadData is
        // called again before the previous one finishes.
        cancelRequest();
        String posJson = ComUserPosition.getInstance().getPositionJson().toString();
        subscription =
                ApiManager.getInstance().getApi(ISecurityService.class).getBeforeTripSecurityInfo(posJson)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberAdapter<SecurityBeforeTripInfo>() {
                            @Override
                            public void onStart() {
                                BeforeTripPresenter.this.view.showLoading();
                            }

                            @Override
                            public void onSuccess(SecurityBeforeTripInfo beforeTripInfo) {
                                BeforeTripPresenter.this.view.showInfo(beforeTripInfo);
                                // On success the content is set before hideAll runs; on error
                                // hideAll runs first and showError after it.
                                BeforeTripPresenter.this.view.hideAll();
                            }

                            @Override
                            public void onApiError(QcsNetworkException e) {
                                BeforeTripPresenter.this.view.hideAll();
                                BeforeTripPresenter.this.view.showError();
                            }
                        });
    }

    public final void cancelRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BeforeTripPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2297422)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2297422);
            return;
        }
        // Skips the null case (no load yet) and already finished subscriptions, so this can be
        // called any number of times.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BeforeTripPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1396938)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1396938);
            return;
        }
        // Only the request is cancelled; whatever the view currently shows is left unchanged.
        cancelRequest();
    }
}
