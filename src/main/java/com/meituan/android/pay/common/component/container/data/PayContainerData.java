/*
 * Holds the configuration a pay container is opened with, filled from JSON by Gson through the
 * @SerializedName keys and Serializable so it can be passed between components. Plugin settings
 * live in pluginConfig as an array of objects told apart by their "plugin_name" value.
 * getOrAddPluginIfNotExist finds an entry there and can append a new one. loadingOperator and
 * nsfOperator pass the entry they get to an operator class for editing. Setting the bundle version
 * also rewrites bundleInfo.
 */
package com.meituan.android.pay.common.component.container.data;

import android.support.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.base.utils.exception.SafeGetter;
import com.meituan.android.pay.base.utils.function.StringUtils;
import com.meituan.android.pay.base.utils.json.JsonValue;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;

import java.io.Serializable;
import java.util.Map;

@Keep
public class PayContainerData implements Serializable {

    @SerializedName("url")
    public String url;

    @SerializedName("scene")
    public String scene; // 场景类型

    @SerializedName("bundle_info")
    public JsonObject bundleInfo; // 给前端的标记信息

    @SerializedName("business_params")
    public JsonObject businessParams; // 业务参数

    @SerializedName("plugin_config")
    public JsonArray pluginConfig; // 容器本身的插件配置，如loading

    @SerializedName("enable_options")
    public PayContainerEnableOptions enableOptions; // 非业务开关类的配置。如强制离线使用、禁用业务能力

    @SerializedName("downgrade_options")
    public PayContainerDowngradeOptions downgradeOptions; // 兜底配置。如第一个Bridge多久未调用

    @SerializedName("bundleVersion")
    public String bundleVersion;

    @SerializedName("bundleName")
    public String bundleName;

    /**
     * 设置bundle版本，并同时写入bundleInfo的version字段
     */
    public void setBundleVersion(String version) {
        this.bundleVersion = version;

        // bundleInfo is replaced by a new object holding only "version", so any other keys it held
        // before are dropped.
        setBundleInfo(SafeGetter.get(() -> {
            JsonObject json = new JsonObject();
            json.addProperty("version", version);
            return json;
        }));
    }

    // 按plugin_name查找插件配置，可选在不存在时新建并加入pluginConfig
    public JsonElement getOrAddPluginIfNotExist(String name, boolean addIfNotExist) {
        // Created lazily so the lookup and the append always have an array, even when
        // addIfNotExist is false; a null pluginConfig then becomes an empty array.
        if (pluginConfig == null) {
            pluginConfig = new JsonArray();
        }

        // getObject yields null when no element matches, which is the case handled below.
        JsonObject property = JsonValue.wrap(pluginConfig).findInArray("plugin_name", name).getObject();
        // Example: with pluginConfig [{"plugin_name":"loading"}] and name "nsf", true appends
        // {"plugin_name":"nsf"} and returns it, while false returns null.
        if (addIfNotExist && property == null) {
            property = new JsonObject();
            property.addProperty("plugin_name", name);
            pluginConfig.add(property);
        }
        return property;
    }

    public LoadingOperator loadingOperator(boolean autoCreate) {
        // With autoCreate false and no "loading" entry, null is what reaches the operator.
        JsonElement loading = getOrAddPluginIfNotExist("loading", autoCreate);
        return new LoadingOperator(loading);
    }

    public NsfOperator nsfOperator(boolean autoCreate) {
        JsonElement nsf = getOrAddPluginIfNotExist("nsf", autoCreate);
        return new NsfOperator(nsf);
    }

    /**
     * Edits the "nsf" plugin entry: its url sits under nsf_url, its parameter map under
     * nsf_params, and other keys can be set one at a time.
     */
    public static class NsfOperator {

        public static final String NSF_URL = "nsf_url";
        public static final String NSF_PARAMS = "nsf_params";

        public JsonObject json;

        public NsfOperator(JsonElement json) {
            this.json = GsonUtils2.toJsonObject(json);
        }

        public NsfOperator setParam(String key, JsonElement value) {
            // When the key or value fails the check, the key is removed, so such a call clears an
            // earlier setting instead of leaving it.
            if (StringUtils.hasTextAndValue(key, value)) {
                json.add(key, value);
            } else {
                json.remove(key);
            }
            return this;
        }

        public NsfOperator addParams(Map<String, Object> params) {
            // Replaces the whole nsf_params object each call; parameters from an earlier call are
            // not merged in.
            json.add(NSF_PARAMS, GsonUtils2.toJsonObject(params));
            return this;
        }

        public NsfOperator setUrl2(String url) {
            json.addProperty(NSF_URL, url);
            return this;
        }

    }

    /**
     * Edits the "loading" plugin entry by adding arbitrary keys.
     */
    public static class LoadingOperator {
        public JsonObject json;

        public LoadingOperator(JsonElement json) {
            this.json = GsonUtils2.toJsonObject(json);
        }

        public LoadingOperator put(String key, Object value) {
            JsonElement valueJson = GsonUtils2.toJsonElement(value);
            // Unlike NsfOperator.setParam, a failed check leaves any existing value for the key
            // untouched.
            if (StringUtils.hasTextAndValue(key, valueJson)) {
                json.add(key, valueJson);
            }
            return this;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public JsonObject getBundleInfo() {
        return bundleInfo;
    }

    public void setBundleInfo(JsonObject bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public JsonObject getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(JsonObject businessParams) {
        this.businessParams = businessParams;
    }

    public JsonArray getPluginConfig() {
        return pluginConfig;
    }

    public void setPluginConfig(JsonArray pluginConfig) {
        this.pluginConfig = pluginConfig;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public PayContainerEnableOptions getEnableOptions() {
        return enableOptions;
    }

    public void setEnableOptions(PayContainerEnableOptions basicEnableConfig) {
        this.enableOptions = basicEnableConfig;
    }

    public PayContainerDowngradeOptions getDowngradeOptions() {
        return downgradeOptions;
    }

    public void setDowngradeOptions(PayContainerDowngradeOptions downgradeOptions) {
        this.downgradeOptions = downgradeOptions;
    }

}
