/*
 * Holds one decoded QR result: the point coordinates as given and the payload text built from raw
 * bytes, using a charset picked by an ECI code or UTF-8.
 */
package com.sankuai.android.qrcode;

import android.support.annotation.Keep;

import com.google.zxing.common.CharacterSetECI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MTQRData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stores the caller's array reference as passed, not a copy.
     */
    public float[] mPoints;
    public String mResult;

    public MTQRData(byte[] data, int codeType, float[] position) {
        Object[] objArr = new Object[3];
        objArr[0] = data;
        objArr[1] = Integer.valueOf(codeType);
        objArr[2] = position;
        // When a Robust patch claims this constructor, the patched code runs instead and neither
        // field is set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3403859)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3403859);
            return;
        }
        this.mPoints = position;
        try {
            // A non-negative value names the ECI charset; otherwise the data is read as UTF-8
            if (codeType >= 0) {
                CharacterSetECI eci = CharacterSetECI.getCharacterSetECIByValue(codeType);
                if (eci != null) {
                    this.mResult = new String(data, eci.name());
                    return;
                }
                // A code with no matching ECI charset leaves mResult null, while mPoints is still
                // set.
                return;
            }
            // If the ECI lookup or the String conversion throws, the catch swallows it and mResult
            // stays null.
            this.mResult = new String(data, "utf-8");
        } catch (Exception e) {
        }
    }

    public float[] getPoints() {
        return this.mPoints;
    }

    public String getResult() {
        return this.mResult;
    }
}
