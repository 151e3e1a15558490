package com.meituan.android.mrn.prefetch.elink;

import com.meituan.android.mrn.engine.MRNBundle;

import org.json.JSONObject;

/**
 * Told of each prefetch request before it is sent (the request and its bundle, null when none),
 * so it can add its parameters to it; loaded through the service loader.
 */
public interface IELink {

    void a(JSONObject json, MRNBundle bundle);
}
