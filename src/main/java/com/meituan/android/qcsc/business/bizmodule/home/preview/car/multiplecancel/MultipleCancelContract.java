/*
 * Holds the pieces shared by the multiple-cancel feedback screen and its presenter. CancelRequest
 * is the Gson-serialized body that carries the selected codes, free text and order id. The
 * presenter fetches cancel reasons and posts a request. The view reacts by hiding its tip or
 * loading state, showing the reasons, or reporting success or error.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.android.qcsc.business.model.trip.TripErrorInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MultipleCancelContract {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static class CancelRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * codes is copied into a new list, so later changes to the caller's list do not alter the
         * request; a null codes list makes addAll throw a NullPointerException. A null or empty
         * message is stored as "".
         */
        public CancelRequest(ArrayList<Integer> codes, String message, String orderId) {
            if (PatchProxy.isSupport(new Object[]{codes, message, orderId}, this, changeQuickRedirect, 3169587)) {
                PatchProxy.accessDispatch(new Object[]{codes, message, orderId}, this, changeQuickRedirect, 3169587);
                return;
            }
            this.codes = new ArrayList<>();
            this.codes.addAll(codes);
            this.message = TextUtils.isEmpty(message) ? "" : message;
            this.orderId = orderId;
        }

        /**
         * The JSON keys match the field names, so renaming a field does not change the wire
         * format.
         */
        @SerializedName("codes")
        public ArrayList<Integer> codes;
        @SerializedName("message")
        public String message;
        @SerializedName("orderId")
        public String orderId;
    }

    public interface CancelView extends PresenterView<CancelPresenter> {

        void hideTip();

        void hideLoading();

        void showReasons(List<TripErrorInfo> reasons);

        void onCancelSuccess();

        void onCancelError();
    }

    public interface CancelPresenter extends Presenter<MultipleCancelContract.CancelView> {

        void fetchCancelReasons();

        void postCancelReason(CancelRequest request);
    }
}
