/*
 * Pairs a presenter and a view for a security dialog; each is typed by the other through the
 * shared security dialog contract.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityDialogContract;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBeforeTripInfo;

public interface BeforeTripContract {
    interface Presenter extends SecurityDialogContract.SecurityPresenter<View2> {

    }

    interface View2 extends SecurityDialogContract.SecurityView<Presenter> {
        /**
         * BeforeTripPresenter calls this on the main thread with a successful response.
         */
        void showInfo(SecurityBeforeTripInfo beforeTripInfo);
    }
}
