/*
 * Eager singleton that sends log lines through BabelLogger. report builds one Log whose text is
 * the JSON content and whose tag is the type. record turns a DataRecord's event name, cid, bid and
 * receive time into such content under the fixed type aidata_lx_callback.
 */
package com.meituan.android.common.aidata.monitor;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import org.json.JSONObject;

/**
 * aidata 的运行日志：一条记录交给 Babel，类型为标签，内容为 JSON 原文
 */
public class LogMonitor {
    private static final LogMonitor INSTANCE = new LogMonitor();

    public static LogMonitor getInstance() {
        return INSTANCE;
    }

    public void report(String type, JSONObject content) {
        // A null content is logged as an empty string rather than skipped.
        BabelLogger.log(new Log.Builder(content == null ? "" : content.toString()).tag(type).build());
    }

    /**
     * 记一条灵犀回调的事件记录（事件名、页面、bid 和收到的时间）
     */
    public void record(com.meituan.android.common.aidata.data.DataRecord record) {
        if (record == null) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("nm", record.nm).put("val_cid", record.valCid).put("val_bid", record.valBid)
                    .put("event_receive_tm", record.eventReceiveTm);
        } catch (org.json.JSONException e) {
        }
        report("aidata_lx_callback", content);
    }
}
