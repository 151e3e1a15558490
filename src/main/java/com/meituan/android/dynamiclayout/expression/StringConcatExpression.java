/*
 * Builds a string from an ordered list of part expressions. Parts are normalized as they are
 * appended: nested concatenations are flattened, and adjacent literals are merged into one. At
 * evaluation, each part is computed in order; null results are skipped, and the other results are
 * converted to text and joined. toText is shared by both literal merging and evaluation, so double
 * and float values are formatted the same way in both.
 */
package com.meituan.android.dynamiclayout.expression;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.utils.NumberUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class StringConcatExpression extends BaseExpression {
    public static final long serialVersionUID = 4854731674451957877L;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When parts are added only through append, the list holds no nested StringConcatExpression
     * and no two literals side by side.
     */
    public List<Expression> mPartList;

    /**
     * The live list is returned, so changes made through it bypass append's flattening and
     * merging.
     */
    public List<Expression> getPartList() {
        return mPartList;
    }

    public StringConcatExpression() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7407b831045fe7825df1fe436ade8657", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7407b831045fe7825df1fe436ade8657");
            return;
        }
        mPartList = new ArrayList<>();
    }

    public StringConcatExpression(Iterable<Expression> expressions) {
        // this() runs first so that mPartList exists before appendAll adds to it.
        this();
        if (PatchProxy.isSupport(new Object[]{expressions}, this, changeQuickRedirect, false, "6f199f965efba03b54d1a470ec6a2f01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{expressions}, this, changeQuickRedirect, false, "6f199f965efba03b54d1a470ec6a2f01");
            return;
        }
        appendAll(expressions);
    }

    public StringConcatExpression appendAll(Iterable<Expression> expressions) {
        if (PatchProxy.isSupport(new Object[]{expressions}, this, changeQuickRedirect, false, "a7e382c51a2dfab7d2128b8fa738f825", 4611686018427387904L)) {
            return (StringConcatExpression) PatchProxy.accessDispatch(new Object[]{expressions}, this, changeQuickRedirect, false, "a7e382c51a2dfab7d2128b8fa738f825");
        }
        // A null iterable adds nothing; null elements are dropped by append.
        if (expressions != null) {
            for (Expression expression : expressions) {
                append(expression);
            }
        }
        return this;
    }

    public StringConcatExpression append(Expression expression) {
        if (PatchProxy.isSupport(new Object[]{expression}, this, changeQuickRedirect, false, "fb7708fa3efab23deafa0d57cc8e6a39", 4611686018427387904L)) {
            return (StringConcatExpression) PatchProxy.accessDispatch(new Object[]{expression}, this, changeQuickRedirect, false, "fb7708fa3efab23deafa0d57cc8e6a39");
        }
        if (expression == null) {
            return this;
        }
        if (expression instanceof StringConcatExpression) {
            // A nested concatenation is unpacked part by part, so its leading literal can merge
            // with a literal at the end of this list.
            appendAll(((StringConcatExpression) expression).mPartList);
        } else {
            int size = mPartList.size();
            int lastIndex = size - 1;
            // adjacent literals are merged into one
            if (expression instanceof Literal && lastIndex >= 0 && mPartList.get(lastIndex) instanceof Literal) {
                Literal lastLiteral = (Literal) mPartList.remove(lastIndex);
                append(new Literal(toText(lastLiteral.getValue()) + toText(((Literal) expression).getValue())));
            } else {
                mPartList.add(expression);
            }
        }
        return this;
    }

    @Override
    public Object calculate(EvaluationContext context) throws EvaluationException {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0271dd3719853632d1301c10ab6d21be", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0271dd3719853632d1301c10ab6d21be");
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Expression part : mPartList) {
            Object value = part.calculate(context);
            // Null results contribute nothing rather than the text "null"; for example, "id="
            // followed by a part that evaluates to null yields "id=".
            if (value != null) {
                stringBuilder.append(toText(value));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A null value becomes the empty string. Double and Float values go through
     * NumberUtils.formatNumber on their String.valueOf text, and any other object uses toString.
     */
    private static String toText(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, "670efd34e6c42c45e5206729f0323a02", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, "670efd34e6c42c45e5206729f0323a02");
        }
        if (object == null) {
            return "";
        }

        // Only these two types are formatted, so Integer and Long values use plain toString.
        if (object instanceof Double || object instanceof Float) {
            return NumberUtils.formatNumber(String.valueOf(object));
        }
        return object.toString();
    }

    @Override
    public String toOriginSyntax() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a7b2ea77d025955dab0c730ecec9718", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a7b2ea77d025955dab0c730ecec9718");
        }
        StringBuilder originSyntax = new StringBuilder();
        // Each part's syntax is joined with no separator, and merged literals appear as a single
        // part.
        for (Expression e : mPartList) {
            originSyntax.append(e.toOriginSyntax());
        }
        return originSyntax.toString();
    }
}
