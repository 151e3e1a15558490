package com.dianping.video.videofilter.sticker;

import android.graphics.Bitmap;

/**
 * A sticker laid over the video: its image (a file path or a bitmap), its place and size as shares
 * of the frame, and how long it shows (-1: the whole video).
 */
public class StickerInfo {
    public String path;
    public Bitmap bitmap;
    public int width;
    public int height;
    public float left;
    public float top;
    public float widthScale;
    public float heightScale;
    public long duration = -1L;

    public StickerInfo(String path) {
        this.path = path;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    @Override
    public String toString() {
        return "StickerInfo{path=" + path + ", width=" + width + ", height=" + height + ", left=" + left
                + ", top=" + top + ", widthScale=" + widthScale + ", heightScale=" + heightScale
                + ", duration=" + duration + "}";
    }
}
