/*
 * Passes camera2 calls to the platform CameraManager, which is fetched once from the application
 * context held by ContextHolder. Without a context, cameraManager stays null. The id list is then
 * an empty array and the characteristics are null, and every other call returns without doing
 * anything. CameraAccessException and other platform exceptions reach the caller unchanged.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.Camera2Guard;

import java.util.concurrent.Executor;

/**
 * The camera2 manager handed out while no service factory is registered: each call goes to the
 * platform CameraManager. Without one, the lists are empty and the calls do nothing.
 */
public class DefaultCamera2Guard extends ContextHolder implements Camera2Guard {

    /**
     * Null when ContextHolder had no application context; it is set only in the constructor.
     */
    public CameraManager cameraManager;

    public DefaultCamera2Guard(Context context, String name) {
        super(context, name);
        // appContext is filled by the super constructor, which must run first; a null appContext
        // skips the lookup.
        if (appContext != null) {
            cameraManager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
        }
    }

    @NonNull
    @Override
    public String[] getCameraIdList() throws CameraAccessException {
        // Returns an empty array rather than null, which keeps the @NonNull contract.
        return cameraManager != null ? cameraManager.getCameraIdList() : new String[0];
    }

    @SuppressLint("MissingPermission")
    @Override
    public void openCamera(@NonNull String cameraId, @NonNull CameraDevice.StateCallback callback, @Nullable Handler handler) throws CameraAccessException {
        if (cameraManager != null) {
            // With no manager the state callback is never called, so a caller waiting on it gets
            // no open or error event.
            cameraManager.openCamera(cameraId, callback, handler);
        }
    }

    @Nullable
    @Override
    public CameraCharacteristics getCameraCharacteristics(@NonNull String cameraId) throws CameraAccessException {
        // With no manager this returns null, as the @Nullable contract allows.
        return cameraManager != null ? cameraManager.getCameraCharacteristics(cameraId) : null;
    }

    @Override
    public void setTorchMode(@NonNull String cameraId, boolean enabled) throws CameraAccessException {
        if (cameraManager != null) {
            cameraManager.setTorchMode(cameraId, enabled);
        }
    }

    @Override
    public void registerTorchCallbackOnHandler(@NonNull CameraManager.TorchCallback callback, @Nullable Handler handler) {
        if (cameraManager != null) {
            // The Handler form of the registration; registerTorchCallback below takes an Executor
            // instead.
            cameraManager.registerTorchCallback(callback, handler);
        }
    }

    @Override
    public void unregisterTorchCallback(@NonNull CameraManager.TorchCallback callback) {
        if (cameraManager != null) {
            cameraManager.unregisterTorchCallback(callback);
        }
    }

    @Override
    public void registerAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback callback, @Nullable Handler handler) {
        if (cameraManager != null) {
            cameraManager.registerAvailabilityCallback(callback, handler);
        }
    }

    @Override
    public void registerAvailabilityCallbackOnExecutor(@NonNull Executor executor, @NonNull CameraManager.AvailabilityCallback callback) {
        if (cameraManager != null) {
            // The Executor overload of the platform registration.
            cameraManager.registerAvailabilityCallback(executor, callback);
        }
    }

    @Override
    public void unregisterAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback callback) {
        if (cameraManager != null) {
            cameraManager.unregisterAvailabilityCallback(callback);
        }
    }

    @Override
    public void registerTorchCallback(@NonNull Executor executor, @NonNull CameraManager.TorchCallback callback) {
        if (cameraManager != null) {
            cameraManager.registerTorchCallback(executor, callback);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void openCamera(@NonNull String cameraId, @NonNull Executor executor, @NonNull CameraDevice.StateCallback callback) throws CameraAccessException {
        if (cameraManager != null) {
            // The Executor overload of openCamera; like the Handler one, it does nothing when
            // there is no manager.
            cameraManager.openCamera(cameraId, executor, callback);
        }
    }
}
