/*
 * Holds the outcome of one image download: a bitmap, raw bytes, a file path or an animated
 * decoder, plus size, format, expiry and index metadata. Each constructor records whether the
 * result is file based and puts its type code in animatedType or dataType to match. getData later
 * reads whichever of those two was set to choose the payload. Setters return this so calls can be
 * chained, and setBitmap and setFilePath also fill in dimensions and fileSize. Several methods
 * first ask PatchProxy whether a replacement is registered and, if one is, return its result
 * instead of running their own body.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dianping.imagemanager.animated.ReportableImageDecoder;
import com.dianping.imagemanager.utils.ImageFormats.ImageFormat2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DownloadResult {
    public static final int FORMAT_ANIMATED = 3;
    public static final int FORMAT_BITMAP = 4;
    public static final int FORMAT_BYTES = 2;
    public static final int FORMAT_EMPTY = 0;
    public static final int FORMAT_FAILED = -1;
    public static final int FORMAT_FILE = 1;
    /**
     * Stays null unless assigned elsewhere; each guarded method passes it to PatchProxy.isSupport
     * together with its arguments and a fixed method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final int SOURCE_BITMAP = 0;
    public static final int SOURCE_BYTES = 2;
    public static final int SOURCE_FILE = 1;
    public static final int SOURCE_NONE = -1;
    public static final int STATUS_ANIMATED_DEFAULT = 3;
    /**
     * Set only when the two-argument constructor gets true; in that case getData reads this
     * instead of dataType.
     */
    public int animatedType;
    public ReportableImageDecoder animatedImage;
    public Bitmap bitmap;
    public byte[] bytes;
    /**
     * Set by the constructors when the result is not file based, and returned by getRequestType.
     */
    public int dataType;
    public long expireTime;
    public boolean fileBased;
    /**
     * Stays 0 unless setFilePath finds an existing regular file at the given path.
     */
    public long fileSize;
    public ImageFormat2 format;
    public int height;
    public int index;
    public int quality;
    public float scale;
    public String filePath;

    public int requestType;
    public int width;

    @Deprecated
    public Object getData() {
        // Chooses the payload from animatedType when file based, otherwise from dataType: 0 or -1
        // returns the bitmap, 1 or 2 the bytes, and anything else the file path.
        int i = this.fileBased ? this.animatedType : this.dataType;
        if (i == 0 || i == -1) {
            return this.bitmap;
        }
        if (i == 1 || i == 2) {
            return this.bytes;
        }
        return this.filePath;
    }

    /**
     * Passing null clears the bitmap but keeps the width and height from any earlier bitmap.
     */
    public DownloadResult setBitmap(Bitmap bitmap2) {
        Object[] objArr = {bitmap2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A registered patch's result replaces the whole body, so none of the fields below are
        // touched.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8866707)) {
            return (DownloadResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8866707);
        }
        this.bitmap = bitmap2;
        if (bitmap2 != null) {
            this.width = bitmap2.getWidth();
            this.height = bitmap2.getHeight();
        }
        return this;
    }

    /**
     * An empty or null path, a directory or a missing file leaves fileSize at its previous value
     * while filePath is still replaced.
     */
    public DownloadResult setFilePath(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12188415)) {
            return (DownloadResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12188415);
        }
        this.filePath = str;
        if (!TextUtils.isEmpty(str)) {
            File file = new File(str);
            if (file.exists() && file.isFile()) {
                this.fileSize = file.length();
            }
        }
        return this;
    }

    /**
     * For example, (true, 3) stores 3 in animatedType and leaves dataType at 0, while (false, 3)
     * stores 3 in dataType.
     */
    public DownloadResult(boolean z, int i) {
        // The boolean is boxed as byte 1 or 0 so that every argument reaches the patch dispatch as
        // an object.
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3876981)) {
            // The early return skips the defaults below, so a patched construction leaves index at
            // 0 and format at null.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3876981);
            return;
        }
        // -1 is the index until setIndex is called.
        this.index = -1;
        this.format = ImageFormat2.UNKNOWN;
        this.fileBased = z;
        if (z) {
            this.animatedType = i;
        } else {
            this.dataType = i;
        }
    }

    /**
     * Produces the same field values as the two-argument constructor called with false.
     */
    public DownloadResult(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6420042)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6420042);
            return;
        }
        this.index = -1;
        this.format = ImageFormat2.UNKNOWN;
        this.dataType = i;
        this.fileBased = false;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public ReportableImageDecoder getAnimatedImage() {
        return this.animatedImage;
    }

    public int getIndex() {
        return this.index;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    /**
     * Reads dataType, the value the constructors stored.
     */
    public int getRequestType() {
        return this.dataType;
    }

    public ImageFormat2 getFormat() {
        return this.format;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public int getAnimatedType() {
        return this.animatedType;
    }

    public boolean isFileBased() {
        return this.fileBased;
    }

    /**
     * Keeps the array reference as given and does not change fileSize.
     */
    public DownloadResult setBytes(byte[] bArr) {
        this.bytes = bArr;
        return this;
    }

    public DownloadResult setAnimatedImage(ReportableImageDecoder reportableImageDecoder) {
        this.animatedImage = reportableImageDecoder;
        return this;
    }

    public DownloadResult setIndex(int i) {
        this.index = i;
        return this;
    }

    /**
     * Guarded by PatchProxy like setBitmap, unlike the other plain setters.
     */
    public DownloadResult setExpireTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9728059)) {
            return (DownloadResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9728059);
        }
        this.expireTime = j;
        return this;
    }

    public DownloadResult setFormat(ImageFormat2 imageFormat2) {
        this.format = imageFormat2;
        return this;
    }
}
