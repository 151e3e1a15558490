/*
 * Converts the value of a single child expression to the type named by the JSON dataType field:
 * boolean, double, long, string, JSON array or JSON object. The child is evaluated first, and a
 * missing child, a null result or a null type or raw value gives a null-typed result. Any
 * exception raised while converting, such as a number parse failure or malformed JSON text, is
 * swallowed. Every path that does not return a converted value falls through to the same
 * null-typed result.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import java.util.List;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.json.JSONArray;
import org.json.JSONObject;

public class CastExpressionNode extends ExpressionContext<DataValue> {

    public static final String BOOLEAN = "boolean";
    public static final String LONG = "long";
    public static final String DOUBLE = "double";
    public static final String STRING = "string";
    public static final String JSON_OBJECT = "jsonObject";
    public static final String JSON_ARRAY = "jsonArray";
    /**
     * Target type name, compared against the constants above; it stays null when the JSON has no
     * dataType key.
     */
    public String dataType;


    public CastExpressionNode(JSONObject json) {
        super(json);
        if (json != null && json.has("dataType")) {
            dataType = json.optString("dataType");
        }
    }

    @Override
    public DataValue evaluate(StreamData streamData, org.apache.flink.cep.pattern.conditions.IterativeCondition.Context iterativeCondition, DataValue rightStreamData) throws ExpressionException {
        // Stores the stream record and CEP context in the inherited fields before the child is
        // evaluated.
        super.evaluate(streamData, iterativeCondition, rightStreamData);
        if (child == null) {
            return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
        }
        DataValue childDataValue = (DataValue) child.evaluate(streamData, iterativeCondition, rightStreamData);
        if (childDataValue == null || childDataValue.getType() == DataArg.DataType.DATATYPE_NULL || childDataValue.getRaw() == null) {
            return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
        }
        DataArg.DataType childDataType = childDataValue.getType();

        try {
            // A null dataType makes this string switch throw, and the catch below turns that into
            // a null-typed result; an unknown name reaches the same result through default.
            switch (dataType) {
                case BOOLEAN:
                    Boolean booleanValue = ValueConverter.toBoolean(childDataValue);
                    // ValueConverter signals that the value has no boolean form by returning null,
                    // which maps to a null-typed result rather than to false.
                    if (booleanValue == null) {
                        return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
                    } else {
                        return new DataValue(DataArg.DataType.DATATYPE_BOOLEAN, booleanValue);
                    }

                case DOUBLE:
                    // Parses the child's string form, so the long 3 gives 3.0, while the string
                    // "abc" throws and ends as a null-typed result.
                    double doubleValue = Double.parseDouble(childDataValue.asString());
                    return new DataValue(DataArg.DataType.DATATYPE_DOUBLE, doubleValue);

                case LONG:
                    // Parsing the string form rejects decimals: "12.5" throws
                    // NumberFormatException, which is caught below, so the result is null-typed
                    // rather than truncated to 12.
                    long longValue = Long.parseLong(childDataValue.asString());
                    return new DataValue(DataArg.DataType.DATATYPE_LONG, longValue);

                case STRING:
                    return new DataValue(DataArg.DataType.DATATYPE_STRING, childDataValue.asString());

                case JSON_ARRAY:
                    // A string child is parsed as JSON text, e.g. "[1,2]". Otherwise a List is
                    // converted, an existing JSONArray is passed through, and anything else breaks
                    // out to the null result.
                    if (childDataType == DataArg.DataType.DATATYPE_STRING) {
                        JSONArray jsonArray = new JSONArray(childDataValue.asString());
                        return new DataValue(DataArg.DataType.DATATYPE_OBJECT, jsonArray);
                    } else if (childDataValue.getValue() != null) {
                        Object object = childDataValue.getValue();
                        if (object instanceof List) {
                            return new DataValue(DataArg.DataType.DATATYPE_OBJECT, ValueConverter.toJsonArray((List) object));
                        } else if (object instanceof JSONArray) {
                            return new DataValue(DataArg.DataType.DATATYPE_OBJECT, object);
                        }
                    }
                    break;
                case JSON_OBJECT:
                    if (childDataType == DataArg.DataType.DATATYPE_STRING) {
                        JSONObject json = new JSONObject(childDataValue.asString());
                        return new DataValue(DataArg.DataType.DATATYPE_OBJECT, json);
                    } else if (childDataValue.getValue() != null) {
                        Object object = childDataValue.getValue();
                        // A StreamData value is serialised with its own toJson, while a JSONObject
                        // is reused as is rather than copied.
                        if (object instanceof StreamData) {
                            JSONObject json = ((StreamData) object).toJson();
                            return new DataValue(DataArg.DataType.DATATYPE_OBJECT, json);
                        } else if (object instanceof JSONObject) {
                            return new DataValue(DataArg.DataType.DATATYPE_OBJECT, object);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }

        return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
    }


}
