/*
 * Singleton raw BinaryOperator that casts both arguments to String and returns
 * ScrollViewUtil.mergeStrings of the two; an argument that is not a String throws
 * ClassCastException before the merge runs.
 */
package com.meituan.msc.mmpviews.scroll;

import java.util.function.BinaryOperator;

public final class StringMergeOperator implements BinaryOperator {
    public static final StringMergeOperator INSTANCE = new StringMergeOperator();

    public static BinaryOperator getInstance() {
        return INSTANCE;
    }

    private StringMergeOperator() {
    }

    public final Object apply(Object obj, Object obj2) {
        return ScrollViewUtil.mergeStrings(
                (String) obj,
                (String) obj2);
    }
}
