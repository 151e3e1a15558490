package com.meituan.passport.pojo;

/**
 * The sign-in way and action ("login", "signup") a request belongs to, for the reports of the
 * risk checks it starts.
 */
public class SceneInfo {
    public String loginType;
    public String action;
}
