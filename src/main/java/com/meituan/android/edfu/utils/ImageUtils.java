/*
 * Bitmap helpers for Android that encode to Base64, read EXIF orientation and image bounds from
 * content URIs or file paths, decode with subsampling, scale, rotate or mirror, re-encode JPEG
 * bytes and save to files. Every method first asks PatchProxy.isSupport with the shared static
 * changeQuickRedirect and its own numeric id; when that returns true, accessDispatch's result is
 * returned and the body is skipped. Both orientation readers feed exifToDegrees, whose angle can
 * then go to rotateBitmap or rotateAndFlip. Methods that return a transformed Bitmap recycle their
 * input whenever a new instance is made, so callers must switch to the returned bitmap.
 */
package com.meituan.android.edfu.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Size;

import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图像处理工具类
 * <p>
 * 提供图像处理相关的通用工具方法
 */
public class ImageUtils {

    /** 日志标签 */
    public static final String TAG = "ImageUtils";


    /**
     * Bitmap 转 Base64
     *
     * @param bitmap 位图
     * @param isJpg  是否 JPEG 格式
     * @return Base64 字符串
     */
    public static String bitmapToBase64(Bitmap bitmap, boolean isJpg) {
        // The boolean goes into PatchProxy's argument array as a Byte of 1 or 0, and the same
        // array shape is built again for accessDispatch.
        if (PatchProxy.isSupport(new Object[]{bitmap, new Byte(isJpg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 759308)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap, new Byte(isJpg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 759308);
        }

        // Stays null when bitmap is null, so callers get null rather than an empty string for a
        // missing bitmap.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // Only a non-null bitmap is compressed: JPEG uses quality 80, while PNG ignores the
            // quality value because it is lossless.
            if (bitmap != null) {
                // 创建输出流
                baos = new ByteArrayOutputStream();
                // 压缩位图
                bitmap.compress(isJpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 80, baos);
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // below still returns the compressed bytes, and the second close in finally does
                // nothing.
                baos.flush();
                baos.close();

                // 转换到 byte array
                byte[] byteArray = baos.toByteArray();
                // NO_WRAP keeps the Base64 output on a single line with no newline characters.
                result = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取图片 Exif 方向
     *
     * @param contentUri 内容 URI
     * @param resolver   内容解析器
     * @return 旋转角度（度）
     */
    public static int getExifOrientationFromUri(Uri contentUri, ContentResolverGuard resolver) throws Exception {
        if (PatchProxy.isSupport(new Object[]{contentUri, resolver}, null, changeQuickRedirect, 7320135)) {
            return (int) PatchProxy.accessDispatch(new Object[]{contentUri, resolver}, null, changeQuickRedirect, 7320135);
        }

        // Left null when the metadata cannot be read; exifToDegrees turns null into 0, so every
        // failure path here ends as no rotation.
        ExifInterface exif = null;
        // ExifInterface gained its InputStream constructor in API 24 (N), so older devices look up
        // the file path in the MediaStore DATA column and open the EXIF data by path instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Cursor cursor = resolver.query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor == null) return 0;
            // A null cursor or one with no rows gives no path, so 0 is returned; the cursor is
            // closed before returning when it exists.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return 0;
            }
            String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            try {
                exif = new ExifInterface(imagePath);
            } catch (Exception e) {
                // 读取失败时按无旋转处理
            } finally {
                cursor.close();
            }
        } else {
            // On N and later the EXIF block is read straight from the content stream; a null
            // stream gives 0, and the stream is closed whether or not parsing succeeds.
            InputStream bis = resolver.openInputStream(contentUri);
            if (bis == null) return 0;

            try {
                exif = new ExifInterface(bis);
            } catch (Exception e) {
                // 读取失败时按无旋转处理
            } finally {
                bis.close();
            }
        }
        return exifToDegrees(exif);
    }

    /**
     * 获取图片 Exif 方向
     *
     * @param imagePath 图片路径
     * @return 旋转角度（度）
     */
    public static int getExifOrientationFromPath(String imagePath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{imagePath}, null, changeQuickRedirect, 8680378)) {
            return (int) PatchProxy.accessDispatch(new Object[]{imagePath}, null, changeQuickRedirect, 8680378);
        } else {
            // Unlike the URI variant, a missing or unreadable file is not swallowed: the
            // ExifInterface constructor's IOException reaches the caller.
            ExifInterface exif = new ExifInterface(imagePath);
            return exifToDegrees(exif);
        }
    }

    /**
     * 获取图片尺寸
     *
     * @param contentUri 内容 URI
     * @param resolver   内容解析器
     * @return 图片尺寸
     */
    public static Size getImageSize(Uri contentUri, ContentResolverGuard resolver) throws IOException {
        if (PatchProxy.isSupport(new Object[]{contentUri, resolver}, null, changeQuickRedirect, 2861411)) {
            return (Size) PatchProxy.accessDispatch(new Object[]{contentUri, resolver}, null, changeQuickRedirect, 2861411);
        }

        // A null resolver gives null rather than a Size, before any stream is opened.
        if (resolver == null) return null;
        BufferedInputStream bis = new BufferedInputStream(resolver.openInputStream(contentUri));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; if the data
        // cannot be decoded they stay at -1, so the returned Size is then -1x-1.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(bis, null, options);
        } finally {
            bis.close();
        }

        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * Bitmap 缩放
     * <p>
     * 超出指定尺寸时按整数比例缩小
     *
     * @param bitmap    原始位图
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @return 缩放后的位图
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, 14794594)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(maxWidth), new Integer(maxHeight)}, null, changeQuickRedirect, 14794594);
        }

        int width = bitmap.getWidth(), height = bitmap.getHeight();

        int sampleScale = 1;
        if (width > maxWidth || height > maxHeight) {
            // Uses the larger of the two rounded ratios. For example, 4000x1000 with max 1000x1000
            // gives max(4, 1) = 4. The max(1, …) keeps the divisor from being zero.
            sampleScale = Math.max(1, Math.max(Math.round(((float) width) / maxWidth), Math.round(((float) height) / maxHeight)));
        }

        // Integer division gives the target size, e.g. 1500x900 with max 1000x1000 gives
        // round(1.5)=2 and round(0.9)=1, so scale 2 and 750x450. Because the ratios are rounded,
        // 1200x800 into 1000x1000 gets scale 1 and keeps its full size.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width / sampleScale, height / sampleScale, true);
        // When a new bitmap is created the input is recycled and must not be used again by the
        // caller; if createScaledBitmap hands back the same instance, it is returned untouched.
        if (scaledBitmap != null && scaledBitmap != bitmap) {
            bitmap.recycle();
            bitmap = scaledBitmap;
        }
        return bitmap;
    }

    /**
     * 从 Uri 加载缩放位图
     * <p>
     * 加载大图时的采样（缩放）。
     *
     * @param contentUri 内容 URI
     * @param resolver   内容解析器
     * @param reqWidth   请求宽度
     * @return 缩放后的 Bitmap
     */
    public static Bitmap decodeSampledFromUri(Uri contentUri, ContentResolverGuard resolver, int reqWidth) throws IOException {
        if (PatchProxy.isSupport(new Object[]{contentUri, resolver, new Integer(reqWidth)}, null, changeQuickRedirect, 6565156)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{contentUri, resolver, new Integer(reqWidth)}, null, changeQuickRedirect, 6565156);
        } else {
            // Same null-resolver rule as getImageSize: null is returned without opening any
            // stream.
            if (resolver == null) return null;
            BufferedInputStream bis = new BufferedInputStream(resolver.openInputStream(contentUri));
            try {
            // The mark limit covers the whole stream, so reset after the bounds decode stays
            // valid.
            bis.mark(Integer.MAX_VALUE);

            // Calculate inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the header to learn the width; the stream is then rewound
            // to the mark so the same bytes feed the full decode.
            BitmapFactory.decodeStream(bis, null, options);

            // Raw width of image
            int width = options.outWidth;
            int inSampleSize = 1;

            if (width > reqWidth) {
                // Integer division, e.g. width 4000 with reqWidth 1000 gives 4, while 1500 gives 1
                // and no subsampling; BitmapFactory rounds inSampleSize down to a power of two, so
                // 3000/1000 = 3 decodes at 1/2. A width of -1 from a failed bounds decode leaves
                // the sample size at 1.
                inSampleSize = width / reqWidth;
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            // Without this reset the second decode would start after the bytes the bounds pass
            // already consumed.
            bis.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
            return bitmap;
            } finally {
                bis.close();
            }
        }
    }

    /**
     * 从文件加载缩放位图
     * <p>
     * 加载大图时的采样（缩放）。
     *
     * @param imagePath 图片路径
     * @param reqWidth  请求宽度
     * @return 缩放后的 Bitmap
     */
    public static Bitmap decodeSampledFromPath(String imagePath, int reqWidth) {
        if (PatchProxy.isSupport(new Object[]{imagePath, new Integer(reqWidth)}, null, changeQuickRedirect, 11788717)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{imagePath, new Integer(reqWidth)}, null, changeQuickRedirect, 11788717);
        } else {
            // Calculate inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only the header; the file is opened again for the real decode, so no mark and
            // reset are needed as in the URI variant.
            BitmapFactory.decodeFile(imagePath, options);

            // Raw width of image
            int width = options.outWidth;
            int inSampleSize = 1;

            if (width > reqWidth) {
                // Same width-only rule as the URI variant: height is ignored, so a tall narrow
                // image is not subsampled.
                inSampleSize = width / reqWidth;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            // Returns null if the file is missing or cannot be decoded.
            return BitmapFactory.decodeFile(imagePath, options);
        }
    }

    /**
     * Bitmap 旋转和翻转
     *
     * @param bitmap  原始位图
     * @param degrees 旋转角度
     * @param mirror  是否镜像
     * @return 旋转翻转后的位图
     */
    public static Bitmap rotateAndFlip(Bitmap bitmap, int degrees, boolean mirror) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(degrees), new Byte(mirror ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 5389381)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(degrees), new Byte(mirror ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 5389381);
        }

        // When degrees is 0 and mirror is false, no matrix or new bitmap is made and the input is
        // returned as it is, including null.
        if (bitmap != null && (degrees != 0 || mirror)) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            if (mirror) {
                // postScale applies after the rotation, so the mirror flips left and right in the
                // already rotated frame; e.g. degrees 90 with mirror turns the image, then swaps
                // its sides horizontally.
                m.postScale(-1, 1);
            }
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // The output takes the rotated bounds, e.g. 400x300 at 90 degrees gives 300x400, and
            // filter=true smooths pixels at angles that are not right angles.
            Bitmap rotatedAndFlippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
            // As in scaleToFit, the input is recycled once a distinct bitmap exists.
            if (rotatedAndFlippedBitmap != null && rotatedAndFlippedBitmap != bitmap) {
                bitmap.recycle();
                bitmap = rotatedAndFlippedBitmap;
            }
        }
        return bitmap;
    }


    /**
     * 旋转 JPEG 字节数组
     * <p>
     * 将图片顺时针旋转 90 度，并返回处理后的字节数组
     *
     * @param jpegData 原始 JPEG 字节数组
     * @return 旋转后的字节数组
     */
    public static byte[] rotateJpegBytes(byte[] jpegData) {
        if (PatchProxy.isSupport(new Object[]{jpegData}, null, changeQuickRedirect, 12906033)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{jpegData}, null, changeQuickRedirect, 12906033);
        }

        Bitmap source = null;
        // An empty array skips decoding and leaves source null; a decode failure also leaves it
        // null.
        if (jpegData.length != 0) {
            try {
                source = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
            } catch (Exception ignored) {
            }
        }

        Matrix matrix = new Matrix();
        // 顺时针旋转 90 度
        matrix.postRotate(90);

        Bitmap rotatedBitmap = null;
        if (source != null) {
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        // The source is recycled only after the rotated copy exists, because createBitmap reads
        // its pixels.
        if (rotatedBitmap != null && !source.isRecycled()) {
            source.recycle();
        }

        byte[] rotatedBytes = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Re-encodes from pixels at quality 75, so the output carries none of the input's EXIF
            // metadata. When no rotated bitmap was made, this call throws and the catch leaves
            // rotatedBytes null, which the method then returns.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
            rotatedBytes = outputStream.toByteArray();
        } catch (Exception ignored) {
        }

        // The rotated bitmap is only an intermediate, so it is released once its bytes have been
        // taken.
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            rotatedBitmap.recycle();
        }
        return rotatedBytes;
    }

    /**
     * 保存 Bitmap 到文件
     *
     * @param bitmap   位图
     * @param mediaUrl 保存路径
     * @param format   压缩格式
     */
    public static void saveBitmap(Bitmap bitmap, String mediaUrl, Bitmap.CompressFormat format) throws Exception {
        if (PatchProxy.isSupport(new Object[]{bitmap, mediaUrl, format}, null, changeQuickRedirect, 1600916)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, mediaUrl, format}, null, changeQuickRedirect, 1600916);
        } else {
            if (bitmap == null) {
                throw new IllegalArgumentException("bitmap 为空");
            }

            // mediaUrl is used as a plain file system path, and any missing parent directories are
            // created first.
            File imageFile = new File(mediaUrl);
            File folder = imageFile.getParentFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(imageFile);
            // Quality 100 is the top setting for lossy formats; an existing file at the path is
            // overwritten because FileOutputStream opens it without append.
            bitmap.compress(format, 100, fos);
            fos.flush();
            fos.close();
        }
    }

    /**
     * 编码 JPEG 为 Base64
     *
     * @param bitmap 位图
     * @return Base64 字符串
     */
    public static String encodeJpegBase64(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, 1701805)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, 1701805);
        } else {
            // Same as bitmapToBase64 with JPEG at quality 80, so a null bitmap gives null.
            String base64String = bitmapToBase64(bitmap, true);
            return base64String;
        }
    }

    /**
     * Exif 方向转角度
     *
     * @param exif Exif 接口
     * @return 旋转角度（度）
     */
    public static int exifToDegrees(ExifInterface exif) {
        if (PatchProxy.isSupport(new Object[]{exif}, null, changeQuickRedirect, 15112351)) {
            return (int) PatchProxy.accessDispatch(new Object[]{exif}, null, changeQuickRedirect, 15112351);
        }

        if (exif == null) {
            return 0;
        }
        int rotation;
        // A missing orientation tag reads as 0 and falls into the undefined case; any unlisted
        // value takes the default, which is also 0.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        switch (orientation) {
            default:
            case ExifInterface.ORIENTATION_UNDEFINED:
                rotation = 0;
                break;
            // Flip and transpose orientations return their raw tag values (2, 4, 5 and 7) rather
            // than an angle, so any result that is not 0, 90, 180 or 270 marks a mirrored
            // orientation.
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                rotation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                rotation = ExifInterface.ORIENTATION_TRANSPOSE;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                rotation = ExifInterface.ORIENTATION_TRANSVERSE;
                break;
        }
        return rotation;
    }

    /**
     * 根据角度旋转位图
     *
     * @param bitmap  原始位图
     * @param degrees 旋转角度
     * @return 旋转后的位图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(degrees)}, null, changeQuickRedirect, 2425988)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(degrees)}, null, changeQuickRedirect, 2425988);
        } else {
            // Rotation only, with the same recycle rule as rotateAndFlip.
            return rotateAndFlip(bitmap, degrees, false);
        }
    }

    /**
     * Static and shared by every method, each of which passes it with its own id to PatchProxy;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
