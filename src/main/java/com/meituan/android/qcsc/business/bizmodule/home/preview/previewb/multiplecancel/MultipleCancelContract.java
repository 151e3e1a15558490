package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.cancel.CancelReason;

import java.util.ArrayList;
import java.util.List;

/**
 * The cancel-feedback panel of the preview and its presenter.
 */
public class MultipleCancelContract {

    /**
     * What the panel submits: the ids of the reasons picked, the rider's own words and the id of
     * the request the panel was shown for, which goes where the cancel service's body (the one
     * the car preview's panel posts to the same path) carries the order id.
     */
    public static class CancelParams {
        @SerializedName("codes")
        public ArrayList<Integer> codes;
        @SerializedName("message")
        public String message;
        @SerializedName("orderId")
        public String requestId;

        public CancelParams(ArrayList<Integer> codes, String message, String requestId) {
            this.codes = codes == null ? new ArrayList<Integer>() : new ArrayList<>(codes);
            this.message = TextUtils.isEmpty(message) ? "" : message;
            this.requestId = requestId;
        }
    }

    /**
     * Implemented by the panel; the presenter calls it on the main thread.
     */
    public interface MultipleCancelView {

        void hideLoading();

        void hideTip();

        void showCancelReasons(List<CancelReason> reasons);

        void onSubmitSuccess();

        void showRiskFailedToast();
    }
}
