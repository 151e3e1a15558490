/*
 * Holds compile-time constants: debug off, the package name and a release build type.
 */
package com.meituan.passport.oauthlogin;

public final class OAuthLoginConfig {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.meituan.passport.oauthlogin";

  public static final String BUILD_TYPE = "release";
}
