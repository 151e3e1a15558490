/*
 * Fetches a region id and version through a JS bridge call and returns them, with a fixed region
 * type, as three InsertResult entries under the key ddcp_regionId. collectParams blocks the
 * calling thread for up to one second while the bridge answers. The answer arrives through a
 * callback that stores it in the static lastResult. The static requestCount and lastResult are
 * shared by every instance and every call.
 */
package com.dianping.ELinkToLog.InsertParams;

import android.app.Activity;

import com.dianping.ELinkToLog.ELinkLogger;
import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class InsertRegionIdParams implements IInsertParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String regionIdKey = "region_id";
    public static String regionVersionKey = "region_version";
    public static String regionType = "nib";
    /**
     * Incremented on each invocation and passed as the bridge callback id, so the first call uses
     * "0" and the next "1".
     */
    public static int requestCount = 0;
    public static JSONObject lastResult = null;


    @Override
    public String getKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14747656)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14747656);
        }

        return "ddcp_regionId";
    }

    @Override
    public List<InsertResult> collectParams(Activity act, JSONObject request) {
        if (PatchProxy.isSupport(new Object[]{act, request}, this, changeQuickRedirect, 13459950)) {
            return (List) PatchProxy.accessDispatch(new Object[]{act, request}, this, changeQuickRedirect, 13459950);
        }

        if (act == null) {
            // A null activity yields null rather than an empty list.
            return null;
        }
        // 初始化 JSBridge，确保 BridgeManager.getJSBPerformer() 不为 null
        if (BridgeManager.getJSBPerformer() == null) {
            KNBInitCallback callback = KNBWebManager.getInitCallback();
            if (callback != null) {
                // The init callback runs once and is then cleared, so a later call finds it null
                // and skips this step.
                callback.init(act);
                KNBWebManager.setInitCallback(null);
            }
        }
        CommonJsHost tempHost = new CommonJsHost(act) {
            @Override
            public void getCapture(final String s, final CaptureJsHandler.BitmapCallbackListener callback) {
            }
        };
        // 初始化完成后可以执行jsb
        final CountDownLatch latch = new CountDownLatch(1);
        // Cleared before invoking so that an earlier call's answer cannot be read as this call's
        // result.
        lastResult = null;
        BridgeManager task = new BridgeManager(tempHost, new JsCallback() {
            @Override
            public void jsCallback(JSONObject jsonObject) {
                setLastResult(jsonObject);
                latch.countDown();
            }
        });
        String exData = String.format("{\"key\":\"%s\"}", "mt_nib");
        task.invoke("waimai.getRegionId", exData, String.valueOf(requestCount++));
        try {
            // The wait ends after 1000 ms even if the callback never fires, and an interrupt is
            // only printed. In both cases lastResult can still be null, and then the failure
            // branch below runs.
            latch.await(1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        task.destory();

        List<InsertResult> results = new ArrayList<>();
        String regionId = "";
        String version = "";
        // The call counts as failed unless status is exactly "success" and data is an object. On
        // failure the id and version stay empty strings.
        if (lastResult == null || !"success".equals(lastResult.optString("status")) ||
                lastResult.optJSONObject("data") == null) {
            ELinkLogger.logMessage("getRegionId fail, result: " + lastResult);
        } else {
            JSONObject data = lastResult.optJSONObject("data");
            regionId = data.optString(regionIdKey);
            version = data.optString(regionVersionKey);
        }
        // All three entries are returned whenever the activity is non-null, so a failed lookup
        // still inserts empty values.
        results.add(new InsertResult("wtt_region_id", regionId));
        results.add(new InsertResult("wtt_region_version", version));
        results.add(new InsertResult("wtt_region_type", regionType));
        return results;
    }

    public static JSONObject setLastResult(JSONObject lastResult) {
        InsertRegionIdParams.lastResult = lastResult;
        return lastResult;
    }
}
