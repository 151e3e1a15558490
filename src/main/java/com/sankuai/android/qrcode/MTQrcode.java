/*
 * Java front end to a native QR decoder. The static initializer fills two name tables, one for
 * decode algorithms and one for binary modes, then loads the native library and records success in
 * sLoaded. The IMPL_TYPE_* and BINARY_TYPE_* constants are the keys of those tables and the codes
 * passed to decode. Callers should check isEnable before decode, because calling a native method
 * whose library never loaded throws UnsatisfiedLinkError.
 */
package com.sankuai.android.qrcode;

import android.support.annotation.Keep;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MTQrcode {
    public static final int BINARY_TYPE_BLOCK = 2;
    public static final int BINARY_TYPE_ZBAR = 3;
    public static final int BINARY_TYPE_ZXING = 1;
    public static final int IMPL_TYPE_LINER = 3;
    public static final int IMPL_TYPE_LINER_PLUS = 4;
    public static final int IMPL_TYPE_QUIRC = 2;
    public static final int IMPL_TYPE_ZXING = 1;
    public static final int VERSION = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final SparseArray<String> ALGORITHM_MAP = new SparseArray<>();
    public static final SparseArray<String> BINARY_MAP = new SparseArray<>();
    /**
     * Written only by the static initializer; true once the native library has loaded.
     */
    public static boolean sLoaded = false;

    public static native MTQRData decode(byte[] data, int width, int height, int implType, int binaryType);

    public static String getAlgorithmName(int implName) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(implName)}, null, changeQuickRedirect, 11073586)) {
            // SparseArray.get returns null for a missing key, so 4 gives "mt_liner+" while 0 or 5
            // gives null.
            return ALGORITHM_MAP.get(implName);
        }
        return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(implName)}, null, changeQuickRedirect, 11073586);
    }

    public static String getBinaryName(int binaryName) {
        if (!PatchProxy.isSupport(new Object[]{Integer.valueOf(binaryName)}, null, changeQuickRedirect, 8627315)) {
            // Same lookup against BINARY_MAP; 2 gives "mt_block", an unknown code gives null.
            return BINARY_MAP.get(binaryName);
        }
        return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(binaryName)}, null, changeQuickRedirect, 8627315);
    }

    public static boolean isEnable() {
        return sLoaded;
    }

    static {
        ALGORITHM_MAP.put(1, "mt_zxing");
        ALGORITHM_MAP.put(2, "mt_quirc");
        ALGORITHM_MAP.put(3, "mt_liner");
        ALGORITHM_MAP.put(4, "mt_liner+");
        BINARY_MAP.put(1, "mt_zxing");
        BINARY_MAP.put(2, "mt_block");
        BINARY_MAP.put(3, "mt_zbar");
        try {
            // Catching Error is needed because a missing or incompatible library throws
            // UnsatisfiedLinkError, not an Exception; the class still loads and sLoaded stays
            // false.
            System.loadLibrary("mtqrcode");
            sLoaded = true;
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
