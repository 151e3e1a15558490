package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/**
 * The arguments of a fingerprint request: the caller's custom data, kept as given.
 */
public class FingerprintParams {

    public JSONObject customData;

    public void initParamWithJSON(JSONObject json) {
        this.customData = json;
    }
}
