/*
 * Converts between org.json values and plain classes by reflection. convertValue is the entry
 * point: a JSONObject target goes to toJson, which walks objects, collections and enums; any other
 * target goes to fromJson, which recurses through lists and JsonProperty fields. Both map enums
 * through jsonValueOf, so a constant is written and read in the same form. Checked JSON and
 * reflection failures reach the caller as IllegalArgumentException.
 */
package com.meituan.mmp.dev.devtools.json;

import com.meituan.mmp.dev.devtools.json.annotation.JsonProperty;
import com.meituan.mmp.dev.devtools.json.annotation.JsonValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Converts between org.json values and the protocol's plain classes, whose public fields marked
 * JsonProperty are the JSON members. A required member that is missing fails the conversion.
 */
public class JsonConverter {

    @SuppressWarnings("unchecked")
    public <T> T convertValue(Object fromValue, Class<T> toType) {
        // Null and JSONObject.NULL both give null for any target type, so the required-member
        // checks apply only to nested members.
        if (fromValue == null || fromValue == JSONObject.NULL) {
            return null;
        }
        try {
            if (toType == JSONObject.class) {
                return (T) toJson(fromValue);
            }
            return (T) fromJson(fromValue, toType, null);
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * genericType is read only for List targets, to find the element class.
     */
    private Object fromJson(Object value, Class<?> type, Type genericType) throws JSONException, ReflectiveOperationException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Object targets, and values already of the target class such as a JSONObject for a
        // JSONObject field, pass through unchanged.
        if (type == Object.class || type.isInstance(value) && !(value instanceof JSONArray && List.class.isAssignableFrom(type))) {
            return value;
        }
        if (type == String.class) {
            // Any value becomes its string form, so the number 42 becomes "42".
            return String.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Non-boolean values are parsed as text: "TRUE" gives true, while 1 or "yes" gives
            // false.
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        if (type == int.class || type == Integer.class) {
            // Numbers narrow as Java casts do, so 3.9 becomes 3 for an int; a non-number value
            // throws ClassCastException.
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                // The first constant whose JSON form equals the value wins; when none matches, the
                // conversion throws.
                if (jsonValueOf(constant).equals(value)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException("no " + type.getName() + " for " + value);
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = (JSONArray) value;
            Class<?> elementType = Object.class;
            if (genericType instanceof ParameterizedType) {
                // Only a plain class argument is used; for List<List<String>> the argument is
                // itself parameterized, so the inner arrays stay raw JSONArray values.
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    elementType = (Class<?>) arg;
                }
            }
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i), elementType, null));
            }
            return list;
        }
        // Any other target must be given a JSONObject and must have a no-arg constructor;
        // getFields sees only public fields, inherited ones included.
        JSONObject json = (JSONObject) value;
        Object result = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getFields()) {
            JsonProperty property = field.getAnnotation(JsonProperty.class);
            if (property == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // An absent member is an error only when required; otherwise the field keeps the value
            // its constructor gave it, while a member present as JSON null sets the field to null.
            if (!json.has(field.getName())) {
                if (property.required()) {
                    throw new JSONException("missing required member " + field.getName());
                }
                continue;
            }
            field.set(result, fromJson(json.get(field.getName()), field.getType(), field.getGenericType()));
        }
        return result;
    }

    private Object toJson(Object value) throws JSONException, ReflectiveOperationException {
        if (value == null) {
            return JSONObject.NULL;
        }
        // Values already in JSON form are returned as they are, without walking their contents.
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean || value == JSONObject.NULL) {
            return value;
        }
        if (value instanceof Enum) {
            return jsonValueOf(value);
        }
        // Each item is converted on its own; a Map is not a Collection, so it falls through to the
        // field walk below.
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        for (Field field : value.getClass().getFields()) {
            JsonProperty property = field.getAnnotation(JsonProperty.class);
            if (property == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object fieldValue = field.get(value);
            // Null fields are left out of the output unless required, in which case conversion
            // fails, so the objects toJson builds never hold explicit nulls for fields.
            if (fieldValue == null) {
                if (property.required()) {
                    throw new JSONException("missing required member " + field.getName());
                }
                continue;
            }
            json.put(field.getName(), toJson(fieldValue));
        }
        return json;
    }

    /**
     * An enum constant's JSON form: what its JsonValue method returns, else its name.
     */
    private static Object jsonValueOf(Object constant) throws ReflectiveOperationException {
        // getMethods lists only public methods, inherited ones included; the first annotated
        // method without parameters gives the form.
        for (Method method : constant.getClass().getMethods()) {
            if (method.isAnnotationPresent(JsonValue.class) && method.getParameterTypes().length == 0) {
                return method.invoke(constant);
            }
        }
        return ((Enum<?>) constant).name();
    }
}
