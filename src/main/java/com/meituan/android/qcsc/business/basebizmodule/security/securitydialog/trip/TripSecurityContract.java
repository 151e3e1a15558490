/*
 * Declares the paired view and presenter interfaces for the trip security dialog. Each side is
 * typed to the other, and the view adds one callback that renders loaded trip information.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip;

import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityDialogContract;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityTripInfo;

public interface TripSecurityContract {

    interface View2 extends SecurityDialogContract.SecurityView<Presenter> {
        /**
         * 显示行程信息
         */
        void showTripInfo(SecurityTripInfo securityTripInfo);
    }

    interface Presenter extends SecurityDialogContract.SecurityPresenter<View2> {}
}
