/*
 * msiScanCode turns the MsiContext into an ApiResponse for its request. It passes that response
 * and a ResponseCallback over it to the subclass's scanCode, which answers the page through that
 * callback.
 */
package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;

/**
 * scanCode: the app's scan page reads a code; adapts the call to the scanCode a subclass supplies.
 */
public abstract class IScanCode implements IMsiApi {

    @MsiApiMethod(name = "scanCode", request = ScanCodeApiParam.class, response = ScanCodeApiResponse.class, onUiThread = true)
    public void msiScanCode(ScanCodeApiParam param, MsiContext context) {
        // The cast requires an MsiContextImpl; any other MsiContext throws ClassCastException.
        MsiContextImpl msiContext = (MsiContextImpl) context;
        ApiResponse response = new ApiResponse(msiContext.getRequest(), msiContext);
        scanCode(response, param, new ResponseCallback<ScanCodeApiResponse>(response));
    }

    public abstract void scanCode(ApiResponse response, ScanCodeApiParam param, ApiCallback callback);
}
