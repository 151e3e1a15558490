/*
 * Shrinks an image file toward a byte limit and reports progress through CompressCallback. The
 * constructor fixes the source path, the output path and the limit. compress() calls onStart, then
 * returns the source path if its stream reports fewer bytes than the limit, and reuses an output
 * file that already exists. Otherwise it decodes a subsampled bitmap using computeSampleSize,
 * re-encodes it as JPEG at falling quality and writes the bytes to the output path. Failures in
 * the decode-and-write stage end in onError, and each callback is skipped when the callback is
 * null.
 */
package com.meituan.android.identifycardrecognizer.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String sourcePath;
    public String outputPath;
    /**
     * Byte limit; the constructor raises anything under 10240 to 10240.
     */
    public long maxSize;

    public ImageCompressor(String sourcePath, String outputPath, long maxSize) {
        if (PatchProxy.isSupport(new Object[]{sourcePath, outputPath, new Long(maxSize)}, this, changeQuickRedirect, 8292939)) {
            PatchProxy.accessDispatch(new Object[]{sourcePath, outputPath, new Long(maxSize)}, this, changeQuickRedirect, 8292939);
            return;
        }
        // Example: maxSize 5000 becomes 10240, while 20480 is kept as given.
        if (maxSize < 1024 * 10) {
            this.maxSize = 1024 * 10;
        } else {
            this.maxSize = maxSize;
        }
        this.outputPath = outputPath;
        this.sourcePath = sourcePath;
    }

    public void compress(CompressCallback callback) {
        // When PatchProxy reports support, the call is handed to it and the rest of the method
        // never runs.
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 12647711)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 12647711);
            return;
        }
        if (callback != null) {
            callback.onStart(sourcePath);
        }

        // A source file already below the size limit is reported as the result itself.
        File file = new File(sourcePath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            int available = fis.available();
            // available() is the stream's estimate of readable bytes; a source under the limit
            // ends the run with the source path as its own output.
            if (available < this.maxSize) {
                if (callback != null) {
                    callback.onSuccess(sourcePath, sourcePath);
                }
                return;
            }
        } catch (Exception e) {
            // An open or read failure is only logged, and the run goes on to the stages below
            // instead of ending here.
            PayLogger.error("Engine_compress_FileInputStream_catch", e.getMessage());
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                PayLogger.error("Engine_compress_FileInputStream_finally", e.getMessage());
            }
        }

        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            File outputFile = new File(outputPath);
            // An output file already present is treated as the finished result and is not
            // re-encoded.
            if (outputFile.isFile() && outputFile.exists()) {
                if (callback != null) {
                    callback.onSuccess(sourcePath, outputPath);
                }
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight, which computeSampleSize needs
            // before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            options.inSampleSize = computeSampleSize(options);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
            baos = new ByteArrayOutputStream();
            int quality = 90;
            // Lower the JPEG quality in steps of 10 until the size fits or quality 50 is reached.
            while (true) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                new StringBuilder().append(quality).append("压缩等级(KB):").append(baos.toByteArray().length / 1024);
                // Quality runs 90, 80, 70, 60, 50, so there are at most five encodes; at 50 the
                // result is kept even if it is still above maxSize.
                if (baos.toByteArray().length <= maxSize || quality <= 50) {
                    break;
                }
                quality -= 10;
            }
            // The pixels are no longer needed once the JPEG bytes sit in baos.
            bitmap.recycle();
            fos = new FileOutputStream(outputPath);
            fos.write(baos.toByteArray());
            fos.flush();
            if (callback != null) {
                callback.onSuccess(sourcePath, outputPath);
            }
        } catch (Exception e) {
            PayLogger.error("Engine_compress_Options_catch", e.getMessage());
            if (callback != null) {
                callback.onError(sourcePath, e);
            }
        } finally {
            try {
                if (null != baos) {
                    baos.close();
                }
            } catch (IOException e) {
                PayLogger.error("Engine_compress_Options_finally_stream", e.getMessage());
            }

            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                PayLogger.error("Engine_compress_Options_finally_fos", e.getMessage());
            }
        }
    }

    // Picks the decode sample size from the long side and the short/long side ratio.
    public final int computeSampleSize(BitmapFactory.Options options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 8986524)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 8986524);
        }

        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        int inSampleSize = 1;

        // Odd sides are rounded up to even first, so 1081 becomes 1082.
        if ((srcWidth & 1) == 1) {
            srcWidth++;
        }

        if ((srcHeight & 1) == 1) {
            srcHeight++;
        }

        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        double scale = ((double) shortSide / longSide);

        // Near-square images have a ratio above 0.5625. For 4000x3000 the ratio is 0.75 and the
        // long side is 4000, giving 2; long sides under 1664 stay at 1.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide >= 1664) {
                if (longSide < 4990) {
                    inSampleSize = 2;
                } else if (longSide < 10240) {
                    inSampleSize = 4;
                } else {
                    inSampleSize = longSide / 1280;
                    if (inSampleSize == 0) {
                        inSampleSize = 1;
                    }
                }
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // Ratios in (0.5, 0.5625]: 1920x1080 gives 0.5625, and 1920/1280 gives 1.
            inSampleSize = longSide / 1280;
            inSampleSize = inSampleSize == 0 ? 1 : inSampleSize;
        } else {
            // Narrow images divide the long side by 1280/scale and round up; 3000x1000 gives
            // 3000/3840, with a ceiling of 1.
            inSampleSize = (int) Math.ceil(longSide / (1280.0 / scale));
        }
        new StringBuilder().append("computeSize:").append(inSampleSize);

        return inSampleSize;
    }
}
