/*
 * Declares the factory for the guarded system-service wrappers: activity and package managers,
 * audio recording, cameras, Bluetooth, sensors, telephony, Wi-Fi, SMS, subscriptions, settings and
 * others. Most methods take a Context and a String and return a guard interface. Several are
 * marked Nullable, so callers must check their results. PrivacyServiceProvider implements it and
 * can forward a call to another implementation of this same interface.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.Nullable;

public interface PrivacyServiceFactory {
    MtActivityManager getActivityManager(Context context, String str);

    /**
     * The leading String is followed by five ints that an implementation passes on for the
     * recorder.
     */
    AudioRecorder createAudioRecord(String str, int i, int i2, int i3, int i4, int i5);

    /**
     * There are three camera entry points: wrap a Camera already obtained, open a camera by
     * numeric id, or open the default camera.
     */
    CameraGuard openCamera(String str, Camera camera);

    ClipboardManagerGuard getAppStateProxy(Context context, String str);

    ClipboardPackageGuard getAccountProxy(Context context);

    @Nullable
    BleScannerGuard getClipboardProxy(String str);

    Camera2Guard getAudioManagerProxy(Context context, String str);

    @Nullable
    LocationManagerGuard getCalendarProxy(Context context, String str);

    /**
     * The two Bluetooth getters take no arguments at all, unlike the Context-and-String methods
     * around them.
     */
    BluetoothAdapterProxy getBluetoothAdapterProxy();

    BluetoothLeScannerProxy getBluetoothLeScanner();

    ClipboardPackageGuard getNetworkListener(Context context, BaseConfig2 baseConfig2);

    ClipboardManagerGuard getLocationListener(Context context, String str, BaseConfig2 baseConfig2);

    BluetoothDeviceGuard getLocationProxy(Context context);

    MediaRecorderGuard getMediaProxy(String str);

    @Nullable
    MtBluetoothAdapter getNamedBluetoothAdapter(String str);

    MtPackageManager getPackageManager(Context context, String str);

    @Nullable
    SmsManagerGuard getSmsProxy(Context context, String str);

    MtSensorManager getSensorManager(Context context, String str);

    @Nullable
    ContentResolverGuard getSettingsProxy(Context context, String str);

    @Nullable
    BluetoothProfileGuard getStorageProxy(Context context, String str);

    @Nullable
    SubscriptionManagerGuard getSubscriptionProxy(Context context, String str);

    @Nullable
    MtTelephonyManager getTelephonyManager(Context context, String str);

    @Nullable
    MtWifiManager getWifiManager(Context context, String str);

    CameraGuard openCameraById(String str, int i);

    CameraGuard openDefaultCamera(String str);
}
