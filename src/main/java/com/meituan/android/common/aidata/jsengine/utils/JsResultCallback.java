/*
 * Receives the outcome of an upload for a bid and, separately, JS data delivered as a JsPayload
 * under a bid and a callback id.
 */
package com.meituan.android.common.aidata.jsengine.utils;

import com.meituan.android.common.aidata.jsengine.common.JsPayload;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

public interface JsResultCallback {
    void onUploadResult(String bid, RaptorUploadResult result);
    void onJsData(String bid, String callbackId, JsPayload payload);
}
