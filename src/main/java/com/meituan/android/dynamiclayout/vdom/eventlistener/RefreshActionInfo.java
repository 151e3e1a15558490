/*
 * Describes a refresh action with one option, needExpose, stored as an expression and evaluated on
 * demand against the caller's ExpressionContext. The constructor keeps the expression unevaluated,
 * isNeedExpose turns its result into a boolean, and getTagName reports "Refresh".
 */
package com.meituan.android.dynamiclayout.vdom.eventlistener;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.vdom.Dynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class RefreshActionInfo extends ActionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -5849730861345611800L;
    /**
     * Unevaluated expression; it is read only through isNeedExpose, so the same instance can
     * answer differently as context variables change.
     */
    public Dynamic needExpose;

    public RefreshActionInfo(Dynamic origin, Dynamic needExpose) {
        super(origin);
        Object[] objArr = {origin, needExpose};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec9d56c7d0b14ae0c14ef708a6e852d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec9d56c7d0b14ae0c14ef708a6e852d9");
            return;
        }
        this.needExpose = needExpose;
    }

    public boolean isNeedExpose(ExpressionContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2b327eac7fdced611bc7fd4139f7331", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2b327eac7fdced611bc7fd4139f7331")).booleanValue();
        }
        // The false argument is the fallback handed to asBoolean, so a result it cannot turn into
        // a boolean counts as false rather than true.
        return Dynamic.calculateExpression(needExpose, context).asBoolean(false);
    }

    @Override
    public String getTagName() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "a8f48e833844b0d9d0ff18adb1e6d13c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "a8f48e833844b0d9d0ff18adb1e6d13c");
        }
        // The fixed tag name for this action kind.
        return "Refresh";
    }
}
