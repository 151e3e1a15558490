/*
 * An RxJava Subscriber that ignores emitted items and completion, and only logs a received error
 * through TunnelLogger.error. It suits subscriptions whose values are not needed but whose
 * failures should still be recorded.
 */
package com.dianping.nvtunnelkit.core;

import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

/**
 * 错误日志采集
 */
public class ErrorLoggingSubscriber<T> extends Subscriber<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 4958348)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 4958348);
            return;
        }
        TunnelLogger.error(e);
    }

    @Override
    public void onNext(T t) {

    }
}
