/*
 * Adds a uuid field to the base user info and writes it into the JSON after the base fields.
 */
package com.meituan.qcs.app.android.ui.webview;

import com.dianping.titansmodel.TitansUserInfo;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends TitansUserInfo {

    /**
     * 热修复补丁重定向入口
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String uuid;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, 10163180)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, 10163180);
            return;
        }
        // Base fields go first, so a "uuid" key written by the base class is replaced by this
        // object's value.
        super.writeToJSON(jsonObject);
        try {
            // With a null uuid, put removes the key, leaving no "uuid" entry.
            jsonObject.put("uuid", uuid);
        } catch (JSONException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.webview.UserInfo",
                    "com.meituan.qcs.c.android.ui.webview.UserInfo.writeToJSON(org.json.JSONObject)");
            e.printStackTrace();
        }
    }
}
