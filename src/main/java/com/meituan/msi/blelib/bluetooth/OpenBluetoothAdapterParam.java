/*
 * Adapter-opening options: mode keeps "central" when the request omits it, plus the inherited
 * scene token.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class OpenBluetoothAdapterParam extends MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mode = "central";
}
