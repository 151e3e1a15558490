/*
 * Declares a single-method predicate deciding whether a PipMessage is accepted.
 */
package com.meituan.msi.pip;

public interface MessageFilter {
    boolean accept(PipMessage message);
}
