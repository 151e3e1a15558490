package com.meituan.android.dynamiclayout.vdom.eventlistener;

import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.vdom.Dynamic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * An action of a template's event listener: its condition and the values it reads, evaluated
 * against a context when the action runs.
 */
public abstract class ActionInfo implements Serializable {

    public Dynamic condition;

    public ActionInfo(Dynamic condition) {
        this.condition = condition;
    }

    /**
     * The template tag this action is written with.
     */
    public abstract String getTagName();

    /**
     * The value evaluated against the context; with deep set, expressions inside a JSON object or
     * array value are evaluated too, in a copy.
     */
    public Dynamic getValue(Dynamic value, ExpressionContext context, boolean deep) {
        Dynamic result = Dynamic.calculateExpression(value, context);
        if (!deep || result == null || !(result.getRaw() instanceof JSONObject || result.getRaw() instanceof JSONArray)) {
            return result;
        }
        return new Dynamic(evaluate(result.getRaw(), context));
    }

    private static Object evaluate(Object value, ExpressionContext context) {
        try {
            if (value instanceof JSONObject) {
                JSONObject source = (JSONObject) value;
                JSONObject copy = new JSONObject();
                Iterator<String> keys = source.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    copy.put(key, evaluate(source.opt(key), context));
                }
                return copy;
            }
            if (value instanceof JSONArray) {
                JSONArray source = (JSONArray) value;
                JSONArray copy = new JSONArray();
                for (int i = 0; i < source.length(); i++) {
                    copy.put(i, evaluate(source.opt(i), context));
                }
                return copy;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return Dynamic.calculateExpression(new Dynamic(value), context).getRaw();
    }
}
