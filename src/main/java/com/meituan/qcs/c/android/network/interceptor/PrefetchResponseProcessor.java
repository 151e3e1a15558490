/*
 * Implements the prefetch response hook as a pass-through: processResponse returns the incoming
 * data object unchanged and ignores its second argument, while getPrefetchSource reports the fixed
 * tag "qcsc" unless PatchProxy takes the call.
 */
package com.meituan.qcs.c.android.network.interceptor;

import com.dianping.prenetwork.interceptors.IPrefetchResponseProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PrefetchResponseProcessor implements IPrefetchResponseProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public JSONObject processResponse(JSONObject data, JSONObject jsonObject) {
        return data;
    }

    @Override
    public String getPrefetchSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1725483)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1725483);
        }
        return "qcsc";
    }
}
