package com.meituan.android.qcsc.business.transaction.driverinfo.operate.group;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.transaction.api.ITransactionService;
import com.meituan.android.qcsc.business.transaction.model.DriverCardMenu;
import com.meituan.android.qcsc.network.ApiCallback;
import com.meituan.android.qcsc.network.NetworkClient;
import com.meituan.android.qcsc.network.error.NetworkError;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the driver card's buttons of an order from the server for the button group.
 */
public class CancelClickFactory implements GroupContract.GroupPresenter {

    private GroupContract.GroupCallback callback;
    private Subscription subscription;
    private String orderId;
    private boolean failed;

    @Override
    public void attach(GroupContract.GroupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadOrder(String orderId) {
        this.orderId = orderId;
        if (callback == null) {
            return;
        }
        ITransactionService service = NetworkClient.getInstance().create(ITransactionService.class);
        if (TextUtils.isEmpty(orderId) || service == null) {
            onFail();
            return;
        }
        failed = false;
        callback.showLoading();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = service.getDriverOperateMenus(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<DriverCardMenu>>() {
                    @Override
                    public void onSuccess(List<DriverCardMenu> result) {
                        if (callback != null) {
                            callback.showItems(result);
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        onFail();
                    }
                });
    }

    private void onFail() {
        failed = true;
        if (callback != null) {
            callback.showLoadFail();
        }
    }

    @Override
    public void resume() {
        if (failed) {
            loadOrder(orderId);
        }
    }

    @Override
    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        callback = null;
    }
}
