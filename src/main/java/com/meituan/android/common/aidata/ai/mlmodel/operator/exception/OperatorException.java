/*
 * Subclass of CodedOperatorException that adds no state of its own; each constructor passes its
 * arguments unchanged to the matching parent constructor, so code becomes EMPTY_CODE for the
 * message-only form or the given exeCode otherwise.
 */
package com.meituan.android.common.aidata.ai.mlmodel.operator.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OperatorException extends CodedOperatorException {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    public OperatorException(String msg) {
        super(msg);
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2715371)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2715371);
        }
    }

    public OperatorException(String exeCode, String msg) {
        super(exeCode, msg);
        Object[] args = {exeCode, msg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4719494)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4719494);
        }
    }
}
