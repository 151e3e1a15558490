/*
 * Plain holder of three string fields, ticket, requestCode and action, with no behaviour.
 */
package com.meituan.passport.pojo.response;

import com.meituan.robust.ChangeQuickRedirect;

public class FaceLoginApplyResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String ticket;

    public String requestCode;

    public String action;

}
