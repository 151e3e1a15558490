/*
 * Turns comparison outcomes and parse errors into Babel log entries. reportCompare and
 * reportParseError build JSON payloads from processors, compare items and rule groups. Both then
 * go through reportToBabel, which adds a fixed environment block and sends one log under the
 * compare or compute tag. The singleton keeps two Gson instances: a full one for maps and error
 * dumps, and one that writes only @Expose fields for rules, groups and positions.
 */
package com.dianping.ELinkToLog.Compare;

import com.dianping.ELinkToLog.Compare.HornConfig.ELinkCompareGroup;
import com.dianping.ELinkToLog.Compare.HornConfig.PositionInfo;
import com.dianping.ELinkToLog.ELinkLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据比较报告上报
 */
public class CompareReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String COMPUTE_TAG = "ELink_compute";
    public static final String COMPARE_TAG = "ELink_compare";

    /**
     * Singleton, created by getInstance.
     */
    public static volatile CompareReporter instance;

    public Gson gson = null;

    public Gson exposeOnlyGson = null;

    public CompareReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6009441)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6009441);
        }
    }

    public static CompareReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6568362)) {
            return (CompareReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6568362);
        }
        if (instance == null) {
            synchronized (CompareReporter.class) {
                if (instance == null) {
                    // Built in a local and assigned to the volatile field last, so no other thread
                    // sees an instance without its Gson fields.
                    CompareReporter reporter = new CompareReporter();
                    reporter.gson = new Gson();
                    reporter.exposeOnlyGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    instance = reporter;
                }
            }
        }
        return instance;
    }

    /**
     * 构建比较结果 JSON 上报对象
     *
     * @param left 待上报的比较模型
     * @param left1 比较项
     * @return 比较结果 JSON 上报对象
     */
    public JSONObject buildCompareJson(ELinkCompareProcessor left, CompareItem left1) {
        if (PatchProxy.isSupport(new Object[]{left, left1}, this, changeQuickRedirect, 3809555)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{left, left1}, this, changeQuickRedirect, 3809555);
        }
        // Describes one side of a comparison. With no item url the whole exposed rule goes under
        // currentRule; otherwise it holds apiPath and only the rule group that the processor finds
        // for that url.
        JSONObject report = new JSONObject();
        try {
            report.put("url", left.requestUrl);
            if (TextUtils2.isEmpty(left1.url)) {
                report.put("currentRule", toExposedJson(left.rule));
            } else {
                JSONObject currentRule = new JSONObject();
                currentRule.put("apiPath", left.compareKey);
                currentRule.put("group", toExposedJson(left.findGroup(left1.url)));
                report.put("currentRule", currentRule);
            }
            report.put("otherCommonParams", left.reportJson);

            // toJsonOrNull yields null for an empty map, and Android's JSONObject.put removes the
            // key on a null value, so empty compare, condition or custom maps leave no key at all.
            JSONObject computeItem = new JSONObject();
            computeItem.put("id", left1.url);
            computeItem.put("compare", toJsonOrNull(left1.getObjectFields()));
            computeItem.put("condition", toJsonOrNull(left1.getStringFields()));
            computeItem.put("custom", toJsonOrNull(left1.getExtraFields()));
            report.put("computeItems", computeItem);
        } catch (JSONException e) {
            // A JSON failure is only printed; the partly filled report is still returned.
            e.printStackTrace();
        }
        return report;
    }

    public final JSONObject toExposedJson(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, 10844170)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, 10844170);
        }
        try {
            // Gson writes null as the text null, which JSONObject rejects, so a null src comes
            // back as null rather than an object; toJson below behaves the same.
            return new JSONObject(exposeOnlyGson.toJson(src));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final JSONObject toJson(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, 6300135)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, 6300135);
        }
        try {
            return new JSONObject(gson.toJson(src));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject toJsonOrNull(HashMap map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 12521624)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 12521624);
        }
        // Null and empty maps both give null, so the caller's field is left out.
        return (map == null || map.size() == 0) ? null : toJson(map);
    }

    /**
     * 最终的数据统一上报到Babel
     *
     * @param params         要上报的附加参数
     * @param groupTagPrefix 日志的 tag
     */
    public void reportToBabel(Map<String, Object> params, String groupTagPrefix) {
        if (PatchProxy.isSupport(new Object[]{params, groupTagPrefix}, this, changeQuickRedirect, 16167218)) {
            PatchProxy.accessDispatch(new Object[]{params, groupTagPrefix}, this, changeQuickRedirect, 16167218);
            return;
        }
        Map<String, Object> optional = new HashMap<>();

        // Both stay empty when Babel has no environment.
        String unionId = "";
        String appName = "";
        if (BabelReporter.getEnvironment() != null) {
            unionId = BabelReporter.getEnvironment().getUnionId();
            appName = BabelReporter.getEnvironment().getAppName();
        }
        // Fixed environment block sent with every report.
        JSONObject envObject = new JSONObject();
        try {
            envObject.put("stage", "mrn_runtime");
            envObject.put("dev", ELinkLogger.isDebugEnabled());
            envObject.put("appName", appName);
            envObject.put("os", "Android");
            envObject.put("unionId", unionId);
            envObject.put("client", "mrn");
            envObject.put("isWxEnv", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        optional.put("env", envObject);
        // Caller params are copied in after env, so a param named env would replace it.
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                optional.put((String) entry.getKey(), entry.getValue());
            }
        }

        // Each call emits one log with value 1 on the babel-general channel, tagged with the given
        // prefix.
        Log report = new Log.Builder("")
                .tag(groupTagPrefix)
                .generalChannelStatus(true)
                .reportChannel("babel-general")
                .lv4LocalStatus(true)
                .newLogStatus(true)
                .optional(optional)
                .value(1L)
                .build();
        BabelReporter.reportLog(report);
    }

    /**
     * 上报比较的结果
     *
     * @param left         产生数据源1
     * @param right        产生数据源2
     * @param leftCompare1 数据源1的比较结果
     * @param rightComp2   数据源2的比较结果
     */
    public void reportCompare(ELinkCompareProcessor left, ELinkCompareProcessor right, CompareItem leftCompare1, CompareItem rightComp2) {

        if (PatchProxy.isSupport(new Object[]{left, right, leftCompare1, rightComp2}, this, changeQuickRedirect, 16252723)) {

            PatchProxy.accessDispatch(new Object[]{left, right, leftCompare1, rightComp2}, this, changeQuickRedirect, 16252723);

            return;
        }
        // Each side is added only when both its processor and item are present; with neither, an
        // empty compareELink array is still reported.
        JSONArray compareJsonArray = new JSONArray();
        if (left != null && leftCompare1 != null) {
            compareJsonArray.put(buildCompareJson(left, leftCompare1));
        }
        if (right != null && rightComp2 != null) {
            compareJsonArray.put(buildCompareJson(right, rightComp2));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("compareELink", compareJsonArray);
        reportToBabel(params, COMPARE_TAG);
    }

    /**
     * 上报解析的结果
     *
     * @param compareGroup  要比较的规则
     * @param computeErrors 比较过程中：对应规则：对应规则上给出的定位节点：对应的错误信息
     * @param processor     对应的要比较的的实体模型
     */
    public void reportParseError(ELinkCompareGroup compareGroup, HashMap<String, PositionInfo> computeErrors, ELinkCompareProcessor processor) {

        if (PatchProxy.isSupport(new Object[]{compareGroup, computeErrors, processor}, this, changeQuickRedirect, 106284)) {

            PatchProxy.accessDispatch(new Object[]{compareGroup, computeErrors, processor}, this, changeQuickRedirect, 106284);

            return;
        }

        CompareLog.logMessage("reportParseError, request url:" + processor.requestUrl + ", computeErrorMap: " + toJson(computeErrors));

        // Only the PositionInfo values are sent, each through the @Expose-only Gson; the map keys
        // appear only in the log line above.
        JSONArray computeErrorJsonArray = new JSONArray();
        for (Map.Entry<String, PositionInfo> errorInfo : computeErrors.entrySet()) {
            computeErrorJsonArray.put(toExposedJson(errorInfo.getValue()));
        }
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("computeError", computeErrorJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject currentRule = new JSONObject();
        try {
            currentRule.put("apiPath", processor.compareKey);
            currentRule.put("group", toExposedJson(compareGroup));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Marked isError and sent under the compute tag, with the processor's traceId, which is
        // null for sources that carry none.
        Map<String, Object> params = new HashMap<>();
        params.put("url", processor.requestUrl);
        params.put("currentRule", currentRule);
        params.put("isError", true);
        params.put("error", errorJson);
        params.put("traceId", processor.traceId);
        reportToBabel(params, COMPUTE_TAG);
    }


}
