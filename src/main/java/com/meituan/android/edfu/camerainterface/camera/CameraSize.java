/*
 * An immutable width and height in pixels for a camera preview or picture.
 */
package com.meituan.android.edfu.camerainterface.camera;

/**
 * 相机预览或拍照的尺寸
 */
public class CameraSize {
    public final int width;
    public final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }
}
