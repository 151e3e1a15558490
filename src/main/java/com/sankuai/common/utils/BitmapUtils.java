/*
 * Decodes images referenced by a Uri into Bitmaps with downsampling and EXIF-based rotation, plus
 * helpers for MIME type, byte-to-int reading, sample-factor arithmetic and rounded corners.
 * resolveFilePath turns a file or content Uri into a path, and getBoundsOptions measures the image
 * through a privacy-gated content resolver. calculateInSampleSize turns that measurement into a
 * power-of-two factor that decodeWithOptions applies, while decodeSampledBitmap instead retries
 * with doubling factors. Both decoders reopen the file by path and swap the result for a rotated
 * copy whenever getExifRotation reports a rotation. Deprecated overloads forward with an empty
 * string as the token.
 */
package com.sankuai.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Hook checked first by each method: when PatchProxy.isSupport accepts the argument array and
     * the method's numeric id, the method returns PatchProxy.accessDispatch's result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when the Uri resolves to no valid path, or when every attempt up to
     * maxSampleSize fails; a missing file or OutOfMemoryError is printed and counts as a failed
     * attempt. Example: sampleSize 1 with maxSampleSize 8 tries 1, 2, 4 and 8, stopping at the
     * first non-null bitmap; a start at or above the limit makes exactly one attempt.
     */
    public static final Bitmap decodeSampledBitmap(String privacyToken, Context context, Uri uri, int sampleSize, int maxSampleSize) {
        Object[] args = {privacyToken, context, uri, Integer.valueOf(sampleSize), Integer.valueOf(maxSampleSize)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9988183)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, redirect, 9988183);
        }
        Bitmap bitmap = null;
        // A path is needed because both FileInputStream and ExifInterface read the file directly
        // rather than through the content resolver.
        String resolveFilePath = resolveFilePath(privacyToken, context, uri);
        if (AppInfo.isValidFilePath(resolveFilePath)) {
            // Only the Options object is reused from this measuring pass; the measured bounds
            // themselves are not consulted here.
            BitmapFactory.Options boundsOptions = getBoundsOptions(privacyToken, context, uri);
            // These flags switch the measuring options to a full decode, and RGB_565 stores 2
            // bytes per pixel with no alpha instead of ARGB_8888's 4.
            boundsOptions.inJustDecodeBounds = false;
            boundsOptions.inPurgeable = true;
            boundsOptions.inInputShareable = true;
            boundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // Doubles the sample size after each failed decode until the limit is reached
            while (true) {
                boundsOptions.inSampleSize = sampleSize;
                FileInputStream fileInputStream = null;
                try {
                    try {
                        try {
                            fileInputStream = new FileInputStream(resolveFilePath);
                            Bitmap decodedBitmap = BitmapFactory.decodeStream(fileInputStream, null, boundsOptions);
                            // Orientation is read from the file by path on every attempt,
                            // separately from the decode stream.
                            int exifRotation = getExifRotation(resolveFilePath);
                            if (decodedBitmap != null && exifRotation != 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(exifRotation);
                                // The rotated copy replaces the decoded bitmap, which is recycled
                                // at once so two full-size bitmaps are held only briefly.
                                Bitmap createBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                                decodedBitmap.recycle();
                                bitmap = createBitmap;
                            } else {
                                bitmap = decodedBitmap;
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                    }
                    // Closed before the exit check so every attempt releases its stream, whether
                    // it succeeded, ran out of memory or found no file.
                    IoUtils.closeQuietly(fileInputStream);
                    if (bitmap != null || sampleSize >= maxSampleSize) {
                        break;
                    }
                    sampleSize *= 2;
                } catch (Throwable th) {
                    IoUtils.closeQuietly(fileInputStream);
                    throw th;
                }
            }
        }
        return bitmap;
    }

    /**
     * Single-attempt decode with a caller-supplied sample size. It overwrites the sampling, bounds
     * and format fields of the caller's options object, so that object comes back changed. Returns
     * null for an unresolvable path, a missing file or an OutOfMemoryError, and applies the same
     * EXIF rotation as decodeSampledBitmap.
     */
    public static Bitmap decodeWithOptions(String privacyToken, Context context, Uri uri, BitmapFactory.Options options, int sampleSize) {
        Object[] args = {privacyToken, context, uri, options, Integer.valueOf(sampleSize)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8624001)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, redirect, 8624001);
        }
        Bitmap bitmap = null;
        String resolveFilePath = resolveFilePath(privacyToken, context, uri);
        if (AppInfo.isValidFilePath(resolveFilePath)) {
            FileInputStream fileInputStream = null;
            try {
                try {
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    fileInputStream = new FileInputStream(resolveFilePath);
                    Bitmap decodedBitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
                    int exifRotation = getExifRotation(resolveFilePath);
                    if (decodedBitmap != null && exifRotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(exifRotation);
                        Bitmap createBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                        decodedBitmap.recycle();
                        bitmap = createBitmap;
                    } else {
                        bitmap = decodedBitmap;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fileInputStream);
            }
        }
        return bitmap;
    }

    /**
     * Measures the image without decoding pixels: with inJustDecodeBounds set, decodeStream only
     * fills outWidth, outHeight and outMimeType. It opens the Uri through the privacy-gated
     * resolver rather than a file path. When that resolver is null or the Uri cannot be opened,
     * the options come back without those fields filled in.
     */
    public static final BitmapFactory.Options getBoundsOptions(String privacyToken, Context context, Uri uri) {
        Object[] args = {privacyToken, context, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9501630)) {
            return (BitmapFactory.Options) PatchProxy.accessDispatch(args, null, redirect, 9501630);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            ContentResolverGuard createContentResolver = Privacy.createContentResolver(context, privacyToken);
            if (createContentResolver == null) {
                return options;
            }
            inputStream = createContentResolver.openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return options;
    }

    /**
     * Two passes over the image: the first measures it, and the second decodes with the smallest
     * power-of-two factor that fits it within reqWidth by reqHeight, reusing the measuring options
     * object.
     */
    public static final Bitmap loadScaledBitmap(String privacyToken, Context context, Uri uri, int reqWidth, int reqHeight) {
        Object[] args = {privacyToken, context, uri, Integer.valueOf(reqWidth), Integer.valueOf(reqHeight)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9987900)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, redirect, 9987900);
        }
        BitmapFactory.Options boundsOptions = getBoundsOptions(privacyToken, context, uri);
        return decodeWithOptions(privacyToken, context, uri, boundsOptions, calculateInSampleSize(boundsOptions.outWidth, boundsOptions.outHeight, reqWidth, reqHeight));
    }

    // Reads length bytes as an int, big-endian unless littleEndian is set
    public static int readBytesAsInt(byte[] bytes, int offset, int length, boolean littleEndian) {
        Object[] args = {bytes, Integer.valueOf(offset), Integer.valueOf(length), new Byte(littleEndian ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6946699)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 6946699)).intValue();
        }
        int result = 0;
        int step = 1;
        if (littleEndian) {
            // Little-endian starts at the last byte and walks backwards, so the last byte in
            // memory becomes the most significant. Example: {0x12, 0x34} gives 0x1234 big-endian
            // and 0x3412 little-endian.
            offset += length - 1;
            step = -1;
        }
        while (length > 0) {
            // Masking with 255 keeps negative Java bytes from sign-extending; with length above 4,
            // earlier bytes shift out and only the last four read remain.
            result = (result << 8) | (bytes[offset] & 255);
            offset += step;
            length--;
        }
        return result;
    }

    /**
     * Maps the EXIF Orientation tag to clockwise degrees for Matrix.postRotate: 3 gives 180, 6
     * gives 90 and 8 gives 270. A missing tag, any other value (including the mirrored
     * orientations) or an unreadable file gives 0.
     */
    public static int getExifRotation(String filePath) {
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6214459)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 6214459)).intValue();
        }
        int rotation = 0;
        try {
            String attribute = new ExifInterface(filePath).getAttribute("Orientation");
            if (!TextUtils.isEmpty(attribute)) {
                int parseInt = Integer.parseInt(attribute);
                if (parseInt == 3) {
                    rotation = 180;
                } else if (parseInt == 6) {
                    rotation = 90;
                } else if (parseInt == 8) {
                    rotation = 270;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Asks BitmapFactory for the decoder's MIME type without allocating pixels. Returns an empty
     * string rather than null for an empty path, an undecodable file or any throwable.
     */
    public static String getMimeType(String filePath) {
        String mimeType;
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5253017)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 5253017);
        }
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            mimeType = options.outMimeType;
            try {
                return !TextUtils.isEmpty(mimeType) ? mimeType : "";
            } catch (Throwable ignored) {
                return mimeType;
            }
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Returns the smallest power of two that is at least the larger of the width and height
     * ratios, so the sampled image fits the request in both dimensions. Example: 4000x3000 to
     * 1000x1000 gives ratios 4.0 and 3.0, and f goes 1, 2, 4, stopping because 4 is not below 4;
     * 1080x1920 to 500x500 gives 3.84 and also returns 4. Sizes already within the request return
     * 1.
     */
    public static final int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        Object[] args = {Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(reqWidth), Integer.valueOf(reqHeight)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16095503)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 16095503)).intValue();
        }
        double max = Math.max((double) width / reqWidth, (double) height / reqHeight);
        float f = 1.0f;
        while (f < max) {
            f *= 2.0f;
        }
        return (int) f;
    }

    /**
     * For file Uris, returns the scheme-specific part directly. For content Uris, looks the Uri up
     * through the privacy-gated resolver and takes the _data column of the first row. Returns null
     * for any other scheme, a null resolver, a null cursor or an empty result.
     */
    public static String resolveFilePath(String privacyToken, Context context, Uri uri) {
        Object[] args = {privacyToken, context, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7264885)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 7264885);
        }
        String filePath = null;
        String scheme = uri.getScheme();
        if (scheme.equals("file")) {
            filePath = uri.getSchemeSpecificPart();
        } else if (scheme.equals("content")) {
            String[] projection = {"_data"};
            ContentResolverGuard createContentResolver = Privacy.createContentResolver(context, privacyToken);
            if (createContentResolver == null) {
                return null;
            }
            Cursor cursor = createContentResolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
                // Closed whether or not a row was found, so the cursor is also released on the
                // empty-result path.
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the source, with the source painted through a
     * clamped BitmapShader into a rounded rectangle inset by inset pixels on each side; pixels
     * outside it stay transparent. The source is left untouched. Example: 100x80 with inset 5
     * draws the rectangle from 5,5 to 95,75, using radius for both corner axes.
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int radius, int inset) {
        Object[] args = {bitmap, Integer.valueOf(radius), Integer.valueOf(inset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7451998)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, redirect, 7451998);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (createBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createBitmap);
        int offset = inset;
        canvas.drawRoundRect(new RectF(offset, offset, bitmap.getWidth() - inset, bitmap.getHeight() - inset), radius, radius, paint);
        return createBitmap;
    }

    /**
     * The deprecated overloads below run the token-taking versions with an empty string as the
     * privacy token, after their own PatchProxy check.
     */
    @Deprecated
    public static final Bitmap loadBitmapFromUri(Context context, Uri uri, int sampleSize, int maxSampleSize) {
        Object[] args = {context, uri, Integer.valueOf(sampleSize), Integer.valueOf(maxSampleSize)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 2308505) ? (Bitmap) PatchProxy.accessDispatch(args, null, redirect, 2308505) : decodeSampledBitmap("", context, uri, sampleSize, maxSampleSize);
    }

    @Deprecated
    public static final BitmapFactory.Options getBoundsOptionsFromUri(Context context, Uri uri) {
        Object[] args = {context, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 301268) ? (BitmapFactory.Options) PatchProxy.accessDispatch(args, null, redirect, 301268) : getBoundsOptions("", context, uri);
    }

    @Deprecated
    public static final Bitmap loadScaledBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        Object[] args = {context, uri, Integer.valueOf(reqWidth), Integer.valueOf(reqHeight)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 4982959) ? (Bitmap) PatchProxy.accessDispatch(args, null, redirect, 4982959) : loadScaledBitmap("", context, uri, reqWidth, reqHeight);
    }

    @Deprecated
    public static String getFilePathFromUri(Context context, Uri uri) {
        Object[] args = {context, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 13410277) ? (String) PatchProxy.accessDispatch(args, null, redirect, 13410277) : resolveFilePath("", context, uri);
    }
}
