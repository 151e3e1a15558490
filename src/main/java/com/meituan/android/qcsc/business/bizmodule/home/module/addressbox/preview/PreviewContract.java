package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.preview;

import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.AddressBoxContract;
import com.meituan.android.qcsc.business.model.location.LocationPermission;

/**
 * The preview page's address box: the view is told when the preview can be shown, the presenter
 * decides it from the two addresses.
 */
public interface PreviewContract {

    interface View extends AddressBoxContract.AddressBoxView {
        void setLoading(boolean loading);

        void previewShown();

        void previewHidden();

        void locationError(LocationPermission permission, String message);
    }

    interface Presenter extends AddressBoxContract.Presenter {
        void init();

        void refresh();

        void release();
    }
}
