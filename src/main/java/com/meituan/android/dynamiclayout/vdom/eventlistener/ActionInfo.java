package com.meituan.android.dynamiclayout.vdom.eventlistener;

import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.vdom.Dynamic;

import java.io.Serializable;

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
     * The value evaluated against the context (every caller passes true for the last argument).
     */
    public Dynamic getValue(Dynamic value, ExpressionContext context, boolean flag) {
        return Dynamic.calculateExpression(value, context);
    }
}
