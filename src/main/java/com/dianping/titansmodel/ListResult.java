/*
 * Adds an array of PrefetchTracker entries to the base reply and writes it under the key ret next
 * to the four common keys. CommitGapCollector.toJSONArray turns the array into JSON. The rest
 * follows the shared pattern, where writeToJSON() creates the object and fills it through
 * writeToJSON(JSONObject).
 */
package com.dianping.titansmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ListResult extends BaseResult2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PrefetchTracker[] ret;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        Object[] objArr = new Object[]{jsonObject};
        ChangeQuickRedirect changeQuickRedirect = ListResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7778993)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7778993);
            return;
        }
        try {
            jsonObject.put("result", this.result);
            jsonObject.put("errorMsg", this.errorMsg);
            jsonObject.put("status", this.status);
            jsonObject.put("errorCode", this.errorCode);
            // ret is written last. If this step throws a JSONException, it is printed, and the
            // four base keys already put remain in the object.
            jsonObject.put("ret", CommitGapCollector.toJSONArray(this.ret));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ListResult.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11511240)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11511240);
        }
        JSONObject jSONObject = new JSONObject();
        writeToJSON(jSONObject);
        return jSONObject;
    }
}
