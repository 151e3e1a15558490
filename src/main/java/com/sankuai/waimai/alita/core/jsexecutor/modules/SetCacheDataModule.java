/*
 * Handles a JS bridge call that stores one string value in CacheDataManager under the fileKey and
 * dataKey given in the JSON args. It never invokes the callback, whether it succeeds or fails, so
 * the JS side gets no reply.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import android.text.TextUtils;

import com.sankuai.waimai.alita.core.cachedata.CacheDataManager;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import org.json.JSONObject;

public class SetCacheDataModule extends JsBridgeMethod {

    @Override
    public void execute(String taskKey, String args, String callbackId, JsCallback2 callback) {
        LogUtils.log("JsBridge " + getMethodName() + ": taskKey = " + taskKey + ", callbackId = " + callbackId + ", args = " + args);
        if(!TextUtils.isEmpty(args)){
            try{
                JSONObject argObj = new JSONObject(args);
                String fileKey = argObj.optString("fileKey");
                String dataKey = argObj.optString("dataKey");
                String dataValue = argObj.optString("dataValue");
                // Both keys are required, but dataValue is not; a missing dataValue arrives as an
                // empty string from optString and is stored as is.
                if(!TextUtils.isEmpty(fileKey) && !TextUtils.isEmpty(dataKey)){
                    CacheDataManager.getInstance().setData(fileKey, dataKey, dataValue);
                }
            }catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    public String getMethodName() {
        return "setCacheData";
    }
}
