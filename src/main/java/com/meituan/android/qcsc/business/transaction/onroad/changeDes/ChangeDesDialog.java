/*
 * Bottom dialog that asks the user to confirm changing an order's destination, showing a price
 * estimate first. onCreate reads the order id and destination from the arguments,
 * createContentView starts in the loading state, and onActivityCreated builds the presenter that
 * onStart then asks for an estimate. The estimate comes back through onEstimateResult, which shows
 * exactly one of the loading, failure or success containers; the confirm button asks the presenter
 * to change the destination, and onChangeDestinationResult toasts the outcome and closes the
 * dialog. onStop cancels outstanding presenter requests, and the next onStart requests a new
 * estimate.
 */
package com.meituan.android.qcsc.business.transaction.onroad.changeDes;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.transaction.model.ChangeDestEstimation;
import com.meituan.android.qcsc.business.transaction.model.ChangeDestResult;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.business.widget.dialog.BottomPromptDialog;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ChangeDesDialog extends BottomPromptDialog implements CallerVerifier.ChangeDestinationView {
    public static ChangeQuickRedirect redirector;
    /**
     * These three containers form one state switch: every place that touches them makes exactly
     * one visible (loading, failure or success) and hides the other two.
     */
    private LinearLayout estimateFailContainer;
    private LinearLayout estimateLoadingContainer;
    private LinearLayout estimateSuccessContainer;
    /**
     * Destination and order id come from the arguments in onCreate; the destination is both shown
     * in the address line and sent to the presenter for estimating and changing.
     */
    private GeoLocation destination;
    private String orderId;
    /**
     * Created in onActivityCreated; onStart and onStop call it directly, so they rely on the
     * framework running onActivityCreated before onStart.
     */
    private CallerVerifier.ChangeDestinationPresenter presenter;
    private TextView priceNumView;
    private TextView tvAddress;
    private TextView tvEstimateRetry;

    public ChangeDesDialog() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, redirector, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, redirector, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.orderId = arguments.getString("extra_arg_order_id");
            this.destination = (GeoLocation) arguments.getSerializable("extra_arg_destination_geolatlng");
            // Without an order id or a destination there is nothing to estimate or change, so the
            // dialog closes as soon as it is created.
            if (TextUtils.isEmpty(this.orderId) || this.destination == null) {
                dismiss();
            }
        }
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, redirector, false, "", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, redirector, false, "", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View inflate = layoutInflater.inflate(AppResources.LayoutRes.qcsc_dialog_change_destination, viewGroup, false);
        this.tvAddress = (TextView) inflate.findViewById(AppResources.IdRes.tv_address);
        this.estimateSuccessContainer = (LinearLayout) inflate.findViewById(AppResources.IdRes.ll_estimate_success_container);
        this.priceNumView = (TextView) inflate.findViewById(AppResources.IdRes.tv_price_num);
        this.estimateFailContainer = (LinearLayout) inflate.findViewById(AppResources.IdRes.ll_estimate_fail_container);
        this.tvEstimateRetry = (TextView) inflate.findViewById(AppResources.IdRes.tv_estimate_retry);
        this.estimateLoadingContainer = (LinearLayout) inflate.findViewById(AppResources.IdRes.ll_estimate_loading_container);
        // The address line is filled only when the destination has a non-empty address; otherwise
        // the layout's own text stays. The formatted string goes through Html.fromHtml so markup
        // in the resource is rendered.
        if (this.destination != null && !TextUtils.isEmpty(this.destination.getAddress())) {
            String address = this.destination.getAddress();
            this.tvAddress.setText(Html.fromHtml(getString(AppResources.StringRes.qcsc_dialog_change_destination_address, new Object[]{address})));
        }
        // The price number uses the typeface from FontUtils rather than the default one.
        this.priceNumView.setTypeface(FontUtils.getTypeface(getContext()));
        this.tvEstimateRetry.setOnClickListener(RetryClickFactory.create(this));
        // 8 is View.GONE and 0 is View.VISIBLE; the dialog opens in the loading state because
        // onStart immediately requests an estimate.
        this.estimateSuccessContainer.setVisibility(8);
        this.estimateFailContainer.setVisibility(8);
        this.estimateLoadingContainer.setVisibility(0);
        return inflate;
    }

    @Override
    public final void onContentReady() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        setTitleText(AppResources.StringRes.qcsc_dialog_change_destination_title);
        // The left button only dismisses; the right button starts the destination change, whose
        // result arrives in onChangeDestinationResult.
        setLeftButton(AppResources.StringRes.qcsc_cancel, CancelClickFactory.create(this));
        setRightButton(AppResources.StringRes.qcsc_confirm_change, ConfirmClickFactory.create(this));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, redirector, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, redirector, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // The presenter is attached to this dialog and given the order id before any request is
        // made, since onStart uses it for the estimate.
        this.presenter = new CallerVerifierPresenterImpl();
        this.presenter.attachView(this);
        this.presenter.setOrderId(this.orderId);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Runs on every start, so a dialog brought back after onStop cancelled its requests
        // fetches a fresh estimate.
        this.presenter.estimatePrice(this.destination);
    }

    @Override
    public final void onChangeDestinationResult(ChangeDestResult changeDestResult) {
        if (PatchProxy.isSupport(new Object[]{changeDestResult}, this, redirector, false, "", 4611686018427387904L, new Class[]{ChangeDestResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changeDestResult}, this, redirector, false, "", new Class[]{ChangeDestResult.class}, Void.TYPE);
            return;
        }
        Activity activity = getActivity();
        // Toasts are skipped when the activity is gone or finishing, but the dialog is dismissed
        // in every case.
        if (activity != null && !activity.isFinishing()) {
            // Only status 1 counts as success. A null result shows the default failure string, and
            // a result with any other status shows its own message as a failure, for example
            // status 0 with the server's text.
            if (changeDestResult != null && changeDestResult.status == 1) {
                QcsToaster.showSuccess(activity, changeDestResult.message);
            } else {
                QcsToaster.showFailure(activity, changeDestResult != null ? changeDestResult.message : activity.getString(AppResources.StringRes.qcsc_toast_change_destination_failed));
            }
        }
        dismiss();
    }

    @Override
    public final void onEstimateResult(ChangeDestEstimation changeDestEstimation) {
        if (PatchProxy.isSupport(new Object[]{changeDestEstimation}, this, redirector, false, "", 4611686018427387904L, new Class[]{ChangeDestEstimation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changeDestEstimation}, this, redirector, false, "", new Class[]{ChangeDestEstimation.class}, Void.TYPE);
        } else if (changeDestEstimation == null || changeDestEstimation.price < 0) {
            this.estimateSuccessContainer.setVisibility(8);
            this.estimateFailContainer.setVisibility(0);
            this.estimateLoadingContainer.setVisibility(8);
        } else {
            this.estimateSuccessContainer.setVisibility(0);
            // price is given in cents
            this.priceNumView.setText(String.format("", new Object[]{Float.valueOf(changeDestEstimation.price / 100.0f)}));
            this.estimateFailContainer.setVisibility(8);
            this.estimateLoadingContainer.setVisibility(8);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Cancels outstanding estimate or change requests so their callbacks do not arrive while
        // the dialog is stopped.
        this.presenter.cancelRequests();
    }

    /**
     * Click handler that takes the dialog as its first argument. It does nothing until the
     * presenter exists, then returns to the loading state and requests the estimate again for the
     * same destination.
     */
    public static void onRetryClick(ChangeDesDialog changeDesDialog, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, changeDesDialog, redirector, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, changeDesDialog, redirector, false, "", new Class[]{View.class}, Void.TYPE);
        } else if (changeDesDialog.presenter != null) {
            changeDesDialog.estimateSuccessContainer.setVisibility(8);
            changeDesDialog.estimateFailContainer.setVisibility(8);
            changeDesDialog.estimateLoadingContainer.setVisibility(0);
            changeDesDialog.presenter.estimatePrice(changeDesDialog.destination);
        }
    }

    public static void onCancelClick(ChangeDesDialog changeDesDialog, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, changeDesDialog, redirector, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, changeDesDialog, redirector, false, "", new Class[]{View.class}, Void.TYPE);
        } else {
            changeDesDialog.dismiss();
        }
    }

    /**
     * Asks the presenter to change the destination when it exists; the analytics event with the
     * order id is logged even when it does not.
     */
    public static void onConfirmClick(ChangeDesDialog changeDesDialog, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, changeDesDialog, redirector, false, "", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, changeDesDialog, redirector, false, "", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (changeDesDialog.presenter != null) {
            changeDesDialog.presenter.changeDestination(changeDesDialog.destination);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", changeDesDialog.orderId);
        Analytics.logEvent("", "", params);
    }
}
