/*
 * Holds a control configuration that Gson parses from JSON. data maps each string key to a
 * ComponentInfo, which pairs a version rule (versions, enabled flag, level, message) with
 * belong-biz rules for verification, reminders and a list of valid belongBiz and appName pairs.
 * @SerializedName maps a JSON key to a field with a different name; other fields use their own
 * names as keys.
 */
package com.meituan.android.nom.lyingkit.horn.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@Keep
public class LyingkitControlConfigModel {

    @Keep
    public class ComponentInfo {
        @SerializedName("component_version_config")
        public ComponentVersionConfig versionConfig;
        @SerializedName("belongbiz_config")
        public BelongBizConfig belongBizConfig;
    }

    @Keep
    public static final class ComponentVersionConfig {
        @SerializedName("componentVersions")
        public List<String> versions;
        public boolean enabled;
        public int level;
        public String message;
    }

    @Keep
    public class BelongBizConfig {
        public VerifyBelongBiz verifyBelongBiz;
        @SerializedName("belongBizRemindConfig")
        public BelongBizRemindConfig remindConfig;
        @SerializedName("validBelongBizList")
        public List<BelongBiz> belongBizList;
    }

    @Keep
    public class VerifyBelongBiz {
        public boolean enabled;
        @SerializedName("componentVersions")
        public List<String> versions;
    }

    @Keep
    public class BelongBizRemindConfig {
        public boolean enabled;
        public int level;
        @SerializedName("componentVersions")
        public List<String> versions;
        public String message;
    }

    @Keep
    public class BelongBiz {
        public String belongBiz;
        public String appName;
    }

    /**
     * Keys are kept as they appear in the JSON object; this stays null if the JSON has no data
     * field.
     */
    public Map<String, ComponentInfo> data;

}
