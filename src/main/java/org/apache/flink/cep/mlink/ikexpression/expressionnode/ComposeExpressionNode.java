/*
 * Builds a composite JSON value from a list of child expressions, each constructed from the JSON
 * children array when the node is created. On evaluation every child runs with the same arguments.
 * For jsonObject the results' keys are merged into one JSONObject, and for jsonArray each result
 * becomes one element in child order. Any other dataType yields a null-typed value without
 * evaluating the children.
 */
package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataArg;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComposeExpressionNode extends ExpressionContext<DataValue> {

    /**
     * Source retention means the compiler discards this marker, so it has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ComposeDataType {
    }
    public static final String JSON_OBJECT = "jsonObject";
    public static final String JSON_ARRAY = "jsonArray";

    /**
     * 根据指定的数据类型
     */
    public String dataType;
    public List<ExpressionContext> children = new ArrayList<>();

    public ComposeExpressionNode(JSONObject json) {
        super(json);
        // The json argument must be non-null here. optString gives an empty string for a missing
        // key, which matches neither constant, so evaluation returns a null-typed value.
        this.dataType = json.optString("dataType");
        JSONArray childrenJson = json.optJSONArray("children");
        if (childrenJson != null) {
            for (int i = 0; i < childrenJson.length(); i++) {
                // Children are built once, in array order, and that order decides both which keys
                // win when merging and where each element sits in the array.
                ExpressionContext subContext = ExpressionBuilder.build(childrenJson.optJSONObject(i));
                children.add(subContext);
            }
        }
    }

    @Override
    public DataValue evaluate(StreamData streamData, org.apache.flink.cep.pattern.conditions.IterativeCondition.Context iterativeCondition, DataValue rightStreamData) throws ExpressionException {
        super.evaluate(streamData, iterativeCondition, rightStreamData);

        if (JSON_OBJECT.equals(dataType)) {
            JSONObject json = new JSONObject();
            for (ExpressionContext child : children) {
                DataValue data = (DataValue) child.evaluate(streamData, iterativeCondition, rightStreamData);
                if (data == null) {
                    continue;
                }
                Object obj = data.getValue();
                if (obj == null) {
                    continue;
                }
                // Keys are copied in the order the child yields them, and put replaces existing
                // keys, so later children win: {"a":1} followed by {"a":2,"b":3} merges to
                // {"a":2,"b":3}. Values that are neither a JSONObject nor a Map are skipped.
                if (obj instanceof JSONObject) {
                    JSONObject object = (JSONObject) obj;
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            Object value = object.opt(key);
                            json.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (obj instanceof Map) {
                    for (Map.Entry<String, Object> entry : ((Map<String, Object>) obj).entrySet()) {
                        try {
                            Object value = entry.getValue();
                            String key = entry.getKey();
                            // org.json's put removes the key when given Java null, so null map
                            // values are stored as JSONObject.NULL to keep the key present.
                            value = value == null ? JSONObject.NULL : value;
                            json.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return new DataValue(DataArg.DataType.DATATYPE_OBJECT, json);
        } else if (JSON_ARRAY.equals(dataType)) {
            JSONArray jsonArray = new JSONArray();
            for (ExpressionContext child : children) {
                DataValue dataArg = (DataValue) child.evaluate(streamData, iterativeCondition, rightStreamData);
                // A null result still appends an entry, which keeps element i aligned with child
                // i.
                if (dataArg == null || dataArg.getValue() == null) {
                    jsonArray.put(null);
                } else {
                    jsonArray.put(ValueConverter.toJsonValue(dataArg.getValue()));
                }
            }
            return new DataValue(DataArg.DataType.DATATYPE_OBJECT, jsonArray);
        }
        return new DataValue(DataArg.DataType.DATATYPE_NULL, null);
    }
}
