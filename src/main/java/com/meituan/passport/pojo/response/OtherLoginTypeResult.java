/*
 * Plain holder for an untyped types value plus message and ticket strings.
 */
package com.meituan.passport.pojo.response;

import com.meituan.robust.ChangeQuickRedirect;

public class OtherLoginTypeResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Object types;

    public String message;

    public String ticket;

}
