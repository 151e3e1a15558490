/*
 * Renders text as a QR code bitmap of the requested pixel size, using ZXing's QRCodeWriter with
 * UTF-8 as the character set. The bit matrix is copied row by row into an int array of colors,
 * which is then written into an RGB_565 bitmap. Empty text and a WriterException both return null,
 * so callers must handle a null bitmap.
 */
package com.meituan.android.base.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Hashtable;

public class QrCodeGenerator {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap createQrBitmap(String imgContent, int widthPix, int heightPix) {
        if (PatchProxy.isSupport(new Object[]{imgContent, new Integer(widthPix), new Integer(heightPix)}, null, changeQuickRedirect, 16541387)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{imgContent, new Integer(widthPix), new Integer(heightPix)}, null, changeQuickRedirect, 16541387);
        }
        try {
            if (TextUtils.isEmpty(imgContent)) {
                return null;
            }
            // Without this hint ZXing encodes QR text in ISO-8859-1, which cannot represent
            // characters outside that set.
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(imgContent, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            // One int per pixel in row-major order: pixel (x, y) sits at y * widthPix + x. For a
            // 200-wide image, (3, 2) lands at index 403.
            int[] pixels = new int[(widthPix * heightPix)];
            // Set modules are drawn black, the rest white
            int y = 0;
            while (y < heightPix) {
                int x = 0;
                while (x < widthPix) {
                    if (bitMatrix.get(x, y)) {
                        pixels[(y * widthPix) + x] = -16777216;
                    } else {
                        pixels[(y * widthPix) + x] = -1;
                    }
                    x++;
                }
                y++;
            }
            // RGB_565 stores no alpha, which the two opaque colors do not need, and uses 2 bytes
            // per pixel.
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
