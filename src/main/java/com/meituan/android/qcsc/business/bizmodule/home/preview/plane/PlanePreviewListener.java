package com.meituan.android.qcsc.business.bizmodule.home.preview.plane;

import com.facebook.react.bridge.Promise;

/**
 * What the plane preview script page asks of the native page that shows it: the pickers, back,
 * the result of submitting the order and the switch to leaving now.
 */
public interface PlanePreviewListener {

    void showTimePicker(long timestamp, int mode, Promise promise);

    void showChangeAirportPicker(String departId, String arriveId, String from, Promise promise);

    void onClickedBack(String paras);

    void onSubmitOrderSuccess(String orderId);

    void onSubmitOrderError(String orderId);

    void onSwitchToServerNow(String paras);
}
