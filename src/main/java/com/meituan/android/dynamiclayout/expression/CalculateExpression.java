/*
 * Evaluates expressions against an ExpressionContext. The generic calculate(IContext) entry point
 * narrows its argument and forwards it to the abstract typed overload that subclasses implement.
 * toString renders the expression through toOriginSyntax. Both public methods first offer the call
 * to an installed ChangeQuickRedirect.
 */
package com.meituan.android.dynamiclayout.expression;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CalculateExpression implements IExpression {
    public static final String TAG = "CalculateExpression";
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object calculate(IContext context) throws ExpressionException {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = CalculateExpression.changeQuickRedirect;
        // If the patch proxy accepts this call, its dispatched result is returned and the rest of
        // the method is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6139a5035edc6611cfee9c38015f01c2",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "6139a5035edc6611cfee9c38015f01c2");
        }
        //noinspection Duplicates
        if (context == null) {
            // A null context is still passed on, and the cast makes Java pick the typed overload
            // rather than recurse into this one, so subclasses receive null.
            return calculate((ExpressionContext) null);
        } else if (context instanceof ExpressionContext) {
            return calculate((ExpressionContext) context);
        } else {
            // Any other IContext implementation is rejected, and the message names its runtime
            // class.
            throw new ExpressionException("unknown IContext type: " + context.getClass());
        }
    }

    public abstract Object calculate(ExpressionContext context) throws ExpressionException;

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CalculateExpression.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bd8089e449bdea13040e0d4bedc70ffc",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "bd8089e449bdea13040e0d4bedc70ffc");
        }
        return toOriginSyntax();
    }
}
