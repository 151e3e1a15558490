/*
 * Evaluates a namespaced call, written as namespace.process(args), within an expression tree.
 * calculate climbs the context's parent chain to the nearest MTFlexBoxCalculateContext, then
 * evaluates the arguments, namespace and process name against the original context. It passes them
 * to that ancestor's invoke. The callee and argument list are held by the superclass.
 */
package com.meituan.android.dynamiclayout.expression.mtflexbox;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.expression.CallExpression;
import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.expression.ExpressionException;
import com.meituan.android.dynamiclayout.expression.IExpression;

@Keep
public class MTFlexBoxCallExpression extends CallExpression {
    public static final long serialVersionUID = -1596010835113784901L;

    /**
     * The process name and arguments live in the superclass fields mCallee and mArguments.
     */
    public IExpression mNameSpace;

    public MTFlexBoxCallExpression(IExpression nameSpace, IExpression processName, IExpression[] arguments) {
        super(processName, arguments);

        mNameSpace = nameSpace;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        ExpressionContext ctx = context;

        // The search begins with the given context itself. If no ancestor matches, ctx ends as
        // null.
        while (ctx != null && !(ctx instanceof MTFlexBoxCalculateContext)) {
            ctx = ctx.getParent();
        }

        if (ctx == null) {
            throw new ExpressionException("the type of context is wrong, please use MTFlexBoxCalculateContext", this, context);
        }

        // A null argument array counts as zero arguments, so invoke gets an empty array.
        int length = mArguments == null ? 0 : mArguments.length;
        //根据变量，获取实参值
        Object args[] = new Object[length];
        for (int i = 0; i < length; i++) {
            // Arguments are evaluated in order, before the namespace and process name, using the
            // caller's context rather than the found ancestor.
            Object arg = mArguments[i].calculate(context);
            args[i] = arg;
        }

        final Object nameSpaceObj = mNameSpace.calculate(context);
        final Object processNameObj = mCallee.calculate(context);

        // A null result also fails this check.
        if (!(nameSpaceObj instanceof String)) {
            throw new ExpressionException("function name must be a string", this, context);
        }

        if (!(processNameObj instanceof String)) {
            throw new ExpressionException("processName name must be a string", this, context);
        }

        return ((MTFlexBoxCalculateContext) ctx).invoke(context, (String) nameSpaceObj, (String) processNameObj, args);
    }

    @Override
    public String toOriginSyntax() {
        // Prefixes the namespace's syntax and a dot to the superclass's syntax.
        return mNameSpace.toOriginSyntax() + "." + super.toOriginSyntax();
    }

    @Override
    public String getTypeName() {
        return "MTFlexBoxCallExpression";
    }
}
