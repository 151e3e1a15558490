/*
 * Parses one state's JSON object into Flink CEP conditions and a StateType. Each condition key
 * that is present and holds an object becomes an ExpressionCondition via ExpressionBuilder, and
 * take falls back to begin when absent. The ignore condition is derived from ignoreType after take
 * is settled, and the type string picks the StateType, with Timeout also reading durations and
 * fixing the name.
 */
package org.apache.flink.cep.mlink.stateparser;

import org.apache.flink.cep.mlink.condition.ExpressionCondition;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.ExpressionBuilder;
import org.apache.flink.cep.mlink.ikexpression.expressionnode.ExpressionContext;
import org.apache.flink.cep.pattern.conditions.BooleanConditions;
import org.apache.flink.cep.pattern.conditions.IterativeCondition;
import org.apache.flink.cep.pattern.conditions.NotCondition;
import org.json.JSONObject;

public class StateNode<T> {
    public IterativeCondition<T> beginCondition;
    public IterativeCondition<T> takeCondition;
    public IterativeCondition<T> proceedCondition;
    public IterativeCondition<T> guardCondition;
    public String name;
    public StateType stateType;
    public String ignoreType;
    public IterativeCondition<T> ignoreCondition;
    public IterativeCondition<T> untilCondition;
    public long duration;
    public ExpressionContext<DataValue> relativeDuration;

    public static final String IGNORE_ALL = "IgnoreAll";
    public static final String NOT_TAKE_OR_BEGIN = "NotTakeOrBegin";
    public static final String NOT_IGNORE = "NotIgnore";

    public StateNode(JSONObject jsonObject) {
        name = jsonObject.optString("name");
        String typeStr = jsonObject.optString("type");
        if (jsonObject.has("begin")) {
            beginCondition = buildCondition(jsonObject.optJSONObject("begin"));
        }
        if (jsonObject.has("take")) {
            takeCondition = buildCondition(jsonObject.optJSONObject("take"));
        }
        // Runs after both keys are read so a node with only begin still gets a take condition,
        // which NotTakeOrBegin below negates.
        if (takeCondition == null && beginCondition != null) {
            takeCondition = beginCondition;
        }

        if (jsonObject.has("proceed")) {
            proceedCondition = buildCondition(jsonObject.optJSONObject("proceed"));
        }
        if (jsonObject.has("guard")) {
            guardCondition = buildCondition(jsonObject.optJSONObject("guard"));
        }

        if (jsonObject.has("until")) {
            untilCondition = buildCondition(jsonObject.optJSONObject("until"));
        }
        // Must follow the take fallback. An unrecognised ignoreType matches no case and leaves
        // ignoreCondition null, as NotIgnore does.
        if (jsonObject.has("ignoreType")) {
            ignoreType = jsonObject.optString("ignoreType");
            switch (ignoreType) {
                case IGNORE_ALL:
                    ignoreCondition = BooleanConditions.b();
                    break;
                case NOT_TAKE_OR_BEGIN:
                    ignoreCondition = new NotCondition<>(takeCondition);
                    break;
                case NOT_IGNORE:
                    ignoreCondition = null;
                    break;
            }
        }

        // optString gives an empty string for a missing type, so an absent or unknown type leaves
        // stateType null.
        switch (typeStr) {
            case "Singleton":
                stateType = StateType.Singleton;
                break;
            case "Timeout":
                stateType = StateType.Waiting;
                // Overwrites any name read from the JSON.
                name = "waiting_state";
                if (jsonObject.has("duration")) {
                    // The key is known to exist, so -1 applies only when its value is not a long;
                    // without the key duration stays 0.
                    duration = jsonObject.optLong("duration", -1);
                }
                if (jsonObject.has("relativeDuration")) {
                    JSONObject relativeDuration = jsonObject.optJSONObject("relativeDuration");
                    // optJSONObject returns null for a non-object value, so such a value is
                    // skipped.
                    if (relativeDuration != null) {
                        this.relativeDuration = ExpressionBuilder.build(relativeDuration);
                    }
                }
                break;
            case "PairFirst":
                stateType = StateType.PairFirst;
                break;
            case "PairRest":
                stateType = StateType.PairRest;
                break;
        }
    }

    /**
     * Returns null when the JSON is null or ExpressionBuilder yields no context, leaving that
     * condition unset in the caller.
     */
    public final IterativeCondition buildCondition(JSONObject jsonObject) {
        if (jsonObject != null) {
            // 构建条件表达式
            ExpressionContext<DataValue> expressionContext = ExpressionBuilder.build(jsonObject);
            // 构造条件判断，这里使用自己实现的condition
            if (expressionContext != null) {
                return new ExpressionCondition(expressionContext);
            }
        }
        return null;
    }

    public static enum StateType {
        Singleton, PairRest, PairFirst, Waiting
    }


}
