package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit.view;

import com.meituan.android.qcsc.business.model.location.LocationInfo;

/**
 * The one-click submit under the departure box: told each departure with where it came from.
 */
public interface OneClickSubmitView2 {
    void updateDeparture(LocationInfo departure, String sourceType, String requestId);
}
