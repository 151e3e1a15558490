/*
 * Holds the comparison settings pushed by Horn and turns consistency rules into chains of compute
 * nodes. getInstance creates the singleton and registers two callbacks: one fills the shared
 * volatile statics (switch, sample rates, active time, per-module delays) and sets the compare
 * queue size, and the other parses rule JSON with Gson, builds nodes for each group's anchor, and
 * passes the rules to CompareHandler. buildComputeNodes splits the last path segment of an anchor
 * on dots into typed ComputeNodes and hangs each rest item on the node its leading ".." count
 * points back to. shouldCompare and shouldCompute apply the sample rates with a random draw, gated
 * by the switch.
 */
package com.dianping.ELinkToLog.Compare.HornConfig;

import android.text.TextUtils;

import com.dianping.ELinkToLog.ELinkLogger;
import com.dianping.ELinkToLog.Compare.ComputeNode;
import com.dianping.ELinkToLog.Compare.CompareHandler;
import com.dianping.ELinkToLog.Compare.TextUtils2;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ELinkCompareConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These statics are written by the Horn callback thread and read through the instance getters,
     * so they are volatile rather than locked.
     */
    public static volatile boolean switchOn;
    public static volatile double compareSample;
    public static volatile double computeSample;
    public static volatile int activeTime;

    /**
     * A sample rate is scaled by this to an integer threshold, e.g. 0.25 becomes 250000 out of
     * 1000000 possible draws.
     */
    public static final int SAMPLE_PRECISION = 1000000;
    public static final String KEY_FUNC = "key()";
    public static final String VALUE_FUNC = "value()";
    public static final String ARRAY_WILDCARD = "[*]";
    public static final String OBJECT_WILDCARD = "{*}";

    /**
     * Matches a name with a numeric index such as "items[3]" (group 1 "items", group 2 "3"); used
     * with find(), so the match need not cover the whole name.
     */
    public static final String ARRAY_INDEX_REGEX = "(\\w+)\\[(\\d+)\\]";
    public static Pattern ARRAY_INDEX_PATTERN = Pattern.compile(ARRAY_INDEX_REGEX);

    /**
     * Maps module name to delayMs for the matching app entry; written by the config callback and
     * read by getModuleDelay.
     */
    public static final ConcurrentHashMap<String, Integer> moduleDelays = new ConcurrentHashMap<>();
    public static volatile ELinkCompareConfig instance;
    public Random random;

    public static final HornCallback compareConfigCallback = new HornCallback() {
        @Override
        public void onChanged(boolean isPositive, String result) {
            // A negative or empty push is ignored, so every previously stored value stays in
            // effect.
            if (isPositive && !TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 and optDouble gives NaN for missing keys; a NaN computeSample
                    // makes shouldCompute return false.
                    activeTime = jsonObject.optInt("activeTime");
                    compareSample = jsonObject.optDouble("compareSample");
                    computeSample = jsonObject.optDouble("computeSample");
                    JSONArray randomCells = jsonObject.optJSONArray("switch");
                    //Unpack the value of each instance of the switch array
                    CompareHandler.getInstance().setCompareQueueSize(jsonObject.optInt("queueLength", 10));
                    // Cleared before the switch array is scanned, so an empty or missing array
                    // leaves no module delays at all.
                    moduleDelays.clear();
                    if (randomCells == null || randomCells.length() <= 0) {
                        return;
                    }

                    // The first entry whose platform is "android" (any case) and whose appID
                    // equals the running app's id is applied, and the loop stops at the break
                    // below.
                    for (int i = 0; i < randomCells.length(); i++) {
                        JSONObject instance = randomCells.getJSONObject(i);

                        int appId = instance.optInt("appID");
                        String platform = instance.optString("platform");
                        boolean on = instance.optInt("on") != 0;
                        com.meituan.android.mrn.config.AppEnvInfo appEnvInfo = com.meituan.android.mrn.config.AppInfo.getAppEnvInfo();
                        // Falls back to -1 when no environment info is available, so only an entry
                        // with appID -1 could match then.
                        int accurateAppID = appEnvInfo == null ? -1 : appEnvInfo.getAppId();
                        if ("android".equalsIgnoreCase(platform) && appId == accurateAppID) {
                            // Only set on a match; when no entry matches, switchOn keeps whatever
                            // value it had before.
                            switchOn = on;
                            JSONArray modules = instance.optJSONArray("module");
                            if (modules != null) {
                                for (int j = 0; j < modules.length(); j++) {
                                    JSONObject module = modules.optJSONObject(j);
                                    if (module != null) {
                                        String name = module.optString("name");
                                        // Defaults to -1 so a missing delay is skipped; modules
                                        // without a name or with a negative delay are left out,
                                        // while 0 is kept.
                                        int delayMs = module.optInt("delayMs", -1);
                                        if (!TextUtils.isEmpty(name) && delayMs >= 0) {
                                            moduleDelays.put(name, delayMs);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // Fields assigned before the failing read keep their new values.
                    ELinkLogger.logThrowable(e);
                }
            }
        }
    };

    public static final HornCallback consistencyRuleCallback = new HornCallback() {
        @Override
        public void onChanged(boolean isPositive, String result) {
            if (isPositive && !TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray rules = jsonObject.optJSONArray("rules");
                    // Returning here skips setRules, so the rules already held by CompareHandler
                    // stay unchanged.
                    if (rules == null || rules.length() <= 0) {
                        return;
                    }

                    Gson gson = new Gson();
                    ELinkCompareRule[] ruleModel = gson.fromJson(rules.toString(), ELinkCompareRule[].class);
                    for (ELinkCompareRule rule : ruleModel) {
                        // Rules that are null or have no groups are skipped for node building but
                        // still go to setRules with the array.
                        if (rule == null || rule.groups == null) {
                            continue;
                        }
                        for (ELinkCompareGroup group : rule.groups) {
                            // Fills group.anchor.nodeList in place; a null anchor is left without
                            // nodes.
                            buildComputeNodes(group.anchor, group.restComputeItems);
                        }
                    }
                    CompareHandler.getInstance().setRules(ruleModel);
                } catch (JSONException e) {
                    ELinkLogger.logThrowable(e);
                }
            }
        }
    };

    /**
     * Counts the ".." segments anywhere in a slash-separated path, e.g. "../../list.name" gives 2
     * and "a/../b" gives 1; returns 0 when TextUtils2 reports the path empty.
     */
    public static int countParentLevels(String path) {
        Object[] os = {path};
        ChangeQuickRedirect changeQuickRedirect = ELinkCompareConfig.changeQuickRedirect;
        // When PatchProxy reports support for this call, its dispatched result is returned instead
        // of running the body; the other methods here follow the same pattern.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2771860)) {
            return (Integer) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2771860);
        }
        if (TextUtils2.isEmpty(path)) {
            return 0;
        }

        String[] elements = path.split("/");
        int count = 0;

        for (String element : elements) {
            if (element.equals("..")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds one ComputeNode per dot-separated part of the last "/" segment of the anchor's
     * position, then attaches each rest item to the node its ".." count selects, counted back from
     * the last node.
     */
    public static void buildComputeNodes(PositionInfo anchor, List<PositionInfo> restItems) {
        Object[] os = {anchor, restItems};
        ChangeQuickRedirect changeQuickRedirect = ELinkCompareConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 5334278)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 5334278);
            return;
        }
        if (anchor == null || TextUtils2.isEmpty(anchor.position)) {
            return;
        }

        String path = "";
        // With no '/' lastIndexOf is -1 and the whole position is used; "../list[*].name" becomes
        // "list[*].name".
        int index = anchor.position.lastIndexOf('/');
        path = anchor.position.substring(index + 1);

        if (path == null) {
            return;
        }
        String[] nodeNames = path.split("\\.");
        if (nodeNames.length == 0) {
            return;
        }

        List<ComputeNode> nodeList = new ArrayList<>();

        for (String name : nodeNames) {
            ComputeNode node = new ComputeNode();

            // key() and value() are tested before the wildcard suffixes, and the index pattern is
            // tried only when no suffix matched.
            if (KEY_FUNC.equals(name)) {
                node.mToComputeUnit.name = name;
                node.mToComputeUnit.type = ComputeUnitType.ComputeUnitTypeObjectKey;
            } else if (VALUE_FUNC.equals(name)) {
                node.mToComputeUnit.name = name;
                node.mToComputeUnit.type = ComputeUnitType.ComputeUnitTypeObjectValue;
            } else if (name.endsWith(ARRAY_WILDCARD)) {
                // "list[*]" becomes name "list" with the array type; "map{*}" below becomes "map"
                // with the all-object type.
                node.mToComputeUnit.name = name.substring(0, name.indexOf("["));
                node.mToComputeUnit.type = ComputeUnitType.ComputeUnitTypeArray;
            } else if (name.endsWith(OBJECT_WILDCARD)) {
                node.mToComputeUnit.name = name.substring(0, name.indexOf("{"));
                node.mToComputeUnit.type = ComputeUnitType.ComputeUnitTypeAllObject;
            } else {
                // "items[2]" gives name "items" and index 2; anything else becomes a plain object
                // step with the full part as its name.
                Matcher m = ARRAY_INDEX_PATTERN.matcher(name);
                if (m.find()) {
                    node.mToComputeUnit.name = m.group(1);
                    node.mToComputeUnit.index = Integer.parseInt(m.group(2));
                    node.mToComputeUnit.type = ComputeUnitType.ComputeUnitTypeArrayIndex;
                } else {
                    node.mToComputeUnit.name = name;
                    node.mToComputeUnit.type = ComputeUnitType.ComputeUnitTypeBaseObject;
                }
            }

            nodeList.add(node);
        }


        if (restItems != null) {
            for (PositionInfo info : restItems) {
                // A level must be at most size - 1; e.g. anchor "a[*].b" yields 2 nodes, so "../c"
                // (level 1) attaches to node 2-1-1 = 0, the "a" node, and level 2 is skipped.
                int level = countParentLevels(info.position);
                if (level > nodeList.size() - 1) {
                    continue;
                }

                // Built with null rest items, so recursion goes only one level and the item's own
                // nodes land in info.nodeList.
                buildComputeNodes(info, null);
                // Items whose position produced no nodes are not attached.
                if (info.nodeList == null || info.nodeList.size() <= 0) {
                    continue;
                }
                ComputeNode toComputeNode = nodeList.get(nodeList.size() - level - 1);
                if (toComputeNode.mRelatedPositionInfoList == null) {
                    toComputeNode.mRelatedPositionInfoList = new ArrayList<>();
                }
                toComputeNode.mRelatedPositionInfoList.add(info);
            }
        }

        // Set last, so an early return leaves anchor.nodeList untouched.
        anchor.nodeList = nodeList;
    }


    public ELinkCompareConfig() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ELinkCompareConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16606153)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16606153);
            return;
        }
        // One Random per instance serves both sampling methods.
        random = new Random();
    }

    public static ELinkCompareConfig getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ELinkCompareConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 16586152)) {
            return (ELinkCompareConfig) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 16586152);
        }
        if (instance == null) {
            // Double-checked locking on the volatile instance ensures both Horn registrations
            // happen only once, on first creation.
            synchronized (ELinkCompareConfig.class) {
                if (instance == null) {
                    instance = new ELinkCompareConfig();
                    Horn.register("ELink_COMPARE_CONFIG", compareConfigCallback);
                    Horn.register("ELINK_CONSISTENCY_RULE", consistencyRuleCallback);
                }
            }
        }
        return instance;
    }

    public int getModuleDelay(String module) {
        Object[] os = {module};
        ChangeQuickRedirect changeQuickRedirect = ELinkCompareConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6927109)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6927109);
        }
        Integer delay = moduleDelays.get(module);
        // -1 means no delay is configured for the module.
        return delay == null ? -1 : delay;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean shouldCompare(Double sample) {
        Object[] os = {sample};
        ChangeQuickRedirect changeQuickRedirect = ELinkCompareConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6478195)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6478195);
        }
        // A NaN sample falls back to the global compareSample from the config push.
        if (Double.isNaN(sample)) {
            sample = compareSample;
        }

        if (switchOn && !Double.isNaN(sample)) {
            // nextInt draws from 0 to 999999, so a sample of 0.1 (threshold 100000) passes about
            // one draw in ten; 1 or more always passes and 0 or less never does.
            return random.nextInt(SAMPLE_PRECISION) < (int) (sample * SAMPLE_PRECISION);
        } else {
            return false;
        }
    }

    public boolean shouldCompute() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ELinkCompareConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12600669)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12600669);
        }
        // Same draw as shouldCompare but always uses the global computeSample, with no per-call
        // override.
        if (switchOn && !Double.isNaN(computeSample)) {
            return random.nextInt(SAMPLE_PRECISION) < (int) (computeSample * SAMPLE_PRECISION);
        } else {
            return false;
        }
    }

    public int getActiveTime() {
        // 0 when the config push had no activeTime.
        return activeTime;
    }
}
