/*
 * Keeps one reusable copy of a camera frame. It copies all metadata and deep-copies the pixel
 * array into storage that lasts across frames.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.util.Arrays;

/**
 * 方便进行图片拷贝和复用缓冲区，用deepclone的设计形式进行图片拷贝
 */
public class ImageBuffer {
  /**
   * Reused across calls, so a RawImage obtained earlier from getImage sees the data of later
   * frames.
   */
  public RawImage image;

  public ImageBuffer() {
  }

  public void copyFrom(RawImage img) {
    // Created lazily, so getImage returns null until the first copyFrom.
    if (image == null) {
      image = new RawImage();
    }
    image.m_nImgWidth = img.m_nImgWidth;
    image.m_nImgHeight = img.m_nImgHeight;
    image.m_nStride = img.m_nStride;
    image.m_nOrientation = img.m_nOrientation;
    //图像数据的处理
    if (image.m_jDataObj != null
        && image.m_jDataObj.length == img.m_jDataObj.length) {
      //数据存在的情况下，长度校验，一致的情况下直接拷贝一次
      System.arraycopy(img.m_jDataObj, 0, image.m_jDataObj, 0, img.m_jDataObj.length);
    } else {
      //无数据或长度无法复用的情况下，重新进行一次复制
      image.m_jDataObj = Arrays.copyOf(img.m_jDataObj, img.m_jDataObj.length);
    }

    image.m_nDataYPitch = img.m_nDataYPitch;
    image.m_nDataUVPitch = img.m_nDataUVPitch;
    image.m_imageFormat = img.m_imageFormat;
    image.mMirror = img.mMirror;
    image.readyToUse = img.readyToUse;
    image.mTimeStamp = img.mTimeStamp;
  }

  public RawImage getImage() {
    return image;
  }
}
