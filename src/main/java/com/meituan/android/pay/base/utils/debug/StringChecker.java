/*
 * Declares a single string predicate, stored and looked up through CheckerHolder.
 */
package com.meituan.android.pay.base.utils.debug;

public interface StringChecker {

    boolean check(String string);
}
