package com.meituan.android.qcsc.business.network.callback;

import android.app.Activity;

import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.network.ApiCallback;
import com.meituan.android.qcsc.network.error.NetworkError;

import java.lang.ref.WeakReference;

/**
 * A request's callback bound to the screen that made it: the answer reaches the screen only while
 * it is alive. An error the server answered with its own code goes to onBizError first; every
 * error then goes to onFailure.
 */
public abstract class RequestCallback<T> extends ApiCallback<T> {

    private final WeakReference<Activity> activityRef;

    public RequestCallback(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void onFailure(NetworkError error) {
    }

    public void onBizError(NetworkError error) {
    }

    @Override
    public void onNext(T t) {
        if (isAlive()) {
            onSuccess(t);
        }
    }

    @Override
    public void onError(NetworkError error) {
        if (!isAlive()) {
            return;
        }
        // -1 is the code of a request that got no answer from the server.
        if (error != null && error.code != -1) {
            onBizError(error);
        }
        onFailure(error);
    }

    private boolean isAlive() {
        return ActivityUtils.isAlive(activityRef.get());
    }
}
