package com.meituan.android.common.locate.repo.request;

import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;

import okhttp3.Request;

/**
 * The headers of a network locate request: who asks, and the ids of the request.
 */
public class GearsRequestHeader {
    /** The id of the request being sent (its time). */
    public static volatile String id = "";
    /** The number of the post that sends it. */
    public static volatile String reqId = "";

    public static void addUserInfoInRequestBuilder(Request.Builder builder) {
        builder.addHeader("id", id == null ? "" : id);
        builder.addHeader("reqid", reqId == null ? "" : reqId);
        String uuid = LocationUtils.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            builder.addHeader("uuid", uuid);
        }
        String userid = LocationUtils.getUserid();
        if (!TextUtils.isEmpty(userid)) {
            builder.addHeader("userid", userid);
        }
    }
}
