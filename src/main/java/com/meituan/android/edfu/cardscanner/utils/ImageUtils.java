/*
 * Converts camera and decoded images between Android Bitmaps, packed 3-byte RGB arrays, NV21 YUV
 * frames, JPEG bytes and the RawImage container used by the scanning algorithm. RawImage is read
 * and written with m_imageFormat 1 or 2 treated as NV21 and 3 as packed RGB; any other value makes
 * rawImageToJpeg and rawImageToBitmap return null. The RGB path runs Bitmap through toRgbBytes
 * into RawImage, and back through rgbBytesToArgb and rgbBytesToBitmap. The two decode methods cap
 * pixel count with a subsampling factor taken from a square root. Every method first asks
 * PatchProxy with the shared changeQuickRedirect field and, when it reports support, returns the
 * dispatched result instead of running its own body.
 */
package com.meituan.android.edfu.cardscanner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ImageUtils {
    public static final String TAG = "b";
    /**
     * JPEG quality used by every internal compression here; only compressToJpeg takes its quality
     * from the caller.
     */
    public static final int JPEG_QUALITY = 80;
    /**
     * Passed to each PatchProxy check below; those checks decide whether a method body runs at
     * all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Expects 4 bytes per pixel, as the loop strides by 4, and keeps bytes 0, 1 and 2 of each
     * group while dropping byte 3; an 8-byte buffer for 2 pixels gives 6 output bytes.
     */
    public static byte[] toRgbBytes(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, null, changeQuickRedirect, 9258226)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bmp}, null, changeQuickRedirect, 9258226);
        }
        // getByteCount sizes the buffer exactly, so copyPixelsToBuffer fills it and array() holds
        // only pixel data.
        ByteBuffer buffer = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(buffer);

        byte[] argb = buffer.array();
        byte[] rgb = new byte[argb.length / 4 * 3];
        for (int i = 0; i < argb.length / 4; i++) {
            rgb[i * 3] = argb[i * 4];
            rgb[i * 3 + 1] = argb[i * 4 + 1];
            rgb[i * 3 + 2] = argb[i * 4 + 2];
        }
        return rgb;
    }

    /**
     * Wraps the bitmap unscaled as format 3; compare toScaledRawImage, which caps size first.
     */
    public static RawImage toRawImage(Bitmap bmp){
        if (PatchProxy.isSupport(new Object[]{bmp}, null, changeQuickRedirect, 15850917)) {
            return (RawImage) PatchProxy.accessDispatch(new Object[]{bmp}, null, changeQuickRedirect, 15850917);
        }
        RawImage rawImage = new RawImage();
        rawImage.m_nImgWidth = bmp.getWidth();
        rawImage.m_nImgHeight = bmp.getHeight();
        // Stride here is in bytes, 3 per pixel, matching the packed output of toRgbBytes.
        rawImage.m_nStride = bmp.getWidth() * 3;
        rawImage.m_nOrientation = 0;
        rawImage.m_imageFormat = 3;
        rawImage.m_jDataObj = toRgbBytes(bmp);
        return rawImage;
    }
    /**
     * Packs each RGB triple into an opaque ARGB int, the layout Bitmap.createBitmap(int[], ...)
     * reads; empty input yields null, which rgbBytesToBitmap passes on.
     */
    public static int[] rgbBytesToArgb(byte[] rgbBytes) {
        if (PatchProxy.isSupport(new Object[]{rgbBytes}, null, changeQuickRedirect, 3546563)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{rgbBytes}, null, changeQuickRedirect, 3546563);
        }
        int len = rgbBytes.length;
        if (len == 0) {
            return null;
        }
        // A length not divisible by 3 adds one slot; for 7 bytes, 2 full pixels come from bytes 0
        // to 5 and slot 2 is filled below while byte 6 is never read.
        boolean moreThanAnInt = len % 3 != 0;
        int[] argb = new int[len / 3 + (moreThanAnInt ? 1 : 0)];
        if (moreThanAnInt) {
            for (int i = 0; i < argb.length - 1; i++) {
                // toUnsignedInt lifts each byte to 0..255 so a negative byte does not set the high
                // bits during the shifts and ORs.
                int red = toUnsignedInt(rgbBytes[i * 3]), green = toUnsignedInt(rgbBytes[i * 3 + 1]),
                        blue = toUnsignedInt(rgbBytes[i * 3 + 2]);
                argb[i] = (0xFF << 24) | (red << 16) | (green << 8) | blue;
            }
            // The extra slot gets alpha 0xFF and zero colour, that is opaque black.
            argb[argb.length - 1] = 255 << 24;
        } else {
            for (int i = 0; i < argb.length; i++) {
                int red = toUnsignedInt(rgbBytes[i * 3]), green = toUnsignedInt(rgbBytes[i * 3 + 1]),
                        blue = toUnsignedInt(rgbBytes[i * 3 + 2]);
                argb[i] = (0xFF << 24) | (red << 16) | (green << 8) | blue;
            }
        }
        return argb;
    }

    /**
     * Closing a ByteArrayOutputStream has no effect, so the bytes fetched before close stay valid.
     */
    public static byte[] compressToJpeg(Bitmap bitmap, int compressQuality) throws IOException {
        if (PatchProxy.isSupport(new Object[]{bitmap, compressQuality}, null, changeQuickRedirect, 6499336)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap, compressQuality}, null, changeQuickRedirect, 6499336);
        }
        ByteArrayOutputStream jpgBuffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, jpgBuffer);
        byte[] jpgBytes = jpgBuffer.toByteArray();
        jpgBuffer.close();
        return jpgBytes;
    }

    /**
     * The buffer must hold at least width*height pixels in the byte size of config, or
     * copyPixelsFromBuffer throws before any JPEG is made.
     */
    public static byte[] rgbaBytesToJpeg(byte[] rgbaBuffer, int width, int height, Bitmap.Config config) throws IOException {
        if (PatchProxy.isSupport(new Object[]{rgbaBuffer, width, height, config}, null, changeQuickRedirect, 12853837)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{rgbaBuffer, width, height, config}, null, changeQuickRedirect, 12853837);
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(rgbaBuffer);
        byteBuffer.rewind();
        Bitmap bmp = Bitmap.createBitmap(width, height, config);
        bmp.copyPixelsFromBuffer(byteBuffer);

        ByteArrayOutputStream jpgBuffer = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpgBuffer);
        byte[] jpgBytes = jpgBuffer.toByteArray();
        // The bitmap was made in this method and is no longer needed once compressed, so it is
        // released here.
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
        jpgBuffer.close();
        return jpgBytes;
    }

    /**
     * Formats 1 and 2 both go through the NV21 encoder; format 3 is rebuilt as a Bitmap first and
     * then compressed, and that temporary bitmap is recycled.
     */
    public static byte[] rawImageToJpeg(RawImage rawImage) throws IOException {
        if (PatchProxy.isSupport(new Object[]{rawImage}, null, changeQuickRedirect, 13021570)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{rawImage}, null, changeQuickRedirect, 13021570);
        }
        byte[] jpegBytes = null;
        if (rawImage.m_imageFormat == 1 || rawImage.m_imageFormat == 2) {
            jpegBytes = ImageUtils.yuvToJpeg(rawImage.m_jDataObj, ImageFormat.NV21,
                    rawImage.m_nImgWidth, rawImage.m_nImgHeight);
        }
        if (rawImage.m_imageFormat == 3) {
            Bitmap bmp = ImageUtils.rawImageToBitmap(rawImage);
            jpegBytes = ImageUtils.compressToJpeg(bmp, JPEG_QUALITY);
            bmp.recycle();
        }
        return jpegBytes;
    }

    /**
     * Decodes in two passes over one buffered stream: a bounds-only pass, a reset, then a
     * subsampled pass; MAX_FRAMEBUFF must be positive, as it is a divisor below, and closing the
     * wrapper also closes the caller's stream.
     */
    public static Bitmap decodeSampled(InputStream is, int MAX_FRAMEBUFF) throws IOException {
        if (PatchProxy.isSupport(new Object[]{is, MAX_FRAMEBUFF}, null, changeQuickRedirect, 14160472)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{is, MAX_FRAMEBUFF}, null, changeQuickRedirect, 14160472);
        }
        BufferedInputStream bufInputStream = new BufferedInputStream(is);
        // The mark limit covers the whole stream, so reset after the bounds pass stays valid.
        bufInputStream.mark(Integer.MAX_VALUE);
        // 1. get the bounds of the pic
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(bufInputStream, null, options);
        // Rewinds to the mark so the second decode reads from the start of the image.
        bufInputStream.reset();
        int originwidth = options.outWidth;
        int originheight = options.outHeight;
        // Zero or negative bounds mean the header could not be decoded, so the method closes the
        // stream and returns null.
        if (originwidth > 0 && originheight > 0) {
            int originFrameBuff = originwidth * originheight;
            float inSampleSize = 1;
            if (originFrameBuff > MAX_FRAMEBUFF) {
                // The pixel ratio uses integer division before the root; with 4000x3000 and
                // 2,073,600 it is 5, the root 2.236 becomes sample size 2, and the bitmap is
                // 2000x1500, still above the limit.
                inSampleSize = (float) Math.sqrt(originFrameBuff / MAX_FRAMEBUFF);
            }
            // A sample size of 1 decodes at full size.
            inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = (int) inSampleSize;
            option.inDither = true;
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bmp = BitmapFactory.decodeStream(bufInputStream, null, option);
            LogUtils.logInfo(TAG, "originalWidth: " + originwidth + "," + originheight + " inSampleSize: "
                    + inSampleSize + " bitmap w: " + bmp.getWidth() + " h: " + bmp.getHeight());
            bufInputStream.close();
            return bmp;
        } else {
            bufInputStream.close();
            return null;

        }
    }

    /**
     * Measures the compressed JPEG size in bytes, not pixel sides; with bounds 10000 and 500000 a
     * 12,000-byte JPEG passes, and a bound of zero or below always fails.
     */
    public static boolean isValidImage(Bitmap bitmap, int lowerSide, int upperSide) throws IOException {
        if (PatchProxy.isSupport(new Object[]{bitmap, lowerSide, upperSide}, null, changeQuickRedirect, 6501441)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bitmap, lowerSide, upperSide}, null, changeQuickRedirect, 6501441);
        }
        ByteArrayOutputStream jpgBuffer = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpgBuffer);
        byte[] imgBytes = jpgBuffer.toByteArray();
        jpgBuffer.close();
        boolean isValid = lowerSide > 0 && upperSide > 0 && imgBytes.length > lowerSide && imgBytes.length < upperSide;
        LogUtils.logInfo(TAG, " image is valid: " + isValid);
        return isValid;
    }


    /**
     * With check_size false the bytes are decoded at full size with no bounds pass.
     */
    public static Bitmap decodeBytes(byte[] bytes, boolean check_size) {
        if (PatchProxy.isSupport(new Object[]{bytes, new Byte(check_size ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7241155)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bytes, new Byte(check_size ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7241155);
        }
        int MAX_FRAMEBUFF = 2073600;//1920*1080
        float inSampleSize = 1;
        if (check_size) {
            // 1. get the bounds of the pic
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            int oringeWidth = options.outWidth;
            int oringeHeight = options.outHeight;
            // Unreadable bounds end the call with null instead of trying the full decode.
            if (oringeWidth <= 0 || oringeHeight <= 0) {
                return null;
            }
            int oringeFrameBuff = oringeWidth * oringeHeight;
            if (oringeFrameBuff > MAX_FRAMEBUFF) {
                // For 3840x2160 the integer ratio is 4, its root 2, so the decode gives 1920x1080.
                inSampleSize = (float) Math.sqrt(oringeFrameBuff / MAX_FRAMEBUFF);
            }
            inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        }

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = (int) inSampleSize;
        option.inDither = true;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, option);
    }

    /**
     * YUV frames go through a quality-80 JPEG and back, so the result is lossy; RGB data is
     * rebuilt directly; other formats give null.
     */
    public static Bitmap rawImageToBitmap(RawImage rawImage) throws IOException {
        if (PatchProxy.isSupport(new Object[]{rawImage}, null, changeQuickRedirect, 162915)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{rawImage}, null, changeQuickRedirect, 162915);
        }
        Bitmap bmp = null;
        if (rawImage.m_imageFormat == 2 || rawImage.m_imageFormat == 1) {
            bmp = ImageUtils.yuvToBitmap(rawImage.m_jDataObj, ImageFormat.NV21,
                    rawImage.m_nImgWidth, rawImage.m_nImgHeight);
        }
        if (rawImage.m_imageFormat == 3) {
            bmp = ImageUtils.rgbBytesToBitmap(rawImage.m_jDataObj, rawImage.m_nImgWidth,
                    rawImage.m_nImgHeight);
        }
        return bmp;
    }

    public static Bitmap scaleBitmap(Bitmap origin, float scale) {
        if (PatchProxy.isSupport(new Object[]{origin, scale}, null, changeQuickRedirect, 15262809)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{origin, scale}, null, changeQuickRedirect, 15262809);
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The full source rectangle is transformed, and the filter flag enables bilinear sampling
        // when the scale is not 1.
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /**
     * Uses width as the row stride of the int array, so rgb must describe at least width*height
     * pixels; empty input returns null.
     */
    public static Bitmap rgbBytesToBitmap(byte[] rgb, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{rgb, width, height}, null, changeQuickRedirect, 12045781)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{rgb, width, height}, null, changeQuickRedirect, 12045781);
        }
        int[] argb = rgbBytesToArgb(rgb);
        if (argb == null) {
            return null;
        } else {
            return Bitmap.createBitmap(argb, 0, width, width, height, Bitmap.Config.ARGB_8888);
        }
    }

    //降低尺寸过大图片的帧面积,并转换为RGB格式的RawImage
    public static RawImage toScaledRawImage(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, 11160892)) {
            return (RawImage) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, 11160892);
        }
        // Same 1920*1080 limit as decodeBytes.
        int MAX_FRAMEBUFF = 2073600;//1920*1080
        if (bitmap.getHeight() * bitmap.getWidth() > MAX_FRAMEBUFF) {
            // Integer division before the root again: 4000x3000 gives ratio sqrt(5), about 2.236,
            // and a scale near 0.447, so about 1789x1342 pixels, near 2.4 million.
            float ratio = (float) Math.sqrt(bitmap.getHeight() * bitmap.getWidth() / MAX_FRAMEBUFF);
            LogUtils.logInfo(TAG, "need resize ratio: " + ratio + "bitmap wxh:" + bitmap.getWidth() + ", " + bitmap.getHeight());
            bitmap = scaleBitmap(bitmap, 1 / ratio);
        }
        RawImage rawImage = new RawImage();
        rawImage.m_nImgWidth = bitmap.getWidth();
        rawImage.m_nImgHeight = bitmap.getHeight();
        // Here the stride is set to the pixel width, not the byte width used in toRawImage.
        rawImage.m_nStride = bitmap.getWidth();
        rawImage.m_nOrientation = 0;
        rawImage.m_imageFormat = 3;
        rawImage.m_jDataObj = ImageUtils.toRgbBytes(bitmap);
        return rawImage;
    }

    /**
     * Encodes the frame to JPEG and decodes it back, since YuvImage offers no direct Bitmap
     * conversion; passing null strides lets YuvImage use the default strides for the format.
     */
    public static Bitmap yuvToBitmap(byte[] data, int format, int width, int height) throws IOException {
        if (PatchProxy.isSupport(new Object[]{data, format, width, height}, null, changeQuickRedirect, 1203419)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, format, width, height}, null, changeQuickRedirect, 1203419);
        }
        YuvImage yuvImage = new YuvImage(data, format, width, height, null);
        ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), JPEG_QUALITY, imageStream);
        byte[] imageByte = imageStream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        imageStream.close();
        return bitmap;
    }

    /**
     * Compresses the whole frame from the origin to width by height; data must hold a full frame
     * of the given format and size.
     */
    public static byte[] yuvToJpeg(byte[] data, int format, int width, int height) throws IOException {
        if (PatchProxy.isSupport(new Object[]{data, format, width, height}, null, changeQuickRedirect, 7149712)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data, format, width, height}, null, changeQuickRedirect, 7149712);
        }
        YuvImage yuvImage = new YuvImage(data, format, width, height, null);
        ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), JPEG_QUALITY, imageStream);
        byte[] jpegData = imageStream.toByteArray();
        imageStream.close();
        return jpegData;
    }

    /**
     * Rebuilds the byte from its two nibbles, masked so sign extension is dropped; byte -1 gives
     * 15*16+15 = 255, the same value as bits & 0xFF.
     */
    public static int toUnsignedInt(byte bits) {
        if (PatchProxy.isSupport(new Object[]{bits}, null, changeQuickRedirect, 1239922)) {
            return (int) PatchProxy.accessDispatch(new Object[]{bits}, null, changeQuickRedirect, 1239922);
        }
        return ((bits >> 4) & 0x0F) * 16 + (bits & 0x0F);
    }
}
