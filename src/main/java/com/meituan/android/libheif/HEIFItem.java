/*
 * Holds the result of one native decode: image size, the pixel bytes and two error codes, set once
 * by the constructor and read through the getters.
 */
package com.meituan.android.libheif;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * HEIF data after decoding
 */
@Keep
public class HEIFItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mWidth;
    public int mHeight;
    // bitmap data in rgb565 format, constructed by mWidth/mHeight
    public byte[] mData;
    /**
     * Error code from the native decoder; values other than 0 and -2 make isSuccess false.
     */
    public int mErrCode;
    public int mSubErrCode;

    public HEIFItem(int width, int height, byte[] data, int errCode, int subErrCode) {
        if (PatchProxy.isSupport(new Object[]{(int) width, (int) height, data, (int) errCode, (int) subErrCode}, this, changeQuickRedirect, 12243895)) {
            PatchProxy.accessDispatch(new Object[]{(int) width, (int) height, data, (int) errCode, (int) subErrCode}, this, changeQuickRedirect, 12243895);
            return;
        }
        mWidth = width;
        mHeight = height;
        mData = data;
        mErrCode = errCode;
        mSubErrCode = subErrCode;
    }

    /**
     * Success needs an error code of 0 or -2 and positive sizes: code -2 with 100 by 50 passes,
     * while code 0 with width 0 fails and makes HeifDecoder.decode throw.
     */
    public boolean isSuccess() {
        return (mErrCode == 0 || mErrCode == -2) && mWidth > 0 && mHeight > 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {

        return mHeight;
    }

    public byte[] getData() {
        return mData;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public int getSubErrCode() {
        return mSubErrCode;
    }
}
