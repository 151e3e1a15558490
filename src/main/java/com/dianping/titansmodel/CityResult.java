/*
 * Adds a city id and name to the base reply and writes all six fields into one flat JSONObject.
 * writeToJSON() builds a new object and passes it to writeToJSON(JSONObject). That method writes
 * the four base keys itself instead of calling the superclass, so a key added to BaseResult2 must
 * also be added here.
 */
package com.dianping.titansmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CityResult extends BaseResult2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cityId;
    public String cityName;

    @Override
    public void writeToJSON(JSONObject jSONObject) {
        Object[] objArr = new Object[]{jSONObject};
        ChangeQuickRedirect changeQuickRedirect = CityResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4928375)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4928375);
            return;
        }
        // Errors from put are printed and swallowed. Keys written before the failing one stay in
        // the object, and the caller cannot tell the output is partial.
        try {
            jSONObject.put("result", this.result);
            jSONObject.put("errorMsg", this.errorMsg);
            jSONObject.put("status", this.status);
            jSONObject.put("errorCode", this.errorCode);
            jSONObject.put("cityId", this.cityId);
            jSONObject.put("cityName", this.cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CityResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15208578)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15208578);
        }
        JSONObject jSONObject = new JSONObject();
        writeToJSON(jSONObject);
        return jSONObject;
    }
}
