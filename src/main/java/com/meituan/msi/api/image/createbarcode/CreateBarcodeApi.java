/*
 * Renders a text string as a Code 128 or QR image, saves it as a JPEG in the provider's temp
 * directory, and reports the temp path or an error through the callback. createBarcode picks the
 * encoder from codeType. When the grayscale switch for CREATE_BARCODE_KEY is on, it hands the work
 * to QrCodeUtils instead of the local encoders. The local path encodes with ZXing into a
 * BitMatrix, then toBitmap crops the blank border with cropMatrix and paints set bits black and
 * clear bits white. The bitmap is recycled right after the save attempt, on success and on failure
 * alike.
 */
package com.meituan.msi.api.image.createbarcode;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.android.base.util.QrCodeUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.util.file.FileUtils;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.log.MsiLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CreateBarcodeApi implements IMsiApi {
    public static final int DEFAULT_WIDTH = 1024;
    public static final int DEFAULT_HEIGHT = 1024;

    /**
     * These are the only codeType values createBarcode accepts; any other value ends in error
     * 29999 before any encoding.
     */
    public static final int CODE_TYPE_QR = 64;
    public static final int CODE_TYPE_128 = 128;
    /**
     * Both are fully opaque ARGB ints, but toBitmap writes them into an RGB_565 bitmap, so only
     * the colour part is kept.
     */
    public static final int COLOR_WHITE = 0xFFFFFFFF;
    public static final int COLOR_BLACK = 0xFF000000;

    public static final int ERROR_GENERATE_FAILED = 20004;
    public static final int ERROR_SAVE_FAILED = 20006;

    /**
     * Passed to GrayscaleManager.isGrayscale in both code-type branches to choose between
     * QrCodeUtils and the local encoders.
     */
    public static final String CREATE_BARCODE_KEY = "1244200_91646988_createBarcode";

    @Nullable
    public Bitmap createBarBitmap(String cont, int width, int height) {
        // Null or empty content returns null without encoding, which createBarcode reports as
        // ERROR_GENERATE_FAILED.
        if (TextUtils.isEmpty(cont)) {
            return null;
        }
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // No hints are passed, so ZXing defaults apply. Content that Code 128 cannot hold
            // throws, is logged and gives null.
            BitMatrix bm = writer.encode(cont, BarcodeFormat.CODE_128, width, height, null);
            return toBitmap(bm);
        } catch (Exception e) {
            MsiLogger.log("createBarBitmap error: " + e.getMessage());
            return null;
        }
    }

    @Nullable
    public Bitmap createQrBitmap(String cont, int width, int height) {
        if (TextUtils.isEmpty(cont)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> map = new HashMap<>();
            map.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
            // UTF-8 allows non-ASCII content. Level H is the strongest error correction, so the
            // same text needs more modules.
            map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bm = writer.encode(cont, BarcodeFormat.QR_CODE, width, height, map);
            return toBitmap(bm);
        } catch (Exception e) {
            MsiLogger.log("createQrBitmap error: " + e.getMessage());
            return null;
        }
    }

    // 按矩阵返回的区域裁剪，去掉四周的留白
    public final BitMatrix cropMatrix(BitMatrix matrix) {
        if (matrix == null) return null;
        // rec is read as left, top, width, height of the set area.
        int[] rec = matrix.getEnclosingRectangle();
        // getEnclosingRectangle gives null when no bit is set; the matrix is then used uncropped.
        if (rec == null || rec.length < 4) {
            return matrix;
        }
        // Sized e.g. rec {10, 10, 100, 100} to a 100 x 100 matrix, which drops the quiet zone
        // around the code.
        BitMatrix temp = new BitMatrix(rec[2], rec[3]);
        temp.clear();
        for (int i = 0; i < rec[2]; i++) {
            for (int j = 0; j < rec[3]; j++) {
                if (matrix.get(rec[0] + i, rec[1] + j)) {
                    temp.set(i, j);
                }
            }
        }
        return temp;
    }

    public final Bitmap toBitmap(BitMatrix matrix) {
        if (matrix == null) return null;
        BitMatrix temp = cropMatrix(matrix);
        if (temp == null) return null;
        int w = temp.getWidth();
        int h = temp.getHeight();
        // Row-major layout: pixel (x, y) sits at y * w + x, so with w = 100 the pixel (3, 2) is
        // index 203.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = temp.get(x, y) ? COLOR_BLACK : COLOR_WHITE;
            }
        }
        // Because of the crop, the size here is the code's bounding box, not the requested width
        // and height.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    @MsiApiMethod(name = "createBarcode", request = CreateBarcodeParam.class, response = CreateBarcodeResponse.class)
    public void createBarcode(CreateBarcodeParam param, ApiCallback callback) {
        Bitmap bitmap;
        if (param.codeType == CODE_TYPE_128) {
            if (GrayscaleManager.isGrayscale(CREATE_BARCODE_KEY)) {
                bitmap = QrCodeUtils.encodeQrCodeWithAlpha(param.codeString, BarcodeFormat.CODE_128, param.width, param.height, false);
            } else {
                bitmap = createBarBitmap(param.codeString, param.width, param.height);
            }
        } else if (param.codeType == CODE_TYPE_QR) {
            if (GrayscaleManager.isGrayscale(CREATE_BARCODE_KEY)) {
                bitmap = QrCodeUtils.encodeQrCodeWithAlpha(param.codeString, BarcodeFormat.QR_CODE, param.width, param.height, false);
            } else {
                bitmap = createQrBitmap(param.codeString, param.width, param.height);
            }
        } else {
            callback.onError("不支持的编码类型", ApiError.of(29999));
            return;
        }
        if (bitmap == null) {
            callback.onError("生成条码失败", ApiError.of(ERROR_GENERATE_FAILED));
            return;
        }
        // A random UUID name keeps each output from overwriting earlier ones. The same filePath
        // builds the File here and asks for the returned temp path below.
        String filePath = callback.getApiProvider().createTempFileName(UUID.randomUUID() + ".jpg", 0);
        File file = new File(callback.getApiProvider().getTempDir(), filePath);
        boolean success = FileUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 80);
        // Recycling happens before success is checked, so the native pixels are freed whether or
        // not the JPEG was written.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (success) {
            CreateBarcodeResponse res = new CreateBarcodeResponse();
            res.tempFilePath = callback.getApiProvider().getTempFilePath(filePath);
            callback.onSuccess(res);
        } else {
            callback.onError("保存图片失败", ApiError.of(ERROR_SAVE_FAILED));
        }
    }
}
