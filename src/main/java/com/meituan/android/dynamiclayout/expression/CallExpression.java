/*
 * Evaluates a function-call node. Each argument expression is calculated in order, then the callee
 * expression, whose value must be a string naming the function. The call is then handed to the
 * context's callFunction together with the argument values.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

@Keep
public class CallExpression extends AbstractExpression {
    public static final long serialVersionUID = 3113350030610869679L;
    public IExpression mCallee;
    public IExpression[] mArguments;

    public CallExpression(IExpression callee, IExpression[] arguments) {
        mCallee = callee;
        mArguments = arguments;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        // Arguments are calculated before the callee, so a non-string callee is reported only
        // after every argument has run; mArguments must be non-null here.
        int argumentsNum = mArguments.length;
        Object[] args = new Object[argumentsNum];
        for (int i = 0; i < argumentsNum; i++) {
            args[i] = mArguments[i].calculate(context);
        }
        Object callee = mCallee.calculate(context);
        if (callee instanceof String) {
            return context.callFunction(context, (String) callee, args);
        } else {
            throw new ExpressionException("function name must be a string", this, context);
        }
    }

    @Override
    public String toOriginSyntax() {
        // With callee syntax f and arguments rendering as a and b, the result is f(a,b); an empty
        // or null argument array gives f().
        StringBuilder sb = new StringBuilder(mCallee.toOriginSyntax());
        sb.append("(");
        // Arguments are appended separated by commas.
        if (mArguments != null) {
            for (int i = 0; i < mArguments.length; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(mArguments[i].toOriginSyntax());
            }
        }
        return sb.append(")").toString();
    }

    /**
     * Reports a constant name identifying call nodes.
     */
    @Override
    public String getTypeName() {
        return "CallExpression";
    }

}
