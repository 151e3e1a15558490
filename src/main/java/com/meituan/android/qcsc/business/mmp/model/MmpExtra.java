/*
 * Parses an optional JSON extras string into an object saying whether location reporting is
 * wanted, plus a list of h5 action names. fromMmp never returns null. An empty input, a null Gson
 * result or any thrown parse error all yield a default instance. That default has
 * forLocationReport 0, so needLocationReport on it is false.
 */
package com.meituan.android.qcsc.business.mmp.model;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.log.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class MmpExtra {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName(value = "forLocationReport")
    public int forLocationReport;

    @SerializedName("h5actions")
    public List<String> h5actions;

    @NonNull
    public static MmpExtra fromMmp(final String extra) {
        // When a Robust patch is loaded for this method, PatchProxy runs it instead of the body
        // below and its result is returned.
        if (PatchProxy.isSupport(new Object[]{
                        extra
                }, null, changeQuickRedirect, 5081459)) {
            return (MmpExtra) PatchProxy.accessDispatch(new Object[]{
                    extra
            }, null, changeQuickRedirect, 5081459);
        }
        // TextUtils.isEmpty covers both null and "", so those skip Gson entirely.
        if (TextUtils.isEmpty(extra)) {
            return new MmpExtra();
        }
        try {
            // Keys absent from the JSON keep Java defaults, so a successful parse can still have
            // h5actions null and forLocationReport 0.
            final MmpExtra ext = GsonHelper.getGson().fromJson(extra, MmpExtra.class);
            if (ext != null) {
                return ext;
            }
        } catch (Throwable ex) {
            // The error is logged twice, then control falls through to the default instance below
            // rather than propagating.
            ErrorLogger.Instance.record(ex, "com.meituan.android.qcsc.business.mmp.model.MmpExtra",
                    "com.meituan.android.qcsc.business.mmp.model.MmpExtra.fromMmp(java.lang.String)");
            QcscLogger.getInstance().log("MmpExtra", ex.toString());
        }
        return new MmpExtra();
    }

    public boolean needLocationReport() {
        if (PatchProxy.isSupport(new Object[]{
                }, this, changeQuickRedirect, 12662023)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{
            }, this, changeQuickRedirect, 12662023);
        }
        // Only the exact value 1 counts. For example 0, 2, or a missing field (default 0) all give
        // false.
        return forLocationReport == 1;
    }

}
