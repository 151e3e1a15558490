/*
 * Holds one shared blacklist of business IDs and resource names, filled from a JSON config and
 * queried to decide whether a business/model pair is blocked. parseBlacklist reads the nested
 * object and passes each array to fillList, which appends to the shared lists, and isBlacklisted
 * then checks membership. Parsing only appends, so parsing twice leaves duplicate entries.
 */
package com.meituan.android.common.aidata.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlacklistConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 单例实现
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Built when InstanceHolder is first used, which getInstance triggers, though the public
         * constructor still allows further instances.
         */
        public static BlacklistConfig instance = new BlacklistConfig();
    }

    public static BlacklistConfig getInstance() {
        return InstanceHolder.instance;
    }

    // 黑名单数据
    public List<String> bizList;
    public List<String> resourceList;

    // 构造
    public BlacklistConfig() {

        // If a patch redirect is registered and accepts this call, it runs instead and both lists
        // stay unset here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14477293)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14477293);
            return;
        }

        bizList = new ArrayList<>();
        resourceList = new ArrayList<>();
    }

    // 检查是否黑名单
    public boolean isBlacklisted(String businessId, String modelName) {

        if (PatchProxy.isSupport(new Object[]{businessId, modelName}, this, changeQuickRedirect, 5678980)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{businessId, modelName}, this, changeQuickRedirect, 5678980);
        }

        // Model names are matched with the ddblue_ prefix added, so modelName "x" matches only the
        // resource entry "ddblue_x".
        return bizList.contains(businessId) || resourceList.contains("ddblue_" + modelName);
    }


    // 解析配置并填充集合
    public void parseBlacklist(JSONObject jsonObject) {

        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, 15801092)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, 15801092);
            return;
        }

        if (jsonObject != null) {
            // A missing key or non-object value is skipped silently, leaving both lists unchanged.
            JSONObject featureObj = jsonObject.optJSONObject("model_predict_log_detail_data_blacklist");
            if (featureObj != null) {
                fillList(featureObj.optJSONArray("biz_list"), bizList);
                fillList(featureObj.optJSONArray("resource_list"), resourceList);
            }
        }
    }

    // 填充集合
    public void fillList(JSONArray array, List<String> list) {

        if (PatchProxy.isSupport(new Object[]{array, list}, this, changeQuickRedirect, 7431900)) {
            PatchProxy.accessDispatch(new Object[]{array, list}, this, changeQuickRedirect, 7431900);
            return;
        }

        if (array != null && list != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString turns non-string elements into text, so a numeric entry 42 is stored
                // as "42".
                list.add(array.optString(i));
            }
        }
    }
}
