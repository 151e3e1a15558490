/*
 * Holds one frame's raw bytes with its size, stride, format, orientation and mirror flag. Its
 * readyToUse flag is how the processor lends this single buffer to its worker and takes it back,
 * and destroyData returns it to an empty state.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import android.support.annotation.Keep;

@Keep
public class RawImage {
    /**
     * True from construction and after delivery; false while a frame is in flight or after
     * destroyData.
     */
    public boolean readyToUse; // 是否可用

    public long mTimeStamp;

    public byte[] m_jDataObj;

    /**
     * fillImage stores the caller's rotation argument here unchanged, not one of the
     * RAWDATA_ORIENTATION constants.
     */
    public int m_nOrientation;

    public int m_nDataUVPitch;

    public int m_nDataYPitch;

    public int m_nImgHeight;

    public int m_nImgWidth;

    public int m_nStride;

    public boolean mMirror;

    public int m_imageFormat;

    /* image format definitions */
    public static final int IMAGE_FORMAT_RGBA = 0;
    public static final int IMAGE_FORMAT_NV21 = 1;
    public static final int IMAGE_FORMAT_NV12 = 2;
    public static final int IMAGE_FORMAT_RGB = 3;
    public static final int IMAGE_FORMAT_BGRA = 4;
    public static final int IMAGE_FORMAT_BGR = 5;
    public static final int IMAGE_FORMAT_GREY = 6;
    public static final int IMAGE_FORMAT_GREY_NORM_FLOAT = 7;
    public static final int IMAGE_FORMAT_RGB_NORM_FLOAT = 8;
    public static final int IMAGE_FORMAT_BGR_NORM_FLOAT = 9;
    public static final int IMAGE_FORMAT_YUV0 = 10;
    public static final int IMAGE_FORMAT_NONE = -1;

    /* rawdata orientation */
    public static final int RAWDATA_ORIENTATION_90CW = 0x00000101;
    public static final int RAWDATA_ORIENTATION_180CW = 0x00000102;
    public static final int RAWDATA_ORIENTATION_270CW = 0x00000103;
    public static final int RAWDATA_CWROTATE_BIT_MASK = 0x0000010F;

    /* rawdata mirror bit masks */
    public static final int RAWDATA_HMIRROR_BIT_MASK = 0x00000200;
    public static final int RAWDATA_VMIRROR_BIT_MASK = 0x00000400;

    public RawImage() {
        m_imageFormat = IMAGE_FORMAT_NONE;
        readyToUse = true;
    }

    /**
     * Stride, orientation, mirror flag and timestamp keep their old values.
     */
    public void destroyData() {
        m_jDataObj = null;

        m_nDataUVPitch = 0;
        m_nDataYPitch = 0;

        m_nImgHeight = 0;
        m_nImgWidth = 0;

        m_imageFormat = IMAGE_FORMAT_NONE;

        readyToUse = false;
    }

    public int imageHeight() {
        return m_nImgHeight;
    }

    public int imageWidth() {
        return m_nImgWidth;
    }
}
