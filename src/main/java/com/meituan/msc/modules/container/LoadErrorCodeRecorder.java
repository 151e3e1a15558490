/*
 * Keeps one process-wide record of load error codes, stored as strings in per-key lists, and
 * returns them as a JSON array capped by a configured count. recordErrorCode creates a key's list
 * on first use, getErrorCodes reads it, and clearErrorCodes drops the key. reportLoadErrors looks
 * up the engine's app id as the key and attaches the codes to a report event.
 */
package com.meituan.msc.modules.container;

import android.text.TextUtils;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.common.utils.KeyedMap;
import com.meituan.msc.modules.engine.AppEngine;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class LoadErrorCodeRecorder {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile LoadErrorCodeRecorder instance;

    public Map<String, List<String>> errorCodes;

    public LoadErrorCodeRecorder() {
        errorCodes = new KeyedMap<>();
    }

    public static LoadErrorCodeRecorder getInstance() {
        if (instance == null) {
            synchronized (LoadErrorCodeRecorder.class) {
                if (instance == null) {
                    instance = new LoadErrorCodeRecorder();
                }
            }
        }
        return instance;
    }

    public void recordErrorCode(String pageUrl, int errorCode) {
        // Null or empty keys are ignored, so nothing is stored for them.
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        List<String> errorCodeList = errorCodes.get(pageUrl);
        if (errorCodeList == null) {
            // A copy-on-write list lets getErrorCodes iterate while other threads append.
            errorCodeList = new CopyOnWriteArrayList<>();
            errorCodes.put(pageUrl, errorCodeList);
        }
        errorCodeList.add(String.valueOf(errorCode));
    }

    public JSONArray getErrorCodes(String pageUrl) {
        JSONArray jsonArray = new JSONArray();
        List<String> errorCodeList = errorCodes.get(pageUrl);
        if (errorCodeList == null) {
            return jsonArray;
        }
        // Because the bound uses <=, up to max+1 entries pass; with max 3 and five codes, indexes
        // 0 to 3 give four codes.
        for (int i = 0; i < errorCodeList.size() && i <= MSCConfig.getMaxLoadErrorCodeCount(); i++) {
            jsonArray.put(errorCodeList.get(i));
        }
        return jsonArray;
    }

    public void clearErrorCodes(String pageUrl) {
        errorCodes.remove(pageUrl);
    }

    public static void reportLoadErrors(ReportEvent event, AppEngine engine) {
        if (event == null || engine == null) {
            return;
        }
        JSONArray errorCodes = getInstance().getErrorCodes(engine.getAppId());
        // The key is added only when there are codes, so events with no errors lack
        // loadErrorCodes.
        if (errorCodes.length() > 0) {
            event.put("loadErrorCodes", errorCodes);
        }
    }
}
