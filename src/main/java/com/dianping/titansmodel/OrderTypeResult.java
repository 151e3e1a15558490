/*
 * Adds an order string and an integer type to the base reply and writes both, after the four
 * common keys, into one flat JSONObject. The no-argument writeToJSON allocates the object and
 * hands it to the one-argument form. Each method first checks PatchProxy and lets a registered
 * redirect handle the call in place of its body.
 */
package com.dianping.titansmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTypeResult extends BaseResult2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String order;
    public int type;

    @Override
    public void writeToJSON(JSONObject jSONObject) {
        Object[] objArr = new Object[]{jSONObject};
        ChangeQuickRedirect changeQuickRedirect = OrderTypeResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12944691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12944691);
            return;
        }
        try {
            jSONObject.put("result", this.result);
            jSONObject.put("errorMsg", this.errorMsg);
            jSONObject.put("status", this.status);
            jSONObject.put("errorCode", this.errorCode);
            jSONObject.put("order", this.order);
            // type is a primitive int, so a value that was never set is written as 0 rather than
            // left out.
            jSONObject.put("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OrderTypeResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8637660)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8637660);
        }
        JSONObject jSONObject = new JSONObject();
        writeToJSON(jSONObject);
        return jSONObject;
    }
}
