/*
 * Returns a constant string naming the HTTP client library and its version.
 */
package com.squareup.okhttp.internal;

public final class k {

  private k() {
  }

  public static String a() {
    return "okhttp/2.7.6";
  }
}
