/*
 * Empty final class with no fields or methods; it cannot be subclassed.
 */
package com.meituan.msc.locate;

public final class LocateHelper {
}
