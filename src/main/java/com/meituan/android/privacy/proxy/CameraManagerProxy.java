/*
 * Guards the two camera2 open calls. Each asks the guard whether the caller id fixed at
 * construction holds every key in PERMISSIONS, then passes all arguments to the superclass. Both
 * overloads record under the same name, "camera2.openCamera", so the history does not tell them
 * apart.
 */
package com.meituan.android.privacy.proxy;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.def.DefaultCamera2Guard;

import java.util.concurrent.Executor;

/**
 * The camera2 manager a registered service factory hands out: a camera is opened only when the
 * caller holds "Camera"; a refused open does nothing and no state callback comes.
 */
public class CameraManagerProxy extends DefaultCamera2Guard {

    public static final String[] PERMISSIONS = {"Camera"};

    public String callerId;
    public PermissionGuard2 guard = new PermissionGuard2();

    public CameraManagerProxy(Context context, String callerId) {
        super(context, callerId);
        this.callerId = callerId;
    }

    @Override
    public void openCamera(@NonNull String cameraId, @NonNull CameraDevice.StateCallback callback, @Nullable Handler handler) throws CameraAccessException {
        // The check precedes the call, so a CameraAccessException from the system still reaches
        // the caller, while a refused open returns normally without any exception.
        if (!guard.isAllowed("camera2.openCamera", callerId, PERMISSIONS)) {
            return;
        }
        super.openCamera(cameraId, callback, handler);
    }

    @Override
    public void openCamera(@NonNull String cameraId, @NonNull Executor executor, @NonNull CameraDevice.StateCallback callback) throws CameraAccessException {
        if (!guard.isAllowed("camera2.openCamera", callerId, PERMISSIONS)) {
            return;
        }
        super.openCamera(cameraId, executor, callback);
    }
}
