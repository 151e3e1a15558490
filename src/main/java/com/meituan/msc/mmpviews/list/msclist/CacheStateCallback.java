/*
 * Callback that receives a cache state change described as a JSON object.
 */
package com.meituan.msc.mmpviews.list.msclist;

import org.json.JSONObject;

public interface CacheStateCallback {
    public void onCacheStateChanged(JSONObject object);
}
