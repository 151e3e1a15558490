package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.utils.NumberComparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only its two operands and the operator, and calculate never changes them, so one instance
 * can be calculated repeatedly against different contexts.
 */
@Keep
public class BinaryExpression extends AbstractExpression {
    public static final long serialVersionUID = 2740223760378470146L;
    public static final String TAG = "BinaryExpression";
    public static final String STRING_CONCAT_OPERATOR = "concat";
    /**
     * Operand subtrees, which calculate dereferences without checks, so both must be non-null.
     */
    public IExpression mLeft;
    public IExpression mRight;
    /**
     * Token matched exactly in calculate; STRING_CONCAT_OPERATOR marks text concatenation.
     */
    public String mOperator;

    public BinaryExpression(IExpression left, IExpression right, String operator) {
        mLeft = left;
        mRight = right;
        mOperator = operator;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        // Both operands are always calculated before the operator is inspected, so || and && do
        // not short-circuit, and an unsupported operator is reported only after both sides have
        // run.
        Object left = mLeft.calculate(context);
        Object right = mRight.calculate(context);
        switch (mOperator) {
            case "==":
                return equals(context, left, right);
            case "!=":
                return !equals(context, left, right);
            case "||":
                return ExpressionUtils.isTrue(left) || ExpressionUtils.isTrue(right);
            case "&&":
                return ExpressionUtils.isTrue(left) && ExpressionUtils.isTrue(right);
            case ">":
            case "<":
            case "<=":
            case ">=":
                return logicCalculate(context, left, right, mOperator);
            case "+":
            case "-":
            case "*":
            case "/":
            case "%":
                return arithmeticCalculate(context, left, right, mOperator);
            case STRING_CONCAT_OPERATOR:
                // Null operands become empty text here, so null concat "a" gives "a".
                return toText(left) + toText(right);
            default:
                throw new ExpressionException("operator is not supported: " + mOperator, this, context);
        }
    }

    @Override
    public String toOriginSyntax() {
        // Operands and operator are joined with no spacing or grouping.
        return mLeft.toOriginSyntax() + mOperator + mRight.toOriginSyntax();
    }

    /**
     * Returns true early when the converted values compare equal and the operator contains '=',
     * which covers <= and >=. This test runs before the null check, so NumberComparator alone
     * decides that case. Otherwise, an operand that converts to null makes every comparison false.
     */
    private boolean logicCalculate(ExpressionContext context, Object left, Object right, String operator) {
        Double newLeft = toDouble(context, left);
        Double newRight = toDouble(context, right);
        if (NumberComparator.isEqual(newLeft, newRight) && operator.indexOf('=') >= 0) {
            return true;
        }
        if (newLeft == null || newRight == null) {
            return false;
        }
        switch (operator) {
            case ">":
                return newLeft > newRight;
            case "<":
                return newLeft < newRight;
            case "<=":
                return newLeft <= newRight;
            case ">=":
                return newLeft >= newRight;
            default:
                // should not happen
                throw new IllegalStateException();
        }
    }

    /**
     * 相等比较
     */
    private boolean equals(ExpressionContext context, Object left, Object right) {
        // This also makes two nulls equal.
        if (left == right) {
            // 如果是同一个对象引用，相等返回 true
            return true;
        }
        boolean isLeftString = left instanceof String;
        boolean isRightString = right instanceof String;

        // A null equals only the text "null", so null == "null" is true while null == "" is false.
        if (left == null) {
            return isRightString && "null".equals(right);
        } else if (right == null) {
            return isLeftString && "null".equals(left);
        }

        if (isLeftString && isRightString) {
            return TextUtils.equals((String) left, (String) right);
        }

        boolean isLeftNumber = left instanceof Number;
        boolean isRightNumber = right instanceof Number;
        if (isLeftNumber && isRightNumber) {
            // Numbers of different boxed types compare by double value, so Integer 1 equals Double
            // 1.0; Double.compare also treats NaN as equal to itself.
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue()) == 0;
        } else if (isLeftNumber && isRightString) {
            // When the text parses as a number, 5 == "5" holds; text that does not parse gives
            // false rather than falling through to string comparison.
            return equalsNumberAndString((Number) left, (String) right);
        } else if (isRightNumber && isLeftString) {
            return equalsNumberAndString((Number) right, (String) left);
        }

        // JSON values are still compared below through their string forms; the warning is logged
        // only when DebugConfig reports debug.
        if (left instanceof JSONObject || left instanceof JSONArray
                || right instanceof JSONObject || right instanceof JSONArray) {
            if (DebugConfig.isDebug()) {
                LogUtils.warn(TAG, new ExpressionException("It's slow to determine whether JSON are equal.", this, context));
            }
        }

        // 转化成字符串比较
        if (isLeftString) {
            // At most one side is a string here, so it is compared with the other side's
            // String.valueOf form; for example, Boolean true == "true" holds.
            return TextUtils.equals((String) left, String.valueOf(right));
        } else if (isRightString) {
            return TextUtils.equals((String) right, String.valueOf(left));
        } else {
            return TextUtils.equals(String.valueOf(left), String.valueOf(right));
        }
    }

    private boolean equalsNumberAndString(Number number, String text) {
        Number num = ExpressionUtils.parseNumber(text);
        if (num != null) {
            return Double.compare(number.doubleValue(), num.doubleValue()) == 0;
        }
        return false;
    }

    private Object arithmeticCalculate(ExpressionContext context, Object left, Object right, String operator) throws ExpressionException {
        // Operands that fail to convert count as 0, so an unconvertible value plus 2 gives 2.
        Double newLeft = toDouble(context, left, 0d);
        Double newRight = toDouble(context, right, 0d);
        double result;
        switch (operator) {
            case "+":
                result = newLeft + newRight;
                break;
            case "-":
                result = newLeft - newRight;
                break;
            case "*":
                result = newLeft * newRight;
                break;
            case "/":
                // Division and remainder follow double rules, so a zero divisor yields Infinity or
                // NaN instead of throwing.
                result = newLeft / newRight;
                break;
            case "%":
                result = newLeft % newRight;
                break;
            default:
                // should not happen
                throw new IllegalStateException();
        }

        // integral results are returned as long
        long longValue = (long) result;
        if (result == longValue) {
            return longValue;
        } else {
            return result;
        }
    }

    /**
     * Unlike the overload below, a null conversion is replaced by defaultValue. Both overloads log
     * through TAG whenever ExpressionUtils reports the conversion as failed, whether or not debug
     * mode is on.
     */
    private Double toDouble(ExpressionContext context, Object object, Double defaultValue) {
        Double value = ExpressionUtils.toDouble(object);
        if (ExpressionUtils.isConvertFailed(object, value)) {
            LogUtils.warn(TAG, new ExpressionException(
                    String.format("Failed to convert %s to double", object), this, context));
        }
        return value == null ? defaultValue : value;
    }

    /**
     * May return null, which logicCalculate turns into a false comparison.
     */
    private Double toDouble(ExpressionContext context, Object object) {
        Double value = ExpressionUtils.toDouble(object);
        if (ExpressionUtils.isConvertFailed(object, value)) {
            LogUtils.warn(TAG, new ExpressionException(
                    String.format("Failed to convert %s to double", object), this, context));
        }
        return value;
    }

    /**
     * Maps null to empty text before delegating, so a missing value contributes nothing to
     * concatenated text.
     */
    private static String toText(Object obj) {
        if (obj == null) {
            return "";
        }
        return ExpressionUtils.toText(obj);
    }

    /**
     * Folds left to right into nested concat nodes. A literal is merged into the running value
     * only while that value is still a literal, so "a", "b", x, "c" becomes concat(concat("ab",
     * x), "c").
     */
    public static IExpression buildStringConcatExpression(Iterable<IExpression> expressions) {
        IExpression current = null;
        if (expressions == null) {
            return new Literal("");
        }
        for (IExpression right : expressions) {
            if (current == null) {
                current = right;
            } else {
                if (right instanceof Literal && current instanceof Literal) {
                    Object value1 = ((Literal) current).getValue();
                    Object value2 = ((Literal) right).getValue();
                    current = new Literal(toText(value1) + toText(value2));
                } else {
                    current = new BinaryExpression(current, right, STRING_CONCAT_OPERATOR);
                }
            }
        }
        // A result that is not already a concat node, such as one merged literal or a single
        // expression x, is wrapped with an empty literal, giving concat(x, ""), so calculating it
        // still yields text.
        if (current instanceof BinaryExpression
                && ((BinaryExpression) current).mOperator.equals(STRING_CONCAT_OPERATOR)) {
            return current;
        }
        // With an empty iterable current stays null, so an empty literal is used as the left
        // operand.
        return new BinaryExpression(current == null ? new Literal("") : current, new Literal(""), STRING_CONCAT_OPERATOR);
    }

    /**
     * Reports a constant name identifying binary nodes.
     */
    @Override
    public String getTypeName() {
        return "BinaryExpression";
    }

}
