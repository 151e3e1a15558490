/*
 * Finds and decodes QR codes and 1D barcodes in frame bytes through native code. Native detection
 * (detectCorner, getCodeType, getCodeCorner, getOutlineROI) crops the code region and stores its
 * size in the static roiWidth and roiHeight, which decode and createDetectResult then read.
 * Decoding goes through the shared JniUtil readers. When a first read is empty, decode,
 * decodeOneDWithUpsample and decodeQrWithUpsample run upSampleFilter twice and read again. The
 * DecodeResult methods query the format name and corners inside the same synchronized(jni) block
 * as the read that produced them.
 */
package com.google.zxing.client.android;

import android.text.TextUtils;

import net.sourceforge.zbar.JniUtil;

public class CodeDetector {

    /**
     * One reader instance is shared by every method. The DecodeResult methods lock on it so that
     * another locked read cannot run between a read and its format and corner queries.
     */
    public static final JniUtil jni = new JniUtil();

    /**
     * Read only when initDetector runs, so set it before that call. Later changes take effect only
     * on another initDetector call.
     */
    public static float detectThreshold = 0;
    /**
     * Initial crop size. Each successful detectRoi replaces both values with the native ROI size,
     * and a failed call leaves them unchanged.
     */
    public static int roiWidth = 250;
    public static int roiHeight = 250;

    public static String getQrFormatName() {
        return jni.getQRcodeFormat();
    }

    /**
     * Returns the native type from the last detection. This class compares it with "qrcode",
     * "barcode" and "none".
     */
    public static String detectedCodeType() {
        return getCodeType();
    }

    /**
     * Crops the code region with detectRoi, then runs the reader that matches the detected type on
     * the crop. If that read is empty, it retries on a copy upsampled twice. Returns "" when input
     * is missing, nothing is detected or no read gives text.
     */
    public static String decode(int width, int height, byte[] data) {

        String result = "";

        if (data == null || width == 0 || height == 0) {
            return result;
        }

        // Scratch buffer of 300 ints handed to the QR reader. Its contents are not read afterwards
        // in this method.
        int cornerPoints[] = new int[300];

        byte[] imageData = detectRoi(width, height, data);
        if (imageData != null) {
            if (detectedCodeType().equals("qrcode")) {

                result = jni.MTQRcodeReader(roiWidth, roiHeight, imageData, cornerPoints);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                } else {
                    // The retry passes the same roiWidth and roiHeight to each upSampleFilter call
                    // and to the reader.
                    byte[] upscale = upSampleFilter(roiWidth, roiHeight, imageData);
                    imageData = upSampleFilter(roiWidth, roiHeight, upscale);
                    result = jni.MTQRcodeReader(roiWidth, roiHeight, imageData, cornerPoints);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    }
                }
            }

            if (imageData != null) {
                if (detectedCodeType().equals("barcode")) {
                    result = decodeOneD(roiWidth, roiHeight, imageData);
                    if (!TextUtils.isEmpty(result)) {
                        return result;
                    } else {
                        byte[] upscale = upSampleFilter(roiWidth, roiHeight, imageData);
                        upscale = upSampleFilter(roiWidth, roiHeight, upscale);
                        result = decodeOneD(roiWidth, roiHeight, upscale);
                        if (!TextUtils.isEmpty(result)) ;
                    }
                }
            }
        }
        return result;
    }

    public static native byte[] upSampleFilter(int width, int height,
                                               byte[] imageData);


    /**
     * Returns detectInit's native status code unchanged, using the current detectThreshold.
     */
    public static int initDetector(String strDetectModelPath, String detectWb) {
        return detectInit(strDetectModelPath, detectWb, detectThreshold);
    }

    /***
     * 自动圈选图片的条码和二维码区域
     *
     * @param data 原始图片的像素
     * @return outlineROI 裁剪后的图片数据
     */

    public static byte[] detectRoi(int width, int height, byte[] data) {
        if (data != null && width != 0 && height != 0) {
            // Any nonzero status stops here, before the type check or the crop.
            int res = detectCorner(width, height, data);
            if (res != 0) {
                return null;
            }
            String codeType = getCodeType();
            if (codeType.equals("none")) {
                return null;
            }
            int nCodeCorner[] = getCodeCorner();
            // Requires at least 8 entries, the same count that decodeQrOrBarcode reads as four x,y
            // pairs from the QR reader.
            if (null == nCodeCorner || nCodeCorner.length < 8) {
                return null;
            }

            byte[] outlineROI = getOutlineROI(width, height, data);
            if (outlineROI == null) {
                return null;
            }
            // Updated only after every check has passed, so a failed call leaves the previous crop
            // size in place.
            roiWidth = getROIWidth();
            roiHeight = getROIHeight();
            return outlineROI;
        }
        return null;
    }


    /**
     * Holds a cropped region together with its size and the type string that createDetectResult
     * copies from getCodeType.
     */
    public static class DetectResult {
        public byte[] data;
        public int width;
        public int height;
        public String type;

        public DetectResult(byte[] data, int width, int height, String type) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.type = type;
        }


        public int getHeight() {
            return height;
        }

        public byte[] getData() {
            return data;
        }

        public int getWidth() {
            return width;
        }

        /**
         * TextUtils.equals handles null, so a null type makes both checks false.
         */
        public boolean isBarcode() {
            return TextUtils.equals("barcode", type);
        }

        public boolean isQrCode() {
            return TextUtils.equals("qrcode", type);
        }
    }

    /**
     * Returns "" for missing input. Otherwise it scales the frame down, rotates it and runs the 1D
     * reader.
     */
    public static String decodeOneD(int width, int height, byte[] data) {
        if (data == null || width == 0 || height == 0) {
            return "";
        }


        int max_size = 400;
        int max_pixel = max_size * max_size;

        // If either side is above 400, the frame is resized to exactly 400x400 in a 160000-byte
        // buffer, so the aspect ratio is not kept. A 1280x720 frame becomes 400x400, while a
        // 400x300 frame passes through unchanged.
        if (height > max_size || width > max_size) {
            byte[] small_buf = new byte[max_pixel];
            jni.resize(width, height, data, max_size, max_size, small_buf);
            data = small_buf;
            width = max_size;
            height = max_size;
        }
        jni.rot90(width, height, data);
        // After rot90 the reader gets height as its width argument and width as its height,
        // matching the rotated image.
        String result = jni.MTOnedReader(height, width, data, 999);
        return result;
    }


    /***
     * 检测条码,返回条码区域的图片信息。
     *
     * @param data 原始图片的像素
     * @return 裁剪后的图片数据及其宽高和类型
     */
    public static synchronized DetectResult createDetectResult(int width, int height, byte[] data) {
        byte[] outlineROI = detectRoi(width, height, data);
        if (outlineROI == null) {
            return null;
        }
        return new DetectResult(outlineROI, roiWidth, roiHeight, detectedCodeType());
    }

    /***
     * 一维条码解码,识别失败时上采样后再试一次。
     *
     * @param data 原始图片的像素
     * @return 解码结果
     */
    public static DecodeResult decodeOneDWithUpsample(int width, int height, byte[] data) {
        // Locks on jni, the same lock as the other DecodeResult methods, so no other locked read
        // runs between this read and getBarcodeFormat.
        synchronized (jni) {
            if (data == null || width <= 0 || height <= 0) {
                return null;
            }
            String result = decodeOneD(width, height, data);
            if (TextUtils.isEmpty(result)) {
                // The retry runs two upSampleFilter passes with the original width and height,
                // then decodes again.
                data = upSampleFilter(width, height, data);
                data = upSampleFilter(width, height, data);
                result = decodeOneD(width, height, data);
            }
            if (!TextUtils.isEmpty(result)) {
                // 1D results carry no corner points.
                return new DecodeResult(result, BarcodeFormats.parseFormat(jni.getBarcodeFormat()), System.currentTimeMillis(), null);
            }
            return null;
        }
    }

    /**
     * 检测二维码和一维码,并且解码,返回解码结果。
     */
    public static DecodeResult decodeQrOrBarcode(int width, int height, byte[] data) {
        synchronized (jni) {
            int[] cornerPoints = new int[300];

            // The QR reader runs first, on the full frame. The 1D path below is tried only if it
            // returns empty.
            String result = jni.MTQRcodeReader(width, height, data, cornerPoints);
            if (!TextUtils.isEmpty(result)) {
                DecodeResult.ResultCorners resultCorners = null;
                int[] qRcodeCorner = jni.GetQRcodeCorner();
                // Corners are attached only when the reader reports at least 8 values, read in
                // order as (x1,y1) through (x4,y4). Otherwise the result has null corners.
                if (null != qRcodeCorner && qRcodeCorner.length >= 8) {
                    resultCorners = new DecodeResult.ResultCorners();
                    resultCorners.x1 = qRcodeCorner[0];
                    resultCorners.y1 = qRcodeCorner[1];
                    resultCorners.x2 = qRcodeCorner[2];
                    resultCorners.y2 = qRcodeCorner[3];
                    resultCorners.x3 = qRcodeCorner[4];
                    resultCorners.y3 = qRcodeCorner[5];
                    resultCorners.x4 = qRcodeCorner[6];
                    resultCorners.y4 = qRcodeCorner[7];
                }
                return new DecodeResult(result, BarcodeFormats.parseFormat(jni.getQRcodeFormat()), System.currentTimeMillis(), resultCorners);
            }

            int max_size = 400;
            int max_pixel = max_size * max_size;

            // Same 400x400 limit as decodeOneD: a 640x480 frame is resized to 400x400.
            if (height > max_size || width > max_size) {
                byte[] small_buf = new byte[max_pixel];
                jni.resize(width, height, data, max_size, max_size, small_buf);
                data = small_buf;
                width = max_size;
                height = max_size;
            }

            // 这里注意传入的参数是 height 和 width
            jni.rot90(width, height, data);
            result = jni.MTOnedReader(height, width, data, 999);
            if (!TextUtils.isEmpty(result)) {
                return new DecodeResult(result, BarcodeFormats.parseFormat(jni.getBarcodeFormat()), System.currentTimeMillis(), null);
            }
            // Null when neither reader produced text.
            return null;
        }
    }

    // 二维码解码,识别失败时上采样后再试一次
    public static DecodeResult decodeQrWithUpsample(int width, int height, byte[] data) {
        synchronized (jni) {
            if (data == null || width <= 0 || height <= 0) {
                return null;
            }
            int[] cornerPoints = new int[300];

            String result = jni.MTQRcodeReader(width, height, data, cornerPoints);

            if (TextUtils.isEmpty(result)) {
                data = upSampleFilter(width, height, data);
                data = upSampleFilter(width, height, data);
                result = jni.MTQRcodeReader(width, height, data, cornerPoints);
            }
            if (!TextUtils.isEmpty(result)) {
                // Corners come from the reader's last QR read and are converted by
                // DecodeResult.parseStats.
                DecodeResult.ResultCorners resultCorners = DecodeResult.parseStats(getQrCorner());
                return new DecodeResult(result, BarcodeFormats.parseFormat(getQrFormatName()), System.currentTimeMillis(), resultCorners);
            }

            return null;
        }
    }

    public static int[] getQrCorner() {
        return jni.GetQRcodeCorner();
    }

    /**
     * 初始化
     *
     * @param strDetectModelPath 识别库文件夹的路径位置
     */
    public native static int detectInit(String strDetectModelPath, String detectWb, float detectThreshold);

    public native static void detectDeInit();


    /**
     * @param data 图片的像素
     * @return 0 检测成功
     */
    public native static int detectCorner(int height, int width, byte[] data);


    public native static byte[] getOutlineROI(int dstWidth, int dstHeight, byte[] data);

    public native static String getCodeType();

    public native static int[] getCodeCorner();

    /**
     * detectRoi copies this value and getROIHeight's into roiWidth and roiHeight after a crop
     * succeeds.
     */
    public native static int getROIWidth();

    public native static int getROIHeight();

}
