/*
 * Fetches the operations of one area id and pushes the first one into an ActivityCenterView. start
 * cancels any earlier request, queries on an IO thread and handles the result on the main thread.
 * show resets the view, then either hides it or fills the menu and the summary. stop unsubscribes.
 */
package com.meituan.android.qcsc.business.operation.unit.activitycenter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.basebizmodule.commonconstant.PrimaryTypeConstant;
import com.meituan.android.qcsc.business.basebizmodule.commonconstant.SecondaryTypeConstant;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.model.Operation;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.singleton.ContextSingleton;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fills the activity centre from the operations of its layout area (the operation API's show
 * area), asked as the operation menu asks: the first operation's picture is the menu icon, its
 * text the summary, its link what both open; no operation hides the strip.
 */
public class LayoutAreaPresenter implements ActivityCenterContract.ActivityCenterPresenter {

    public final ActivityCenterContract.ActivityCenterView view;
    public final int areaId;
    public Subscription subscription;

    public LayoutAreaPresenter(ActivityCenterContract.ActivityCenterView view, int areaId) {
        this.view = view;
        this.areaId = areaId;
    }

    @Override
    public void start() {
        // Cancels a request still in flight so that its late result cannot overwrite this one.
        stop();
        Context context = ContextSingleton.getContext().getApplicationContext();
        // The user's position is sent as a JSON string, and the visit channel is read through the
        // application context.
        subscription = ApiManager.getInstance().getApi(IOperationService.class).fetchOperation(areaId, 2,
                PrimaryTypeConstant.UNKNOWN.getValue(), SecondaryTypeConstant.UNKNOWN.getValue(),
                ChannelUtils.getVisitChannel(context), null, ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<List<Operation>>() {
                    @Override
                    public void onSuccess(List<Operation> operations) {
                        // Only the first operation is used. A null or empty list goes to
                        // show(null), which hides the strip.
                        show(operations == null || operations.isEmpty() ? null : operations.get(0));
                    }

                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // An API error hides the strip the same way an empty result does.
                        show(null);
                    }
                });
    }

    public final void show(Operation operation) {
        // resetViews runs before either branch, so hiding and refilling both start from the view's
        // reset state.
        view.resetViews();
        if (operation == null) {
            view.setViewShowStatus(false);
            return;
        }
        view.setViewShowStatus(true);
        view.setMenu(operation.showImage, operation.skipUrl, operation.operationId);
        view.setSummary(operation.showText, operation.skipUrl, areaId, operation.activityCenterTextId);
        // The animation runs only when there is summary text. Without it, the icon and the summary
        // are still set.
        if (!TextUtils.isEmpty(operation.showText)) {
            view.showWithAnimation();
        }
    }

    @Override
    public void stop() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Nulling the field lets stop run again, as start does, without a second unsubscribe.
            subscription = null;
        }
    }
}
