/*
 * Serves the getCacheData bridge call. It parses the JSON args and reads the fileKey and dataKey
 * strings, then looks them up through the CacheDataManager singleton. The stored string goes back
 * through the callback. Every failure path sends an error to the same callback under the caller's
 * functionId.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.cachedata.CacheDataManager;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import org.json.JSONObject;

public class CacheDataMethod extends JsBridgeMethod {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getMethodName() {
        // This is a Robust patch hook: when a patch is loaded for this method, the patched body
        // runs instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5366945)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5366945);
        }
        return "getCacheData";
    }

    @Override
    public void execute(String taskName, String args, final String functionId, final JsCallback2 jsCallback2) {
        if (PatchProxy.isSupport(new Object[]{taskName, args, functionId, jsCallback2}, this, changeQuickRedirect, 12961551)) {
            PatchProxy.accessDispatch(new Object[]{taskName, args, functionId, jsCallback2}, this, changeQuickRedirect, 12961551);
            return;
        }
        LogUtils.log("JsBridge " + getMethodName() + ": taskKey = " + taskName + ", callbackId = " + functionId + ", args = " + args);
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject msg = new JSONObject(args);
                // optString gives an empty string for a missing key, so the check below rejects an
                // absent key the same way as an empty one.
                String fileKey = msg.optString("fileKey");
                String dataKey = msg.optString("dataKey");
                if (TextUtils.isEmpty(fileKey) || TextUtils.isEmpty(dataKey)) {
                    callbackError(jsCallback2, functionId, "fileKey or dataKey can not be empty");
                    return;
                }
                String dataResult = CacheDataManager.getInstance().getCacheData(fileKey, dataKey);
                callbackSuccess(taskName, jsCallback2, functionId, dataResult);
            } catch (Exception e) {
                // Malformed args such as "abc" throw in the JSONObject constructor and arrive
                // here, so the script gets the parse message instead of a crash.
                callbackError(jsCallback2, functionId, e.getMessage());
            }
        } else {
            callbackError(jsCallback2, functionId, "args is empty");
        }
    }
}
