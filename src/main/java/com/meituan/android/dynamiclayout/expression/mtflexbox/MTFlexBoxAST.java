/*
 * Syntax tree for a text expression that also carries an IdentifierSet supplied at construction
 * and returned unchanged by getIdentifierSet.
 */
package com.meituan.android.dynamiclayout.expression.mtflexbox;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.expression.AbstractSyntaxTree;
import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.expression.ExpressionException;
import com.meituan.android.dynamiclayout.expression.IExpression;

@Keep
public class MTFlexBoxAST extends AbstractSyntaxTree {
    public static final long serialVersionUID = -3882689652368503519L;

    public IdentifierSet mIdentifierSet;

    public MTFlexBoxAST(IExpression root, String syntax, IdentifierSet identifierSet) {
        super(root, syntax);

        mIdentifierSet = identifierSet;
    }

    @Override
    public Object calculate(ExpressionContext context) throws ExpressionException {
        // 文本表达式不允许表达式计算失败
        final Object o = super.calculate(context);

        // A null evaluation becomes an empty string, so callers always get a non-null value for
        // text; exceptions from super.calculate still propagate.
        return o != null ? o : "";
    }

    public IdentifierSet getIdentifierSet() {
        return mIdentifierSet;
    }

    @Override
    public String getTypeName() {
        return "MTFlexBoxAST";
    }
}
