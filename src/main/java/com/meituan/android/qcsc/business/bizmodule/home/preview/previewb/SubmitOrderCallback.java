/*
 * Follows one order-submit request for the presenter, carrying the order id, location and location
 * flag that the request was made with. onStart sets the departure type before the request runs, a
 * success hands the result to the presenter and stores its order id, and errors are split by code
 * into a retry, a redirect or general error handling with reporting. A failed retry only dismisses
 * the progress indicator.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.monitor.ExceptionReporter;
import com.meituan.android.qcsc.business.network.callback.RequestCallback;
import com.meituan.android.qcsc.business.order.model.order.OrderSubmitResult;
import com.meituan.android.qcsc.business.statistics.Statistics2;
import com.meituan.android.qcsc.business.util.AnalyticsLogger;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SubmitOrderCallback extends RequestCallback {
    public static ChangeQuickRedirect redirectTarget;
    public final PreviewBPresenter presenter;
    public final String orderId;
    public final GeoLocation location;
    public final boolean allowLocation;

    public SubmitOrderCallback(PreviewBPresenter presenter, Activity activity, String orderId, GeoLocation location, boolean allowLocation) {
        super(activity);
        this.presenter = presenter;
        this.orderId = orderId;
        this.location = location;
        this.allowLocation = allowLocation;
    }

    @Override
    public final void onSubmitSuccess(Object result) {
        // The cast comes before the patch check so a patch receives the typed result; a non-null
        // result of another type would throw ClassCastException here.
        OrderSubmitResult submitResult = (OrderSubmitResult)result;
        if (PatchProxy.isSupport(new Object[]{submitResult}, this, redirectTarget, false, "cb81e623f90a3e1a4bfbec020b913a86", 4611686018427387904L, new Class[]{OrderSubmitResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{submitResult}, this, redirectTarget, false, "cb81e623f90a3e1a4bfbec020b913a86", new Class[]{OrderSubmitResult.class}, Void.TYPE);
        } else {
            this.presenter.handleSubmitResult(this.location, submitResult);
            // A null result stores an empty order id rather than null.
            PreviewBPresenter.setOrderId(this.presenter, submitResult != null ? submitResult.orderId : "");
            Statistics2.report("response", null, null, null, submitResult);
            AnalyticsLogger.logEvent("home", "submit_order_failed");
        }
    }

    @Override
    public final void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "034706b0495162edc007cace826de137", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "034706b0495162edc007cace826de137", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // super.onStart runs first; the departure type is then 1 when this request has a null or
        // empty order id and 2 otherwise.
        this.presenter.setDepartureType(TextUtils.isEmpty(this.orderId) ? 1 : 2);
    }

    @Override
    public final void onSubmitError(NetworkError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, redirectTarget, false, "7c939ed078c27b5bb39215a9d87a45fe", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, redirectTarget, false, "7c939ed078c27b5bb39215a9d87a45fe", new Class[]{NetworkError.class}, Void.TYPE);
            return;
        }
        // For code 1403 the order id and location flag of this request are saved on the presenter
        // before retrySubmit is called.
        if (error.code == 1403) {
            PreviewBPresenter.setPendingOrderId(this.presenter, this.orderId);
            PreviewBPresenter.setLocationAllowed(this.presenter, this.allowLocation);
            PreviewBPresenter.retrySubmit(this.presenter);
        } else if (error.code == 1123) {
            // For code 1123 the presenter redirects only when data, its redirect and the redirect
            // target are all present; otherwise the error is dropped without reaching
            // handleSubmitError or being reported.
            if (error.data != null && error.data.redirect != null && error.data.redirect.target != null) {
                PreviewBPresenter.handleRedirect(this.presenter, error.data.redirect.target, error.data.redirectParams, error.data.redirectExtra);
            }
        } else {
            // Every other code is handed to the presenter first, then reported as an exception and
            // logged with a description of the error.
            this.presenter.handleSubmitError(error);
            ExceptionReporter.report("normal_submit_order", (Throwable) error);
            AnalyticsLogger.logEvent("home", "submit_order_failed", "Native下单失败", AnalyticsLogger.describe(error));
        }

    }

    @Override
    public final void onRetryError(NetworkError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, redirectTarget, false, "e8c20698f2d7de7ac93b17e8050d3e4c", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, redirectTarget, false, "e8c20698f2d7de7ac93b17e8050d3e4c", new Class[]{NetworkError.class}, Void.TYPE);
        } else {
            this.presenter.dismissProgress();
        }
    }
}
