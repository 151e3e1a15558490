/*
 * Adds no fields to the base reply and writes just result, errorMsg, status and errorCode into a
 * JSONObject, repeating the base class's writing rather than calling it. writeToJSON() creates the
 * object and fills it through writeToJSON(JSONObject). Both check PatchProxy first and return
 * early when a redirect takes the call.
 */
package com.dianping.titansmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResult extends BaseResult2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        Object[] objArr = new Object[]{jsonObject};
        ChangeQuickRedirect changeQuickRedirect = SimpleResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1517153)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1517153);
            return;
        }
        try {
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            // errorCode is a primitive int, so a reply that never set it carries 0 under
            // errorCode.
            jsonObject.put("errorCode", this.errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SimpleResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10181962)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10181962);
        }
        JSONObject jSONObject = new JSONObject();
        writeToJSON(jSONObject);
        return jSONObject;
    }
}
