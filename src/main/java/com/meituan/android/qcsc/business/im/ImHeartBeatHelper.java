package com.meituan.android.qcsc.business.im;

import android.content.Context;

import com.meituan.android.qcsc.business.network.api.IIMService;
import com.meituan.android.qcsc.network.ApiManager;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Tells the server that the IM of this user is alive. A failed beat is dropped; the next one is
 * sent when the app asks again.
 */
public class ImHeartBeatHelper {

    private static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Sends the first beat of the process; later calls do nothing.
     */
    public static void startHeartBeatOnce(Context context) {
        if (started.compareAndSet(false, true)) {
            startHeartBeat();
        }
    }

    public static void startHeartBeat() {
        started.set(true);
        ApiManager.getInstance().getApi(IIMService.class)
                .setImHeartBeat()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }
}
