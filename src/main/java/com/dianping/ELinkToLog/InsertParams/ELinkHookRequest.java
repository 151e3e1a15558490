/*
 * Carries the inputs of one parameter-insertion request: the hook parameters and a second JSON
 * object, plus an app key and an extra string. The constructor stores the four values unless a
 * PatchProxy redirect handles the call, and the public fields can be reassigned later.
 */
package com.dianping.ELinkToLog.InsertParams;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ELinkHookRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public JSONObject hookParams;
    public String appKey;
    public String extra;

    public JSONObject elinkParams;

    public ELinkHookRequest(JSONObject hookParams, String appKey, String extra, JSONObject elinkParams) {
        if (PatchProxy.isSupport(new Object[]{hookParams, appKey, extra, elinkParams}, this, changeQuickRedirect, 1523828)) {
            PatchProxy.accessDispatch(new Object[]{hookParams, appKey, extra, elinkParams}, this, changeQuickRedirect, 1523828);
            return;
        }

        this.hookParams = hookParams;
        this.appKey = appKey;
        this.extra = extra;
        this.elinkParams = elinkParams;
    }
}
