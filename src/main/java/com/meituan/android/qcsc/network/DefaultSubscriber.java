/*
 * Subscriber whose success and error callbacks do nothing, while errors still pass through the
 * parent's reporting.
 */
package com.meituan.android.qcsc.network;

import com.meituan.android.qcsc.network.converter.QcsNetworkException;

/**
 * 空实现的回调
 */
public class DefaultSubscriber<T> extends SubscriberAdapter<T> {

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onApiError(QcsNetworkException error) {

    }

}
