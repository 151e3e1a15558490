/*
 * Carries an MTU value on top of the shared errMsg and errCode result fields. The one-argument
 * constructor leaves those fields at their defaults of ok and 0.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class BLEMTUResponse extends BaseBlueToothApiResult {

    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public int mtu;

    public BLEMTUResponse(int mtu) {
        this.mtu = mtu;
    }

    public BLEMTUResponse(String errMsg, int errCode, int mtu) {
        // super runs before the patch check, so errMsg and errCode are set even when a redirect
        // takes over and mtu is left at 0.
        super(errMsg, errCode);
        if (PatchProxy.isSupport(new Object[]{errMsg, errCode, mtu}, this, changeQuickRedirect, false, "032f13fed51f4c446884eb2fe525e394", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errMsg, errCode, mtu}, this, changeQuickRedirect, false, "032f13fed51f4c446884eb2fe525e394");
            return;
        }
        this.mtu = mtu;
    }
}
