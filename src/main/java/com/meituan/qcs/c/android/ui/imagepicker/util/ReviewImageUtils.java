/*
 * Decodes a user-picked image URI into a memory-bounded Bitmap and turns it upright from its EXIF
 * orientation. Bounds are read first through the content resolver, which gives a power-of-two
 * sample size, and the same Options object is then reused for the real decode from a file path
 * that getFilePath resolves. getBitmapAsLargeAsPossible instead retries the decode with a doubling
 * sample size until it succeeds or reaches a cap. Failures are reported to ErrorLogger and come
 * back as null or 0 rather than as exceptions.
 */
package com.meituan.qcs.c.android.ui.imagepicker.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.qcsc.business.util.FileUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ReviewImageUtils {

    /**
     * getExifOrientation strips only these two spellings before reading EXIF, because startsWith
     * is case-sensitive.
     */
    public static final String FILE_PREFIX = "file://";
    public static final String FILE_PREFIX_UPPER = "FILE://";
    /**
     * Every method passes this to PatchProxy.isSupport first; when that reports support, the
     * method returns the accessDispatch result and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gets bitmap via {@link #getBitmapByUri(Context, android.net.Uri, android.graphics.BitmapFactory.Options, int)},
     * sampled down to fit the requested size.
     *
     * @param context   直接使用 Fragment 的 getActivity 即可
     * @param uri       Uri
     * @param reqWidth  像素为单位
     * @param reqHeight 像素为单位
     * @return The decoded {@link Bitmap}, or null if it could not be read.
     */
    public static final Bitmap getBitmapWithinBounds(Context context, Uri uri, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{context, uri, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, 16041398)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, uri, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, 16041398);
        }
        // Order matters: the bounds fill outWidth and outHeight, the sample size is derived from
        // them, and then the same Options object is switched into a full decode inside
        // getBitmapByUri.
        BitmapFactory.Options options = getBoundOptionByUri(context, uri);
        int inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        return getBitmapByUri(context, uri, options, inSampleSize);
    }

    /**
     * Reads only the image bounds of the uri.
     *
     * @param context 直接使用 Fragment 的 getActivity 即可
     * @param uri     Uri
     * @return 已填入图片宽高的 {@link BitmapFactory.Options}
     */
    public static final BitmapFactory.Options getBoundOptionByUri(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, 10916155)) {
            return (BitmapFactory.Options) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, 10916155);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // In this mode decodeStream allocates no pixels and returns null, so the useful result is
        // the out fields written into opts.
        opts.inJustDecodeBounds = true; // 读取图片宽高
        InputStream in = null;

        try {
            in = PrivacyGuard.createContentResolver(context, "wyc-f3a3e7213b8d273f").openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opts);
        } catch (FileNotFoundException e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils", "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils.getBoundOptionByUri(android.content.Context,android.net.Uri)");
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils", "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils.getBoundOptionByUri(android.content.Context,android.net.Uri)");
                }
            }
        }

        return opts;
    }

    public static Bitmap getBitmapByUri(Context context, Uri uri,
                                        BitmapFactory.Options options, int inSampleSize) {
        if (PatchProxy.isSupport(new Object[]{context, uri, options, new Integer(inSampleSize)}, null, changeQuickRedirect, 7783111)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, uri, options, new Integer(inSampleSize)}, null, changeQuickRedirect, 7783111);
        }

        Bitmap bitmap = null;
        String path = getFilePath(context, uri);

        // A URI that resolves to no path, or to a missing file, yields null before any decoding.
        if (!FileUtils.isFileExist(path)) {
            return bitmap;
        }

        FileInputStream is = null;

        try {
            // These assignments change the caller's Options in place; inJustDecodeBounds must go
            // back to false or decodeStream would again return no bitmap.
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, so a 1000x750 decode
            // takes about 1.5 MB.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            is = new FileInputStream(path);
            Bitmap tempBitmap = BitmapFactory.decodeStream(is, null, options);
            int angle = getExifOrientation(path);
            // rotate the image when it required
            if (tempBitmap != null && angle != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                // The matrix produces a new rotated copy, and for 90 or 270 degrees its width and
                // height swap; the unrotated original is recycled because only the copy is
                // returned.
                bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap
                        .getHeight(), matrix, true);
                tempBitmap.recycle();
            } else {
                // Here the decoded bitmap is the one returned, so it must not be recycled.
                bitmap = tempBitmap;
            }
        } catch (FileNotFoundException e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils", "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils.getBitmapByUri(android.content.Context,android.net.Uri,android.graphics.BitmapFactory$Options,int)");
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils", "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils.getBitmapByUri(android.content.Context,android.net.Uri,android.graphics.BitmapFactory$Options,int)");
            // 看到内存不足的时候直接out，但是为什么heap会超过分配给app的size
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils", "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils.getBitmapByUri(android.content.Context,android.net.Uri,android.graphics.BitmapFactory$Options,int)");
                }
            }
        }
        return bitmap;
    }

    public static int getExifOrientation(String filepath) {
        if (PatchProxy.isSupport(new Object[]{filepath}, null, changeQuickRedirect, 8801816)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{filepath}, null, changeQuickRedirect, 8801816)).intValue();
        }

        int degree = 0;

        try {
            if (filepath.startsWith(FILE_PREFIX) || filepath.startsWith(FILE_PREFIX_UPPER)) {
                filepath = Uri.parse(filepath).getPath();
            }
            ExifInterface exif = new ExifInterface(filepath);
            String value = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing or empty orientation tag leaves the result at 0.
            if (!TextUtils.isEmpty(value)) {
                int orientation = Integer.parseInt(value);
                // Only the three pure rotations map to degrees; normal, undefined and the mirrored
                // or transposed orientations all fall to the default and give 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a null path, an unreadable file or a non-numeric tag, is
            // reported and yields 0.
            ErrorLogger.Instance.report(ex, "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils", "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils.getExifOrientation(java.lang.String)");
            ex.printStackTrace();
        }
        return degree;
    }

    public static String getFilePath(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, 3963820)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, 3963820);
        }

        String filepath = null;
        // Only file and content schemes give a path; any other scheme returns null.
        String scheme = uri.getScheme();
        if (scheme.equals("file")) {
            filepath = uri.getSchemeSpecificPart();
        } else if (scheme.equals("content")) {
            // The DATA column holds the file path of a media-store image, and only the first row
            // is read.
            String[] pojo = {MediaStore.Images.Media.DATA};

            @SuppressWarnings("deprecation")
            Cursor cursor = PrivacyGuard.createContentResolver(context, "wyc-f3a3e7213b8d273f").query(uri, pojo, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    filepath = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return filepath;
    }

    /**
     * @param rawArgsWidth  原图宽度，像素为单位
     * @param rawArgsHeight 原图高度，像素为单位
     * @param reqWidth      像素为单位
     * @param reqHeight     像素为单位
     * @return Return the sample size used to determine the size of the decoded bitmap.
     */
    public static final int calculateInSampleSize(int rawArgsWidth, int rawArgsHeight, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rawArgsWidth), new Integer(rawArgsHeight), new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, 4940667)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(rawArgsWidth), new Integer(rawArgsHeight), new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, 4940667)).intValue();
        }

        // The factor starts at 1 and doubles until it reaches the larger of the two ratios, so the
        // result is always a power of two. For example, a 4000x3000 image with a 1080x1920 request
        // gives ratios 3.70 and 1.56; the factor goes 1, 2, 4 and stops at 4, which decodes to
        // 1000x750.
        float inSampleValue = 1.0F;
        double widthRatio = (double) rawArgsWidth / reqWidth;
        double heightRatio = (double) rawArgsHeight / reqHeight;
        double max = Math.max(widthRatio, heightRatio);
        while (inSampleValue < max) {
            inSampleValue *= 2.0F;
        }
        // When the image already fits, the loop never runs and 1 is returned.
        return (int) inSampleValue;
    }


    /**
     * Gets bitmap file's rotation degree.
     *
     * @return Returns 0, 90, 180 or 270 depends on the exif info.
     */
    public static int getExifOrientationFromUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 389287)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 389287)).intValue();
        }
        // A null URI gives 0. Otherwise getPath is handed to getExifOrientation as a filesystem
        // path, which suits file URIs, and any read failure there also yields 0.
        return null != uri ? getExifOrientation(uri.getPath()) : 0;
    }

    /**
     * Reads an int number from byte array
     */
    public static int readIntFromBytes(byte[] data, int offset, int length, boolean bigEndian) {
        // The boolean is boxed as a Byte 1 or 0 so it fits the dispatch argument array.
        if (PatchProxy.isSupport(new Object[]{data, new Integer(offset), new Integer(length), new Byte(bigEndian ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2966265)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{data, new Integer(offset), new Integer(length), new Byte(bigEndian ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2966265)).intValue();
        }
        int ret = 0;
        int step = 1;
        if (!bigEndian) {
            // When the flag is clear, reading starts at the last byte and walks backwards, so the
            // byte at offset ends up least significant.
            offset = offset + length - 1;
            step = -1;
        }
        // Each byte is shifted in from the right. For bytes {0x12, 0x34} read with length 2,
        // big-endian order gives 0x1234 and the reversed walk gives 0x3412. With length over 4,
        // the earliest bytes shift out of the int.
        while (length-- > 0) {
            ret = (ret << 8) | (data[offset] & 0xFF);
            offset += step;
        }
        return ret;
    }

    /**
     * sample is the first inSampleSize to try and end is the cap; the result is the first decode
     * that fits in memory, so the least downscaling that works.
     */
    public static final Bitmap getBitmapAsLargeAsPossible(Context context, Uri uri,
                                                          int sample, int end) {
        if (PatchProxy.isSupport(new Object[]{context, uri, new Integer(sample), new Integer(end)}, null, changeQuickRedirect, 7461272)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, uri, new Integer(sample), new Integer(end)}, null, changeQuickRedirect, 7461272);
        }

        Bitmap bitmap = null;
        String path = getFilePath(context, uri);
        if (!FileUtils.isFileExist(path)) {
            return bitmap;
        }

        // Only the Options object is reused here; its bounds do not set the sample size, and the
        // fields below turn it into a full RGB_565 decode.
        BitmapFactory.Options options = getBoundOptionByUri(context, uri);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // keep doubling the sample size until decoding succeeds or the limit is reached
        while (true) {
            // Each attempt opens a new stream, because decodeStream consumes the previous one.
            InputStream is = null;
            options.inSampleSize = sample;
            try {
                is = new FileInputStream(path);
                Bitmap tempBitmap;
                tempBitmap = BitmapFactory.decodeStream(is, null, options);
                int angle = getExifOrientation(path);
                if (tempBitmap != null && angle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle);
                    bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(),
                            tempBitmap.getHeight(), matrix, true);
                    tempBitmap.recycle();
                } else {
                    bitmap = tempBitmap;
                }
            } catch (FileNotFoundException e) {
                ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils", "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils.getBitmapAsLargeAsPossible(android.content.Context,android.net.Uri,int,int)");
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils", "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils.getBitmapAsLargeAsPossible(android.content.Context,android.net.Uri,int,int)");
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils", "com.meituan.qcs.c.android.ui.imagepicker.util.ReviewImageUtils.getBitmapAsLargeAsPossible(android.content.Context,android.net.Uri,int,int)");
                    }
                }
            }

            // The loop ends on the first successful decode, or after the attempt at a sample of
            // end or more. For example, sample 1 and end 8 try 1, 2, 4 and 8, then return null if
            // all of them failed.
            if (bitmap != null || sample >= end) {
                return bitmap;
            }
            // The decoder treats inSampleSize as a power of two rounded down, so a starting value
            // such as 3 behaves like 2, 4, 8 on later passes.
            sample *= 2;
        }
    }

}
