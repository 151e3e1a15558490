package com.meituan.android.mrn.module.utils;

import org.json.JSONObject;

/**
 * The answer of a request of the MRN request module.
 */
public interface RequestCallback {

    void onSuccess(JSONObject response);

    void onFailure(String message, Throwable throwable, JSONObject response);
}
