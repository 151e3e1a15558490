package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview;

import com.facebook.react.bridge.Promise;

/**
 * Shows the temporary-contract dialog of the preview page for the script side; the page settles
 * the promise once the user answers.
 */
public interface TemContractDialogHandler {

    void showDialog(int type, long price, String title, String content, Promise promise);
}
