/*
 * Holds one feature-preprocessing config built from JSON. fromJson reads the name, output size,
 * real-time flag, source and a list of operator rules, then splits the featureKey string into
 * scene, module, feature and an optional tag and variant. It also builds a FeatureKey from source,
 * scene, module and the real-time flag, and that key caches its hash when it is constructed.
 * isValid requires the parsed parts and a positive output size, while equals and hashCode compare
 * configs only by source, scene, module and feature.
 */
package com.sankuai.waimai.alita.core.mlmodel.preprocess;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.waimai.alita.core.mlmodel.operator.Operator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlitaMLFeatureProcessConfig {
    public static final String NAME_KEY = "name";
    public static final String FEATURE_KEY_KEY = "featureKey";
    public static final String REAL_TIME_KEY = "isRealTime";
    public static final String OUT_SIZE_KEY = "outSize";
    public static final String RULES_KEY = "rules";

    public static final String DOLLAR_REGEX = "\\$";
    public static final String DOT_REGEX = "\\.";
    public static final String FEATURE_SEPARATOR_REGEX = "\\$B\\$";
    public static final String SOURCE_KEY = "source";

    public List<Operator> operators;
    public String name = "";
    public int outSize;
    public boolean realTime;


    public @Source @NonNull String source = "alita";
    public String scene = "";
    public String module = "";
    public String feature = "";

    public String tag = "";
    public String variant = "";

    /**
     * Assigned only in fromJson, so it stays null on instances built with the no-argument
     * constructor.
     */
    public FeatureKey featureKeyInfo;

    /**
     * Raw key string as read from JSON. The scene, module, feature, tag and variant fields are
     * derived from it, and they stay empty when it matches neither accepted shape.
     */
    public String featureKey = "";

    public @Source @NonNull String getSource() {
        return source;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    @Nullable
    public String getVariant() {
        return variant;
    }

    @Nullable
    public String getModule() {
        return module;
    }

    @Nullable
    public String getFeature() {
        return feature;
    }

    @Nullable
    public String getScene() {
        return scene;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public int getOutSize() {
        return outSize;
    }

    @Nullable
    public List<Operator> getOperators() {
        return operators;
    }

    public boolean isRealTime() {
        return realTime;
    }

    @NonNull
    public FeatureKey getFeatureKeyInfo() {
        return featureKeyInfo;
    }

    /**
     * Tag and variant are not required. A config whose featureKey failed to parse keeps an empty
     * scene, module and feature and is rejected. So is one with a missing or zero outSize, which
     * optInt reads as 0.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getScene()) && !TextUtils.isEmpty(getName())
                && !TextUtils.isEmpty(getFeature()) && !TextUtils.isEmpty(getModule())
                && getOutSize() > 0;
    }

    public boolean hasTag() {
        return !TextUtils.isEmpty(getTag());
    }

    public AlitaMLFeatureProcessConfig() {

    }

    @Nullable
    public static AlitaMLFeatureProcessConfig fromJson(@Nullable JSONObject jsonObject) {
        if (jsonObject != null) {
            AlitaMLFeatureProcessConfig config = new AlitaMLFeatureProcessConfig();
            config.name = jsonObject.optString(NAME_KEY);
            config.outSize = jsonObject.optInt(OUT_SIZE_KEY);
            config.realTime = jsonObject.optBoolean(REAL_TIME_KEY);
            config.source = jsonObject.optString(SOURCE_KEY, "alita");
            //initialize rules
            JSONArray rules = jsonObject.optJSONArray(RULES_KEY);
            // Operators stays null when there is no rules array. When the array exists, operators
            // becomes a list that skips entries that are not objects or for which
            // Operator.fromJson returns null, so the list may be empty.
            if (rules != null) {
                config.operators = new ArrayList<>();
                for (int i = 0, size = rules.length(); i < size; ++i) {
                    JSONObject rule = rules.optJSONObject(i);
                    if (rule != null) {
                        Operator operator = Operator.fromJson(rule);
                        if (operator != null) {
                            config.operators.add(operator);
                        }
                    }
                }
            }
            // handle version(tag), variant（实验）, featureKey
            config.featureKey = jsonObject.optString(FEATURE_KEY_KEY);
            if (!TextUtils.isEmpty(config.featureKey)) {
                // Versioned form: "s.m.f$B$v2$exp" splits into "s.m.f" and "v2$exp", giving scene
                // s, module m, feature f, tag v2 and variant exp. "s.m.f$B$v2" sets tag v2 with no
                // variant. If the dotted part lacks exactly three non-empty pieces, or the tail
                // has more than two $-pieces, nothing is set. A split into anything but two
                // non-empty parts falls to the unversioned branch.
                String[] firstFeatureKeys = config.featureKey.split(FEATURE_SEPARATOR_REGEX);
                if (hasNonEmptyParts(firstFeatureKeys, 2)) {
                    String[] featureTags = firstFeatureKeys[0].split(DOT_REGEX);
                    if (hasNonEmptyParts(featureTags, 3)) {
                        String[] tagAndVariant = firstFeatureKeys[1].split(DOLLAR_REGEX);
                        if (hasNonEmptyParts(tagAndVariant, 2)) {
                            config.tag = tagAndVariant[0];
                            config.variant = tagAndVariant[1];
                            config.scene = featureTags[0];
                            config.module = featureTags[1];
                            config.feature = featureTags[2];
                        } else if (hasNonEmptyParts(tagAndVariant, 1)) {
                            config.tag = tagAndVariant[0];
                            config.scene = featureTags[0];
                            config.module = featureTags[1];
                            config.feature = featureTags[2];
                        }
                    }
                } else {
                    // 不包含版本号
                    String[] tags = config.featureKey.split(DOLLAR_REGEX);
                    if (tags.length > 0 && !TextUtils.isEmpty(tags[0])) {
                        String[] realTags = tags[0].split(DOT_REGEX);
                        // Unlike the versioned branch, this checks only the count, so "s..f" still
                        // sets an empty module, which isValid then rejects.
                        if (realTags.length == 3) {
                            if (tags.length == 2 && !TextUtils.isEmpty(tags[1])) {
                                config.variant = tags[1];
                            }
                            config.scene = realTags[0];
                            config.module = realTags[1];
                            config.feature = realTags[2];
                        }
                    }
                }
            }
            // The key leaves out feature, so configs that differ only in feature get equal
            // FeatureKeys. It includes realTime, which the config's own equals ignores.
            config.featureKeyInfo = new FeatureKey(config.source, config.scene, config.module, config.realTime);
            return config;
        } else {
            return null;
        }
    }

    // True when parts has exactly the given count and none of them is empty.
    public static boolean hasNonEmptyParts(@Nullable String[] parts, int byteSize) {
        if (parts != null && byteSize > 0 && parts.length == byteSize) {
            for (int i = 0; i < byteSize; i++) {
                if (TextUtils.isEmpty(parts[i])) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlitaMLFeatureProcessConfig that = (AlitaMLFeatureProcessConfig) o;
        // Name, tag, variant, outSize, realTime and operators are ignored here, so two configs for
        // the same scene, module and feature are equal even with different rules. hashCode uses
        // the same four fields so the two stay consistent.
        return source.equals(that.source) && Objects.equals(scene, that.scene) && Objects.equals(module, that.module) && Objects.equals(feature, that.feature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(source, scene, module, feature);
    }

    /**
     * SOURCE retention means the marker is discarded at compile time and has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

    public static class FeatureKey {
        public @NonNull String source;
        public @Nullable String scene;
        public @Nullable String module;
        public boolean realTime;
        /**
         * Computed once in the constructor. hashCode returns it without recomputing, so it
         * reflects the field values as they were at construction.
         */
        public int cachedHash;

        public FeatureKey(@NonNull String source, @Nullable String scene, @Nullable String module, boolean realTime) {
            this.source = source;
            this.scene = scene;
            this.module = module;
            this.realTime = realTime;
            cachedHash = Objects.hash(source, scene, module, realTime);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FeatureKey that = (FeatureKey) o;
            return realTime == that.realTime && source.equals(that.source) && Objects.equals(scene, that.scene) && Objects.equals(module, that.module);
        }


        @Override
        public int hashCode() {
            return cachedHash;
        }
    }
}
