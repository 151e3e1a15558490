package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel;

import com.meituan.android.qcsc.business.model.cancel.CancelReason;

import java.util.List;

/**
 * The cancel-feedback panel of the preview and its presenter.
 */
public class MultipleCancelContract {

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
