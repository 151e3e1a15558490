/*
 * Describes preload configuration: a launch list whose entries name a level and a query, and four
 * level lists of named config items, each with content and an inherit name. Every field carries
 * Gson's @Expose and a @Name annotation that repeats its JSON key.
 */
package com.sankuai.meituan.android.knb.preload;

import com.google.gson.annotations.Expose;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

import org.json.JSONObject;

public class PreloadEntity {
    /**
     * Allowed on fields only, and retained at runtime so reflection can read it.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    @interface Name {
        public String name() default "";
    }

    @Name(name = "launch")
    @Expose
    public List<PreloadLaunchItem> launch;
    @Name(name = "level0")
    @Expose
    public List<PreloadConfigItem> level0;
    @Name(name = "level1")
    @Expose
    public List<PreloadConfigItem> level1;
    @Name(name = "level2")
    @Expose
    public List<PreloadConfigItem> level2;
    @Name(name = "level3")
    @Expose
    public List<PreloadConfigItem> level3;

    /**
     * A non-static inner class, so each instance is tied to an enclosing PreloadEntity.
     */
    class PreloadConfigItem {
        @Name(name = "name")
        @Expose
        public String name;
        @Name(name = "content")
        @Expose
        public JSONObject content;
        @Name(name = "inherit")
        @Expose
        public String inherit;
    }

    /**
     * PreloadConfig.handleLaunchItems reads name, level and query from each entry and passes them
     * to createPreloadItem.
     */
    class PreloadLaunchItem {
        @Name(name = "name")
        @Expose
        public String name;
        /**
         * An int level, unlike the string keys level0 to level3 that PreloadConfig.getConfigItem
         * accepts.
         */
        @Name(name = "level")
        @Expose
        public int level;
        @Name(name = "query")
        @Expose
        public JSONObject query;
    }
}
