/*
 * Gson-mapped model holding a list of API strings and an integer version. toString renders the
 * object as JSON through the shared Gson instance. Any serialization error is reported to
 * ErrorLogger with the class and method names and turned into an empty string, so callers never
 * see the exception.
 */
package com.meituan.android.qcsc.business.network.privacy.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class NeedUPositionAPI {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("apiList")
    public List<String> apiList;

    @SerializedName("version")
    public int version;

    @Override
    public String toString() {
        // When a patch is registered for this method, its result is returned instead of the JSON
        // below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6508768)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6508768);
        }
        try {
            return GsonHelper.getGson().toJson(this);
        } catch (Throwable t) {
            ErrorLogger.Instance.report(t, "com.meituan.android.qcsc.business.network.privacy.model.NeedUPositionAPI",
                    "com.meituan.android.qcsc.business.network.privacy.model.NeedUPositionAPI.toString()");
            return "";
        }
    }
}
