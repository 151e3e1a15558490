/*
 * Implements an explicit numeric cast of a single operand. The operand's value is handed to
 * ValueConverter.toNumber, and the expression prints back with a "(Number)" prefix. Two patch
 * checks come before the conversion: one for this method and one for the converter.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NumberCastExpression extends UnaryExpression {
    public static final long serialVersionUID = 5397790505001235264L;
    public static ChangeQuickRedirect changeQuickRedirect;

    public NumberCastExpression(Expression argument) {
        super(argument);
        // When a patch is installed, PatchProxy runs it in place of the rest of the constructor;
        // the operand has already been stored by super.
        if (PatchProxy.isSupport(new Object[]{argument}, this, changeQuickRedirect, false, "f692d323e44c06d3e0681a54d06c867c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argument}, this, changeQuickRedirect, false, "f692d323e44c06d3e0681a54d06c867c");
            return;
        }

    }

    @Override
    public Object doUnaryCalculate(Object argumentValue) throws EvaluationException {
        if (PatchProxy.isSupport(new Object[]{argumentValue}, this, changeQuickRedirect, false, "132515ef68fe8028201c7cc9d5c77555", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{argumentValue}, this, changeQuickRedirect, false, "132515ef68fe8028201c7cc9d5c77555");
        }
        // hot-patch hook of the converter's single-argument number conversion
        if (PatchProxy.isSupport(new Object[]{argumentValue}, null, ValueConverter.changeQuickRedirect, true, "fd7943b2d2a909e109da4692d51d36ac", 4611686018427387904L)) {
            // A patched converter's result is returned directly as a Double, and toNumber is not
            // called.
            return (Double) PatchProxy.accessDispatch(new Object[]{argumentValue}, null, ValueConverter.changeQuickRedirect, true, "fd7943b2d2a909e109da4692d51d36ac");
        }

        // The second argument is passed as null, and whatever toNumber returns becomes the cast's
        // value.
        return ValueConverter.toNumber(argumentValue, null);
    }

    @Override
    public String toOriginSyntax() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76dc36ca6a4abb981000477b20cafc78", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76dc36ca6a4abb981000477b20cafc78");
        }

        // The prefix is joined directly to the operand's syntax, so "(Number)x" is rebuilt for an
        // operand printing as "x".
        return "(Number)" + mArgument.toOriginSyntax();
    }
}
