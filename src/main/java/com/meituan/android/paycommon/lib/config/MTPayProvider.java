package com.meituan.android.paycommon.lib.config;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.android.paybase.config.PayProvider;

/**
 * The provider the host app gives the pay library (see MTPayConfig.config). It draws the pay codes
 * (QR and Code 128) and may give the pay pages some of the host's resources.
 */
public class MTPayProvider extends PayProvider {

    /** The host resources a pay page may ask for. */
    public enum ResourceId {
        BARCODE_ALTER_COLOR
    }

    /** The host's resource for the id; -1 when the host gives none. */
    public int getResourceId(ResourceId id) {
        return -1;
    }

    /** The QR code of the content at the size (px); null when it cannot be drawn. */
    public Bitmap createQRCODE(String content, int width, int height) {
        try {
            return toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The Code 128 bar code of the content at the size (px); null when it cannot be drawn. */
    public Bitmap createCode128(String content, int width, int height) {
        try {
            return toBitmap(new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
