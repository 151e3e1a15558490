/*
 * Turns a JSON metrics request into one MetricsReporter report. args is parsed as a JSON array
 * whose first object holds a "metrics" map of numbers and optional "tags" and "extra" maps. Each
 * numeric metric becomes a float value, tags and extras are attached as strings, and report() is
 * sent once. Malformed input, or input with no numeric metric, ends the call with nothing
 * reported. Each method first offers the call to PatchProxy and skips its own body when PatchProxy
 * handles it.
 */
package com.meituan.android.common.aidata.jsengine.modules.monitor;

import android.text.TextUtils;

import com.meituan.android.common.aidata.jsengine.modules.JsBaseMethod;
import com.meituan.android.common.aidata.jsengine.modules.JsInvokeCallback;
import com.meituan.android.common.aidata.raptoruploader.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricsLogJsMethod extends JsBaseMethod {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MetricsLogMethod";


    @Override
    public void invoke(String data, String args, String jsCallback,
                       JsInvokeCallback jsInvokeCallback) {
        if (PatchProxy.isSupport(new Object[]{data, args, jsCallback, jsInvokeCallback}, this,
                changeQuickRedirect, 16137809)) {
            PatchProxy.accessDispatch(new Object[]{data, args, jsCallback, jsInvokeCallback}, this,
                    changeQuickRedirect, 16137809);
            return;
        }

        JSONObject dataObj = null;
        try {
            // Text that is not a JSON array throws and is caught, and a first element that is not
            // an object gives null; in both cases the method returns below.
            JSONArray array = new JSONArray(args);
            dataObj = array.optJSONObject(0);
        } catch (Exception e) {
            dataObj = null;
        }
        if (dataObj == null) return;

        JSONObject values = dataObj.optJSONObject("metrics");
        Iterator<String> valuesKeys = (values != null) ? values.keys() : null;
        if (valuesKeys == null) return;

        MetricsReporter reporter = null;
        while (valuesKeys.hasNext()) {
            String key = valuesKeys.next();
            // With metrics {"cost": 12.5, "": 3}, only cost is added, as 12.5f, because the empty
            // key is skipped.
            if (TextUtils.isEmpty(key)) continue;

            double value = values.optDouble(key);
            // optDouble yields NaN for missing or non-numeric values
            if (!Double.isNaN(value)) {
                if (reporter == null) reporter = new MetricsReporter();
                // Narrowing to float keeps about seven significant digits, so 123456789 is sent as
                // 123456792.
                reporter.addValue(key, (float)value);
            }
        }
        if (reporter == null) return;  // can not find value of report

        JSONObject tags = dataObj.optJSONObject("tags");
        Iterator<String> tagKeys = (tags != null) ? tags.keys() : null;
        if (tagKeys != null) {
            while (tagKeys.hasNext()) {
                String key = tagKeys.next();
                if (TextUtils.isEmpty(key)) continue;

                // A JSON null becomes ""; other values go through optString, which turns a number
                // 5 into "5".
                String value = (tags.opt(key) != JSONObject.NULL) ? tags.optString(key) : "";
                reporter.addTag(key, value);
            }
        }

        JSONObject extra = dataObj.optJSONObject("extra");
        Iterator<String> extraKeys = (extra != null) ? extra.keys() : null;
        if (extraKeys != null) {
            while (extraKeys.hasNext()) {
                String key = extraKeys.next();
                if (TextUtils.isEmpty(key)) continue;

                // Extras follow the same key and null rules as tags, and neither map is needed for
                // the report to be sent.
                String value = (extra.opt(key) != JSONObject.NULL) ? extra.optString(key) : "";
                reporter.addExtra(key, value);
            }
        }

        reporter.report();
    }

    @Override
    public String getMethodName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2649037)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2649037);
        }
        return "metricsLog";
    }

}
