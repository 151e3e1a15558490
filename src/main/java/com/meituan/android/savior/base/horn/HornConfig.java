package com.meituan.android.savior.base.horn;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.savior.base.model.DowngradeRule;

import java.util.ArrayList;
import java.util.List;

/**
 * The downgrade rules from the remote config: screens replaced by a web page before they open
 * (replace) and screens covered by one once they show (cover). With no rules, both are off.
 */
public class HornConfig {
    public static final String HORN_TYPE = "savior_downgrade";

    private static final HornConfig INSTANCE = new HornConfig();

    public volatile List<DowngradeRule> replaceRules = new ArrayList<>();
    public volatile List<DowngradeRule> coverRules = new ArrayList<>();
    /** Packages whose screens are never replaced or covered. */
    public volatile List<String> excludePackages = new ArrayList<>();

    private HornConfig() {
    }

    public static HornConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Follows the remote config; each new value replaces all rules.
     */
    public void register() {
        Horn.register(HORN_TYPE, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (enable) {
                    update(result);
                }
            }
        });
    }

    /**
     * Takes the rules from the config text; text that can't be read leaves the rules as they are.
     */
    public void update(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Rules rules;
        try {
            rules = new Gson().fromJson(json, Rules.class);
        } catch (Exception e) {
            return;
        }
        if (rules == null) {
            return;
        }
        replaceRules = rules.replace == null ? new ArrayList<DowngradeRule>() : rules.replace;
        coverRules = rules.cover == null ? new ArrayList<DowngradeRule>() : rules.cover;
        excludePackages = rules.excludePackages == null ? new ArrayList<String>() : rules.excludePackages;
    }

    public boolean isDisabled(List<DowngradeRule> rules) {
        return rules == null || rules.isEmpty();
    }

    public boolean isReplaceDisabled() {
        return isDisabled(replaceRules);
    }

    public boolean isCoverDisabled() {
        return isDisabled(coverRules);
    }

    static class Rules {
        @SerializedName("replace")
        List<DowngradeRule> replace;
        @SerializedName("cover")
        List<DowngradeRule> cover;
        @SerializedName("excludePackages")
        List<String> excludePackages;
    }
}
