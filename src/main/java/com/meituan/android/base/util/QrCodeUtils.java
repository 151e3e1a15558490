/*
 * Renders text as a barcode bitmap using ZXing. MultiFormatWriter produces a BitMatrix, which is
 * converted row by row into an ARGB pixel array and copied into an Android Bitmap. Set modules
 * become opaque black, and unset ones become white or stay transparent. encodeQrCode is the
 * transparent-background shortcut for encodeQrCodeWithAlpha.
 */
package com.meituan.android.base.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Hashtable;

public class QrCodeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 二维码生成工具
     * @param contents 二维码的内容
     * @param barcodeFormat 二维码的类型
     * @param width 二维码宽度
     * @param height 二维码高度
     */
    public static Bitmap encodeQrCode(String contents, BarcodeFormat barcodeFormat,int width,int height){
        if(PatchProxy.isSupport(new Object[]{contents,barcodeFormat,new Integer((width)),new Integer(height)},null,changeQuickRedirect,3816225)){
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{contents,barcodeFormat,new Integer(width),new Integer(height)},null,changeQuickRedirect,3816225);
        }
        // Passing true gives a transparent background and an ARGB_8888 bitmap.
        return encodeQrCodeWithAlpha(contents, barcodeFormat, width, height, true);
    }
    /**
     * 二维码生成工具
     * @param contents 二维码的内容
     * @param barcodeFormat 二维码的类型
     * @param width 二维码宽度
     * @param height 二维码高度
     * @param containsAlpha 二维码是否生成透明底
     * @return 编码失败时返回 null
     */
    public static Bitmap encodeQrCodeWithAlpha(String contents, BarcodeFormat barcodeFormat,int width,int height, boolean containsAlpha){
        if(PatchProxy.isSupport(new Object[]{contents,barcodeFormat,new Integer(width),new Integer(height),new Byte(containsAlpha ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,10281115)){
            return (Bitmap)PatchProxy.accessDispatch(new Object[]{contents,barcodeFormat,new Integer(width),new Integer(height),new Byte(containsAlpha ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,10281115);
        }

        // The hints ask for UTF-8 text, a quiet zone of one module and the highest
        // error-correction level, H. Formats that do not read a hint ignore it.
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符集编码类型

        hints.put(EncodeHintType.MARGIN, 1);

        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix writer = null;
        try {
            // Only WriterException is caught here, so other exceptions thrown by encode propagate
            // to the caller.
            writer = new MultiFormatWriter().encode(contents, barcodeFormat, width, height, hints);
        } catch (WriterException e) {
            // 编码失败，下面返回 null
        }
        if(writer == null){
            return null;
        }

        // The bitmap size is taken from the returned matrix rather than from the requested width
        // and height.
        int matrixWidth = writer.getWidth();
        int matrixHeight = writer.getHeight();
        // A new int array is all zeros, i.e. fully transparent, so unset modules need no write
        // when containsAlpha is true.
        int[] pixels = new int[matrixWidth * matrixHeight];

        /**
         * 下面这里按照二维码的算法，逐个生成二维码的图片，
         * 两个for循环是图片横列扫描的结果
         */
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                // The layout is row-major: in a matrix 100 wide, x = 3 and y = 2 land at index 2 *
                // 100 + 3 = 203.
                if (writer.get(x, y)) {
                    pixels[y * matrixWidth + x] = 0xff000000;
                }else if(!containsAlpha){
                    pixels[y * matrixWidth + x] = 0xffffffff; //白色
                }

            }
        }

        // 透明底使用ARGB_8888，否则使用RGB_565
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, containsAlpha?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);

        // The stride equals matrixWidth because the array holds exactly one matrix row per bitmap
        // row.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

        return bitmap;
    }
}
