/*
 * Declares a camera2-style camera manager that lists camera ids, reads characteristics, opens a
 * device, toggles the torch and manages torch and availability callbacks. Only the two openCamera
 * overloads carry the "Camera" permission marker. One overload delivers device callbacks on a
 * Handler from Lollipop on, and the other uses an Executor from API level P. Callbacks registered
 * here are paired with matching unregister methods.
 */
package com.meituan.android.privacy.interfaces;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import java.util.concurrent.Executor;

public interface Camera2Guard {
    @NonNull
    String[] getCameraIdList() throws CameraAccessException;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @RequiresPermission("Camera")
    void openCamera(@NonNull String cameraId, @NonNull CameraDevice.StateCallback callback, @Nullable Handler handler) throws CameraAccessException;

    @Nullable
    CameraCharacteristics getCameraCharacteristics(@NonNull String cameraId) throws CameraAccessException;

    /**
     * Has no permission marker, so torch control is not tagged the way openCamera is.
     */
    void setTorchMode(@NonNull String cameraId, boolean enabled) throws CameraAccessException;

    void registerTorchCallbackOnHandler(@NonNull CameraManager.TorchCallback callback, @Nullable Handler handler);

    void unregisterTorchCallback(@NonNull CameraManager.TorchCallback callback);

    void registerAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback callback, @Nullable Handler handler);

    void registerAvailabilityCallbackOnExecutor(@NonNull Executor executor, @NonNull CameraManager.AvailabilityCallback callback);

    void unregisterAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback callback);

    /**
     * Takes the Executor first and the callback second, the reverse of the argument order in
     * registerTorchCallbackOnHandler.
     */
    void registerTorchCallback(@NonNull Executor executor, @NonNull CameraManager.TorchCallback callback);

    @RequiresApi(api = Build.VERSION_CODES.P)
    @RequiresPermission("Camera")
    void openCamera(@NonNull String cameraId, @NonNull Executor executor, @NonNull CameraDevice.StateCallback callback) throws CameraAccessException;

}
