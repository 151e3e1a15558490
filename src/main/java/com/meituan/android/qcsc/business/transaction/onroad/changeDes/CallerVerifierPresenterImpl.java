package com.meituan.android.qcsc.business.transaction.onroad.changeDes;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.transaction.api.IChangeDestService;
import com.meituan.android.qcsc.business.transaction.model.ChangeDestEstimation;
import com.meituan.android.qcsc.business.transaction.model.ChangeDestResult;
import com.meituan.android.qcsc.network.ApiManager;

import java.util.HashMap;

import rx.Subscription;

/**
 * Asks the server for the price with the new destination and sends the change. Answers reach the
 * view on the main thread; a missing service or a failed request reaches it as null.
 */
public class CallerVerifierPresenterImpl implements CallerVerifier.ChangeDestinationPresenter {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallerVerifier.ChangeDestinationView view;
    private String orderId;
    private Subscription estimateSubscription;
    private Subscription changeSubscription;

    @Override
    public void attachView(CallerVerifier.ChangeDestinationView view) {
        this.view = view;
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void estimatePrice(GeoLocation destination) {
        unsubscribe(estimateSubscription);
        IChangeDestService service = ApiManager.getInstance().getApi(IChangeDestService.class);
        if (service == null || destination == null) {
            postEstimate(null);
            return;
        }
        estimateSubscription = service.changeDestinationEstimation(orderId, destination.poiId, destination.getAddress(),
                destination.latitude, destination.longitude, new HashMap<>())
                .subscribe(this::postEstimate, throwable -> postEstimate(null));
    }

    @Override
    public void changeDestination(GeoLocation destination) {
        // A change already on its way is not sent twice.
        if (changeSubscription != null && !changeSubscription.isUnsubscribed()) {
            return;
        }
        IChangeDestService service = ApiManager.getInstance().getApi(IChangeDestService.class);
        if (service == null || destination == null) {
            postChange(null);
            return;
        }
        changeSubscription = service.changeDestination(orderId, destination.poiId, destination.getAddress(),
                destination.latitude, destination.longitude, new HashMap<>())
                .subscribe(this::postChange, throwable -> postChange(null));
    }

    @Override
    public void cancelRequests() {
        unsubscribe(estimateSubscription);
        unsubscribe(changeSubscription);
    }

    private void postEstimate(ChangeDestEstimation estimation) {
        mainHandler.post(() -> {
            if (view != null) {
                view.onEstimateResult(estimation);
            }
        });
    }

    private void postChange(ChangeDestResult result) {
        mainHandler.post(() -> {
            if (view != null) {
                view.onChangeDestinationResult(result);
            }
        });
    }

    private static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
