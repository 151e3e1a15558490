package com.meituan.mmp.main;

import com.meituan.mmp.lib.model.Event;

import org.json.JSONObject;

/**
 * The answer of an API call to the mini program's script: its result, its failure or its cancel.
 */
public interface IApiCallback {

    void onSuccess(JSONObject result);

    void onFail();

    void onFail(JSONObject error);

    void onCancel();

    /**
     * The call this callback answers; null when it answers none that the script made.
     */
    default Event getEvent() {
        return null;
    }
}
