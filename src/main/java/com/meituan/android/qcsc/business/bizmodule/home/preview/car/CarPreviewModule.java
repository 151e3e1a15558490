/*
 * Turns the result of a home-page submit into calls on the host's callback. The callback given to
 * the constructor gets every result until destroy clears it; after that, both result methods
 * return without doing anything. Each handled result first reports onSubmitEnd. An error then
 * takes exactly one of three branches. A success with an order id is passed to the shared
 * reinstate controller.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.bizmodule.home.newHome.model.SubmitOrderNotificationParser;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlHelper;
import com.meituan.android.qcsc.business.mainprocess.LayerMrnFragment;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.android.qcsc.network.converter.ResponseError;
import com.meituan.android.qcsc.network.error.AppendCarTypeError;
import com.meituan.android.qcsc.network.error.CarTypeItem;

import java.util.List;

/**
 * The end of a one-click submit of the home page: a submitted order opens its page; a failed one
 * asks for a password-free payment when the server sends its dialog, or else falls back to the
 * preview of the trip.
 */
public class CarPreviewModule {

    /**
     * The reinstate source of an order the home page submitted.
     */
    public static final int REINSTATE_SOURCE_SUBMIT = 64;

    /**
     * The host of the module. Of its calls, this module's own code uses onSubmitEnd,
     * onNoPasswordPay, openPreview and onPreviewCancel.
     */
    public interface Callback {
        void onPreviewCancel();

        void openPreview(GeoLatLng departure, String destinationName, GeoLatLng subDestinationLatLng);

        RiskControlHelper.Host getRiskControlHost();

        void onAutoSubmitCheck(String voiceCode, boolean allowPoiCheck, boolean userAllowVoice, boolean microphonePermissionInClient);

        void onNoPasswordPay(ResponseError error);

        void onEstimateTimeError(ResponseError responseError);

        void onCarTypesAppended(List<CarTypeItem> regionPrices);

        void onAppendCarTypeError(AppendCarTypeError error);

        void onSubmitStart();

        void onSubmitEnd();

        LayerMrnFragment getLayerFragment();
    }

    /**
     * Null after destroy, and each result method checks it before any other step.
     */
    private Callback callback;
    private int bizType;

    public CarPreviewModule(Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes the submits of the business type (1: car hailing).
     */
    public void start(int bizType) {
        this.bizType = bizType;
    }

    public void destroy() {
        callback = null;
    }

    public void onSubmitOrderError(GeoLatLng departure, GeoLatLng destination, ResponseError errorInfo, String source, boolean fromScript) {
        if (callback == null) {
            return;
        }
        // Reported before any branch, so the host hears the submit ended even when neither a
        // dialog nor a preview follows.
        callback.onSubmitEnd();
        // The password-free dialog wins over the preview: an error whose data.result.templateData
        // is set goes to onNoPasswordPay even when both places are known. Otherwise the preview
        // needs both points and a non-empty destination name; for example, a destination with an
        // empty name cancels the preview instead.
        if (errorInfo != null && errorInfo.data != null && errorInfo.data.result != null && errorInfo.data.result.templateData != null) {
            callback.onNoPasswordPay(errorInfo);
        } else if (departure != null && destination != null && !TextUtils.isEmpty(destination.getName())) {
            // The preview opens without a sub-destination.
            callback.openPreview(departure, destination.getName(), null);
        } else {
            callback.onPreviewCancel();
        }
    }

    public void onSubmitOrderSuccess(GeoLatLng departure, GeoLatLng destination, SubmitOrderNotificationParser.OrderInfo orderInfo, String extra) {
        if (callback == null) {
            return;
        }
        callback.onSubmitEnd();
        // A success with a null order info or an empty order id only ends the submit.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.orderId)) {
            // The reinstate is tagged with REINSTATE_SOURCE_SUBMIT (64).
            OrderReinstateController.getInstance().reinstateOrderWithMessage(REINSTATE_SOURCE_SUBMIT, orderInfo.orderId);
        }
    }
}
