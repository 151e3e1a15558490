/*
 * Checked exception that holds a numeric error code next to its message. The five constants, -1 to
 * -5, are the codes the native and H5 handlers pass in, and getErrorCode returns the value given
 * to the constructor.
 */
package com.meituan.passport.onekeylogin.dialog.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OperatorLoginException extends Exception {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 预登录失败
     */
    public static final int ERROR_PRELOGIN_FAIL = -1;

    /**
     * 已经登录了
     */
    public static final int ERROR_ALREADY_LOGIN = -2;

    /**
     * cid为null
     */
    public static final int ERROR_CID_NULL = -3;

    /**
     * 用户取消了登录
     */
    public static final int ERROR_USER_CANCEL = -4;

    /**
     * 子进程预登录失败，token为null，且未成功预登录
     */
    public static final int ERROR_CHILD_PRELOGIN_FAIL = -5;


    //错误码
    public int errorCode;

    /**
     * 构造器
     *
     * @param message   错误消息
     * @param errorCode 错误码
     */
    public OperatorLoginException(String message, int errorCode) {
        // super must run first, so the message is set even when the patch branch returns early and
        // leaves errorCode at its default of 0.
        super(message);
        if (PatchProxy.isSupport(new Object[]{message, new Integer(errorCode)}, this, changeQuickRedirect, 4468449)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(errorCode)}, this, changeQuickRedirect, 4468449);
            return;
        }
        this.errorCode = errorCode;

    }

    public int getErrorCode() {
        return errorCode;
    }
}
