/*
 * Declares what a capture screen must provide to the rest of the capture code: its CameraManager,
 * a Handler, a Context, asset and app-file access, and hooks to stop the preview and finish
 * capture. The file methods match Context's own signatures.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.google.zxing.client.android.camera.CameraManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 获取Activity常用资源的接口
 */
public interface CaptureHost {
    CameraManager getCameraManager();

    void stopPreview();

    Handler getHandler();

    void finishCapture();

    Context getContext();

    AssetManager getAssets();

    FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException;

    File getFilesDir();
}
