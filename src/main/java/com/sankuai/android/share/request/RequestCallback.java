/*
 * Receives the outcome of a share-info request: the parsed data object, or a code and a message.
 */
package com.sankuai.android.share.request;

import org.json.JSONObject;

public interface RequestCallback {
    void onSuccess(JSONObject data);
    void onFail(int code, String msg);
}
