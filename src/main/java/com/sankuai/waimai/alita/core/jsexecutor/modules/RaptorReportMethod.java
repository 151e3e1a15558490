/*
 * Exposes a JS bridge method that turns a JSON argument string into a monitoring report through
 * AlitaMonitorCenter, then answers the JS caller through the success or error callback. execute
 * parses the arguments, reads a key and value from raptorConfig, applies a percentage sample rate,
 * and adds valid tags to a log builder before committing it. getMethodName supplies the name this
 * method is registered under and also appears in execute's log line.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.util.SampleUtils;
import com.sankuai.waimai.alita.core.monitor.IRuntimeMonitor;
import com.sankuai.waimai.alita.core.utils.LogUtils;
import com.sankuai.waimai.alita.platform.monitor.AlitaMonitorCenter;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaptorReportMethod extends JsBridgeMethod {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getMethodName() {
        // When a redirect is installed in changeQuickRedirect and accepts this call, its result is
        // returned and the body below is skipped; execute does the same.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11514055)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11514055);
        }
        return "raptorReport";
    }

    @Override
    public void execute(String taskName, String args,
                        final String functionId, final JsCallback2 jsCallback2) {
        if (PatchProxy.isSupport(new Object[]{taskName, args, functionId, jsCallback2}, this, changeQuickRedirect, 12566296)) {
            PatchProxy.accessDispatch(new Object[]{taskName, args, functionId, jsCallback2}, this, changeQuickRedirect, 12566296);
            return;
        }
        LogUtils.log("JsBridge " + getMethodName() + ": taskKey = " + taskName + ", callbackId = " + functionId + ", args = " + args);
        // Empty or null args are reported through the error callback, like parse errors.
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject msg = new JSONObject(args);

                // Expected shape:
                // {"raptorConfig":{"raptorKey":"k","raptorValue":3},"raptorTags":[{"tagName":"a","tagValue":"b"}],"sampleRate":50};
                // raptorValue defaults to 0 when absent.
                JSONObject raptorConfig = msg.optJSONObject("raptorConfig");
                String raptorKey = raptorConfig.optString("raptorKey");
                int raptorValue = raptorConfig.optInt("raptorValue", 0);

                // An empty raptorKey sends no report but still falls through to callbackSuccess.
                if (!TextUtils.isEmpty(raptorKey)) {
                    JSONArray raptorTags = msg.optJSONArray("raptorTags");

                    int sampleRate = msg.optInt("sampleRate", 0);
                    // rates outside 1..100 fall back to 0
                    if (sampleRate < 1 || sampleRate > 100) {
                        sampleRate = 0;
                    }
                    // For example, sampleRate 50 is passed as is, while 150 or -5 become 0 before
                    // this check.
                    if (SampleUtils.isSampled(sampleRate)) {
                        IRuntimeMonitor.IAvailabilityLogBuilder logBuilder = AlitaMonitorCenter.getCenter().getMonitor()
                                .availabilityLogBuilder(raptorKey, raptorValue, "");
                        if (raptorTags != null && raptorTags.length() > 0) {
                            for (int i = 0, length = raptorTags.length(); i < length; i++) {
                                // Entries that are not objects give null here, and tags missing a
                                // name or value are also skipped, so only complete pairs are
                                // added.
                                JSONObject tag = raptorTags.optJSONObject(i);
                                if (tag != null) {
                                    String tagName = tag.optString("tagName");
                                    String tagValue = tag.optString("tagValue");
                                    if (!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagValue)) {
                                        logBuilder.addTags(tagName, tagValue);
                                    }
                                }
                            }
                        }
                        logBuilder.commit();
                    }
                }

                // Reached whether the report was sent, skipped for an empty key or dropped by
                // sampling.
                callbackSuccess(taskName, jsCallback2, functionId, "");
            } catch (Exception e) {
                // Malformed JSON and any other exception thrown above end here, with the exception
                // message passed to the JS side.
                callbackError(jsCallback2, functionId, e.getMessage());
            }
        } else {
            callbackError(jsCallback2, functionId, "args is empty");
        }
    }
}
