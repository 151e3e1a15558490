package com.meituan.android.qcsc.business.bizmodule.home.preview.car;

import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlHelper;
import com.meituan.android.qcsc.business.mainprocess.LayerMrnFragment;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.network.converter.ResponseError;

/**
 * The native side of the script preview page: a submitted order goes on to the search for a
 * driver; a failed submit that carries the password-free payment dialog asks the page to show it.
 */
public class PreviewPresenter {

    public interface PreviewView {
        void submitOrderSuccess(String args);

        void submitOrderError(String args);

        LayerMrnFragment getLayerFragment();

        void proceedDialogs();

        void backToIdle();

        void refreshView();

        void goToSearchDriverPage(GeoLatLng departure, String serialNum, GeoLatLng destination);

        RiskControlHelper.Host getRiskControlHost();

        void autoSubmitOrder(String voiceCaptcha, boolean allowPoiCheck, boolean voice, boolean isConfirm);

        void handleNoPasswordPayDialog(ResponseError error);

        void handleBookingTimeError(ResponseError error);
    }

    private PreviewView view;
    private int bizType;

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

    public void onSubmitSuccess(GeoLatLng departure, GeoLatLng destination, SubmitOrderResult result) {
        if (view == null || result == null) {
            return;
        }
        view.goToSearchDriverPage(departure, result.orderId, destination);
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
}
