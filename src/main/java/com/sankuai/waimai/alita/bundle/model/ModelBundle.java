/*
 * Turns a BundleInfo2 into parsed, ready-to-use configuration for one scene. The constructor
 * stores the bundle and then calls exactly one parser: parseModelConfig when jsFilePath is
 * non-null, otherwise parseJsConfig. Each parser reads files whose paths come from BundleInfo2
 * getters and parses their text as JSON. Any parse failure is caught and silently leaves that
 * field null, so callers learn what was filled only through getType and hasValidConfig. The loaded
 * flag is never set by parsing, only through setLoaded.
 */
package com.sankuai.waimai.alita.bundle.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.waimai.alita.bundle.BundleFileUtils;
import com.sankuai.waimai.alita.core.event.autorunner.AutoRunnerConfig;
import com.sankuai.waimai.alita.core.mlmodel.predictor.bean.ModelConfig;
import com.sankuai.waimai.alita.core.mlmodel.predictor.bean.ModelSettings;
import com.sankuai.waimai.alita.core.mlmodel.predictor.bean.PredictorConfig;

import org.json.JSONObject;

/**
 * 模型文件包
 */

public class ModelBundle {

    // region 常量与变量
    public  interface  ModelType {
        /**
         * These values are what getType returns, depending on which config field parsing filled.
         */
        String TYPE_JS = "js";
        String TYPE_MODEL = "model";
        String TYPE_UNKNOWN = "unknown";
    }

    public interface StatusCode {
        int STATUS_NONE = 0;
        int STATUS_LOADING = 1;
        int STATUS_READY = 2;
        int STATUS_FAILED = 3;
    }

    /**
     * Bundle 名称
     */
    public String bundleName;

    /**
     * parseJsConfig fills this with the text of the file whose path is bundle.getScene();
     * setSceneName can also set it.
     */
    public String sceneName;

    public String getScene() {
        return scene;
    }

    /**
     * 请求的场景
     */
    public String scene;

    /**
     * 是否加载成功
     */
    public boolean loaded;

    /**
     * JS Bundle 配置
     */
    public BundleConfig jsConfig;

    /**
     * js代码
     */
    public String jsContent;

    /**
     * 模型的配置
     */
    public ModelConfig modelConfig;

    /**
     * 模型的配件
     */
    public ModelSettings modelSettings;

    /**
     * 模型 Predictor 配置
     */
    public PredictorConfig predictorConfig;

    //对BundleInfo2的引用
    public BundleInfo2 bundle;

    /**
     * autoRunner 配置
     */
    public AutoRunnerConfig autoRunner;
    // endregion

    /**
     * 构造函数
     *
     * @param bundleInfo 数据包
     * @param scene 场景
     */
    public ModelBundle(final BundleInfo2 bundleInfo, final String scene) {
        // With a null bundleInfo every field stays null or false; getBundleId then returns "" and
        // getType returns "unknown".
        if (bundleInfo != null) {
            this.scene = scene;
            this.bundleName = bundleInfo.getBundleName();
            bundle = bundleInfo;

            // 模型策略
            if(bundleInfo.getJsFilePath() != null) {
                // Any non-null jsFilePath, even an empty string, selects this branch. Both parsers
                // dereference bundle, so bundle must be assigned before either one is called.
                parseModelConfig();
            } else {
                // js策略
                parseJsConfig();
            }
        }
    }

    public String getBundleId(){
        // Returns an empty string rather than null when no bundle was supplied.
        return bundle != null ? bundle.getBundleId() : "";
    }

    /**
     * 获取当前的模型包类型
     *
     * @return String
     */
    public String getType() {
        // modelConfig takes priority: if both modelConfig and jsConfig are non-null, the result is
        // "model", not "js".
        return (this.modelConfig != null) ? ModelType.TYPE_MODEL
                : (this.jsConfig != null) ? ModelType.TYPE_JS : ModelType.TYPE_UNKNOWN;
    }

    /**
     * return true if bundle has valid config;
     *
     * @return 是否有效的模型包
     */
    public boolean hasValidConfig() {
        if (bundle == null || modelConfig == null) {
            return false;
        }

        // For the "alita-js" and "mtnn" types, a bundle is valid only with non-empty settingItems
        // and non-empty featureProcessConfigs. Any other model type, including null, needs only a
        // non-null predictorConfig.
        if ("alita-js".equals(modelConfig.getModelType()) || "mtnn".equals(modelConfig.getModelType())) {
            return modelSettings != null && modelSettings.settingItems != null
                    && !modelSettings.settingItems.isEmpty() && predictorConfig != null
                    && predictorConfig.featureProcessConfigs != null && !predictorConfig.featureProcessConfigs.isEmpty();
        } else {
            return predictorConfig != null;
        }
    }

    /**
     * 解析 model 的配置
     */
    public void parseModelConfig() {
        String conf = BundleFileUtils.readFileAsString(bundle.getJsFilePath());
        try {
            // The model config JSON is read from the file at the jsFilePath path; a parse
            // exception leaves modelConfig null and skips the jsContent read.
            this.modelConfig = ModelConfig.fromJson(new JSONObject(conf));
            if("alita-js".equals(modelConfig.getModelType())) {
                // The script text is loaded only for the "alita-js" type, from the path held in
                // the modelChecksum field.
                jsContent = BundleFileUtils.readFileAsString(bundle.getModelChecksum());
            }
        } catch (Exception e) {

        }

        // 读取Predictor 的策略
        conf = BundleFileUtils.readFileAsString(bundle.getExtraPath());
        // Each of the three parses has its own catch, so a bad predictor file does not stop the
        // settings from loading.
        try {
            this.predictorConfig = PredictorConfig.fromJson(new JSONObject(conf));
        } catch (Exception e) {
        }

        // 读取Settings 的策略
        conf = BundleFileUtils.readFileAsString(bundle.getExtractDir());
        // The settings JSON comes from the file whose path is stored in extractDir.
        try {
            this.modelSettings = ModelSettings.fromJson(new JSONObject(conf));
        } catch (Exception e) {
        }
    }

    /**
     * 读取 js Bundle 配置
     */
    public final void parseJsConfig() {
        // 读取渠道名称
        this.sceneName = BundleFileUtils.readFileAsString(bundle.getScene());
        // 读取js
        this.jsContent = BundleFileUtils.readFileAsString(bundle.getModelFilePath());

        // 读取配置文件bundle
        String bundleConfigJsonStr = BundleFileUtils.readFileAsString(bundle.getConfigPath());
        // 读取打包MD5等信息
        String packageCheckSumJsonStr = BundleFileUtils.readFileAsString(bundle.getPackageChecksum());
        try {
            // jsConfig is parsed from the text of the file at the packageChecksum path; if parsing
            // fails, jsConfig stays null and getType can report "unknown".
            this.jsConfig = BundleConfig.fromJson(new JSONObject(packageCheckSumJsonStr));
        } catch (Exception e) {

        }

        // The auto-runner config is read from the file whose path is held in downloadUrl, and a
        // failed parse leaves autoRunner null.
        String autoRunner = BundleFileUtils.readFileAsString(bundle.getDownloadUrl());
        try {
            this.autoRunner = AutoRunnerConfig.parse(new JSONObject(autoRunner));
        } catch (Exception e) {}
    }

    /**
     * ===========================================================================
     * setter / getter
     * ===========================================================================
     */
    public AutoRunnerConfig getAutoRunner() {
        return autoRunner;
    }

    public BundleInfo2 getBundle() {
        return bundle;
    }

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public String getSceneName() {
        return sceneName;
    }

    /**
     * 获取模型的策略
     *
     * @return 模型的策略
     */
    @Nullable
    public PredictorConfig getPredictorConfig() {
        return predictorConfig;
    }

    public BundleConfig getJsConfig() {
        return jsConfig;
    }

    public String getJsContent() {
        return this.jsContent;
    }

    public ModelConfig getModelConfig() {
        return modelConfig;
    }


    public ModelSettings getModelSettings() {
        return modelSettings;
    }

    public String getBundleName() {
        return this.bundleName;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasJsContent() {
        // True only when jsContent is non-null and non-empty.
        return !TextUtils.isEmpty(jsContent);
    }


    public void setAutoRunner(AutoRunnerConfig autoRunner) {
        this.autoRunner = autoRunner;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setJsConfig(BundleConfig jsConfig) {
        this.jsConfig = jsConfig;
    }

    public void setJsContent(String jsContent) {
        this.jsContent = jsContent;
    }

    public void setModelConfig(ModelConfig modelConfig) {
        this.modelConfig = modelConfig;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public static class BundleConfig {

        /**
         * These are the JSON keys read by fromJson; KEY_CONFIG is not read by any code shown here.
         */
        public static final String KEY_CONFIG = "config";
        public static final String KEY_BUNDLE_TYPE = "bundleType";
        public static final String KEY_BUNDLE_SCENE = "bundleScene";

        /**
         * bundle 类型
         */
        public int bundleType;

        /**
         * bundle 关联的场景值
         */
        public String bundleScene;

        public BundleConfig() {
            // A type of 0 is also what fromJson uses when the bundleType key is absent.
            bundleType = 0;
        }

        public static BundleConfig fromJson(final JSONObject jsonObject) {
            BundleConfig config = null;
            // A null JSONObject returns null instead of a default instance. A missing bundleType
            // key yields 0, and a missing bundleScene key yields "".
            if (jsonObject != null) {
                config = new BundleConfig();
                config.bundleType = jsonObject.optInt(KEY_BUNDLE_TYPE, 0);
                config.bundleScene = jsonObject.optString(KEY_BUNDLE_SCENE, "");
            }
            return config;
        }

        public String getBundleScene() {
            return bundleScene;
        }

        public int getBundleType() {
            return bundleType;
        }

        public void setBundleScene(final String bundleScene) {
            this.bundleScene = bundleScene;
        }

        public void setBundleType(final int bundleType) {
            this.bundleType = bundleType;
        }
    }
}
