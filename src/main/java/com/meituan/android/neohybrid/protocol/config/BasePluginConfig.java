/*
 * Copies values from a Gson JsonObject into a subclass's @Bean-annotated fields by reflection. For
 * each field that ReflectionUtils.findField hands to the lambda, parse takes the first listed key
 * present in the JSON and skips null-like values. It then converts the element to the field's
 * declared type and sets it on this object. Fields with no match keep the defaults their
 * constructor set.
 */
package com.meituan.android.neohybrid.protocol.config;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.android.neohybrid.protocol.utils.Constants2;
import com.meituan.android.neohybrid.protocol.utils.ReflectionUtils;

import java.lang.reflect.Field;

/**
 * Desc: 处理 Bean 配置
 */
public abstract class BasePluginConfig extends BaseConfig {

    public void parse(final JsonObject jsonObject) {

        ReflectionUtils.findField(this, (target, field) -> {
            Bean beanAnnotation = field.getAnnotation(Bean.class);
            if (beanAnnotation == null) return null;

            // Skip fields whose @Bean lists no keys or has an empty first key.
            String[] keys = beanAnnotation.value();
            if (keys.length <= 0 || TextUtils.isEmpty(keys[0])) return null;

            JsonElement element = null;

            Object value = null;

            // The first present key wins: with keys {a, b} and only b in the JSON, the field reads
            // b.
            for (String key : keys) {
                element = jsonObject.get(key);
                value = element;
                if (value != null) {
                    break;
                }
            }

            if (value == null) {
                return null;
            }

            Class type = field.getType();

            //null && undefined equals null
            if (Constants2.NULL_AND_UNDEFINED.contains(value)) {
                return null;
            }

            if (ReflectionUtils.isStringClass(type)) {
                if (value instanceof JsonObject) {
                    value = value.toString();
                } else {
                    value = element.getAsString();
                }
            } else if (ReflectionUtils.isBooleanClass(type)) {
                value = element.getAsBoolean();
            } else if (ReflectionUtils.isNumericClass(type)) {
                // Numbers are parsed from the element's text, with 0 passed as the extra argument;
                // types other than the listed ones receive the raw JsonElement.
                value = ReflectionUtils.parseValue(type, String.valueOf(value),
                        0);
            } else if (ReflectionUtils.isSetClass(type)) {
                value = ProtocolUtils.jsonArrayToSet(element.getAsJsonArray());
            }

            field.set(BasePluginConfig.this, value);

            return null;
        });
    }

}
