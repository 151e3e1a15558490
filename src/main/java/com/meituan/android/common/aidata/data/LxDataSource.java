/*
 * Turns event JSON from the statistics dispatcher into DataRecord rows, and mv time-stamp strings
 * into SensorInfo objects, then hands both to a DataManager. After onResponse subscribes this
 * object with the provider's FilterConfig and registers it for mv time-stamp events,
 * onEvent(JSONObject) filters each event on a TaskExecutor thread, parses it through parseLxData
 * and its fill helpers, and calls saveRecord. onEvent(String) builds a SensorInfo from mreq_id,
 * current_tm and the gap list stored in BaseTable, then calls saveSensorInfo. The fill helpers
 * write straight into the DataRecord passed in, and the val_lab and tag flatteners read their
 * mode, separators, key paths and depth from LxConfig. The static appLaunchId is shared state,
 * overwritten whenever a parsed event carries a non-empty app_launch_id.
 */
package com.meituan.android.common.aidata.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.cache.AiDataCache;
import com.meituan.android.common.aidata.cache.result.CacheResultRow;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.config.LxConfig;
import com.meituan.android.common.aidata.core.TaskExecutor;
import com.meituan.android.common.aidata.data.api.ResponseCallback;
import com.meituan.android.common.aidata.data.api.Provider;
import com.meituan.android.common.aidata.data.bean.SensorBean;
import com.meituan.android.common.aidata.database.DatabaseManager;
import com.meituan.android.common.aidata.entity.EntityConstants;
import com.meituan.android.common.aidata.monitor.LogMonitor;
import com.meituan.android.common.aidata.utils.AppUtil;
import com.meituan.android.common.aidata.utils.CollectionUtils;
import com.meituan.android.common.aidata.utils.JsonUtil;
import com.meituan.android.common.aidata.utils.SessionIdUtil;
import com.meituan.android.common.statistics.dispatcher.EventManager;
import com.meituan.android.common.statistics.dispatcher.FilterConfig;
import com.meituan.android.common.statistics.dispatcher.IEventCallback;
import com.meituan.android.common.statistics.exposure.ExposureMvTimeStampManager;
import com.meituan.android.common.statistics.exposure.ExposureStatisticInfo;
import com.meituan.android.common.statistics.exposure.ExposureStatisticsManager;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two onEvent overloads serve different listeners: the JSONObject one receives dispatched
 * events, and the String one receives mv time-stamp events.
 */
public class LxDataSource implements ResponseCallback, IEventCallback, ExposureMvTimeStampManager.IExposureMvEvent {

    public static final String LOG_TAG = "LxDataSource";
    /**
     * Receives every parsed record and sensor info. It is public and not final, so it can be
     * replaced; onEvent(JSONObject) checks it for null before saving.
     */
    public DataManager callback;

    /**
     * Holds the last non-empty app_launch_id seen in any event's lx_inner_data, as written by
     * updateAppLaunchId. It starts empty and, being static, is shared by all instances.
     */
    public static String appLaunchId = "";

    public LxDataSource(@NonNull DataManager callback) {
        this.callback = callback;
        // The filter is initialised before any subscription exists, because onEvent(JSONObject)
        // calls LxEventFilter.filter on every event.
        LxEventFilter.init();
    }

    @Override
    public void onResponse(Provider provider) {
        // With a null provider nothing is subscribed or registered here.
        if (provider != null) {
            // provider.get() must return a FilterConfig; any other type makes this cast throw
            // ClassCastException.
            EventManager.getInstance().subscribeData((FilterConfig) provider.get(), this);
            ExposureMvTimeStampManager.getInstance().register(this);
        }
        ProcessUtils.isMainProcess(AIData.getContext());
    }

    @Override
    public void onEvent(final JSONObject lxData) {
        // Taken on the calling thread before the hand-off, so eventReceiveTm marks arrival.
        // processStartTm, taken on the worker after filtering, therefore includes queue and filter
        // delay.
        final long startTime = System.currentTimeMillis();
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Events rejected by LxEventFilter are dropped without being parsed.
                boolean isMatching = LxEventFilter.filter(lxData);
                if (isMatching) {
                    long endTime = System.currentTimeMillis();
                    // parseLxData never returns null, so the timing fields can be set directly.
                    final DataRecord record = parseLxData(lxData);
                    record.eventReceiveTm = startTime;
                    record.processStartTm = endTime;

                    if (ConfigManager.getInstance().isAidataLXCallbackLoganEanble()) {
                        //record data source
                        LogMonitor.getInstance().record(record);
                    }

                    if (callback != null) {
                        callback.saveRecord(record);
                    }
                }
            }
        });
    }

    @Override
    public void onEvent(final String event) {
        // The flag is read on the calling thread, so a disabled flag drops the event before any
        // task is queued.
        boolean isMVTimeStampEventEnabled = ConfigManager.getInstance().isMVTimeStampEventEnabled();
        // message is built for logging only and not emitted
        new StringBuilder().append("receive mv event:\n").append(event).append("\n and process is enabled: ")
                .append(isMVTimeStampEventEnabled);
        if (!isMVTimeStampEventEnabled) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // parseReqInfo returns null for null JSON, an empty mreq_id or a non-positive
                // current_tm, and in those cases nothing is saved.
                SensorInfo sensorInfo = parseReqInfo(JsonUtil.parse(event, null));
                if (sensorInfo != null) {
                    callback.saveSensorInfo(sensorInfo);
                }
            }
        });
    }

    /**
     * use db data to build mduration_gaplist
     */
    @Nullable
    public static String buildDurationGapList(String mreqId, long ptm) {

        //query current request's gap list and last mv/md times
        String sql = "SELECT mduration_gaplist, last_mv_tm, last_md_tm FROM BaseTable WHERE mreq_id='"
                + String.valueOf(mreqId).replace("'", "''") + "' LIMIT 1";
        // The mreq_id is spliced in with each single quote doubled, the SQL string-literal
        // escaping, because query gets no bind arguments. A null mreqId becomes the text null
        // through String.valueOf.
        List<CacheResultRow> cursor = DatabaseManager.getInstance().query(sql, null, null);
        // No row for this request means there is no gap list to extend.
        if (CollectionUtils.isEmpty(cursor)) {
            return null;
        }

        CacheResultRow dbRecord = cursor.get(0);
        if (dbRecord == null) {
            return null;
        }


        try {
            // use md time in db as last md time
            long lastMdTime = dbRecord.getColumn("last_md_tm").asLong();
            // A zero last_md_tm means no md time was stored, so there is no start point for a gap.
            if (lastMdTime == 0) {
                // no md
                return null;
            }

            // For ptm 5000 and last_md_tm 3200 the new gap is 1800.
            long mduration = ptm - lastMdTime;

            JSONArray durationGapsJson;
            String durationGaps = dbRecord.getColumn("mduration_gaplist").toString();
            if (!TextUtils.isEmpty(durationGaps)) {
                durationGapsJson = new JSONArray(durationGaps);
                //drop the last gap when a last mv time is present
                if (dbRecord.getColumn("last_mv_tm").asLong() != 0) {
                    // A non-zero last_mv_tm makes the new gap replace the last stored one instead
                    // of following it: stored [400,900] becomes [400,1800] rather than
                    // [400,900,1800].
                    durationGapsJson.remove(durationGapsJson.length() - 1);
                }
            } else {
                // new request
                durationGapsJson = new JSONArray();
            }

            // add current item
            durationGapsJson.put(mduration);

            // Returns JSON array text such as [400,1800]; an empty stored list gives [1800].
            return durationGapsJson.toString();
        } catch (Exception e) {
            new StringBuilder().append("query data failed: ").append(e);
        }
        // A failure while reading columns or parsing the stored JSON ends in the catch above and
        // yields null, never a partial list.
        return null;
    }

    @Nullable
    public static SensorInfo parseReqInfo(@Nullable JSONObject lxData) {
        if (lxData == null) {
            return null;
        }

        SensorInfo sensorInfo = null;
        String mreqId = lxData.optString("mreq_id");
        long ptm = lxData.optLong("current_tm");
        // Both values are required; optLong gives 0 for a missing or non-numeric current_tm, which
        // fails the positive check.
        if (!TextUtils.isEmpty(mreqId) && ptm > 0) {
            sensorInfo = new SensorInfo();
            // sensorType carries the request id, and content carries the gap list, which is null
            // when buildDurationGapList finds nothing.
            sensorInfo.sensorType = mreqId;
            sensorInfo.timestamp = ptm;
            sensorInfo.content = buildDurationGapList(mreqId, ptm);

        }
        return sensorInfo;
    }

    @NonNull
    public final DataRecord parseLxData(JSONObject lxData) {
        // Null input yields an empty record, never null.
        DataRecord record = new DataRecord();
        if (lxData == null) {
            return record;
        }
        // Runs top-level fields, then evs, then rtt_env. An exception in one step skips the later
        // ones, but fields already written stay on the returned record.
        try {
            fillUtmFields(record, lxData);
            fillEventFields(record, lxData.optJSONObject("evs"));
            fillRttEnv(record, lxData);
        } catch (Exception e) {
            new StringBuilder().append("error happened when processing lx data: ").append(e);
        }
        return record;
    }

    /**
     * Maps short sensor keys to SensorBean fields as raw strings; only seq and tm are numeric.
     * Null input returns null.
     */
    public final SensorBean parseSensorData(JSONObject lxData) {
        if (lxData == null) {
            return null;
        }
        SensorBean sensorBean = new SensorBean();
        sensorBean.seq = lxData.optLong("seq");
        try {
        // tm arrives as a string. A missing value gives an empty string, which fails parseLong and
        // leaves tm at its default instead of failing the whole parse.
        sensorBean.tm = Long.parseLong(lxData.optString("tm"));
        } catch (NumberFormatException e) {

        }
        sensorBean.pvCid = lxData.optString("pv_cid");
        sensorBean.temp = lxData.optString("temp");
        sensorBean.light = lxData.optString("l");
        sensorBean.pressure = lxData.optString("p");
        sensorBean.pro = lxData.optString("pro");
        sensorBean.humidity = lxData.optString("h");
        sensorBean.ac = lxData.optString("ac");
        sensorBean.lAc = lxData.optString("l_ac");
        sensorBean.gravity = lxData.optString("g");
        sensorBean.gyr = lxData.optString("gyr");
        sensorBean.mag = lxData.optString("mag");
        sensorBean.vec = lxData.optString("vec");

        return sensorBean;

    }

    /**
     * 外层一级字段
     */
    public final void fillUtmFields(@NonNull DataRecord record, @NonNull JSONObject lxData) {
        new StringBuilder().append("LxDataSource origin lx data=").append(lxData.toString());
        // optString with an empty default, so a missing category is empty rather than null.
        record.category = lxData.optString("category", "");
        if (!TextUtils.isEmpty(record.category) && record.category.startsWith("data_sdk_")) {
            // Only the first data_sdk_ prefix is stripped, so data_sdk_foo becomes foo.
            record.category = record.category.replaceFirst("data_sdk_", "");
        }
        // -1 marks a missing numeric id for uid and both city ids.
        record.uid = lxData.optLong("uid", -1);
        record.cityId = lxData.optLong("cityid", -1);
        record.locateCityId = lxData.optLong("locate_city_id", -1);
        record.sc = lxData.optString("sc", "");
        record.net = lxData.optString("net", "");
        record.msid = lxData.optString("msid", "");
        record.lch = lxData.optString("lch", "");
        record.localSource = lxData.optString("local_source", "");
        record.ps = lxData.optString("ps", "");
        record.apn = lxData.optString("apn", "");
        record.mno = lxData.optString("mno", "");
        record.wifi = lxData.optString("wifi", "");
        record.bht = lxData.optString("bht", "");
        record.loginType = lxData.optString("logintype", "");
        record.pushId = lxData.optString("pushid", "");
        record.sdkVer = lxData.optString("sdk_ver", "");

        record.utmSource = lxData.optString("utm_source", "");
        // Each utm_* field below falls back to the same key inside this utm JSON string when the
        // top-level value is empty. The string is reparsed for each field, and a parse failure
        // leaves that field empty.
        String utm = lxData.optString("utm", "");
        if (TextUtils.isEmpty(record.utmSource) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject tmpObj = new JSONObject(utm);
                record.utmSource = tmpObj.optString("utm_source");
            } catch (JSONException e) {
            }
        }

        record.utmMedium = lxData.optString("utm_medium", "");
        if (TextUtils.isEmpty(record.utmMedium) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject tmpObj = new JSONObject(utm);
                record.utmMedium = tmpObj.optString("utm_medium");
            } catch (JSONException e) {
            }
        }

        record.utmCampaign = lxData.optString("utm_campaign", "");
        if (TextUtils.isEmpty(record.utmCampaign) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject tmpObj = new JSONObject(utm);
                record.utmCampaign = tmpObj.optString("utm_campaign");
            } catch (JSONException e) {
            }
        }

        record.utmContent = lxData.optString("utm_content", "");
        if (TextUtils.isEmpty(record.utmContent) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject tmpObj = new JSONObject(utm);
                record.utmContent = tmpObj.optString("utm_content");
            } catch (JSONException e) {
            }
        }

        record.utmTerm = lxData.optString("utm_term", "");
        if (TextUtils.isEmpty(record.utmTerm) && !TextUtils.isEmpty(utm)) {
            try {
                JSONObject tmpObj = new JSONObject(utm);
                record.utmTerm = tmpObj.optString("utm_term");
            } catch (Exception e) {
                new StringBuilder().append("parse utm_term error: ").append(e);
            }
        }

        // Plain top-level strings default to empty when absent.
        record.app = lxData.optString("app", "");
        record.os = lxData.optString("os", "");
        record.bssid = lxData.optString("bssid", "");
        record.scale = lxData.optString("scale");
    }

    public final void fillRttEnv(@NonNull DataRecord record, @NonNull JSONObject lxData) {
        // The raw rtt_env text is stored even if it is not valid JSON; only the flattened form
        // needs it parsed.
        String rttEnv = lxData.optString("rtt_env");
        if (TextUtils.isEmpty(rttEnv)) {
            return;
        }

        record.rttEnv = rttEnv;
        JSONObject rttData = JsonUtil.parse(rttEnv, null);
        if (rttData == null) {
            return;
        }

        String fieldSeparator = LxConfig.getInstance().getFieldSeparator();
        String keyValueSeparator = LxConfig.getInstance().getKeyValueSeparator();

        StringBuilder infos = new StringBuilder();
        // Only keys listed in RTT_ENV_KEYS are copied, in that list's order, and each one is
        // prefixed by the field separator. With separators ; and = and keys a and b, the result is
        // ;rtt_env.a=1;rtt_env.b=2.
        for (String key : EntityConstants.RTT_ENV_KEYS) {
            String value = rttData.optString(key, null);
            if (value != null) {
                infos.append(fieldSeparator);
                infos.append("rtt_env").append(".").append(key)
                        .append(keyValueSeparator).append(value);
            }
        }
        record.flattenedRttEnv = infos.toString();
    }

    public final void fillEventFields(@NonNull DataRecord record, @Nullable JSONObject evs) {
        if (evs == null) {
            return;
        }

        // The event name decides several branches below: event_type handling, web cid keys,
        // element id and val_act fallbacks.
        boolean is30EventType = AppUtil.is30EventType(evs.optString("nm", ""));

        record.pageInfoKey = evs.optString("pageInfoKey", "");
        record.isLocal = evs.optInt("isLocal", 0);

        record.nt = evs.optInt("nt", 1);
        // A missing tm or execute time defaults to the parse moment, so these fields are never
        // left at 0 by absence.
        record.tm = evs.optLong("tm", System.currentTimeMillis());
        record.beforeExecuteTm = evs.optLong("beforeExecuteTm", System.currentTimeMillis());
        record.afterExecuteTm = evs.optLong("afterExecuteTm", System.currentTimeMillis());
        record.lat = evs.optDouble("lat", 0);
        record.lng = evs.optDouble("lng", 0);
        record.time = AppUtil.getTime(record.tm);

        boolean isTransformed = false;
        record.nm = evs.optString("nm", "");
        // For 30 event types, event_type is kept in its own field. Otherwise an SC event (any
        // letter case) that has event_type is renamed to that event_type and flagged, and the flag
        // later adds is_custom_event=1 to ext.
        if (is30EventType) {
            record.eventType = evs.optString("event_type", "");
        } else {
        if ("SC".equalsIgnoreCase(record.nm) && evs.has("event_type")) {
            isTransformed = true;
            record.nm = evs.optString("event_type", "");
        }
        }

        /**
         * analyze web page cid/refer_cid and req_id/refer_req_id
         */
        if (record.nt == 2) {
            // For nt 2, events that are not of the 30 type read the web_* keys; 30 type events use
            // the same keys as every other nt.
            if (is30EventType) {
                record.valCid = evs.optString("val_cid", "");
                record.valRef = evs.optString("val_ref", "");
                record.reqId = evs.optString("req_id", "");
                record.referReqId = evs.optString("refer_req_id", "");
            } else {
                record.valCid = evs.optString("web_cid", "");
                record.reqId = evs.optString("web_req_id", "");

                // web_first_pv defaults to true, so when it is absent the ordinary val_ref and
                // refer_req_id are used; only an explicit false switches to the web_refer_* keys.
                if (evs.optBoolean("web_first_pv", true)) {//web_first_pv
                    record.valRef = evs.optString("val_ref", "");
                    record.referReqId = evs.optString("refer_req_id", "");
                } else {
                    record.valRef = evs.optString("web_refer_cid", "");
                    record.referReqId = evs.optString("web_refer_req_id", "");
                }
            }

        } else {
            record.valCid = evs.optString("val_cid", "");
            record.valRef = evs.optString("val_ref", "");
            record.reqId = evs.optString("req_id", "");
            record.referReqId = evs.optString("refer_req_id", "");
        }

        record.valBid = evs.optString("val_bid", "");
        record.seq = evs.optLong("seq", 0);
        record.isAuto = evs.optInt("isauto", 0);

        record.tag = evs.optString("tag", "");

        // The session id comes from SessionIdUtil at parse time, not from the event.
        record.sessionId = SessionIdUtil.getSessionId();
        record.stm = evs.optLong("stm", System.currentTimeMillis());

        // val_lab is kept as raw text, and it is also fetched as an object for the helpers.
        // optJSONObject gives null when val_lab is absent or is a string, and fillQueryFields then
        // returns at once.
        record.valLab = evs.optString("val_lab", "");
        JSONObject valLab = evs.optJSONObject("val_lab");

        // Must run after nm, nt, valCid and tag are set, since it branches on them and calls
        // flattenTag. Without a val_lab object, neither val_lab nor tag is flattened.
        fillQueryFields(record, valLab);

        fillElementInfo(record, evs, valLab, is30EventType);

        // parse and build inner data
        JSONObject innerData = evs.optJSONObject("lx_inner_data");
        // Updates both the record and the shared static launch id.
        updateAppLaunchId(record, innerData);

        JSONObject extras = evs.optJSONObject("ext");
        // A missing ext becomes an empty object, so record.ext holds at least {}.
        if (extras == null) {
            extras = new JSONObject();
        }
        if (isTransformed) {
            try {
                extras.put("is_custom_event", 1);
            } catch (Throwable e) {

            }
        }

        record.ext = extras.toString();

        // mreq mv
        record.mreqId = evs.optString("mreq_id");
        // Exposure data is attached only when mreq_id is present and the exposure manager has
        // statistics for it.
        if (!TextUtils.isEmpty(record.mreqId)) {
            // query from exposure statistics
            ExposureStatisticsManager manager = ExposureStatisticsManager.getInstance();
            ExposureStatisticInfo statisticInfo = manager.getExposureStatistic(record.mreqId);
            if (statisticInfo != null) {
                // parse duration list from db
                List<Long> durationGaps = new ArrayList<Long>();
                //query current request's mduration_list
                List<CacheResultRow> cursor = AiDataCache.getInstance().query("select * from BaseTable where mreq_id=?", new String[]{record.mreqId}, null);
                // With a BaseTable row, the stored mduration_list is reused and only the newest
                // in-memory duration is appended: stored [300,500] plus in-memory [300,500,700]
                // gives [300,500,700]. Without a row, the whole in-memory list is taken.
                if (cursor != null && cursor.size() > 0) {
                    CacheResultRow dbRecord = cursor.get(0);
                    String durationListJson = dbRecord.getColumn("mduration_list").toString();
                    if (!TextUtils.isEmpty(durationListJson)) {
                        try {
                            // An unparseable stored list throws here, before any entry is added,
                            // so only the in-memory duration follows.
                            JSONArray durationsJson = new JSONArray(durationListJson);
                            for (int i = 0; i < durationsJson.length(); i++) {
                                durationGaps.add(durationsJson.optLong(i));
                            }
                        } catch (JSONException e) {
                        }
                    }
                    // add the latest duration from the exposure statistics
                    if (statisticInfo.mduration_list.size() > 0) {
                        durationGaps.add(statisticInfo.mduration_list.get(statisticInfo.mduration_list.size() - 1));
                    }
                } else {
                    // add all durations from the exposure statistics
                    if (statisticInfo.mduration_list != null && statisticInfo.mduration_list.size() > 0) {
                        durationGaps.addAll(statisticInfo.mduration_list);
                    }
                }

                // Total and count come straight from the in-memory statistics, whatever the list
                // source.
                record.mdurationList = durationGaps;
                record.mdurationTotal = statisticInfo.mduration_total;
                record.mdurationCnt = statisticInfo.mduration_cnt;
            }
        }
    }

    public final void updateAppLaunchId(DataRecord record, JSONObject innerData) {
        if (innerData == null || record == null) {
            return;
        }
        // record.appLaunchId may become empty, but the static copy is overwritten only by a
        // non-empty id, so it keeps the last known launch id.
        record.appLaunchId = innerData.optString("app_launch_id", "");
        if (!TextUtils.isEmpty(record.appLaunchId)) {
            appLaunchId = record.appLaunchId;
        }
    }

    public final void fillElementInfo(DataRecord record, JSONObject evs, JSONObject valLab, boolean is30EventType) {
        if (record == null || evs == null) {
            return;
        }
        if (valLab != null) {
            // index comes from val_lab first. For 30 event types a remaining -1 falls back to
            // evs.index.
            record.index = valLab.optLong("index", -1);
        }
        if (is30EventType && record.index == -1) {
            record.index = evs.optLong("index", -1);
        }
        if (valLab != null) {
            record.elementId = valLab.optString("element_id", "");
        }
        // element_id priority is val_lab.element_id, then for isDPApp val_lab.custom.element_id,
        // then for 30 event types evs.element_id.
        if (TextUtils.isEmpty(record.elementId) && AppUtil.isDPApp() && valLab != null) {
            JSONObject custom = valLab.optJSONObject("custom");
            if (custom != null) {
                record.elementId = custom.optString("element_id", "");
            }
        }

        if (is30EventType && TextUtils.isEmpty(record.elementId)) {
            record.elementId = evs.optString("element_id", "");
        }

        if (valLab != null) {
            record.valAct = valLab.optString("val_act", "");
        }
        // val_act follows the same order, without the custom step.
        if (is30EventType && TextUtils.isEmpty(record.valAct)) {
            record.valAct = evs.optString("val_act", "");
        }
    }

    public final void fillQueryFields(DataRecord record, JSONObject valLab) {
        if (valLab == null || record == null) {
            return;
        }
        // -1 marks a missing duration.
        record.duration = valLab.optLong("duration", -1);
        record.queryId = valLab.optString("query_id", "");
        record.sortId = valLab.optString("sort_id", "");
        // sort_id and sortid are accepted spellings; the first non-empty one wins. orderId,
        // traceId, cinemaId, selectId and abTest use the same pattern below.
        if (TextUtils.isEmpty(record.sortId)) {
            record.sortId = valLab.optString("sortid", "");
        }
        record.keyword = valLab.optString("keyword", "");

        JSONObject customObj = valLab.optJSONObject("custom");
        if (AppUtil.isDPApp()) {
            record.dealGroupId = valLab.optLong("dealgroup_id", -1);
            // Any value <= 0 counts as missing, so 0 also triggers the fallback to
            // custom.dealgroup_id. Only on a tuandeal page (valCid) does it fall further back to
            // custom.id.
            if (record.dealGroupId <= 0) {
                if (customObj != null) {
                    record.dealGroupId = customObj.optLong("dealgroup_id", -1);

                    if (record.dealGroupId <= 0) {
                        if ("tuandeal".equals(record.valCid)) {
                            record.dealGroupId = customObj.optLong("id", -1);
                        }
                    }
                }

            }
        } else {
            record.dealGroupId = valLab.optLong("dealgroup_id", -1);
        }
        // mpt and pv events, in any letter case, read category_id; all other events read cat_id.
        if ("mpt".equalsIgnoreCase(record.nm)
                || "pv".equalsIgnoreCase(record.nm)) {
            record.categoryId = valLab.optString("category_id", "");
        } else {
            record.categoryId = valLab.optString("cat_id", "");
        }
        // poiId tries poi_id, shop_id and shopid in val_lab. Only isDPApp continues into
        // custom.poi_id and custom.shop_id, and then into custom.id on a shopinfo page.
        if (AppUtil.isDPApp()) {
            record.poiId = valLab.optString("poi_id", "");
            if (TextUtils.isEmpty(record.poiId)) {
                record.poiId = valLab.optString("shop_id", "");
            }
            if (TextUtils.isEmpty(record.poiId)) {
                record.poiId = valLab.optString("shopid", "");
            }
            if (TextUtils.isEmpty(record.poiId) && customObj != null) {
                record.poiId = customObj.optString("poi_id", "");
                if (TextUtils.isEmpty(record.poiId)) {
                    record.poiId = customObj.optString("shop_id", "");
                }
                if (TextUtils.isEmpty(record.poiId) && "shopinfo".equals(record.valCid)) {
                    record.poiId = customObj.optString("id", "");
                }
            }
        } else {
            record.poiId = valLab.optString("poi_id", "");
            if (TextUtils.isEmpty(record.poiId)) {
                record.poiId = valLab.optString("shop_id", "");
            }
            if (TextUtils.isEmpty(record.poiId)) {
                record.poiId = valLab.optString("shopid", "");
            }
        }

        record.adId = valLab.optLong("ad_id", -1);
        record.orderId = valLab.optString("order_id", "");
        if (TextUtils.isEmpty(record.orderId)) {
            record.orderId = valLab.optString("orderid", "");
        }
        record.title = valLab.optString("title", "");
        record.bizId = valLab.optString("biz_id", "");
        record.stid = valLab.optString("stid", "");
        record.ctPoi = valLab.optString("ct_poi", "");
        // ctPoi and ctPoiCopy receive the same value.
        record.ctPoiCopy = valLab.optString("ct_poi", "");
        record.abTest = valLab.optString("ab_test", "");
        if (TextUtils.isEmpty(record.abTest)) {
            record.abTest = valLab.optString("abtest", "");
        }

        record.couponId = valLab.optString("coupon_id", "");
        record.skuId = valLab.optString("sku_id", "");
        record.dealId = valLab.optString("deal_id", "");
        record.movieId = valLab.optString("movie_id", "");
        record.goodsId = valLab.optString("goods_id", "");

        record.maitonId = valLab.optString("maiton_id", "");
        // activityPromotionId falls back from activity_id to promotion_id, while activityId below
        // reads only activity_id.
        record.activityPromotionId = valLab.optString("activity_id", "");
        if (TextUtils.isEmpty(record.activityPromotionId)) {
            record.activityPromotionId = valLab.optString("promotion_id", "");
        }

        record.traceId = valLab.optString("traceid", "");
        if (TextUtils.isEmpty(record.traceId)) {
            record.traceId = valLab.optString("trace_id", "");
        }

        record.cinemaId = valLab.optString("cinemaid", "");
        if (TextUtils.isEmpty(record.cinemaId)) {
            record.cinemaId = valLab.optString("cinema_id", "");
        }

        record.selectId = valLab.optString("selectid", "");
        if (TextUtils.isEmpty(record.selectId)) {
            record.selectId = valLab.optString("select_id", "");
        }

        record.searchId = valLab.optString("search_id", "");
        record.catId = valLab.optString("cat_id", "");
        record.shopUuid = valLab.optString("shopuuid", "");
        record.activityId = valLab.optString("activity_id", "");
        record.regionId = valLab.optString("region_id", "");
        // This raw custom text is what flattenValLab parses for val_lab.custom fields, so it must
        // be set before that call.
        record.custom = valLab.optString("custom", "");

        flattenValLab(record, valLab);

        flattenTag(record);

        if (customObj != null) {
            // url, web_sdk_ver and ua are read only for nt 2 events, and mt_aurl only for pv
            // events.
            if (record.nt == 2) {
                record.url = customObj.optString("url", "");
                record.webSdkVer = customObj.optString("web_sdk_ver", "");
                record.ua = customObj.optString("ua", "");
            }
            if ("pv".equalsIgnoreCase(record.nm)) {
                record.mtAurl = customObj.optString("mt_aurl", "");
            }
        }
    }


    public final void flattenValLab(@NonNull DataRecord record, @NonNull JSONObject valLab) {
        // Mode 0 copies only configured key paths, and mode 1 flattens everything up to the
        // configured depth. Any other mode leaves flattenedValLab untouched.
        int mode = LxConfig.getInstance().getMode();
        if (mode == 0) {
            // flatten the specified field
            StringBuilder valLabs = collectTagFields(valLab,
                    "val_lab.", LxConfig.getInstance().getValLabFields());

            // parse custom field
            StringBuilder customs = null;
            // custom is read from record.custom, the raw val_lab.custom text set earlier.
            JSONObject customObj = JsonUtil.parse(record.custom, null);
            if (customObj != null) {
                customs = collectTagFields(customObj, "val_lab.custom.",
                        LxConfig.getInstance().getValLabCustomFields());
            }

            if (customs != null && customs.length() > 0) {
                valLabs.append(customs);
            }

            // A trailing separator is added when anything was collected, so the result looks like
            // ;val_lab.a=1;val_lab.custom.b=2; whereas mode 1 output has only leading separators.
            if (valLabs.length() > 0) {
                valLabs.append(LxConfig.getInstance().getFieldSeparator());
            }
            record.flattenedValLab = valLabs.toString();
        } else if (mode == 1) {
            // flatten all fields of val lab
            record.flattenedValLab = flattenAll(valLab, "val_lab",
                    LxConfig.getInstance().getFieldSeparator(),
                    LxConfig.getInstance().getKeyValueSeparator(),
                    LxConfig.getInstance().getMaxDepth());
        }
    }

    public final void flattenTag(@NonNull DataRecord record) {
        String tag = record.tag;
        new StringBuilder().append("start flatten tag: ").append(tag);
        JSONObject tagObj = JsonUtil.parse(tag, null);
        // When the tag text does not parse to an object, flattenedTag stays unset.
        if (tagObj == null) {
            return;
        }

        int mode = LxConfig.getInstance().getMode();
        String fieldSeparator = LxConfig.getInstance().getFieldSeparator();
        if (mode == 0) {
            // flatten the specified field
            StringBuilder tags = collectTagFields(tagObj,
                    "tag.", LxConfig.getInstance().getTagFields());

            // As with val_lab, mode 0 output ends with a separator when it is not empty.
            if (tags.length() > 0) {
                tags.append(fieldSeparator);
            }
            record.flattenedTag = tags.toString();
        } else if (mode == 1) {
            // flatten all fields of tag
            record.flattenedTag = flattenAll(tagObj, "tag", fieldSeparator,
                    LxConfig.getInstance().getKeyValueSeparator(),
                    LxConfig.getInstance().getMaxDepth());
        }
    }

    /**
     * Each key list is a path: every element but the last names a nested object, and the last
     * names the leaf. With separators ; and =, the path [a,b] against {"a":{"b":5}} under prefix
     * tag. gives ;tag.a.b=5, since getString turns the number into text. A missing or non-object
     * step breaks the path with the value still empty, so nothing is appended for it.
     */
    @NonNull
    public final StringBuilder collectTagFields(JSONObject jsonObject, String fieldPrefix,
                                           List<List<String>> keys) {
        StringBuilder tags = new StringBuilder();
        // A null or empty key list yields an empty builder, never null.
        if (keys == null || keys.size() == 0) {
            return tags;
        }

        String fieldSeparator = LxConfig.getInstance().getFieldSeparator();
        String keyValueSeparator = LxConfig.getInstance().getKeyValueSeparator();

        for (List<String> key : keys) {
            StringBuilder keyName = new StringBuilder(fieldPrefix);
            JSONObject obj = jsonObject;
            String value = "";
            for (int i = 0; i < key.size(); i++) {
                String cell = key.get(i);
                keyName.append(cell);
                try {
                    if (i < key.size() - 1) {
                        keyName.append(".");
                        obj = obj.getJSONObject(cell);
                    } else {
                        value = obj.getString(cell);
                    }
                } catch (Exception e) {
                    new StringBuilder().append("parse value for key ").append(cell).append(" error: ").append(e);
                    break;
                }
            }

            String finalKey = keyName.toString();
            // Empty leaf values are skipped as well as broken paths.
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(finalKey)) {
                tags.append(fieldSeparator).append(finalKey).append(keyValueSeparator).append(value);
            }
        }
        return tags;
    }

    /**
     * Starts the recursion at depth 1 with a fresh builder and returns its text; null input gives
     * null.
     */
    public final String flattenAll(Object jsonObject, String rootKey, String fieldSeparator, String keySeparator, int maxDepth) {
        StringBuilder valLabs = new StringBuilder();
        String flattenTags = flattenJson(jsonObject, rootKey, fieldSeparator, keySeparator, 1, maxDepth, valLabs);
        new StringBuilder().append("flatten final result:").append(flattenTags);

        return flattenTags;
    }

    public final String flattenJson(Object jsonObject, String rootKey, String fieldSeparator, String keySeparator, int currentDepth, int maxDepth, StringBuilder valLabs) {
        if (jsonObject == null || valLabs == null) {
            return null;
        }

        try {
            // Within maxDepth, an array writes its whole JSON under rootKey and then each element
            // under rootKey[i]; an object recurses into rootKey.key, and a scalar writes
            // rootKey=value. Past maxDepth a value is written whole: {"a":[1]} under tag with
            // depth 1 gives ;tag.a=[1].
            if (currentDepth <= maxDepth) {
                if (jsonObject instanceof JSONArray) {
                    JSONArray arr = (JSONArray) jsonObject;
                    valLabs.append(fieldSeparator).append(rootKey).append(keySeparator).append(arr.toString());

                    for (int i = 0; i < arr.length(); i++) {
                        String newRootKey = rootKey + "[" + i + "]";
                        flattenJson(arr.get(i), newRootKey, fieldSeparator, keySeparator, currentDepth+1, maxDepth, valLabs);
                    }
                } else if (jsonObject instanceof JSONObject) {
                    JSONObject json = (JSONObject) jsonObject;
                    Iterator it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        Object value = json.get(key);
                        // A JSON null value is the non-null JSONObject.NULL, so it is written as
                        // the text null.
                        if (value != null) {
                            // An empty rootKey gives top-level keys without a leading dot.
                            String newRootKey = (TextUtils.isEmpty(rootKey) ? "" : (rootKey + ".")) + key;
                            if (value instanceof JSONArray || value instanceof JSONObject) {
                                flattenJson(value, newRootKey, fieldSeparator, keySeparator, currentDepth + 1, maxDepth, valLabs);
                            } else {
                                String content = fieldSeparator + newRootKey + keySeparator + value.toString();
                                valLabs.append(content);
                                new StringBuilder().append("parsed current field flatten result: ").append(content);
                            }
                        }
                    }
                } else {
                    String content = fieldSeparator + rootKey + keySeparator + jsonObject.toString();
                    valLabs.append(content);
                    new StringBuilder().append("parsed current field flatten result: ").append(content);
                }
            } else {
                String content = fieldSeparator + rootKey + keySeparator + jsonObject.toString();
                valLabs.append(content);
                new StringBuilder().append("parsed current field flatten result: ").append(content);
            }
        } catch (Exception e) {
            // An exception stops only the level where it happens; entries already appended stay,
            // and the enclosing levels continue.
            new StringBuilder().append("flatten object ").append(jsonObject).append(" error: ").append(e);
        }

        // Returns the whole shared builder, including output from earlier siblings and parents,
        // not just this level's part.
        return valLabs.toString();
    }
}
