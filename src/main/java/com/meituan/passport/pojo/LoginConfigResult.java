package com.meituan.passport.pojo;

/**
 * The sign-in configuration that a login provider hands back through LoginConfigCallback.
 */
public class LoginConfigResult {
}
