/*
 * Pairing request that holds a required device ID and PIN string and an optional timeout, plus the
 * inherited scene token.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MakeBluetoothPairParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String deviceId;
    @MsiParamChecker(required = true)
    public String pin;
    /**
     * Keeps 20000 when the request gives no timeout.
     */
    public int timeout = 20000;
}
