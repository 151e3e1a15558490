package com.meituan.android.qcsc.business.common.knbextend;

import org.json.JSONObject;

/**
 * The result of a calendar call: the event data, or an error code and message.
 */
public interface ICalendarCallback {

    void onFail(int errorCode, String errorMsg);

    void onSuccess(JSONObject result);
}
