package com.meituan.android.privacy.proxy;

import android.hardware.Camera;

import com.meituan.android.privacy.interfaces.def.DefaultCameraGuard;

/**
 * The camera a registered service factory hands out: a camera is opened or taken in only when
 * the caller holds "Camera". While refused the guard holds no camera, so every other call does
 * nothing.
 */
public class CameraProxy extends DefaultCameraGuard {

    public static final String[] PERMISSIONS = {"Camera"};

    public String callerId;
    public PermissionGuard2 guard = new PermissionGuard2();

    public CameraProxy(String callerId) {
        this.callerId = callerId;
    }

    @Override
    public Camera openById(int cameraId) {
        if (!guard.isAllowed("camera.openById", callerId, PERMISSIONS)) {
            return null;
        }
        return super.openById(cameraId);
    }

    @Override
    public Camera openDefault() {
        if (!guard.isAllowed("camera.openDefault", callerId, PERMISSIONS)) {
            return null;
        }
        return super.openDefault();
    }

    @Override
    public void setCamera(Camera camera) {
        if (!guard.isAllowed("camera.setCamera", callerId, PERMISSIONS)) {
            return;
        }
        super.setCamera(camera);
    }
}
