package com.meituan.android.qcsc.business.bizcommon.bizinterface;

/**
 * Shows and dismisses the pop-up of a {@link PopupHost}.
 */
public interface PopupController {

    void show();

    void dismiss();
}
