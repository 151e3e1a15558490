/*
 * Evaluates a member access such as a[1], a.b or a["b"]. The object expression is evaluated first,
 * then the property expression, which is used as a key or an index depending on the runtime type
 * of the object. Supported containers are JSONObject, JSONArray, List, Map and a string holding a
 * JSON object. A failure during the lookup is logged and yields null instead of propagating.
 * toOriginSyntax rebuilds the source text, choosing bracket or dot form from the property's text.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.utils.StringTransformUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于存取数据成员，如：a[1] a.b a["b"]
 */
@Keep
public class MemberExpression extends AbstractExpression {
    public static final String TAG = "MemberExpression";

    public static final long serialVersionUID = -2050409033790731887L;

    public IExpression object;
    public IExpression property;

    public MemberExpression(IExpression object, IExpression property) {
        this.object = object;
        this.property = property;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        // Evaluated before the try block, so an ExpressionException from the object expression
        // reaches the caller instead of becoming null.
        final Object targetObj = object.calculate(context);

        try {
            final Object value;

            // A null container short-circuits to null, and the property expression is then never
            // evaluated.
            if (targetObj == null) {
                value = null;
            } else if (targetObj instanceof JSONObject) {
                // The property value is stringified to form the key, so a numeric property 1 looks
                // up key "1"; opt returns null for a missing key.
                value = ((JSONObject) targetObj).opt(String.valueOf(property.calculate(context)));
            } else if (targetObj instanceof JSONArray) {
                final Object hopefullyIntegerObj = property.calculate(context);
                final Integer index = ExpressionUtils.toInteger(hopefullyIntegerObj);

                // A failed conversion is only logged; when index is null the lookup below yields
                // null.
                if (ExpressionUtils.isConversionFailed(hopefullyIntegerObj, index)) {
                    // 无法转换为整数的情况
                    LogUtils.log(TAG, new ExpressionException(String.format("Failed to convert %s to integer", property), this, context));
                }

                value = index != null ? ((JSONArray) targetObj).opt(index) : null;
            } else if (targetObj instanceof List) {
                final Object hopefullyIntegerObj = property.calculate(context);
                final Integer index = ExpressionUtils.toInteger(hopefullyIntegerObj);

                if (ExpressionUtils.isConversionFailed(hopefullyIntegerObj, index)) {
                    // 无法转换为整数的情况
                    LogUtils.log(TAG, new ExpressionException(String.format("Failed to convert %s to integer", property), this, context));
                }

                // Unlike JSONArray.opt, List.get throws for an out-of-range index, for example
                // index 3 on a three-element list; the catch below turns that into null.
                value = index != null ? ((List) targetObj).get(index) : null;
            } else if (targetObj instanceof Map) {
                // The raw property value is the key, so its type must match the map's keys: an
                // Integer 1 does not equal a String key "1".
                value = ((Map) targetObj).get(property.calculate(context));
            } else if (targetObj instanceof String) {
                final String targetString = (String) targetObj;

                // Only text starting with '{' is treated as JSON. It is reparsed on every
                // evaluation, and malformed text throws a JSONException that the catch below
                // handles.
                if (!targetString.isEmpty() && targetString.charAt(0) == '{') {
                    value = new JSONObject(targetString).opt(String.valueOf(property.calculate(context)));

                    if (DebugConfig.isDebug()) {
                        LogUtils.log(TAG, new ExpressionException(String.format("It's slow to get member from json string: %s", targetString), this, context));
                    }
                } else {
                    // Thrown inside the try, so this throw and the next one are caught, logged and
                    // turned into a null result.
                    throw new ExpressionException("can't get value from type:" + targetObj.getClass(), this, context);
                }
            } else {
                throw new ExpressionException("can't get value from type:" + targetObj.getClass(), this, context);
            }

            final Object result;
            if (value instanceof String && context.shouldTransformString()) {
                result = StringTransformUtils.transform((String) value);
            } else {
                result = value;
            }
            // JSONObject.NULL, which opt returns for an explicit JSON null, is reported as Java
            // null.
            return result == JSONObject.NULL ? null : result;
        } catch (Exception e) {
            LogUtils.log(TAG, new ExpressionException(e, this, context));
            return null;
        }
    }

    @Override
    public String toOriginSyntax() {
        // When the property's text converts to an integer, such as "0", the bracket form
        // "items[0]" is produced; otherwise the dot form, such as "items.name", is produced.
        final Integer index = ExpressionUtils.toInteger(property.toOriginSyntax());

        if (index != null) {
            return object.toOriginSyntax() + '[' + index + ']';
        } else {
            return object.toOriginSyntax() + "." + property.toOriginSyntax();
        }
    }

    @Override
    public String getTypeName() {
        return "MemberExpression";
    }
}
