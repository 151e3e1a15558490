/*
 * Adapts an RxJava Subscriber for network calls: each emitted value goes to onSuccess, and each
 * error is turned into a QcsNetworkException before onApiError receives it. After the callback,
 * errors whose code is not in ErrorCodes.IGNORED_CODES are reported to Metrics and SnifferReporter
 * under a name that ends with the tag.
 */
package com.meituan.android.qcsc.network;

import android.util.Log;

import com.meituan.android.common.sniffer.SnifferReporter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.metrics.Metrics;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.meituan.retrofit2.exception.ObservableExecutionException;

import rx.Subscriber;

/**
 * 网络请求的回调
 * 错误统一转换后分发到 onApiError，并对未忽略的状态码进行上报
 */
public abstract class SubscriberAdapter<T> extends Subscriber<T> {
    /**
     * Appended to the report name in onError; when left empty, the name is just
     * QcscSubscriberAdapter.
     */
    public String tag = "";

    /**
     * 成功返回
     */
    public abstract void onSuccess(T t);

    /**
     * 失败返回
     */
    public abstract void onApiError(QcsNetworkException code);

    @Override
    public void onCompleted() {

    }

    public SubscriberAdapter() {
    }

    public SubscriberAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        QcsNetworkException qcsException;
        // A QcsNetworkException wrapped in ObservableExecutionException is unwrapped and passed on
        // unchanged; any other throwable is wrapped and reported at once under the base name, so
        // it can be reported a second time below with the tag.
        if (e instanceof ObservableExecutionException && e.getCause() instanceof QcsNetworkException) {
            qcsException = (QcsNetworkException) e.getCause();
        } else {
            qcsException = new QcsNetworkException(e);
            reportException(qcsException, "QcscSubscriberAdapter");
        }
        onApiError(qcsException);
        // The report runs after onApiError, so the callback still runs even if reporting fails.
        if (qcsException != null && !ErrorCodes.IGNORED_CODES.contains(qcsException.code)) {
            reportException(qcsException, "QcscSubscriberAdapter" + tag);
        }
    }

    /**
     * 上报异常到监控平台（Metrics 与 Sniffer）
     */
    public void reportException(QcsNetworkException qcsException, String apiName) {
        // Catching RuntimeException keeps a failing monitoring call from escaping onError; the
        // failure is only logged.
        try {
            Metrics.x0(qcsException, 1, apiName, false);
            // 参数：tag = NETWORK, errorCode = 错误码, errorDetail = 错误信息, errorStack = 错误堆栈
            SnifferReporter.exception("NETWORK", String.valueOf(qcsException.code), qcsException.toString(), Log.getStackTraceString(qcsException));
        } catch (RuntimeException runtimeException) {
            ErrorLogger.Instance.logException(runtimeException, "com.meituan.android.qcsc.network.SubscriberAdapter", "com.meituan.android.qcsc.network.SubscriberAdapter.reportException(com.meituan.android.qcsc.network.converter.ApiException,java.lang.String)");
        }
    }
}
