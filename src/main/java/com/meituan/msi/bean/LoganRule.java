package com.meituan.msi.bean;

/**
 * Which calls of an API get written to the local log.
 */
public class LoganRule {
    public boolean logParams;
    public boolean logResult;
}
