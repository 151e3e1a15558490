/*
 * Holds one log entry and a fluent Builder that fills it in. LogUtils.report prints an entry with
 * Log.println, at its level's priority, using toString as the message.
 */
package com.sankuai.waimai.alita.core.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条 Alita 日志：标签、业务名、等级、类型和明细
 */
public class AlitaLog {

    public enum Level {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        ERROR(Log.ERROR);

        /**
         * The Android log priority passed to Log.println, so an ERROR entry is printed at
         * Log.ERROR.
         */
        public final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    public String tag;
    public String bizName;
    /**
     * An entry built without a level logs at INFO.
     */
    public Level level = Level.INFO;
    public String type;
    public Map<String, Object> details = new HashMap<>();

    public String getTag() {
        return tag;
    }

    public String getBizName() {
        return bizName;
    }

    public Level getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "AlitaLog{tag=" + tag + ", bizName=" + bizName + ", level=" + level + ", type=" + type
                + ", details=" + details + "}";
    }

    public static class Builder {
        /**
         * Every setter writes straight into this one instance, and build returns it without
         * copying, so calls made after build still change the returned entry.
         */
        public AlitaLog log = new AlitaLog();

        public Builder tag(String tag) {
            log.tag = tag;
            return this;
        }

        public Builder bizName(String bizName) {
            log.bizName = bizName;
            return this;
        }

        public Builder level(Level level) {
            log.level = level;
            return this;
        }

        public Builder type(String type) {
            log.type = type;
            return this;
        }

        /**
         * Merges into the existing details instead of replacing them. For a repeated key the later
         * value wins, and a null map is ignored.
         */
        public Builder details(Map<String, ?> details) {
            if (details != null) {
                log.details.putAll(details);
            }
            return this;
        }

        public Builder put(String key, Object value) {
            log.details.put(key, value);
            return this;
        }

        public AlitaLog build() {
            return log;
        }
    }
}
