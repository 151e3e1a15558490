package com.meituan.android.privacy.histories;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.privacy.interfaces.monitor.MonitorConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge method "privacy.getHistories": gives the page the privacy accesses of the app kept by
 * {@link HistoryManager}, oldest first. Fails with -1 while the privacy layer is not initialized.
 */
public class PrivacyHistoriesJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        HistoryManager history = MonitorConfig.history;
        if (history == null) {
            jsCallbackError(-1, "privacy not initialized");
            return;
        }
        try {
            JSONArray histories = new JSONArray();
            for (HistoryManager.Record record : history.getHistories()) {
                histories.put(record.toJson());
            }
            JSONObject result = new JSONObject();
            result.put("histories", histories);
            jsCallback(result);
        } catch (JSONException e) {
            jsCallbackError(-1, e.getMessage());
        }
    }
}
