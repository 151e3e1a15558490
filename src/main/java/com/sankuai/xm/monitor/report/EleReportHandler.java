/*
 * Turns a report name and a parameter map into a ReportBean of type "ele" whose value is a JSON
 * envelope. buildReport picks the timestamp, builds a request id from it plus a random number, and
 * passes both to buildJson. buildJson reads environment info from MonitorCenter, takes control
 * keys out of the caller's map, and nests the remaining params under "val". Either method returns
 * null when the environment info is missing or building fails. One random generator is created
 * lazily per handler and reused by every call.
 */
package com.sankuai.xm.monitor.report;

import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.monitor.MonitorCenter;
import com.sankuai.xm.monitor.ReportInfo;
import com.sankuai.xm.monitor.report.db.ReportBean;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EleReportHandler implements ReportBuilder<String, Map<String, Object>> {

    /**
     * Keys of the top-level envelope; TS_PRESET, EXP_ID and SERVICE_ID are also looked up in the
     * caller's params.
     */
    public static class ReportKeys {
        public static final String TIME = "ts";
        public static final String NAME = "nm";
        public static final String VALUE = "val";
        public static final String EXP_ID = "expid";
        public static final String REQUEST_ID = "rqid";
        public static final String TRACE_ID = "traceid";
        public static final String TS_PRESET = "ts_preset";
        public static final String SERVICE_ID = "serviceid";
    }

    public volatile SecureRandom secureRandom;

    @Override
    public ReportBean buildReport(String name, Map<String, Object> params) {
        ReportBean reportBean = null;
        long ts = System.currentTimeMillis();
        if (params != null){
            // a positive preset timestamp replaces the current time
            if (params.containsKey(ReportKeys.TS_PRESET)){
                // Appending "" turns a Long or a numeric string into text before parsing; a
                // non-numeric value yields null, so the current time is kept. Removing the key
                // keeps it out of "val".
                Long tsPreset = StringHelper.parseLongOrNull(params.remove(ReportKeys.TS_PRESET) + "");
                if (tsPreset != null && tsPreset > 0){
                    ts = tsPreset;
                }
            }
        }
        // With ts 1000 and a draw of 4217 the id is "1000_4217"; the random part lies in 0..99999.
        String requestId = ts + "_" + getSecureRandom().nextInt(100000);
        JSONObject jsonObject = buildJson(requestId, name, params, ts);
        if (jsonObject != null) {
            reportBean = new ReportBean();
            reportBean.name = name;
            reportBean.value = jsonObject.toString();
            reportBean.time = ts;
            reportBean.type = "ele";
            // The request id is stored again in value1, so it can be read without parsing the
            // JSON.
            reportBean.value1 = requestId;
        }
        return reportBean;
    }

    public JSONObject buildJson(String requestId, String name, Map<String, Object> params, long ts) {
        try {
            ReportInfo reportInfo = MonitorCenter.getInstance().getEnvInfo();
            if (reportInfo == null) {
                Logger.warn("EleReportHandler", "EleReportHandler::getJson:: env info is null");
                return null;
            }
            String expId = "";
            // Stays -1 when the key is absent, when the value is neither Integer nor String, or
            // when the string fails to parse, such as "12a".
            int serviceId = -1;
            if (params != null && params.containsKey(ReportKeys.EXP_ID)){
                // A non-String value makes this cast throw, which the outer catch logs before
                // returning null.
                expId = (String) params.remove(ReportKeys.EXP_ID);
            }
            if (params != null && params.containsKey(ReportKeys.SERVICE_ID)){
                Object obj = params.remove(ReportKeys.SERVICE_ID);
                if (obj instanceof Integer){
                    serviceId = (int) obj;
                } else if (obj instanceof String){
                    try {
                        serviceId = Integer.parseInt((String) obj);
                    } catch (Exception e){
                        Logger.error("EleReportHandler", "EleReportHandler::getJson:: serviceId:-1 obj="+obj+" "+e.getMessage());
                    }
                } else {
                    Logger.warn("EleReportHandler", "EleReportHandler::getJson:: no cast " + obj);
                }
            } else {
                Logger.warn("EleReportHandler", "EleReportHandler::getJson:: no contains serviceid key="+name);
            }

            long uid = reportInfo.getUid();
            long traceId = 0;
            // A copy, so adding "uid" below leaves the caller's map unchanged.
            Map<String, Object> tempParams = new HashMap<>();
            if (params != null && !params.isEmpty()) {
                tempParams.putAll(params);
                Object objUid = params.get("uid");
                if (objUid != null) {
                    // A uid in params overrides the environment uid; the cast needs a Long value,
                    // otherwise the outer catch returns null.
                    uid = (long) objUid;
                }
                if (name.equals("trace")) {
                    Object objId = params.get("id");
                    if (objId != null) {
                        // For "trace" reports the "id" param supplies the trace id.
                        traceId = (long) objId;
                    }
                }
            }
            tempParams.put("uid", uid);
            JSONObject jsonObjectVal = new JSONObject();
            if (!tempParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : tempParams.entrySet()) {
                    jsonObjectVal.put(entry.getKey(), entry.getValue());
                    // A "traceid" param is used only when "id" gave no trace id, so "id" wins when
                    // both are present.
                    if (StringHelper.contentEquals("traceid", entry.getKey()) && traceId == 0) {
                        if (entry.getValue() != null){
                            traceId = (long) entry.getValue();
                        }
                    }
                }
                // a positive trace id is reported at the top level instead
                if (traceId > 0) {
                    // With traceid 42 the value leaves "val" and appears only at the top level. A
                    // negative id stays in "val" and is still copied to the top level, because the
                    // check below is != 0.
                    jsonObjectVal.remove("traceid");
                }
            }

            JSONObject obtain = new JSONObject();
            obtain.put(ReportKeys.NAME, name);
            obtain.put(ReportKeys.TIME, ts);
            obtain.put(ReportKeys.VALUE, jsonObjectVal);
            obtain.put(ReportKeys.EXP_ID, expId);
            obtain.put(ReportKeys.REQUEST_ID, requestId);
            obtain.put(ReportKeys.SERVICE_ID, serviceId);
            if (traceId != 0) {
                obtain.put(ReportKeys.TRACE_ID, traceId);
            }
            return obtain;
        } catch (Exception e) {
            // Bad casts and JSON errors end here, and the method returns null.
            Logger.exception("EleReportHandler", e);
        }
        return null;
    }

    /**
     * Double-checked lazy init; the field is volatile, so other threads see only a fully
     * constructed generator.
     */
    public final SecureRandom getSecureRandom(){
        if (secureRandom == null){
            synchronized (this){
                if (secureRandom == null){
                    String seedStr = Long.toString(System.currentTimeMillis());
                    secureRandom = new SecureRandom(seedStr.getBytes());
                }
            }
        }
        return secureRandom;
    }
}
