/*
 * Parses the rules text into a list of rule objects and a report cap, and answers whether a report
 * type, page and environment pass any rule. updateRules builds a fresh list and only then swaps
 * the volatile reference, so a matches loop already running keeps iterating the old list. The app
 * version is fixed at construction and is checked against each rule's versions list.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The report rules: {"maxCount": n, "rules": [{"type": t, "env": "online"|"offline"|"all",
 * "pages": [..], "versions": [..]}]}. A rule lets a report type through in its environment, on
 * its pages (all without a list) and in its app versions (all without a list).
 */
public class RuleParserImpl implements RuleMatcher {
    public final String appVersion;
    public volatile List<JSONObject> rules = new ArrayList<>();
    public volatile int maxCount;

    public RuleParserImpl(String appVersion, String rulesJson) {
        this.appVersion = appVersion;
        updateRules(rulesJson);
    }

    /**
     * Replaces the rules; text that is no rule object leaves none.
     */
    public void updateRules(String rulesJson) {
        // The list is built on the side and published at the end; on a parse error the partial
        // list is dropped, so bad text leaves a cap of 0 as well as no rules.
        List<JSONObject> parsed = new ArrayList<>();
        int count = 0;
        if (!TextUtils.isEmpty(rulesJson)) {
            try {
                JSONObject json = new JSONObject(rulesJson);
                // A missing or non-numeric maxCount reads as 0.
                count = json.optInt("maxCount");
                JSONArray array = json.optJSONArray("rules");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // Entries that are not objects, such as a bare string, are skipped rather than
                    // failing the parse.
                    JSONObject rule = array.optJSONObject(i);
                    if (rule != null) {
                        parsed.add(rule);
                    }
                }
            } catch (Exception e) {
                parsed.clear();
                count = 0;
            }
        }
        // The two fields are written one after the other, so a reader on another thread may
        // briefly see the new rules with the previous cap.
        rules = parsed;
        maxCount = count;
    }

    @Override
    public boolean matches(String type, String url, boolean isOnline) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        for (JSONObject rule : rules) {
            if (!type.equals(rule.optString("type"))) {
                continue;
            }
            // Any env other than online or offline, including a missing one, passes in both
            // environments.
            String env = rule.optString("env", "all");
            if (("online".equals(env) && !isOnline) || ("offline".equals(env) && isOnline)) {
                continue;
            }
            // Both lists must pass: for example, pages ["a"] with url "b" rejects the rule even
            // when its version is listed.
            if (listed(rule.optJSONArray("pages"), url) && listed(rule.optJSONArray("versions"), appVersion)) {
                return true;
            }
        }
        return false;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * A missing or empty list accepts everything; otherwise an exact match is needed, and since
     * optString never yields null, a null value never matches a non-empty list.
     */
    private static boolean listed(JSONArray list, String value) {
        if (list == null || list.length() == 0) {
            return true;
        }
        for (int i = 0; i < list.length(); i++) {
            if (TextUtils.equals(list.optString(i), value)) {
                return true;
            }
        }
        return false;
    }
}
