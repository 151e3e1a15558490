/*
 * Extends the support Pair with a third value and includes it in equality, hashing and text
 * output.
 */
package com.meituan.android.qcsc.util;

import android.support.v4.util.Pair;

public class Triplet<F, S, T> extends Pair<F, S> {
    public T third;

    public Triplet(F first, S second, T third) {
        super(first, second);
        this.third = third;
    }

    public static <A, B, C> Triplet<A, B, C> of(A first, B second, C third) {
        return new Triplet<>(first, second, third);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Triplet)) {
            return false;
        }
        Triplet<?, ?, ?> p = (Triplet<?, ?, ?>) o;
        // super.equals checks first and second, and the third value is compared null-safely here.
        return super.equals(o) && objectsEqual(p.third, third);
    }

    private boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // XOR of the three hashes with null as 0: all nulls give 0, and equal first and second
        // cancel out, so Triplet.of("a", "a", null) also hashes to 0.
        return ((first == null) ? 0 : first.hashCode()) ^
                ((second == null) ? 0 : second.hashCode()) ^
                ((third == null) ? 0 : third.hashCode());
    }

    @Override
    public String toString() {
        return "Triplet{" +
                "third=" + third +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
