/*
 * Holds named integer constants for request outcomes and has no behaviour; the outer class and its
 * nested holder are both deprecated.
 */
package com.dianping.networklog;

import com.meituan.robust.ChangeQuickRedirect;

@Deprecated
public class ArenaAbTestConfig {

  @Deprecated
  public static class StatusCode {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The positive values are the standard HTTP status codes, while the negative ERROR_ values lie
     * outside the HTTP range and are not explained here.
     */
    public static final int STATUS_OK = 200;
    public static final int STATUS_UNAUTHORIZED = 401;
    public static final int STATUS_PAYMENT_REQUIRED = 402;
    public static final int STATUS_FORBIDDEN = 403;
    public static final int STATUS_NOT_FOUND = 404;
    public static final int STATUS_METHOD_NOT_ALLOWED = 405;
    public static final int STATUS_NOT_ACCEPTABLE = 406;
    public static final int STATUS_PROXY_AUTH_REQUIRED = 407;
    public static final int STATUS_REQUEST_TIMEOUT = 408;
    public static final int ERROR_101 = -101;
    public static final int ERROR_102 = -102;
    public static final int ERROR_103 = -103;
    public static final int ERROR_104 = -104;
    public static final int ERROR_105 = -105;
  }
}
