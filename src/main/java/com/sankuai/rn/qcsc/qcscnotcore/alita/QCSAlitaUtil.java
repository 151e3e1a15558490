/*
 * Lets JavaScript write a custom Alita event, turning an optional JSON string into a parameter map
 * and choosing the writer overload by whether a report channel is given.
 */
package com.sankuai.rn.qcsc.qcscnotcore.alita;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.alita.AlitaEventWriter;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.util.HashMap;
import java.util.Map;

public class QCSAlitaUtil extends QcscReactContextBaseJavaModule {

    public QCSAlitaUtil(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QCSAlitaUtil";
    }

    @ReactMethod
    public void writeCustomEvent(String url, String category, String action, String value, String reportChannel) {
        QcscTracer.trace(getName() + ".writeCustomEvent");
        Map<String, Object> params = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Parsed into a raw HashMap, so nested JSON values take Gson's default types; an
                // empty value skips parsing and leaves params null.
                params = BaseSdkGson.get().fromJson(value, HashMap.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON is reported and params stays null, so the event is still written
                // without parameters.
                ErrorReporter.report("try_catch_error",
                        "json_parse_error",
                        "QCSAlitaUtil::writeCustomEvent():JsonSyntaxException",
                        Log.getStackTraceString(e));
            }
        }

        // An empty channel selects the overload without url, so url is dropped; a non-empty
        // channel passes it along.
        if (TextUtils.isEmpty(reportChannel)) {
            AlitaEventWriter.getInstance().writeEvent(reportChannel, action, category, params);
        } else {
            AlitaEventWriter.getInstance().writeEvent(reportChannel, url, action, category, params);
        }
    }
}
