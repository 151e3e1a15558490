/*
 * Base class for the Bluetooth parameter types. It carries an optional _mt object whose only field
 * is a sceneToken string.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MtPrivacyParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MtParam _mt;

    @MsiSupport
    public static class MtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sceneToken;
    }
}
