/*
 * Final class with no members, so it cannot be subclassed and offers only its default constructor.
 */
package com.meituan.msc.common.support.java.util.concurrent;

public final class ConcurrentUtils {
}
