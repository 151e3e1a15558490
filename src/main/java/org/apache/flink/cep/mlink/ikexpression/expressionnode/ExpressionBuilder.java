package org.apache.flink.cep.mlink.ikexpression.expressionnode;

import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.json.JSONObject;

/**
 * Builds an expression tree from its JSON form: each node names its kind in "type"; operators
 * have "left" and "right", a cast has "child", a compose node has "children", a literal has
 * "value".
 */
public class ExpressionBuilder {

    public static final String CAST = "Cast";
    public static final String COMPOSE = "Compose";

    /** The tree, or null for a missing node or a kind this builder doesn't know. */
    public static ExpressionContext<DataValue> build(JSONObject json) {
        if (json == null) {
            return null;
        }
        ExpressionContext<DataValue> context;
        String type = json.optString("type");
        switch (type) {
            case "Add":
            case "Subtract":
            case "Multiply":
            case "Divide":
            case "Remainder":
                context = new ArithmeticExpressionNode(json);
                break;
            case "EqualTo":
            case "GreaterThanOrEqual":
            case "GreaterThan":
            case "LessThanOrEqual":
            case "LessThan":
                context = new ComparisonExpressionNode(json);
                break;
            case CAST:
                context = new CastExpressionNode(json);
                context.child = build(json.optJSONObject("child"));
                return context;
            case COMPOSE:
                return new ComposeExpressionNode(json);
            case LateralTypes.STRING:
            case LateralTypes.NUMBER:
            case LateralTypes.BOOLEAN:
            case LateralTypes.NULL:
                return new LateralExpressionNode(json);
            default:
                return null;
        }
        context.left = build(json.optJSONObject("left"));
        context.right = build(json.optJSONObject("right"));
        return context;
    }
}
