/*
 * Supplies an allowed list and an excluded list of strings for the cookie handling code.
 */
package com.meituan.android.cookiemanager.protocol;

import java.util.List;

public interface CookieListProvider {

    List<String> getWhiteList();

    List<String> getBlackList();

}
