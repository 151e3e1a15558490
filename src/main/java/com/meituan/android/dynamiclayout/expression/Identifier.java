/*
 * Looks up a variable whose name is itself computed: the name node is calculated, turned into
 * text, and passed to the context's getIdentifier.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

import org.json.JSONObject;

@Keep
public class Identifier extends AbstractExpression {
    public static final long serialVersionUID = 3536437303022741394L;
    public IExpression mName;

    public Identifier(IExpression name) {
        mName = name;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        // String.valueOf turns a null name into "null", and a JSONObject.NULL result becomes Java
        // null, so equality and concat treat it as missing.
        Object result = context.getIdentifier(context, String.valueOf(mName.calculate(context)));
        return result == JSONObject.NULL ? null : result;
    }

    @Override
    public String toOriginSyntax() {
        return "{" + mName.toOriginSyntax() + "}";
    }

    @Override
    public String getTypeName() {
        return "Identifier";
    }

}
