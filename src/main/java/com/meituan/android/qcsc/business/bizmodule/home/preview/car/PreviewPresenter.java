package com.meituan.android.qcsc.business.bizmodule.home.preview.car;

import android.support.v4.app.Fragment;

import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlHelper;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.mrn.degrade.MrnDegradeHelper;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.business.order.model.order.SubmitParams;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.network.converter.ResponseError;
import com.meituan.android.qcsc.network.error.CarType;

import java.util.List;

/**
 * The native side of the script preview page: a submitted order goes on to the search for a
 * driver; a failed submit that carries the password-free payment dialog asks the page to show it.
 * The native home page hands it its trip's preview, which goes to the page of the preview state.
 */
public class PreviewPresenter {

    /**
     * The page of the preview. Two pages take it: the script preview page, which the submit
     * steps below tell of their end, and the native home page, which hears of the trip's preview
     * and has none of those steps (they do nothing there).
     */
    public interface PreviewView {
        default void submitOrderSuccess(String args) {
        }

        default void submitOrderError(String args) {
        }

        /**
         * The page's fragment (the script page's own layer page).
         */
        Fragment getLayerFragment();

        default void proceedDialogs() {
        }

        default void backToIdle() {
        }

        default void refreshView() {
        }

        default void goToSearchDriverPage(GeoLatLng departure, String serialNum, GeoLatLng destination) {
        }

        RiskControlHelper.Host getRiskControlHost();

        default void autoSubmitOrder(String voiceCaptcha, boolean allowPoiCheck, boolean voice, boolean isConfirm) {
        }

        void handleNoPasswordPayDialog(ResponseError error);

        default void handleBookingTimeError(ResponseError error) {
        }

        default void onPreviewStart() {
        }

        default void onPreviewEnd() {
        }

        default void onPreviewCancel() {
        }

        /**
         * The taxi car types a preview answered with (the page goes on to the preview with them).
         */
        default void onTaxiCarTypes(List<CarType> carTypes) {
        }

        default void onNetworkError(QcsNetworkException error) {
        }

        default void onPrePayCheckFailed(ResponseError error) {
        }

        default Fragment getFragment() {
            return getLayerFragment();
        }
    }

    private PreviewView view;
    private int bizType;

    /**
     * Where the preview was asked from: 1 when the home page hands in an answer it already has.
     */
    public int previewFrom;

    public PreviewPresenter(PreviewView view) {
        this.view = view;
    }

    /**
     * Takes the submits of the business type (0: car hailing).
     */
    public void init(int bizType) {
        this.bizType = bizType;
    }

    public void onStop() {
    }

    public void onDestroy() {
        view = null;
    }

    /**
     * The script page hands no destination with its order: the trip's is the one OrderManager
     * holds.
     */
    public void onSubmitSuccess(GeoLatLng departure, GeoLatLng destination, SubmitOrderResult result) {
        if (view == null || result == null) {
            return;
        }
        view.goToSearchDriverPage(departure, result.orderId,
                destination != null ? destination : OrderManager.getInstance().destinationLatLng);
    }

    /**
     * The script page shows its own errors; only the password-free payment dialog is native.
     */
    public void onSubmitError(GeoLatLng departure, GeoLatLng destination, ResponseError error, String source, boolean fromScript) {
        if (view == null) {
            return;
        }
        if (error != null && error.data != null && error.data.result != null && error.data.result.templateData != null) {
            view.handleNoPasswordPayDialog(error);
        }
    }

    /**
     * The home page's preview of a trip: the page hears that it starts and the trip goes to the
     * page of the preview state (as the native preview is opened, for the current service type).
     */
    public void loadPreview(GeoLatLng departure, GeoLatLng destination, SubmitParams submitParams, String source) {
        if (view == null || departure == null || view.getFragment() == null) {
            return;
        }
        view.onPreviewStart();
        MrnDegradeHelper.openNativePreview(view.getFragment().getActivity(), departure.lat, departure.lng,
                departure.name, destination != null ? destination.name : null, 0.0, 0.0, null,
                ServiceTypeManager.get(0).getServiceType(), ApiOrderStatus.SUBMIT.getCode());
    }

    /**
     * A preview with an answer in hand: one that carries the password-free payment dialog shows
     * it, else the trip goes to the preview.
     */
    public void loadPreviewWithResult(GeoLatLng departure, GeoLatLng destination, ResponseError response,
            String source, boolean refresh) {
        if (view == null) {
            return;
        }
        if (response != null && response.data != null && response.data.result != null
                && response.data.result.templateData != null) {
            view.handleNoPasswordPayDialog(response);
            return;
        }
        loadPreview(departure, destination, null, source);
    }
}
