/*
 * Carries one custom monitoring record, a command name plus a map of custom fields, and a fluent
 * builder that fills that record in place. As with the analytics payload, build() returns the
 * builder's own instance. The map starts empty, so putCustom on a fresh object never meets a null
 * map.
 */
package com.meituan.android.payrouter.utils.report;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class RaptorData implements Serializable {
    public String command;
    public Map<String, Object> custom;

    public RaptorData() {
        custom = new HashMap<>();
    }

    public static RaptorDataBuilder builder() {
        return new RaptorDataBuilder();
    }

    public static RaptorDataBuilder builder(RaptorData raptorData) {
        return new RaptorDataBuilder(raptorData);
    }

    public static RaptorDataBuilder command(String command) {
        return new RaptorDataBuilder().setCommand(command);
    }

    public String getCommand() {
        return command;
    }

    public Map<String, Object> getCustom() {
        return custom;
    }

    public static class RaptorDataBuilder {
        public RaptorData instance;

        public RaptorDataBuilder() {
            instance = new RaptorData();
        }

        public RaptorDataBuilder(RaptorData raptorData) {
            // builder(null) falls back to an empty record instead of failing.
            instance = (raptorData != null) ? raptorData : new RaptorData();
        }

        public RaptorDataBuilder setCommand(String command) {
            instance.command = command;
            return this;
        }

        public RaptorDataBuilder putCustom(String key, Object value) {
            // Skips null or empty keys and null values. Unlike putVal on the analytics payload, it
            // accepts any Object, not only Serializable values.
            if (!TextUtils.isEmpty(key) && value != null) {
                instance.custom.put(key, value);
            }
            return this;
        }

        public RaptorDataBuilder putAllCustom(Map<String, Object> extras) {
            if (extras != null) {
                // Merges every entry as is, including null values, and overwrites keys that
                // already exist.
                instance.custom.putAll(extras);
            }
            return this;
        }

        public RaptorData build() {
            return instance;
        }
    }

}
