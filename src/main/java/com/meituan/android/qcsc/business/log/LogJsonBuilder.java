/*
 * Builds a JSON object string one key at a time. put adds or overwrites a mapping and returns the
 * builder for chaining, and build serializes whatever has been put so far.
 */
package com.meituan.android.qcsc.business.log;

import android.text.TextUtils;

import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class LogJsonBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created for each instance in the initializer below, so builders share no state. build can be
     * called more than once and reflects any later puts.
     */
    public JSONObject json;

    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5727808)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5727808);
        } else {
            json = new JSONObject();
        }
    }

    public LogJsonBuilder put(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 1307251)) {
            return (LogJsonBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 1307251);
        }
        // A null or empty key is skipped without notice, leaving the builder unchanged.
        if (!TextUtils.isEmpty(key)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                // JSONObject.put throws here, for example, for a NaN or infinite Double. The error
                // is reported, the key is not added and the chain carries on.
                ErrorLogger.Instance.report(e,
                        "com.meituan.android.qcsc.business.log.LogJsonBuilder",
                        "com.meituan.android.qcsc.business.log.LogJsonBuilder.put(java.lang.String,java.lang.Object)");
            }
        }
        return this;
    }

    public String build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12466875)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12466875);
        }
        return json.toString();
    }
}
