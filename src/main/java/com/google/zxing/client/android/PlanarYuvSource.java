/*
 * Treats yuvData as rows of one-byte samples, dataWidth per row, and applies a crop rectangle. The
 * crop can be returned as bytes or as a half-size grey ARGB thumbnail. The constructor checks that
 * the crop fits and, when reverseHorizontal is set, mirrors each crop row inside the caller's
 * array. Because that mirroring happens in place, every later read sees the mirrored pixels.
 */
package com.google.zxing.client.android;

import android.graphics.Rect;

/**
 * 构造方法的第四至第七个参数，决定剪切的区域，如果图片的原始像素是 width = 1080, height = 1920
 * 设置 left = 0, top = 480, cropWidth = 1080, cropHeight = 960
 * 则剪切的区域为整宽， 水平中轴向上向下各 480 像素。
 */
public final class PlanarYuvSource {

    public final byte[] yuvData;
    public final int dataWidth;
    public final int dataHeight;
    public final int left;
    public final int top;
    public final int cropWidth;
    public final int cropHeight;

    public PlanarYuvSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int cropWidth, int cropHeight, boolean reverseHorizontal) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        // Only the right and bottom edges are checked: with dataWidth 1080, left 100 and cropWidth
        // 1000 it throws, because 1100 > 1080.
        if (left + cropWidth > dataWidth || top + cropHeight > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            mirrorRows(cropWidth, cropHeight);
        }
    }

    /**
     * 如果原始图片的大小为 width = 1280, height = 720, left = top = 0
     * 像素点是按行存储的，前 1280 个位置存的是第一行的像素。
     * 逐行复制剪切区域内的像素。
     */
    public byte[] getCroppedData() {
        int width = getCropWidth();
        int height = getCropHeight();

        // A full-frame crop returns the backing array itself rather than a copy, so writes to it
        // reach this source.
        if (width == dataWidth && height == dataHeight) {
            return yuvData;
        }

        byte[] croppedData = new byte[width * height];
        // For example, dataWidth 1280, top 50 and left 100 give offset 64100, and each following
        // crop row starts 1280 bytes later.
        int offset = top * dataWidth + left;
        // A crop as wide as the frame forces left to 0 under the constructor check, so its rows
        // are contiguous and a single copy from row top is enough.
        if (width == dataWidth) {
            // No need to copy row by row when view port width is not changed
            System.arraycopy(yuvData, offset, croppedData, 0, croppedData.length);
            return croppedData;
        }

        byte[] yuv = yuvData;
        for (int y = 0; y < height; y++) {
            int outOffset = y * width;
            System.arraycopy(yuv, offset, croppedData, outOffset, width);
            offset += dataWidth;
        }
        return croppedData;
    }

    public int getThumbnailWidth() {
        return getCropWidth() / SAMPLE_SIZE;
    }

    public int getThumbnailHeight() {
        return getCropHeight() / SAMPLE_SIZE;
    }

    public static final int SAMPLE_SIZE = 2;

    /**
     * Takes every second pixel of every second crop row, so a 1080x960 crop yields 540x480 pixels
     * and an odd width drops its last column. Each grey byte g becomes opaque 0xFF,g,g,g through
     * the multiplication by 0x010101.
     */
    public int[] getThumbnailPixels() {
        int w = getThumbnailWidth();
        int h = getThumbnailHeight();
        byte[] yuv = yuvData;
        int[] pixels = new int[w * h];
        int inputOffset = top * dataWidth + left;
        for (int y = 0; y < h; y++) {
            int outputOffset = y * w;
            for (int x = 0; x < w; x++) {
                int grey = yuv[inputOffset + x * SAMPLE_SIZE] & 0xff;
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += dataWidth * SAMPLE_SIZE;
        }
        return pixels;
    }

    public final void mirrorRows(int cropWidth, int cropHeight) {
        byte[] yuvData = this.yuvData;
        int rowStart = top * dataWidth + left;
        for (int y = 0; y < cropHeight; y++) {
            int rowEnd = rowStart + cropWidth - 1;
            // Swaps pairs from both ends toward the middle and stops after cropWidth/2 swaps. With
            // cropWidth 5, two pairs swap and the centre pixel stays.
            for (int x1 = rowStart, x2 = rowStart + cropWidth / 2, x3 = rowEnd; x1 < x2; x1++, x3--) {
                byte temp = yuvData[x1];
                yuvData[x1] = yuvData[x3];
                yuvData[x3] = temp;
            }
            rowStart += dataWidth;
        }
    }

    public Rect getCropRect() {
        return new Rect(getLeft(), getTop(),
                getLeft() + getCropWidth(), getTop() + getCropHeight());
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }
}
