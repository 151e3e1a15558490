/*
 * Wraps an expression so that one variable name is bound to a fixed value while that expression is
 * evaluated. calculate builds a resolver that answers lookups for that name from the stored value.
 * Every other variable lookup, function call and namespaced function call passes through to the
 * caller's context, and the wrapped expression is then evaluated against that resolver. The
 * constructor sets the three fields and calculate reads them on each call, so one instance can be
 * evaluated repeatedly against different outer contexts. Each method first asks the patch proxy
 * whether a replacement is installed, and if so uses that result instead.
 */
package com.meituan.android.dynamiclayout.ast;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.dynamiclayout.expression.CalculateExpression;
import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.expression.ExpressionException;
import com.meituan.android.dynamiclayout.expression.ExpressionState;
import com.meituan.android.dynamiclayout.expression.IExpression;
import com.meituan.android.dynamiclayout.expression.mtflexbox.MtFlexboxFunctionResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
@Keep
public class CurringSingleVariableExpression extends CalculateExpression {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 4963914812186594477L;
    /**
     * The expression evaluated with the binding in place; its own variable lookups reach the
     * resolver built in calculate.
     */
    public IExpression mOrigin;
    public String mVariableName;
    /**
     * Returned as-is for the bound name, with no conversion. A null value is still returned for
     * that name, so it hides any outer variable with the same name.
     */
    public Object mValue;

    public CurringSingleVariableExpression(IExpression origin, String variableName, Object value) {
        Object[] objArr = {origin, variableName, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff1b3e7e4354d32b17f83cfb18f86e7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff1b3e7e4354d32b17f83cfb18f86e7e");
            return;
        }
        this.mOrigin = origin;
        this.mVariableName = variableName;
        this.mValue = value;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch proxy reports a replacement, its result is returned and the body below is
        // skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33d81630cda43e0b8edfecc7242bcda8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33d81630cda43e0b8edfecc7242bcda8");
        }
        // Resolves the bound variable to the fixed value and delegates everything else to the outer context
        return mOrigin.calculate(new MtFlexboxFunctionResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final Object getVariableValue(ExpressionState state, String name) {
                Object[] objArr = {state, name};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "37c53bad379da5472083b262d51d26b3", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "37c53bad379da5472083b262d51d26b3");
                }
                // TextUtils.equals counts two nulls as equal, so a null mVariableName matches a
                // null name. Any other name, for example "price" when "count" is bound, goes on to
                // the outer context.
                if (TextUtils.equals(name, mVariableName)) {
                    return mValue;
                }
                return context.getVariableValue(state, name);
            }

            @Override
            public final Object callFunction(ExpressionState state, String name, Object[] arguments) {
                Object[] objArr = {state, name, arguments};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "6239c7f7e6ea4d1236a3a2267f07d049", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "6239c7f7e6ea4d1236a3a2267f07d049");
                }
                // Plain function calls are not affected by the binding; the wrapped expression
                // sees the same functions as the outer context.
                return context.callFunction(state, name, arguments);
            }

            @Override
            public final Object callNamespacedFunction(ExpressionState state, String prefix, String name, Object[] arguments) {
                Object[] objArr = {state, prefix, name, arguments};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "3eed37cddaf26c9ae3b49804c40e9d1e", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "3eed37cddaf26c9ae3b49804c40e9d1e");
                }
                // Requires the outer context to be a MtFlexboxFunctionResolver when a namespaced
                // function is called; any other ExpressionContext makes this cast throw
                // ClassCastException.
                return ((MtFlexboxFunctionResolver) context).callNamespacedFunction(state, prefix, name, arguments);
            }
        });
    }

    @Override
    public String toOriginSyntax() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "11d77b4e1917b5f93e08516e5e0c05ee", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "11d77b4e1917b5f93e08516e5e0c05ee");
        } else {
            // Appends the binding to the wrapped expression's own text. For example, origin text
            // "x+1", name "x" and value 2 give "x+1, name: x, value: 2", so the result is a
            // description rather than parsable syntax.
            return mOrigin.toOriginSyntax() + ", name: " + mVariableName + ", value: " + mValue;
        }
    }
}
