/*
 * Handles a JS bridge SQL query. It parses a JSON array of query descriptions, runs them through
 * AiDataQueryManager with the calling task attached, and passes inputs and results to
 * FeatureDataReporter. The results go back to JS as a JSON object. Around this work it notifies
 * ListenerDispatcher, first with onSkip and then with one onFinish call that carries a success
 * flag and an "isCompatible" entry, always before the callback. Unparseable or empty queries, or
 * results that cannot be converted, end in onFinish(false) and callbackNoResult.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import com.sankuai.waimai.alita.core.aidata.AiDataQueryManager;
import com.sankuai.waimai.alita.core.engine.EnginePool;
import com.sankuai.waimai.alita.core.engine.EngineWrapper;
import com.sankuai.waimai.alita.core.engine.ListenerDispatcher;
import com.sankuai.waimai.alita.core.featuredatareport.FeatureDataReporter;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqlQueryModule extends JsBridgeMethod {

    @Override
    public void execute(String taskKey, String args, String callbackId, JsCallback2 callback) {
        LogUtils.log("JsBridge " + getMethodName() + ": taskKey = " + taskKey + ", callbackId = " + callbackId + ", args = " + args);
        // The pool's current task count for this key serves as the id that pairs onSkip with the
        // later onFinish.
        int taskId = EnginePool.getInstance().getTaskCount(taskKey);
        ListenerDispatcher.getInstance().onSkip(taskKey, taskId);
        Map<String,String> results = new HashMap<>();
        String isCompatibleKey = "isCompatible";
        // Defaulting to "false" means the early-exit onFinish still carries this key.
        results.put(isCompatibleKey, "false");
        // An empty query array is treated the same as unparseable args.
        List<AiDataQueryManager.Query> sqlQuerys = parseSqlQueries(args);
        if(sqlQuerys==null || sqlQuerys.size()==0){
            ListenerDispatcher.getInstance().onFinish(taskKey, taskId, false, results);
            callbackNoResult(callback, callbackId);
            return ;
        }
        TaskResult task=null;
        // If the engine or task lookup throws, task stays null; the query still runs, but the
        // feature report below is skipped.
        try {
            EngineWrapper wrapper = EnginePool.getInstance().getEntry(taskKey);
            task =  wrapper.getTask();
        }catch (Exception e) {
        }
        AiDataQueryManager.QueryOptions info = new AiDataQueryManager.QueryOptions();
        info.task = task;
        Map<String, List<Map<String, Object>>> aidataResultMap = AiDataQueryManager.getInstance().query(sqlQuerys, info);
        // The flag is read from info after query returns, so listeners receive whatever value the
        // manager left on it.
        results.put(isCompatibleKey, info.isCompatible?"true":"false");
        if(task!=null){
            try {
                // getOutput selects the reporter and is passed as its input argument, with
                // getError as the output argument. Reporting failures are swallowed so they never
                // change the JS reply.
                String input = task.getOutput();
                String output = task.getError();
                FeatureDataReporter.getInstance().getReporter(input).report(input, output, sqlQuerys, aidataResultMap);
            } catch (Exception e) {
                //ignore
            }
        }
        JSONObject jsonObject = buildResultJson(aidataResultMap);
        if(jsonObject==null){
            ListenerDispatcher.getInstance().onFinish(taskKey, taskId, false, results);
            callbackNoResult(callback, callbackId);
            return;
        }
        ListenerDispatcher.getInstance().onFinish(taskKey, taskId, true, results);
        callbackSuccess(taskKey, callback, callbackId, jsonObject);
    }

    /**
     * Turns each entry into a JSONArray holding one JSONObject per row map; for example,
     * {"a":[{x=1}]} becomes {"a":[{"x":1}]}. Any exception, such as a null map or a null row list,
     * makes the whole result null, which execute treats as no result. An empty map yields an empty
     * object, which counts as success.
     */
    public final JSONObject buildResultJson(Map<String, List<Map<String, Object>>> aidataResultMap) {
        try {
            JSONObject res = new JSONObject();
            for (Map.Entry<String,List<Map<String, Object>>> entry : aidataResultMap.entrySet()) {
                List<Map<String, Object>> valueList = entry.getValue();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < valueList.size(); i++) {
                    Map<String, Object> valueMap = valueList.get(i);
                    JSONObject jsonObject = new JSONObject(valueMap);
                    jsonArray.put(jsonObject);

                }
                res.put(entry.getKey(), jsonArray);
            }
            return res;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects a JSON array, so a single object or malformed text makes this return null.
     */
    public final List<AiDataQueryManager.Query> parseSqlQueries(String args) {
        try {
            JSONArray argArray = new JSONArray(args);
            List<AiDataQueryManager.Query> queries = new ArrayList<>();
            for (int i = 0; i < argArray.length(); i++) {
                JSONObject argObj = argArray.getJSONObject(i);
                String name = argArray.getJSONObject(i).optString("name", "");
                // An element without an "sql" object makes sqlObj null, and the next line throws.
                // One bad element therefore discards the whole batch, and null is returned.
                JSONObject sqlObj = argObj.optJSONObject("sql");
                String select = sqlObj.optString("select", "");
                String from = sqlObj.optString("from", "");
                String where = sqlObj.optString("where", "");
                String having = sqlObj.optString("having", "");
                String orderBy = sqlObj.optString("orderBy", "");
                String groupBy = sqlObj.optString("groupBy", "");
                String limit = sqlObj.optString("limit", "");
                // Missing clause fields default to empty strings, and isCompatible defaults to
                // false for each query.
                boolean isCompatible = sqlObj.optBoolean("isCompatible", false);
                queries.add(new AiDataQueryManager.QueryBuilder()
                        .name(name)
                        .select(select)
                        .from(from)
                        .where(where)
                        .having(having)
                        .orderBy(orderBy)
                        .groupBy(groupBy)
                        .limit(limit)
                        .isCompatible(isCompatible)
                        .build()
                );
            }
            return queries;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public String getMethodName() {
        return "sqlQuery";
    }
}
