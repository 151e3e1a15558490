/*
 * Result carrying an MTU value on top of the common error fields. The one-argument constructor
 * leaves errMsg at "ok" and errCode at 0, while the three-argument one sets all three values.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * BLE MTU 回调参数
 */
@MsiSupport
public class BLEMTUResponse extends BaseBlueToothApiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public int mtu;

    public BLEMTUResponse(int mtu) {
        this.mtu = mtu;
    }

    public BLEMTUResponse(String errMsg, int errCode, int mtu) {
        super(errMsg, errCode);
        // When PatchProxy reports a redirect for this constructor, the arguments go to
        // accessDispatch and the body returns early. The super call has already set errMsg and
        // errCode, but mtu is still 0 at that point.
        if (PatchProxy.isSupport(new Object[]{errMsg, errCode, mtu}, this, changeQuickRedirect, false, "e2078fad4c040d78bd191957258f54b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errMsg, errCode, mtu}, this, changeQuickRedirect, false, "e2078fad4c040d78bd191957258f54b5");
            return;
        }
        this.mtu = mtu;
    }
}
