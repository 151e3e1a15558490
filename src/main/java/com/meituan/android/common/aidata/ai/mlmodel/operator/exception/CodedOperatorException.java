/*
 * Carries a string code alongside a message by extending RaptorUploadResult. The message-only
 * constructor stores EMPTY_CODE as the code, the other constructors take the code explicitly, and
 * getCode returns whatever was stored.
 */
package com.meituan.android.common.aidata.ai.mlmodel.operator.exception;

import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodedOperatorException extends RaptorUploadResult {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EMPTY_CODE = "EMPTY";
    public String code;

    public CodedOperatorException(String msg) {
        this(EMPTY_CODE, msg);
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7773942)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7773942);
        }
    }

    public CodedOperatorException(String exeCode, String msg) {
        super(msg);
        Object[] args = {exeCode, msg};
        // When PatchProxy.isSupport answers yes, the constructor returns before assigning code, so
        // code stays null in that case.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11111670)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11111670);
            return;
        }
        this.code = exeCode;
    }

    /**
     * The argument order here is message, tag, code, unlike the two-argument form, which takes the
     * code first; swapping them stores the message as the code.
     */
    public CodedOperatorException(String msg, String tag, String exeCode) {
        super(msg, tag);
        Object[] args = {msg, tag, exeCode};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5206649)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5206649);
            return;
        }
        this.code = exeCode;
    }
    
    public String getCode() {
        return this.code;
    }
}
