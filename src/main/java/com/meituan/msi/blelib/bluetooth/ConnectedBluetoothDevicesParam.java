/*
 * Carries a required list of service ID strings, plus the scene token inherited from
 * MtPrivacyParam, as input to a connected-devices lookup.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class ConnectedBluetoothDevicesParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public List<String> services;
}
