package com.dianping.prenetwork;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Gives a prefetch rule the value of one field of a bridge method's data (getCityInfo's cityId,
 * ...), as the page would get it from the bridge.
 */
public interface DataProvider {

    String getValue(Activity activity, String method, String key, JSONObject params);
}
