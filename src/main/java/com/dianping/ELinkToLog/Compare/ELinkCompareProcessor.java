/*
 * Turns a JSON response into comparison items according to the configured rule, then checks those
 * items against another processor's items and reports any mismatch or parse failure. collectGroups
 * runs each group's precondition and then matchNode, which walks the anchor's node list
 * recursively: extractValues feeds each extracted value back into the next step through a
 * callback. At the end of a path, transform and putByType store the value in a new CompareItem,
 * and fields from related positions are merged in. Failed positions are collected into GroupMatch
 * entries for reportMatches. The rule must be set before collectGroups or findGroup can produce
 * anything.
 */
package com.dianping.ELinkToLog.Compare;

import com.dianping.ELinkToLog.Compare.HornConfig.ELinkCompareConfig;
import com.dianping.ELinkToLog.Compare.HornConfig.ELinkCompareGroup;
import com.dianping.ELinkToLog.Compare.HornConfig.ELinkCompareRule;
import com.dianping.ELinkToLog.Compare.HornConfig.PositionInfo;
import com.dianping.ELinkToLog.Compare.HornConfig.ToComputeUnit;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ELinkCompareProcessor {

    public static final String COMPARE_TYPE = "COMPARE";
    public static final String CONDITION_TYPE = "CONDITION";
    public static final String CUSTOM_TYPE = "CUSTOM";
    public static final String REGEX_TYPE = "regex";
    /**
     * Keys of the small object built for each entry in the all-object case, so later steps can
     * read the entry's name and value separately.
     */
    public static final String KEY_FIELD = "key()";
    public static final String VALUE_FIELD = "value()";

    public String requestUrl;
    public String compareKey;
    public long createTime;

    public String traceId;
    public JSONObject reportJson;
    /**
     * Read by collectGroups and findGroup; while it is null, both produce nothing.
     */
    public ELinkCompareRule rule;

    /**
     * Replaced as a whole by each collectGroups call that gets past its guard.
     */
    public List<CompareItem> compareItems;
    /**
     * Created lazily, so it stays null when no group has failed; entries accumulate across
     * collectGroups calls.
     */
    public ArrayList<GroupMatch> matchedGroups; // 解析失败的 Group

    public ELinkCompareProcessor() {
        reportJson = new JSONObject();
        compareItems = new ArrayList<>();
    }

    /**
     * Pushes zero or more values into the callback. The all-object and array cases call onValue
     * once per entry, so one call can fan out into several branches, and onFailure may follow
     * values already delivered.
     */
    public void extractValues(Object current, ToComputeUnit task, final ValueCallback2 callback) {

        if (current == null || task == null) {
            callback.onFailure();
            return;
        }

        switch (task.type) {
            case ComputeUnitTypeAllObject:
                if (!(current instanceof JSONObject)) {
                    callback.onFailure();
                    return;
                }

                try {
                    // An empty name means the current object itself is iterated; with name "data"
                    // on {"data":{"a":1,"b":2}} it emits {"key()":"a","value()":1} and then
                    // {"key()":"b","value()":2}.
                    JSONObject jsonObject = !TextUtils2.isEmpty(task.name) ?
                            ((JSONObject) current).getJSONObject(task.name) : (JSONObject) current;

                    if (jsonObject != null) {
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object value = jsonObject.get(key);

                            JSONObject json = new JSONObject();
                            json.put(KEY_FIELD, key);
                            json.put(VALUE_FIELD, value);

                            callback.onValue(json);
                        }
                    } else {
                        callback.onFailure();
                    }
                } catch (JSONException e) {
                    callback.onFailure();
                }
                break;
            case ComputeUnitTypeArray:

                JSONArray array = null;
                // A name selects an array field of the current object; without one, the current
                // value must already be an array.
                if (!TextUtils2.isEmpty(task.name)) {
                    if (!(current instanceof JSONObject)) {
                        callback.onFailure();
                        return;
                    }

                    try {
                        array = ((JSONObject) current).getJSONArray(task.name);
                    } catch (JSONException e) {
                        callback.onFailure();
                        return;
                    }
                } else {
                    if (!(current instanceof JSONArray)) {
                        callback.onFailure();
                        return;
                    }
                    array = (JSONArray) current;
                }

                if (array == null) {
                    callback.onFailure();
                    return;
                }

                // Elements are emitted in order; if a read fails partway, the earlier elements
                // have already been delivered.
                for (int i = 0; i < array.length(); i++) {
                    Object value;

                    try {
                        value = array.get(i);
                    } catch (JSONException e) {
                        callback.onFailure();
                        return;
                    }

                    callback.onValue(value);
                }
                break;
            case ComputeUnitTypeArrayIndex:

                JSONArray indexArray = null;
                if (!TextUtils2.isEmpty(task.name)) {
                    if (!(current instanceof JSONObject)) {
                        callback.onFailure();
                        return;
                    }

                    try {
                        indexArray = ((JSONObject) current).getJSONArray(task.name);
                    } catch (JSONException e) {
                        callback.onFailure();
                        return;
                    }
                } else {
                    if (!(current instanceof JSONArray)) {
                        callback.onFailure();
                        return;
                    }
                    indexArray = (JSONArray) current;
                }

                if (indexArray == null) {
                    callback.onFailure();
                    return;
                }

                try {
                    // An index outside the array throws, and the broad catch turns that into a
                    // failure.
                    Object value = indexArray.get(task.index);
                    callback.onValue(value);
                } catch (Exception e) {
                    callback.onFailure();
                }
                break;
            // All three cases read the field task.name from the current object; on an entry built
            // by the all-object case, a name of key() or value() selects that part.
            case ComputeUnitTypeObjectKey:
            case ComputeUnitTypeObjectValue:
            case ComputeUnitTypeBaseObject:
                if (!(current instanceof JSONObject)) {
                    callback.onFailure();
                    return;
                }
                try {
                    callback.onValue(((JSONObject) current).get(task.name));
                } catch (JSONException e) {
                    callback.onFailure();
                }
                break;
            // An unknown unit type is always treated as a failure.
            default:
                callback.onFailure();
                break;
        }
    }

    /**
     * onValue may be called several times for one extraction, once per produced value.
     */
    public interface ValueCallback2 {

        /**
         * 提取的值是-> Next
         */
        void onValue(Object value);

        /**
         * 提取失败
         */
        void onFailure();
    }


    /**
     * computeIndex is the next node to apply to rootValue. currentItem carries fields from related
     * positions, finished items are appended to resultItems, and failures are keyed by position
     * key, so repeated failures of one anchor collapse into one entry.
     */
    public void matchNode(final PositionInfo anchor, String requestUrl, Object rootValue, int computeIndex, CompareItem currentItem, final List<CompareItem> resultItems, HashMap<String, PositionInfo> failedPosition) {

        if (anchor == null || anchor.nodeList == null) {
            return;
        }

        // Every node has been applied, so rootValue is the final value; a null after transform
        // counts as a failure of this anchor.
        if (computeIndex >= anchor.nodeList.size()) { // 走到了收尾的时刻
            final CompareItem newItem = new CompareItem();
            newItem.url = requestUrl;
            Object response = transform(rootValue, anchor.transformType, anchor.transformRule);

            if (null == response) {
                failedPosition.put(anchor.key, anchor);
            } else {
                putByType(newItem, anchor, response);

                if (currentItem != null) {
                    // mergeItem uses putAll, so a related field with the same key overwrites the
                    // one just stored.
                    mergeItem(newItem, currentItem);
                }

                // One item is added per completed path; an array step with three elements can
                // yield three items.
                resultItems.add(newItem);
            }
            return;
        }

        ComputeNode node = anchor.nodeList.get(computeIndex);

        if (node == null) {
            return;
        }

        CompareItem newCurrent = currentItem;
        // 如果存在并发子节点
        if (node.mRelatedPositionInfoList != null) {
            // Copying keeps related fields added here out of the caller's item, which sibling
            // branches from the previous step still share.
            newCurrent = new CompareItem();
            mergeItem(newCurrent, currentItem);
            for (PositionInfo path : node.mRelatedPositionInfoList) {
                List<CompareItem> relatedItems = new ArrayList<>();
                HashMap<String, PositionInfo> subFailedPosition = new HashMap<>();
                // Each related path starts at its first node from the current value, with fresh
                // result and failure collections.
                matchNode(path, requestUrl, rootValue, 0, null, relatedItems, subFailedPosition);
                if (relatedItems.size() > 0) {
                    mergeItem(newCurrent, relatedItems.get(0));
                }
                // Failures are always recorded, but only a CUSTOM path lets this branch continue;
                // any other type stops it.
                if (subFailedPosition.size() > 0) { // 有子 Parse 失败
                    failedPosition.putAll(subFailedPosition);
                    if (!ELinkCompareProcessor.CUSTOM_TYPE.equals(path.type)) { // 如果不是Custom Type，则该Group不再继续
                        return;
                    }
                } else if (relatedItems.size() != 1) { // 相关节点必须恰好解析出一条 Item
                    failedPosition.put(path.key, path);
                    if (!ELinkCompareProcessor.CUSTOM_TYPE.equals(path.type)) { // 如果不是Custom Type，则该Group不再继续
                        return;
                    }
                }
            }
        }

        final CompareItem current = newCurrent;

        // Each extracted value recurses into the next node; a failure is recorded under the
        // anchor's key, not the node's.
        extractValues(rootValue, node.mToComputeUnit, new ValueCallback2() {
            @Override
            public void onValue(Object value) {
                matchNode(anchor, requestUrl, value, computeIndex + 1, current, resultItems, failedPosition);
            }

            @Override
            public void onFailure() {
                failedPosition.put(anchor.key, anchor);
            }
        });
    }

    /**
     * 核心Parse算法
     */
    public void collectGroups(JSONObject response) {
        // On this early return the previous compareItems are left unchanged.
        if (response == null || rule == null || rule.groups == null) {
            return;
        }

        // One list is shared by all groups and becomes compareItems only after every group has
        // run.
        ArrayList<CompareItem> compareItems = new ArrayList<>();

        for (ELinkCompareGroup group : rule.groups) {

            if (group == null) {
                continue;
            }

            if (group.preCondition != null && !TextUtils2.isEmpty(group.preCondition.position) && group.preCondition.value != null) { // 前置条件

                // optString yields an empty string for a missing field, so a group whose
                // precondition field is absent runs only if its allowed values contain that empty
                // string.
                String compareValue = response.optString(group.preCondition.position);

                if (!group.preCondition.value.contains(compareValue)) {
                    continue;
                }
            }

            HashMap<String, PositionInfo> failedPositions = new HashMap<>(); // 存放这个组里面失败的位置

            // The group id is passed as the request URL, so every item it produces carries that id
            // in its url.
            matchNode(group.anchor, group.id, response, 0, null, compareItems, failedPositions); // 开始解析

            // 将所有有失败的条目提起来，后面统一上报
            if (failedPositions.size() > 0) {
                if (matchedGroups == null) {
                    matchedGroups = new ArrayList<>();
                }
                matchedGroups.add(new GroupMatch(failedPositions, group));
            }
        }
        this.compareItems = compareItems;
    }

    /**
     * Returns the first group whose id equals the argument, or null when there is no rule, no
     * groups or no match.
     */
    public ELinkCompareGroup findGroup(String requestUrl) {

        if (rule != null && rule.groups != null && requestUrl != null) {
            for (ELinkCompareGroup group : rule.groups) {
                if (requestUrl.equals(group.id)) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * @return 是否一致, true: 一致, false: 不一致
     */
    public boolean compareWith(ELinkCompareProcessor compared, String fromId) {
        // Every item is checked against every item of the other processor, and the method returns
        // false at the first differing pair. It returns true when either list is empty.
        for (CompareItem typeCompare : compareItems) {
            for (CompareItem valueWeekChild : compared.compareItems) {
                if (typeCompare.differsFrom(valueWeekChild, fromId, compared.requestUrl)) {
                    // typeCompare.url holds a group id set by collectGroups, so the lookup matches
                    // on the id; an item without a group uses the global sample.
                    ELinkCompareGroup group = findGroup(typeCompare.url);
                    // Only the report is sampled; the result is false whether or not a report is
                    // sent.
                    if (ELinkCompareConfig.getInstance().shouldCompare(group != null ? group.compareSample : Double.NaN)) {
                        CompareReporter.getInstance().reportCompare(this, compared, typeCompare, valueWeekChild);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies the second item's three field maps into the first, so shared keys take the second
     * item's values; a null on either side does nothing.
     */
    public void mergeItem(CompareItem item, CompareItem item1) {
        if (item == null || item1 == null) {
            return;
        }
        item.getObjectFields().putAll(item1.getObjectFields());
        item.getStringFields().putAll(item1.getStringFields());
        item.getExtraFields().putAll(item1.getExtraFields());
    }

    public void fillReport(final JSONObject request, String client, long computeStartTime, long eventTime) {
        try {
            // Elapsed time since the compute started, e.g. a start of 5000 and a current time of
            // 5120 give 120 ms.
            reportJson.put("computeDuration", System.currentTimeMillis() - computeStartTime);
            reportJson.put("startTime", eventTime);
            reportJson.put("httpClient", client);
            reportJson.put("request", request);
            reportJson.put("traceId", traceId);

            // userId is added only when an environment is available.
            if (KNBWebManager.getEnvironment() != null) {
                reportJson.put("userId", KNBWebManager.getEnvironment().getUserId());
            }
        } catch (JSONException e) {
            // Fields put before the exception stay in reportJson.
            e.printStackTrace();
        }
    }

    /**
     * Files the value under the position key in the map chosen by the position type; an unknown
     * type leaves the item unchanged but still returns it, and a null item or path returns null.
     */
    public CompareItem putByType(CompareItem item, PositionInfo path, Object value) {
        if (item == null || path == null) {
            return null;
        }

        switch (path.type) {
            case ELinkCompareProcessor.COMPARE_TYPE:
                item.putObjectField(path.key, value);
                break;
            case ELinkCompareProcessor.CONDITION_TYPE:
                item.putStringField(path.key, value);
                break;
            case ELinkCompareProcessor.CUSTOM_TYPE:
                item.putExtraField(path.key, value);
                break;
        }
        return item;
    }

    public void reportMatches() {
        ELinkCompareConfig config = ELinkCompareConfig.getInstance();
        // One parse-error report is sent per failed group, and only when the config allows
        // computing.
        if (config.shouldCompute() && matchedGroups != null) {
            for (GroupMatch groupMatched : matchedGroups) {
                CompareReporter.getInstance().reportParseError(groupMatched.group, groupMatched.positions, this);
            }
        }
    }

    /**
     * Pairs a group with its failed positions, keyed by position key.
     */
    public class GroupMatch {
        public HashMap<String, PositionInfo> positions;
        public ELinkCompareGroup group;

        public GroupMatch(HashMap<String, PositionInfo> positions, ELinkCompareGroup group) {
            this.positions = positions;
            this.group = group;
        }
    }


    /**
     * Without a type or rule the raw value passes through unchanged. For regex, the first match's
     * first capture group is returned: rule "id=(\d+)" on "a?id=42&b" gives "42". No match, a bad
     * pattern or a pattern without a group gives null, which matchNode records as a failure.
     */
    public Object transform(Object rawValue, String transformType, String transformRule) {
        if (rawValue == null || TextUtils2.isEmpty(transformType) || TextUtils2.isEmpty(transformRule)) {
            return rawValue;
        }

        switch (transformType) {
            case REGEX_TYPE:
                try {
                    Pattern pattern = Pattern.compile(transformRule);
                    Matcher m = pattern.matcher(rawValue.toString());
                    if (m.find()) {
                        return m.group(1);
                    } else {
                        return null;
                    }
                } catch (Exception e) {

                    CompareLog.logThrowable(e);
                    return null;
                }
            // Unrecognised transform types return the raw value unchanged.
            default:
                return rawValue;
        }

    }
}
