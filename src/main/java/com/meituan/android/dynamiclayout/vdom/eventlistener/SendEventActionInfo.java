/*
 * Describes an action that sends an event, holding expressions for the event's action name,
 * payload data, scope and delay. Each getter evaluates its expression against the
 * ExpressionContext given at call time, so results follow the current variable values. Scope and
 * delay fall back to defaults when their expressions yield nothing usable. A failure while
 * building data is rethrown as a DynamicLayoutException that names the "data" attribute.
 */
package com.meituan.android.dynamiclayout.vdom.eventlistener;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.dynamiclayout.controller.event.EventScope;
import com.meituan.android.dynamiclayout.exception.DynamicLayoutException;
import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.vdom.Dynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@Keep
public class SendEventActionInfo extends ActionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -2554666309790986956L;
    public Dynamic action;
    public Dynamic data;
    public Dynamic scope;
    /**
     * Read only through getDelay as an int.
     */
    public Dynamic delay;

    public SendEventActionInfo(Dynamic origin, Dynamic action, Dynamic data, Dynamic scope, Dynamic delay) {
        super(origin);
        Object[] objArr = {origin, action, data, scope, delay};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96b3d69a378364979810307fb168000e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96b3d69a378364979810307fb168000e");
            return;
        }
        this.action = action;
        this.data = data;
        this.scope = scope;
        this.delay = delay;
    }


    public String getAction(ExpressionContext expressionContext) {
        Object[] objArr = {expressionContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c530cc112e75d44f708ac4b26c834648", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c530cc112e75d44f708ac4b26c834648");
        }
        // Returned as evaluated, with no default for an empty result, unlike scope.
        return Dynamic.calculateExpression(action, expressionContext).asString();
    }


    public JSONObject getData(ExpressionContext expressionContext) {
        Object[] objArr = {expressionContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9940e04f2cb12f1b6f2fa95b24a950b", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9940e04f2cb12f1b6f2fa95b24a950b");
        }
        try {
            // Data goes through the inherited getValue with true, while action, scope and delay
            // use calculateExpression. Catching Throwable wraps a failure from either step.
            return getValue(data, expressionContext, true).asJSONObject();
        } catch (Throwable e) {
            throw new DynamicLayoutException(this, "data", e);
        }
    }

    public EventScope getScope(ExpressionContext expressionContext) {
        Object[] objArr = {expressionContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76b73d0901374cd23cf06c22d631b70b", 4611686018427387904L)) {
            return (EventScope) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76b73d0901374cd23cf06c22d631b70b");
        }
        String scopeResult = Dynamic.calculateExpression(scope, expressionContext).asString();
        // A null or empty evaluated string skips fromName and yields EventScope.MODULE; for
        // example, "" gives MODULE. Any other string is passed to EventScope.fromName, which
        // decides the result for names it does not know.
        if (!TextUtils.isEmpty(scopeResult)) {
            return EventScope.fromName(scopeResult);
        }
        return EventScope.MODULE;
    }

    public int getDelay(ExpressionContext expressionContext) {
        Object[] objArr = {expressionContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4477cb5e11d1a7a75b8e665ecc6b32d1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4477cb5e11d1a7a75b8e665ecc6b32d1")).intValue();
        }
        // The 0 is the fallback handed to asInteger, so a delay that cannot be read as an integer
        // becomes 0.
        return Dynamic.calculateExpression(delay, expressionContext).asInteger(0);
    }

    @Override
    public String getTagName() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "c5eb2fc24f8e61f3aec0a99ac0127f77", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "c5eb2fc24f8e61f3aec0a99ac0127f77");
        }
        // The fixed tag name for this action kind.
        return "SendEvent";
    }
}
