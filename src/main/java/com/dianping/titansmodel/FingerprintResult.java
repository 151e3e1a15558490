/*
 * Adds a fingerprint string to the base reply and writes it alongside the four common keys into a
 * flat JSONObject. As in the sibling result classes, the no-argument writeToJSON allocates the
 * object and fills it through the one-argument form. Both methods yield to a PatchProxy redirect
 * when one is registered for them.
 */
package com.dianping.titansmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintResult extends BaseResult2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String fingerprint;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        Object[] objArr = new Object[]{jsonObject};
        ChangeQuickRedirect changeQuickRedirect = FingerprintResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2342028)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2342028);
            return;
        }
        try {
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
            // Written last, into the same object rather than a nested one, so readers find it at
            // the top level next to status and errorCode.
            jsonObject.put("fingerprint", this.fingerprint);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FingerprintResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12203188)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12203188);
        }
        JSONObject jSONObject = new JSONObject();
        writeToJSON(jSONObject);
        return jSONObject;
    }
}
