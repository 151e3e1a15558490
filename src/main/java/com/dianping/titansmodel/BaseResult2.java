/*
 * Holds the four common reply fields and writes them into a JSONObject. The no-argument
 * writeToJSON creates a fresh object and fills it through the one-argument form, so an override of
 * that form changes both results. Each method first asks PatchProxy whether a redirect is
 * registered for it; if so, the redirect handles the call in place of the body.
 */
package com.dianping.titansmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResult2 implements JsonWritable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int errorCode;
    public String errorMsg;
    public String result;
    public String status;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        Object[] objArr = new Object[]{jsonObject};
        ChangeQuickRedirect changeQuickRedirect = BaseResult2.changeQuickRedirect;
        // When a redirect applies, the dispatched code replaces the whole body, so none of these
        // keys are written here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14275048)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14275048);
            return;
        }
        try {
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseResult2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11167201)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11167201);
        }
        JSONObject jSONObject = new JSONObject();
        writeToJSON(jSONObject);
        return jSONObject;
    }
}
