/*
 * Runtime exception that carries a status, a detail text, a type and a sub-code, and reports them
 * through IError and plain getters. The constructors differ in what they take: the status-based
 * ones fix type at 2 and subCode at DEFAULT_CODE, while the type-based one fixes status at
 * DEFAULT_STATUS. getMessage returns detail rather than the superclass message.
 */
package com.meituan.msi.bean;

import android.support.annotation.IntRange;
import android.util.AndroidRuntimeException;

import com.meituan.msi.api.IError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 异常定义，携带状态码、错误类型与子错误码
 **/
public class MsiException extends AndroidRuntimeException implements IError {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int DEFAULT_STATUS = 500;

    public static final int DEFAULT_CODE = 57998;


    public int status;
    public String detail;
    public int type;

    /**
     * The range is a lint hint only; nothing here checks subCode at run time.
     */
    @IntRange(from = -999999999, to = 999999999)
    public int subCode;

    /**
     * Unlike the other constructors, this one passes nothing to super, so the superclass message
     * stays null; getMessage still returns str because it reads detail.
     */
    public MsiException(int status, String str) {
        Object[] args = {new Integer(status), str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // On a redirected call the return skips the body, so none of the fields below is set.
        if (PatchProxy.isSupport(args, this, redirect, 11331072)) {
            PatchProxy.accessDispatch(args, this, redirect, 11331072);
            return;
        }
        this.type = 2;
        this.subCode = DEFAULT_CODE;
        this.status = status;
        detail = str;
    }

    /**
     * Example: new MsiException("x") yields status 500, type 2, subCode 57998 and message "x".
     */
    public MsiException(String str) {
        super(str);
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2688013)) {
            PatchProxy.accessDispatch(args, this, redirect, 2688013);
            return;
        }
        this.type = 2;
        this.subCode = DEFAULT_CODE;
        this.status = DEFAULT_STATUS;
        detail = str;
    }

    /**
     * The throwable becomes the cause through super, while the fields are set as in the
     * two-argument status form.
     */
    public MsiException(int status, String str, Throwable throwable) {
        super(str, throwable);
        Object[] args = {new Integer(status), str, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13713373)) {
            PatchProxy.accessDispatch(args, this, redirect, 13713373);
            return;
        }
        this.type = 2;
        this.subCode = DEFAULT_CODE;
        this.status = status;
        detail = str;
    }

    /**
     * Example: new MsiException("x", 3, 12) yields status 500, type 3, subCode 12 and message "x".
     */
    public MsiException(String str, int type, @IntRange(from = -999999999, to = 999999999) int subCode) {
        super(str);
        Object[] args = {str, new Integer(type), new Integer(subCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14591467)) {
            PatchProxy.accessDispatch(args, this, redirect, 14591467);
            return;
        }
        this.status = DEFAULT_STATUS;
        detail = str;
        this.type = type;
        this.subCode = subCode;
    }

    @Override
    @IntRange(from = -999999999, to = 999999999)
    public int getSubCode() {
        return subCode;
    }

    @Override
    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Reading detail keeps the message the same across all four constructors, including the one
     * that never passes str to super.
     */
    @Override
    public String getMessage() {
        return detail;
    }
}
