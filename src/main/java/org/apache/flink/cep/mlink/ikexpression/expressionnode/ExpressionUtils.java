/*
 * Static helpers that evaluate the built-in aggregate and scalar functions of the expression
 * language, whose names are listed in FUNCTION_NAMES. Most aggregates accept a java.util.List, an
 * org.json JSONArray or a single value, and branch on that shape: a List goes to a matching *List
 * helper, JSONArray entries are read with opt(i), and any other value is handled as a one-element
 * input. Elements become DataValue through ValueConverter and are combined with the Add, Divide,
 * GreaterThan and LessThan operators. TYPE_RANK and SCALAR_TYPES are shared by collectSet, castTo
 * and asString to pick a common element type and render values as text, and concat builds on
 * asString.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.op.Operator;
import org.apache.flink.cep.mlink.ikexpression.op.define.Add;
import org.apache.flink.cep.mlink.ikexpression.op.define.Divide;
import org.apache.flink.cep.mlink.ikexpression.op.define.GreaterThan;
import org.apache.flink.cep.mlink.ikexpression.op.define.LessThan;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionUtils {
    public static final String SUM = "sum";
    public static final String AVG = "avg";
    public static final String MIN = "min";
    public static final String MAX = "max";
    public static final String COUNT = "count";
    public static final String STRING_LENGTH = "string_length";
    public static final String JSON_EXTRACT = "json_extract";
    public static final String IF = "if";
    public static final String COALESCE = "coalesce";
    public static final String COLLECT_SET = "collect_set";
    public static final String CONCAT = "concat";

    /**
     * Lookups use List.contains, so matching is exact and case-sensitive: "sum" is a function name
     * but "SUM" is not.
     */
    public static List<String> FUNCTION_NAMES = new ArrayList<>();

    static {
        FUNCTION_NAMES.add(SUM);
        FUNCTION_NAMES.add(AVG);
        FUNCTION_NAMES.add(MIN);
        FUNCTION_NAMES.add(MAX);
        FUNCTION_NAMES.add(COUNT);
        FUNCTION_NAMES.add(STRING_LENGTH);
        FUNCTION_NAMES.add(JSON_EXTRACT);
        FUNCTION_NAMES.add(IF);
        FUNCTION_NAMES.add(COALESCE);
        FUNCTION_NAMES.add(COLLECT_SET);
        FUNCTION_NAMES.add(CONCAT);
    }

    // Ordering of types used to pick the widest element type in collectSet
    public static final Map<DataArg.DataType, Integer> TYPE_RANK = new EnumMap<>(DataArg.DataType.class);
    /**
     * Types that castTo turns into one primitive or string; NULL, OBJECT and LIST are left out, so
     * collectSet keeps raw values for them and asString takes its object branches.
     */
    public static final EnumSet<DataArg.DataType> SCALAR_TYPES = EnumSet.noneOf(DataArg.DataType.class);

    static {
        // NULL ranks below every other type, so any element of another type replaces the starting
        // type in collectSet; OBJECT and LIST share the top rank, so once either is seen no later
        // element can displace it.
        TYPE_RANK.put(DataArg.DataType.DATATYPE_NULL, -1);
        TYPE_RANK.put(DataArg.DataType.DATATYPE_BOOLEAN, 0);
        TYPE_RANK.put(DataArg.DataType.DATATYPE_INT, 1);
        TYPE_RANK.put(DataArg.DataType.DATATYPE_LONG, 2);
        TYPE_RANK.put(DataArg.DataType.DATATYPE_FLOAT, 3);
        TYPE_RANK.put(DataArg.DataType.DATATYPE_DOUBLE, 4);
        TYPE_RANK.put(DataArg.DataType.DATATYPE_STRING, 5);
        TYPE_RANK.put(DataArg.DataType.DATATYPE_OBJECT, Integer.MAX_VALUE);
        TYPE_RANK.put(DataArg.DataType.DATATYPE_LIST, Integer.MAX_VALUE);

        SCALAR_TYPES.add(DataArg.DataType.DATATYPE_BOOLEAN);
        SCALAR_TYPES.add(DataArg.DataType.DATATYPE_INT);
        SCALAR_TYPES.add(DataArg.DataType.DATATYPE_LONG);
        SCALAR_TYPES.add(DataArg.DataType.DATATYPE_FLOAT);
        SCALAR_TYPES.add(DataArg.DataType.DATATYPE_DOUBLE);
        SCALAR_TYPES.add(DataArg.DataType.DATATYPE_STRING);
    }

    public static boolean isFunctionName(String name) {
        return FUNCTION_NAMES.contains(name);
    }

    /**
     * Folds elements with Add, starting from DataValue.EMPTY as the left operand. A null input
     * yields INT 0, while an empty List or JSONArray yields EMPTY because the loop never runs; a
     * single non-collection value is returned converted without going through Add.
     */
    public static DataValue sumOf(Object file) throws ExpressionException {
        DataValue result = DataValue.EMPTY;
        Operator add = new Add();
        if (file != null) {
            if (file instanceof List) {
                result = sumOfList((List<Object>) file);
            } else if (file instanceof JSONArray) {
                JSONArray array = (JSONArray) file;
                for (int i = 0; i < array.length(); i++) {
                    DataValue dataValue = ValueConverter.toDataValue(array.opt(i));
                    result = add.apply(new DataValue[]{result, dataValue});
                }
            } else {
                result = ValueConverter.toDataValue(file);
            }
        } else {
            return new DataValue(DataArg.DataType.DATATYPE_INT, 0);
        }
        return result;
    }

    // Same as sumOf; the node argument is not used
    public static DataValue sumWithNode(Object file, ExpressionNode node) throws ExpressionException {
        DataValue result = DataValue.EMPTY;
        Operator add = new Add();
        if (file != null) {
            if (file instanceof List) {
                result = sumOfList((List<Object>) file);
            } else if (file instanceof JSONArray) {
                JSONArray array = (JSONArray) file;
                for (int i = 0; i < array.length(); i++) {
                    DataValue dataValue = ValueConverter.toDataValue(array.opt(i));
                    result = add.apply(new DataValue[]{result, dataValue});
                }
            } else {
                result = ValueConverter.toDataValue(file);
            }
        } else {
            return new DataValue(DataArg.DataType.DATATYPE_INT, 0);
        }
        return result;
    }

    public static DataValue sumOfList(List<Object> list) throws ExpressionException {
        DataValue result = DataValue.EMPTY;
        Operator add = new Add();
        // The element kind is decided by the first entry only: if it is a DataValue every entry is
        // cast to DataValue, otherwise every entry goes through ValueConverter, so the list is
        // expected to hold one kind throughout.
        if (list.size() > 0) {
            if (list.get(0) instanceof DataValue) {
                for (int i = 0; i < list.size(); i++) {
                    result = add.apply(new DataValue[]{result, (DataValue) list.get(i)});
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    result = add.apply(new DataValue[]{result, ValueConverter.toDataValue(list.get(i))});
                }
            }
        }
        return result;
    }

    public static DataValue averageOf(Object file) throws ExpressionException {
        // Counting first lets a null or empty input return EMPTY before any division. Otherwise
        // the sum is passed to Divide with the count, for example a JSONArray of 2, 4, 6 gives its
        // sum over INT 3, and a single scalar is divided by a count of 1.
        DataValue dataValue = countOf(file);
        if (dataValue.asInteger() == 0) {
            return DataValue.EMPTY;
        }
        DataValue dataValue2 = sumOf(file);
        return new Divide().apply(new DataValue[]{dataValue2, dataValue});
    }

    public static DataValue averageOfList(List<Object> list) throws ExpressionException {
        if (list.size() == 0) {
            return DataValue.EMPTY;
        }
        DataValue sum = sumOfList(list);
        // The divisor is list.size() as an INT, so a four-entry list is divided by 4 whatever the
        // entries hold.
        return new Divide().apply(new DataValue[]{sum, new DataValue(DataArg.DataType.DATATYPE_INT, list.size())});
    }

    /**
     * Returns the first element that is not null, in order, or a DATATYPE_NULL value when the
     * input is null or every entry is null. A non-collection value is returned converted with no
     * null check of its own.
     */
    public static DataValue firstNonNull(Object file) throws ExpressionException {
        if (file != null) {
            if (file instanceof List) {
                return firstNonNullInList((List<Object>) file);
            } else if (file instanceof JSONArray) {
                JSONArray array = (JSONArray) file;
                for (int i = 0; i < array.length(); i++) {
                    // isNull covers a JSON null as well as a missing entry.
                    if (!array.isNull(i)) {
                        return ValueConverter.toDataValue(array.opt(i));
                    }
                }
            } else {
                return ValueConverter.toDataValue(file);
            }
        }
        return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
    }

    public static DataValue firstNonNullInList(List<Object> file) throws ExpressionException {
        if (file.size() > 0) {
            if (file.get(0) instanceof DataValue) {
                for (int i = 0; i < file.size(); i++) {
                    DataValue value = (DataValue) file.get(i);
                    // Entries that are null or wrap a null value are passed over.
                    if (value != null && value.getValue() != null) {
                        return value;
                    }
                }
            } else {
                for (int i = 0; i < file.size(); i++) {
                    // Only Java null is skipped on this path; any other entry, including
                    // JSONObject.NULL, is handed to the converter and returned.
                    if (file.get(i) != null) {
                        return ValueConverter.toDataValue(file.get(i));
                    }
                }
            }
        }
        return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
    }

    /**
     * Builds a DATATYPE_LIST of distinct non-null elements in first-seen order, finding duplicates
     * with List.contains, that is DataValue.equals, before any cast. While scanning it keeps the
     * highest-ranked element type by TYPE_RANK; if that type is scalar every element is cast to
     * it, so BOOLEAN, INT and DOUBLE elements give DOUBLE and a true becomes 1.0d. An empty or
     * all-null collection leaves the type at NULL and returns an empty list.
     */
    public static DataValue collectSet(Object file) {
        if (file == null) {
            return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
        }
        DataArg.DataType type = DataArg.DataType.DATATYPE_NULL;
        List<Object> answer = new ArrayList<>();
        List<DataValue> objs = new ArrayList<>();
        if (file instanceof List) {
            for (Object object : (List) file) {
                // Java null and JSONObject.NULL are both dropped, so they neither enter the set
                // nor affect the chosen type.
                if (object == null || object == JSONObject.NULL) {
                    continue;
                }
                DataValue value = ValueConverter.toDataValue(object);
                if (TYPE_RANK.get(value.getType()) > TYPE_RANK.get(type)) {
                    type = value.getType();
                }
                if (!objs.contains(value)) {
                    objs.add(value);
                }
            }
        } else if (file instanceof JSONArray) {
            JSONArray array = (JSONArray) file;
            for (int i = 0; i < array.length(); i++) {
                Object object = array.opt(i);
                if (object == null || object == JSONObject.NULL) {
                    continue;
                }
                DataValue value = ValueConverter.toDataValue(object);
                if (TYPE_RANK.get(value.getType()) > TYPE_RANK.get(type)) {
                    type = value.getType();
                }
                if (!objs.contains(value)) {
                    objs.add(value);
                }
            }
        } else {
            // A single value forms a one-element set whose own type decides the cast.
            DataValue value = ValueConverter.toDataValue(file);
            type = value.getType();
            objs.add(value);
        }
        // Non-scalar widest types (OBJECT, LIST, or NULL when nothing was kept) keep each
        // element's raw value instead of casting.
        if (SCALAR_TYPES.contains(type)) {
            for (DataValue value : objs) {
                Object object = castTo(type, value);
                answer.add(object);
            }
        } else {
            for (DataValue value : objs) {
                answer.add(value.getValue());
            }
        }
        return new DataValue(DataArg.DataType.DATATYPE_LIST, answer);
    }

    /**
     * Joins the asString form of each element into one STRING. A null element in a List or
     * JSONArray turns the whole result into a DATATYPE_NULL value rather than being skipped; a
     * BOOLEAN element contributes "1" or "0", and a non-scalar payload other than JSONArray,
     * JSONObject or Map contributes an empty string.
     */
    public static DataValue concat(Object file) {
        if (file == null || file == JSONObject.NULL) {
            return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
        }
        StringBuilder builder = new StringBuilder();
        if (file instanceof List) {
            for (Object object : (List) file) {
                String value = asString(object);
                if (value == null) {
                    return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
                }
                builder.append(value);
            }
        } else if (file instanceof JSONArray) {
            JSONArray array = (JSONArray) file;
            for (int i = 0; i < array.length(); i++) {
                String value = asString(array.opt(i));
                if (value == null) {
                    return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
                }
                builder.append(value);
            }
        } else {
            builder.append(asString(file));
        }
        return new DataValue(DataArg.DataType.DATATYPE_STRING, builder.toString());
    }

    /**
     * Counts without looking at elements: the size of a List or JSONArray, 1 for any other
     * non-null value, 0 for null. The cast to List<DataValue> only feeds listSize, which reads
     * size() alone.
     */
    public static DataValue countOf(Object file) {
        if (null != file) {
            if (file instanceof List) {
                return listSize((List<DataValue>) file);
            } else if (file instanceof JSONArray) {
                JSONArray array = (JSONArray) file;
                return new DataValue(DataArg.DataType.DATATYPE_INT, array.length());
            }
            return new DataValue(DataArg.DataType.DATATYPE_INT, 1);
        }
        return new DataValue(DataArg.DataType.DATATYPE_INT, 0);
    }

    /**
     * Returns EMPTY rather than 0 for a null list; countOf checks for null before calling, so that
     * case does not arise from there.
     */
    public static DataValue listSize(List<DataValue> dataList) {
        if (null == dataList) {
            return DataValue.EMPTY;
        }
        return new DataValue(DataArg.DataType.DATATYPE_INT, dataList.size());
    }

    /**
     * Converts one value to the Java type for the target DataType. For numeric and STRING targets
     * a BOOLEAN source is mapped by hand to 1 or 0 before the DataValue accessors are used; for
     * STRING a Map payload is serialized as JSON object text through org.json; NULL, OBJECT and
     * LIST targets fall to the default and return the raw value.
     */
    public static Object castTo(DataArg.DataType type, DataValue value) {
        switch (type) {
            case DATATYPE_BOOLEAN:
                return value.asBoolean();
            case DATATYPE_INT:
                // A true BOOLEAN becomes 1 and false 0 here, and likewise 1L, 1.0f, 1.0d and "1"
                // in the cases below.
                if (value.getType() == DataArg.DataType.DATATYPE_BOOLEAN) {
                    return value.asBoolean() ? 1 : 0;
                }
                return value.asInteger();
            case DATATYPE_LONG:
                if (value.getType() == DataArg.DataType.DATATYPE_BOOLEAN) {
                    return value.asBoolean() ? 1L : 0L;
                }
                return value.asLong();
            case DATATYPE_FLOAT:
                if (value.getType() == DataArg.DataType.DATATYPE_BOOLEAN) {
                    return value.asBoolean() ? 1.0f : 0.0f;
                }
                return value.asFloat();
            case DATATYPE_DOUBLE:
                if (value.getType() == DataArg.DataType.DATATYPE_BOOLEAN) {
                    return value.asBoolean() ? 1.0d : 0.0d;
                }
                return value.asDouble();
            case DATATYPE_STRING:
                if (value.getType() == DataArg.DataType.DATATYPE_BOOLEAN) {
                    return value.asBoolean() ? "1" : "0";
                }
                if (value.getValue() instanceof Map) {
                    return new JSONObject((Map<String, Object>) value.getValue()).toString();
                }
                return value.getString();
            default:
                return value.getValue();
        }
    }

    /**
     * Only a condition that converts to Boolean true picks thenValue; false, and a null from
     * toBoolean for an unconvertible condition, both pick elseValue. Both branch values arrive
     * already computed.
     */
    public static DataValue ifElse(DataValue condition, DataValue thenValue, DataValue elseValue) {
        Boolean bool = ValueConverter.toBoolean(condition);
        if (bool != null && bool) {
            return thenValue;
        }
        return elseValue;
    }

    /**
     * Folds with GreaterThan starting from EMPTY and replaces the running answer only when the
     * comparison reads as true. An empty JSONArray returns EMPTY; any non-collection input, null
     * included, is passed to the converter and returned.
     */
    public static DataValue maxOf(Object file) throws ExpressionException {
        DataValue answer = DataValue.EMPTY;
        Operator compare = new GreaterThan();
        if (file instanceof List) {
            answer = maxOfList((List<Object>) file);
        } else if (file instanceof JSONArray) {
            JSONArray array = (JSONArray) file;
            for (int i = 0; i < array.length(); i++) {
                DataValue dataValue = ValueConverter.toDataValue(array.opt(i));
                DataValue result = compare.apply(new DataValue[]{dataValue, answer});
                if (result.asBoolean() == Boolean.TRUE) {
                    answer = dataValue;
                }
            }
        } else {
            answer = ValueConverter.toDataValue(file);
        }
        return answer;
    }

    public static DataValue maxOfList(List<Object> list) throws ExpressionException {
        // Same fold as maxOf, with the element kind chosen from the first entry as in sumOfList;
        // an empty list returns EMPTY.
        DataValue answer = DataValue.EMPTY;
        Operator compare = new GreaterThan();
        if (list.size() > 0) {
            if (list.get(0) instanceof DataValue) {
                for (int i = 0; i < list.size(); i++) {
                    DataValue dataValue = (DataValue) list.get(i);
                    DataValue result = compare.apply(new DataValue[]{dataValue, answer});
                    if (result.asBoolean() == Boolean.TRUE) {
                        answer = dataValue;
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    DataValue dataValue = ValueConverter.toDataValue(list.get(i));
                    DataValue result = compare.apply(new DataValue[]{dataValue, answer});
                    if (result.asBoolean() == Boolean.TRUE) {
                        answer = dataValue;
                    }
                }
            }
        }
        return answer;
    }

    public static DataValue minOf(Object file) throws ExpressionException {
        DataValue answer = DataValue.EMPTY;
        Operator compare = new LessThan();
        if (file instanceof List) {
            answer = minOfList((List<Object>) file);
        } else if (file instanceof JSONArray) {
            JSONArray array = (JSONArray) file;
            // Unlike maxOf, the running minimum is seeded with the first entry rather than EMPTY,
            // so on the first pass that entry is compared with itself, LessThan reports false, and
            // it stays.
            DataValue v = ValueConverter.toDataValue(array.opt(0));
            for (int i = 0; i < array.length(); i++) {
                DataValue dataValue = ValueConverter.toDataValue(array.opt(i));
                DataValue result = compare.apply(new DataValue[]{dataValue, v});
                if (result.asBoolean() == Boolean.TRUE) {
                    v = dataValue;
                }
            }
            answer = v;
        } else {
            answer = ValueConverter.toDataValue(file);
        }
        return answer;
    }

    public static DataValue minOfList(List<Object> list) throws ExpressionException {
        DataValue answer = DataValue.EMPTY;
        Operator compare = new LessThan();
        if (list.size() > 0) {
            if (list.get(0) instanceof DataValue) {
                // Seeding with the first element means a one-element list returns that element
                // with no comparison against EMPTY.
                answer = (DataValue) list.get(0);
                for (int i = 0; i < list.size(); i++) {
                    DataValue dataValue = (DataValue) list.get(i);
                    DataValue result = compare.apply(new DataValue[]{dataValue, answer});
                    if (result.asBoolean() == Boolean.TRUE) {
                        answer = dataValue;
                    }
                }
            } else {
                answer = ValueConverter.toDataValue(list.get(0));
                for (int i = 0; i < list.size(); i++) {
                    DataValue dataValue = ValueConverter.toDataValue(list.get(i));
                    DataValue result = compare.apply(new DataValue[]{dataValue, answer});
                    if (result.asBoolean() == Boolean.TRUE) {
                        answer = dataValue;
                    }
                }
            }
        }
        return answer;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so both give EMPTY rather than INT 0; "abc" gives
     * INT 3.
     */
    public static DataValue stringLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return DataValue.EMPTY;
        }
        return new DataValue(DataArg.DataType.DATATYPE_INT, str.length());
    }

    /**
     * Returns INT 0, not EMPTY, for a null DataValue, a null payload or a NULL type; otherwise the
     * length of its getString() form.
     */
    public static DataValue stringLengthOf(DataValue value) {
        if (value != null
                && value.getValue() != null
                && value.getType() != DataArg.DataType.DATATYPE_NULL
                && value.getString() != null) {
            return new DataValue(DataArg.DataType.DATATYPE_INT, value.getString().length());
        }
        return new DataValue(DataArg.DataType.DATATYPE_INT, 0);
    }

    /**
     * Walks a dotted path such as "$.a.b": everything up to and including the first "$." is
     * dropped, spaces are removed, and the rest is split on dots into a and b. Each segment but
     * the last goes through ValueConverter.getField, and a null midway ends the walk with
     * NOT_FOUND, while the last segment's result is converted and returned even if it is null.
     * String input is parsed as JSON text instead, and a path without "$." gives NOT_FOUND.
     */
    public static DataValue jsonExtract(Object file, String jsonPath) {
        if (file instanceof String) {
            return jsonExtractFromString((String) file, jsonPath);
        }
        if (!TextUtils.isEmpty(jsonPath) && jsonPath.contains("$.")) {
            jsonPath = jsonPath.substring(jsonPath.indexOf("$.") + 2);
            String[] namePaths = jsonPath.replace(" ", "").split("\\.");
            Object jsonObject = file;
            for (int i = 0; i < namePaths.length; i++) {
                if (i < namePaths.length - 1) {
                    if (null != jsonObject) {
                        jsonObject = ValueConverter.getField(jsonObject, namePaths[i]);
                    } else {
                        break;
                    }
                } else if (null != jsonObject) {
                    Object result = ValueConverter.getField(jsonObject, namePaths[i]);
                    return ValueConverter.toDataValue(result);
                }
            }
        }
        return DataValue.NOT_FOUND;
    }

    /**
     * Parses the text as a JSON object and applies the same path rules as jsonExtract, but steps
     * through intermediate segments with optJSONObject, which yields null for a missing key or a
     * non-object value such as an array, ending in NOT_FOUND. The last segment uses opt, so a
     * missing final key is converted from null rather than reported as NOT_FOUND.
     */
    public static DataValue jsonExtractFromString(String file, String jsonPath) {
        try {
            JSONObject jsonObject = new JSONObject(file);
            if (!TextUtils.isEmpty(jsonPath) && jsonPath.contains("$.")) {
                jsonPath = jsonPath.substring(jsonPath.indexOf("$.") + 2);
                String[] namePaths = jsonPath.replace(" ", "").split("\\.");
                for (int i = 0; i < namePaths.length; i++) {
                    if (i < namePaths.length - 1) {
                        if (null != jsonObject) {
                            jsonObject = jsonObject.optJSONObject(namePaths[i]);
                        } else {
                            break;
                        }
                    } else if (null != jsonObject) {
                        Object result = jsonObject.opt(namePaths[i]);
                        return ValueConverter.toDataValue(result);
                    }
                }
            }
        } catch (JSONException e) {
            // Text that is not a JSON object, a JSON array included, fails to parse and ends as
            // NOT_FOUND.
            e.printStackTrace();
        }
        return DataValue.NOT_FOUND;
    }

    /**
     * Returns null for null, JSONObject.NULL or a value converting to a null payload, which concat
     * uses to spot missing elements. Scalars and JSONArray, JSONObject or Map payloads go through
     * castTo with a STRING target, giving "1" or "0" for booleans and JSON text for a Map; any
     * other payload yields an empty string.
     */
    public static String asString(Object file) {
        if (file == null || file == JSONObject.NULL) {
            return null;
        }
        DataValue value = ValueConverter.toDataValue(file);
        Object object = value.getValue();
        if (object != null && object != JSONObject.NULL) {
            DataArg.DataType type = value.getType();
            if (SCALAR_TYPES.contains(type)) {
                return (String) castTo(DataArg.DataType.DATATYPE_STRING, value);
            } else if (object instanceof JSONArray) {
                return (String) castTo(DataArg.DataType.DATATYPE_STRING, value);
            }
            if (object instanceof JSONObject) {
                return (String) castTo(DataArg.DataType.DATATYPE_STRING, value);
            }
            if (object instanceof Map) {
                return (String) castTo(DataArg.DataType.DATATYPE_STRING, value);
            }
            return "";
        }
        return null;
    }
}
