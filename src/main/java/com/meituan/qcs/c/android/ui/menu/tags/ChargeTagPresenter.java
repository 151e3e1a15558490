/*
 * Fetches a charge-operation tag from the config service and shows it in a bound TextView.
 * bindTextView must supply the view first. requestTag cancels any pending request, queries the
 * server with the user's position and hands the result to showTag on the main thread, while
 * cancelRequest drops a pending result. A null, closed or failed response hides the view and
 * clears its text.
 */
package com.meituan.qcs.c.android.ui.menu.tags;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.meituan.android.qcsc.business.model.config.ChargeOperationModel;
import com.meituan.android.qcsc.business.network.api.IConfigService;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChargeTagPresenter implements ChargeTagView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by bindTextView; showTag uses it without a null check, so it must be bound before any
     * response arrives.
     */
    public TextView tagView;
    /**
     * Holds the latest request and is kept after it completes, which is why cancelRequest checks
     * isUnsubscribed.
     */
    public Subscription subscription;

    @Override
    public void requestTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6096224)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6096224);
            return;
        }
        // Cancelling first keeps at most one request in flight, so an older, slower response
        // cannot overwrite a newer one.
        cancelRequest();
        // The network call runs on the io scheduler and the callbacks run on the Android main
        // thread, where the TextView may be changed.
        this.subscription = ApiManager.getInstance().getApi(IConfigService.class).getChargeOperation(1, ComUserPosition.getInstance().getPositionJson().toString()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SubscriberAdapter<ChargeOperationModel>() {
                    @Override
                    public void onSuccess(ChargeOperationModel chargeOperationModel) {
                        // Only open equal to 0 hides; for example, open=0 with tag "x" still hides
                        // the view and clears its text, while any other open value shows the
                        // model's tag.
                        if (chargeOperationModel == null || chargeOperationModel.open == 0) {
                            ChargeTagPresenter.this.showTag(false, "");
                        } else {
                            ChargeTagPresenter.this.showTag(true, chargeOperationModel.tag);
                        }
                    }

                    @Override
                    public void onApiError(QcsNetworkException qcsNetworkException) {
                        // API errors hide the tag, so stale text does not stay visible.
                        ChargeTagPresenter.this.showTag(false, "");
                    }
                });
    }

    @Override
    public void cancelRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13356218)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13356218);
            return;
        }
        Subscription subscription = this.subscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    @Override
    public void showTag(boolean visible, String tag) {
        Object[] objArr = {new Byte(visible ? (byte) 1 : 0), tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11287802)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11287802);
            return;
        }
        // 0 is VISIBLE and 8 is GONE, so a hidden tag takes no layout space; the text is set in
        // both cases.
        this.tagView.setVisibility(visible ? 0 : 8);
        this.tagView.setText(tag);
    }

    @Override
    public void bindTextView(@NonNull TextView textView) {
        this.tagView = textView;
    }
}
