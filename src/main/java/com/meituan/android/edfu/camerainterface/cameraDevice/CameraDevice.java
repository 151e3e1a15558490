package com.meituan.android.edfu.camerainterface.cameraDevice;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * 相机设备的回调
 */
public interface CameraDevice {

    /**
     * 拍照结果: the encoded picture, the camera that took it and the decoded bitmap (null when no
     * picture could be taken).
     */
    interface PictureCallback {
        void onPictureTaken(byte[] data, Camera camera, Bitmap bitmap);
    }
}
