/*
 * Request body for makePhoneCall: a required phoneNumber string plus an optional _mt block whose
 * dealSpecialTel flag, false unless the request sets it, turns on splitting and extension
 * formatting.
 */
package com.meituan.msi.api.phonecall;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class PhoneCallParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String phoneNumber;

    /**
     * May be null when the request omits it, and makePhoneCall then treats the number as plain.
     */
    public CallMtParam _mt;

    @MsiSupport
    public static class CallMtParam {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CallMtParam() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3420268)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3420268);
                return;
            }
            dealSpecialTel = false;
        }

        public boolean dealSpecialTel;
    }
}
