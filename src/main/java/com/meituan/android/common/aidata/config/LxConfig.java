/*
 * Singleton holding fixed defaults for how event fields are expanded. Only getters are shown, and
 * the lists they return are the live shared instances, so changes made by a caller are seen by
 * every other reader.
 */
package com.meituan.android.common.aidata.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 灵犀事件字段展开的配置：分隔符、展开模式（0 只展开指定路径，1 展开全部）、最大深度和指定路径
 */
public class LxConfig {

    private static final LxConfig INSTANCE = new LxConfig();

    /**
     * Default separators are "|" between fields and "=" between key and value.
     */
    private String fieldSeparator = "|";
    private String keyValueSeparator = "=";
    private int mode = 0;
    /**
     * Default depth limit is 3.
     */
    private int maxDepth = 3;
    /**
     * Each inner list is one field path. All three lists start empty.
     */
    private List<List<String>> valLabFields = new ArrayList<>();
    private List<List<String>> valLabCustomFields = new ArrayList<>();
    private List<List<String>> tagFields = new ArrayList<>();

    public static LxConfig getInstance() {
        return INSTANCE;
    }

    public String getFieldSeparator() {
        return fieldSeparator;
    }

    public String getKeyValueSeparator() {
        return keyValueSeparator;
    }

    public int getMode() {
        return mode;
    }

    public int getMaxDepth() {
        return maxDepth;
    }

    public List<List<String>> getValLabFields() {
        return valLabFields;
    }

    public List<List<String>> getValLabCustomFields() {
        return valLabCustomFields;
    }

    public List<List<String>> getTagFields() {
        return tagFields;
    }
}
