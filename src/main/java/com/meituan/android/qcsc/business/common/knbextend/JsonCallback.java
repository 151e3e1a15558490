/*
 * Receives an async result: JSON on success, or code and message.
 */
package com.meituan.android.qcsc.business.common.knbextend;

import org.json.JSONObject;

public interface JsonCallback {

    void onSuccess(JSONObject json);

    void onFail(int code, String msg);
}
