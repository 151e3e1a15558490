package com.dianping.prenetwork.web;

/**
 * One entry of the Horn switch of web prefetch: the platform and app it is for, and whether it is
 * on (non-zero).
 */
public class WebGoalkeeper {

    public String platform;
    public int appID;
    public int on;
}
