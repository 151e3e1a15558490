/*
 * Turns the fingerprint report's HTTP result into a callback. Network errors, non-2xx answers and
 * responses without a body fail; otherwise the body is parsed as JSON, and on success the id is
 * saved to DfpStore before onSuccess is called. Every method returns true only when an id was
 * saved.
 */
package com.meituan.android.common.dfp;

import android.content.Context;

import com.meituan.android.common.dfp.store.DfpStore;
import com.meituan.android.common.utils.mtguard.network.IResponseParser;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the server's answer to a fingerprint report: a good answer
 * ({"code":0,"data":{"dfp":..,"expireTime":..}}) is kept in the store and told to the callback,
 * anything else is told as a failure.
 */
public class CancelClickFactory implements IResponseParser {

    public final Context context;
    public final DfpCallback callback;

    public CancelClickFactory(Context context, DfpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean onError(Call call, IOException e) {
        // Code -1 marks a transport failure or a missing response; -2 marks an exception while
        // reading or parsing.
        callback.onFailed(-1, e == null ? "request failed" : e.toString());
        return false;
    }

    @Override
    public boolean onResponse(Response response) {
        try {
            // For a non-2xx answer its HTTP status, such as 503, is passed on as the failure code.
            if (response == null || !response.isSuccessful() || response.body() == null) {
                callback.onFailed(response == null ? -1 : response.code(), "bad response");
                return false;
            }
            return parse(response.body().string());
        } catch (Exception e) {
            callback.onFailed(-2, e.toString());
            return false;
        }
    }

    public boolean parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            String dfp = data == null ? null : data.optString("dfp", null);
            // Fails unless code is 0 and data.dfp is a non-empty string; the failure passes on the
            // server's code and message, or -1 and "no dfp" when they are absent.
            if (json.optInt("code", -1) != 0 || dfp == null || dfp.length() == 0) {
                callback.onFailed(json.optInt("code", -1), json.optString("message", "no dfp"));
                return false;
            }
            long now = System.currentTimeMillis();
            // A missing expireTime falls back to now, which DfpStore.isExpired then reads as
            // already expired.
            DfpStore.getInstance(context).save(dfp, now, data.optLong("expireTime", now));
            callback.onSuccess(dfp, now, "get dfp from server");
            return true;
        } catch (Exception e) {
            callback.onFailed(-2, e.toString());
            return false;
        }
    }
}
