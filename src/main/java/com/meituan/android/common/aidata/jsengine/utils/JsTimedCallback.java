/*
 * Declares progress callbacks for uploads and for JS data, each reporting an offset and a time
 * cost along with the bid.
 */
package com.meituan.android.common.aidata.jsengine.utils;

import com.meituan.android.common.aidata.jsengine.common.JsPayload;
import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

public interface JsTimedCallback {
    void onUploadProgress(String bid, RaptorUploadResult result, int offset, long timeCost);

    void onDataProgress(String bid, JsPayload payload, int offset, long timeCost);

}
