/*
 * Holds a list of name-keyed match rules, plus an initOffset value, and answers through
 * match(origin, target) whether target is accepted under origin. Rules are scanned in list order,
 * and the first non-null rule whose name equals origin alone decides the answer. In whitelist mode
 * the target must appear in a non-empty whitelist; in blacklist mode it is accepted unless listed.
 * Empty configs, an empty argument or no rule with that name all yield false.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.met.mercury.load.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Objects;

@Keep
public class InstantCleanConfig {
    /**
     * 配置列表
     */
    public List<MatchRule> configs;
    public long initOffset;
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<MatchRule> getConfigs() {
        return configs;
    }

    public void setConfigs(List<MatchRule> configs) {
        this.configs = configs;
    }

    public long getInitOffset() {
        return initOffset;
    }

    public void setInitOffset(long initOffset) {
        if (PatchProxy.isSupport(new Object[]{new Long(initOffset)}, this, changeQuickRedirect, 15825002)) {
            PatchProxy.accessDispatch(new Object[]{new Long(initOffset)}, this, changeQuickRedirect, 15825002);
            return;
        }
        this.initOffset = initOffset;
    }

    public static class MatchRule {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 名称
         */
        public String name;
        /**
         * 黑名单列表
         */
        public List<String> blackList;
        /**
         * 白名单列表
         */
        public List<String> whiteList;
        /**
         * 是否使用白名单
         */
        public boolean useWhiteList;

        /**
         * A new rule starts in whitelist mode, so unless whiteList is filled, match returns false
         * for it.
         */
        public MatchRule() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4662086)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4662086);
                return;
            }
            useWhiteList = true;
        }

        public List<String> getBlackList() {
            return blackList;
        }

        public String getName() {
            return name;
        }

        public List<String> getWhiteList() {
            return whiteList;
        }

        public boolean isUseWhiteList() {
            return useWhiteList;
        }

        public void setBlackList(List<String> blackList) {
            this.blackList = blackList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWhiteList(List<String> whiteList) {
            this.whiteList = whiteList;
        }

        public void setUseWhiteList(boolean useWhiteList) {
            this.useWhiteList = useWhiteList;
        }
    }

    /**
     * Returns true when the first rule named origin accepts target; returns false when no rule is
     * named origin or when an argument or configs is empty.
     */
    public boolean match(String origin, String target) {
        if (PatchProxy.isSupport(new Object[]{origin, target}, this, changeQuickRedirect, 12425946)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{origin, target}, this, changeQuickRedirect, 12425946);
        }
        // Null and empty inputs are treated alike and both return false before any rule is
        // examined.
        if (CollectionUtils.isEmpty(configs) || TextUtils.isEmpty(origin) || TextUtils.isEmpty(target)) {
            return false;
        }

        for (MatchRule rule : configs) {
            // Null rules are skipped. Names are compared with Objects.equals, so a rule with a
            // null name never matches, since origin is non-empty here.
            if (rule == null || !Objects.equals(origin, rule.getName())) {
                continue;
            }
            // Only the first matching rule is consulted. For configs [A whitelist [x], A blacklist
            // []], match("A", "y") returns false from the first rule.
            if (rule.isUseWhiteList()) {
                List<String> whiteList = rule.getWhiteList();
                // A null or empty whitelist rejects every target.
                return !CollectionUtils.isEmpty(whiteList) && whiteList.contains(target);
            } else {
                List<String> blackList = rule.getBlackList();
                // A null or empty blacklist accepts every target. Example: blacklist [x] accepts y
                // but rejects x.
                return CollectionUtils.isEmpty(blackList) || !blackList.contains(target);
            }
        }
        // Reached only when no non-null rule is named origin.
        return false;
    }


}
