/*
 * Implements logical negation of a single operand. The operand's value is coerced to a boolean and
 * inverted, and the expression prints back as "!" followed by the operand's own syntax.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NotExpression extends UnaryExpression {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 827289554721119532L;

    public NotExpression(Expression argument) {
        super(argument);
        // If a patch is installed, PatchProxy runs it and the constructor returns early;
        // super(argument) has already stored the operand.
        if (PatchProxy.isSupport(new Object[]{argument}, this, changeQuickRedirect, false, "d438d0f5b0a3e4ea348f39416d522048", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argument}, this, changeQuickRedirect, false, "d438d0f5b0a3e4ea348f39416d522048");
            return;
        }

    }

    @Override
    public Object doUnaryCalculate(Object argumentValue) throws EvaluationException {
        if (PatchProxy.isSupport(new Object[]{argumentValue}, this, changeQuickRedirect, false, "87bf89bc0844f00ad53ae9b63aeb298d", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{argumentValue}, this, changeQuickRedirect, false, "87bf89bc0844f00ad53ae9b63aeb298d");
        }

        // ValueConverter.toBoolean decides truthiness, and the negated primitive is autoboxed to
        // Boolean as the result.
        return !ValueConverter.toBoolean(argumentValue);
    }

    @Override
    public String toOriginSyntax() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fc42088497483286e5e4f0d694e6cb8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fc42088497483286e5e4f0d694e6cb8");
        }

        // No parentheses are added, so the printed form relies on the operand's own syntax to
        // group itself.
        return "!" + mArgument.toOriginSyntax();
    }
}
