/*
 * Priority constants returned by getPriority, spaced ten apart from highest (10) to lowest (50).
 */
package com.meituan.msi.interceptor;

public class InterceptorPriority {
    public final static int PRIORITY_HIGHEST = 10;
    public final static int PRIORITY_HIGH = 20;
    public final static int PRIORITY_NORMAL = 30;
    public final static int PRIORITY_LOW = 40;
    public final static int PRIORITY_LOWEST = 50;
}
