/*
 * Reports which names from a fixed list of package names are installed on the device, as a short
 * Base64 string. detection asks isInstalledApp about each name in array order, sets the BitMarker
 * bit at that name's position, and encodes the marker's raw bytes. Each method first offers its
 * call to PatchProxy and returns the dispatched result when a redirect is present.
 */
package com.meituan.android.common.dfingerprint.collection.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String detection(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "dbb1b2e55a73dd0982705331c569db42", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "dbb1b2e55a73dd0982705331c569db42");
        }
        PackageManager packageManager = context.getPackageManager();
        // A name's array index is its bit position, so reordering or inserting names changes what
        // each output bit means. More than eight names would need a larger BitMarker, because mark
        // returns false past bit 7.
        String[] riskApps = {"com.doubee.ig", "com.soft.apk008v", "com.soft.controllers", "de.robv.android.xposed.installer", "biz.bokhorst.xprivacy"};
        BitMarker marker = new BitMarker(8);
        for (int i = 0; i < riskApps.length; i++) {
            if (isInstalledApp(packageManager, riskApps[i])) {
                marker.mark(i);
            }
        }
        // Example: if only the first and fourth names are installed, bits 0 and 3 are set, the
        // single byte is 9, and that byte is what gets encoded.
        return Base64.encodeToString(marker.bits, 0);
    }

    private static boolean isInstalledApp(PackageManager packageManager, String pkg) {
        Object[] objArr = {packageManager, pkg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "39ba16ca0b054d1096590bb3e2931df7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, true, "39ba16ca0b054d1096590bb3e2931df7")).booleanValue();
        }
        try {
            // A package that is not installed makes getPackageInfo throw rather than return null.
            // The catch only logs, so the not-installed case falls through to false.
            if (packageManager.getPackageInfo(pkg, 128) != null) {
                return true;
            }
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
        return false;
    }

    public static class BitMarker {
        public static ChangeQuickRedirect changeQuickRedirect;
        public byte[] bits = null;
        public int size = 0;

        public BitMarker(int length) {
            Object[] objArr = {length};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "1ea1a99bdd8e841140fb8ee6a719541a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "1ea1a99bdd8e841140fb8ee6a719541a");
                return;
            }
            // Rounds up to whole bytes, so size is a multiple of 8 and may exceed length: length 8
            // gives one byte, and length 9 gives two bytes and a size of 16.
            this.bits = new byte[((length + 7) / 8)];
            this.size = this.bits.length * 8;
        }

        public boolean mark(int index) {
            Object[] objArr = {index};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "aeb2219d688924cdc914398b39d6881a", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "aeb2219d688924cdc914398b39d6881a")).booleanValue();
            } else if (index >= this.size || index < 0) {
                return false;
            } else {
                byte[] data = this.bits;
                int i = index / 8;
                // Bit index%8 of byte index/8 is ORed in, so marking the same index twice is
                // harmless. For example, index 3 sets 0x08 in byte 0.
                data[i] = (byte) ((1 << (index % 8)) | data[i]);
                return true;
            }
        }

        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "bbff24f6a667e1083a7e6270fa4c1933", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "bbff24f6a667e1083a7e6270fa4c1933");
            }
            StringBuilder sb = new StringBuilder();
            byte[] bytes = this.bits;
            // Each byte prints least significant bit first, so a byte of 9 appears as 10010000.
            for (byte b : bytes) {
                for (int i = 0; i < 8; i++) {
                    sb.append(Integer.toString((b >> i) & 1));
                }
            }
            return sb.toString();
        }
    }
}
