/*
 * Describes a set action on a variable. The name and type come through VariableModifyActionInfo,
 * and this class adds the expression for the value to assign. getValue evaluates that expression
 * on demand through the inherited three-argument getValue. It returns the Dynamic result instead
 * of a converted type, so the caller reads it as whatever type it needs.
 */
package com.meituan.android.dynamiclayout.vdom.eventlistener;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.vdom.Dynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class SetActionInfo extends VariableModifyActionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 6872330374128842535L;
    /**
     * Unevaluated value expression; it is read only through getValue below.
     */
    public Dynamic value;

    public SetActionInfo(Dynamic origin, Dynamic name, Dynamic type, Dynamic value) {
        super(origin, name, type);
        Object[] objArr = {origin, name, type, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b22ac87548569a490af2790df4f8b3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b22ac87548569a490af2790df4f8b3f");
            return;
        }
        this.value = value;
    }

    /**
     * This one-argument overload calls the inherited three-argument getValue. Changing either
     * signature can change which method the call resolves to.
     */
    public Dynamic getValue(ExpressionContext expressionContext) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{expressionContext}, this, changeQuickRedirect2, false, "22f0101605ee3849baa71ba665279a84", 4611686018427387904L)) {
            return (Dynamic) PatchProxy.accessDispatch(new Object[]{expressionContext}, this, changeQuickRedirect2, false, "22f0101605ee3849baa71ba665279a84");
        }
        return getValue(value, expressionContext, true);
    }

    @Override
    public String getTagName() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "618f483b35af0ee4b63f12771ce2529a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "618f483b35af0ee4b63f12771ce2529a");
        }
        // The fixed tag name for this action kind.
        return "Set";
    }
}
