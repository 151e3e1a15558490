package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Converts between plain Java and JSON values and {@link DataValue}s.
 */
public class ValueConverter {

    /** The value with the type of its Java class; null and the JSON null give a null value. */
    public static DataValue toDataValue(Object object) {
        if (object == null || object == JSONObject.NULL) {
            return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
        }
        if (object instanceof DataValue) {
            return (DataValue) object;
        }
        if (object instanceof Boolean) {
            return new DataValue(DataArg.DataType.DATATYPE_BOOLEAN, object);
        }
        if (object instanceof Integer || object instanceof Short || object instanceof Byte) {
            return new DataValue(DataArg.DataType.DATATYPE_INT, ((Number) object).intValue());
        }
        if (object instanceof Long) {
            return new DataValue(DataArg.DataType.DATATYPE_LONG, object);
        }
        if (object instanceof Float) {
            return new DataValue(DataArg.DataType.DATATYPE_FLOAT, object);
        }
        if (object instanceof Number) {
            return new DataValue(DataArg.DataType.DATATYPE_DOUBLE, ((Number) object).doubleValue());
        }
        if (object instanceof String || object instanceof Character) {
            return new DataValue(DataArg.DataType.DATATYPE_STRING, object.toString());
        }
        if (object instanceof List) {
            return new DataValue(DataArg.DataType.DATATYPE_LIST, object);
        }
        return new DataValue(DataArg.DataType.DATATYPE_OBJECT, object);
    }

    /** The value as a boolean; null when it is none (see {@link DataValue#asBoolean()}). */
    public static Boolean toBoolean(DataValue value) {
        return value == null ? null : value.asBoolean();
    }

    public static JSONArray toJsonArray(List list) {
        JSONArray array = new JSONArray();
        for (Object object : list) {
            array.put(toJsonValue(object));
        }
        return array;
    }

    /** The value as JSON puts it: lists as arrays, maps and events as objects, null as the JSON null. */
    public static Object toJsonValue(Object object) {
        if (object instanceof DataValue) {
            object = ((DataValue) object).getRaw();
        }
        if (object == null) {
            return JSONObject.NULL;
        }
        if (object instanceof List) {
            return toJsonArray((List) object);
        }
        if (object instanceof Map) {
            return new JSONObject((Map) object);
        }
        if (object instanceof StreamData) {
            return ((StreamData) object).toJson();
        }
        return object;
    }

    /** The field of that name of a JSON object, a map or an event; null when there is none. */
    public static Object getField(Object object, String name) {
        if (object instanceof DataValue) {
            object = ((DataValue) object).getRaw();
        }
        if (object instanceof StreamData) {
            object = ((StreamData) object).toJson();
        }
        if (object instanceof JSONObject) {
            return ((JSONObject) object).opt(name);
        }
        if (object instanceof Map) {
            return ((Map) object).get(name);
        }
        return null;
    }
}
