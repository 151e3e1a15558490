/*
 * Single-method predicate that decides whether a given message is accepted.
 */
package com.meituan.android.payrouter.utils.bus;

public interface MessageFilter {
    boolean accept(Message message);
}
