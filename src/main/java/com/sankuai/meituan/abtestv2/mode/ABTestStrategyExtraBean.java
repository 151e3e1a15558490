package com.sankuai.meituan.abtestv2.mode;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * One extra parameter of an A/B test strategy: its key, its type code (see ABTestParamUtils) and
 * its value.
 */
public class ABTestStrategyExtraBean implements Serializable {
    public String paramKey;
    public int paramType;
    public Object paramValue;

    public static final Gson GSON = new Gson();

    /**
     * Reads paramValue, whose JSON may be a string, a number, a boolean or more; other keys are
     * left to the converter (false).
     */
    public static <T extends ABTestStrategyExtraBean> boolean handleElement(Type type, T bean, String key, JsonElement element) {
        if (!"paramValue".equals(key)) {
            return false;
        }
        bean.paramValue = GSON.fromJson(element, Object.class);
        return true;
    }

    public static <T extends ABTestStrategyExtraBean> boolean handleElement(Type type, T bean, String key, JsonReader reader) {
        if (!"paramValue".equals(key)) {
            return false;
        }
        bean.paramValue = GSON.fromJson(reader, Object.class);
        return true;
    }

    /**
     * Writes paramValue as the JSON of whatever it holds; other keys are left to the converter
     * (false).
     */
    public static <T extends ABTestStrategyExtraBean> boolean handleElement(String key, T bean, JsonWriter writer) throws IOException {
        if (!"paramValue".equals(key)) {
            return false;
        }
        writer.name("paramValue");
        if (bean.paramValue == null) {
            writer.nullValue();
        } else {
            GSON.toJson(bean.paramValue, bean.paramValue.getClass(), writer);
        }
        return true;
    }
}
