package com.meituan.android.qcsc.business.bizcommon.bizinterface;

/**
 * A screen that shows pop-ups: it hands out the controller that shows and dismisses them.
 */
public interface PopupHost {

    PopupController getPopupController();
}
