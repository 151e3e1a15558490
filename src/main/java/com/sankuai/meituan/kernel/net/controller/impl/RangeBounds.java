/*
 * Holds an upper bound, a lower bound and a count as plain public fields.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

public class RangeBounds {
    public long upperBound;
    public long lowerBound;
    public long count;

}
