/*
 * A mutable holder for three int values, assigned in order by the constructor.
 */
package com.meituan.dio;

public class IntTriple {

    public int primary;

    public int secondary;

    public int tertiary;

    public IntTriple(int a, int b, int c) {
        this.primary = a;
        this.secondary = b;
        this.tertiary = c;
    }
}
