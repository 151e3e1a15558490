package com.dianping.util;

/**
 * The version of the monitoring service pages; debug pages close themselves on an unknown one.
 */
public class CatServiceActivity {

    public static final int VERSION = 1;
}
