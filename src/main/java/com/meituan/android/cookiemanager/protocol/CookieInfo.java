/*
 * A cookie's name, value, expiry and flags, with a settable domain list;
 * CookieUtils.toHeaderString reads it to build a header string.
 */
package com.meituan.android.cookiemanager.protocol;

import java.util.Date;
import java.util.List;

public interface CookieInfo {
    String getName();

    String getValue();

    Date getExpires();

    List<String> getDomains();

    void setDomains(List<String> domains);

    boolean isSecure();

    boolean isHttpOnly();
}
