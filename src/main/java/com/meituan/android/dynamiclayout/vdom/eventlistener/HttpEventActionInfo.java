/*
 * Holds the expressions that describe an HTTP action: the URL, the request type, the query and
 * field parameters, and the actions to name on success or failure. Each getter evaluates its
 * stored Dynamic against the ExpressionContext given at call time, so results follow the current
 * variable values rather than values from construction. The URL, query and field go through the
 * inherited getValue with true as its third argument. The type and the two action names go through
 * Dynamic.calculateExpression directly. Failures while producing query or field JSON are rethrown
 * as DynamicLayoutException, tagged with this action and the attribute name.
 */
package com.meituan.android.dynamiclayout.vdom.eventlistener;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.exception.DynamicLayoutException;
import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.vdom.Dynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@Keep
public class HttpEventActionInfo extends ActionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -8421906378914312328L;
    public Dynamic url;
    public Dynamic type;
    public Dynamic query;
    public Dynamic field;
    public Dynamic successAction;
    public Dynamic failedAction;

    /**
     * The origin goes to the base class, and each attribute is stored as an unevaluated
     * expression. Java requires the super call first, so the patch check comes after it.
     */
    public HttpEventActionInfo(Dynamic origin
            , Dynamic url
            , Dynamic type
            , Dynamic query
            , Dynamic field
            , Dynamic successAction
            , Dynamic failedAction) {
        super(origin);
        Object[] objArr = {origin, url, type, query, field, successAction, failedAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6238d586b5d9ee37e8a65d3b6bcedca0", 4611686018427387904L)) {
            // When a patch takes over, the return skips the assignments below and the attribute
            // fields keep their defaults.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6238d586b5d9ee37e8a65d3b6bcedca0");
            return;
        }
        this.url = url;
        this.type = type;
        this.query = query;
        this.field = field;
        this.successAction = successAction;
        this.failedAction = failedAction;
    }

    public String getUrl(ExpressionContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "864f435155c8f6ed4050d5b584b844f6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "864f435155c8f6ed4050d5b584b844f6");
        }
        // There is no try-catch here, so errors from evaluation or from asString reach the caller
        // unwrapped, unlike in getQuery and getField.
        return getValue(url, context, true).asString();
    }

    public String getType(ExpressionContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3ad403fa844990c3c0e0ee89b9dd292", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3ad403fa844990c3c0e0ee89b9dd292");
        }
        // Evaluated as a plain expression, without the getValue path used for the URL. The string
        // is returned exactly as evaluated.
        return Dynamic.calculateExpression(type, context).asString();
    }

    public JSONObject getQuery(ExpressionContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20106592d2b1f757dfd8cb2eb39f9444", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20106592d2b1f757dfd8cb2eb39f9444");
        }
        // Catching Throwable wraps every failure, including errors from evaluating the expression
        // as well as from asJSONObject. Callers therefore see one exception type that carries
        // "query" as the attribute.
        try {
            return getValue(query, context, true).asJSONObject();
        } catch (Throwable t) {
            throw new DynamicLayoutException(this, "query", t);
        }
    }

    public JSONObject getField(ExpressionContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "539e034e73617ae208325287fb563ff2", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "539e034e73617ae208325287fb563ff2");
        }
        // Uses the same wrapping as getQuery but labels the error "field", so the two JSON
        // attributes can be told apart.
        try {
            return getValue(field, context, true).asJSONObject();
        } catch (Throwable t) {
            throw new DynamicLayoutException(this, "field", t);
        }
    }

    public String getSuccessAction(ExpressionContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4bea053020cf3a71ab6cc6be19334e13", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4bea053020cf3a71ab6cc6be19334e13");
        }
        // Returns only the evaluated action string; nothing here runs the named action.
        return Dynamic.calculateExpression(successAction, context).asString();
    }

    public String getFailedAction(ExpressionContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d392000deb2917d7d954232d817e6445", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d392000deb2917d7d954232d817e6445");
        }
        // Handled like getSuccessAction, with the same direct evaluation and no error wrapping.
        return Dynamic.calculateExpression(failedAction, context).asString();
    }

    @Override
    public String getTagName() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "2a4342ad92b012c67f92ce53a855675e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "2a4342ad92b012c67f92ce53a855675e");
        }
        // The fixed tag name that identifies this action kind.
        return "HttpEvent";
    }
}
