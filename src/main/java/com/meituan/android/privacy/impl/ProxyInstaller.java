/*
 * Registers one PrivacyServiceFactory with PreloadTracker, at most once per process, using a
 * double-checked volatile flag. Each factory method builds a new proxy object around a system
 * service, usually tagged with the caller's bid string, and returns it through a guard interface.
 * PreloadTracker is where callers get these proxies from, so none are available until
 * installProxies has run.
 */
package com.meituan.android.privacy.impl;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.Camera2Guard;
import com.meituan.android.privacy.interfaces.CameraGuard;
import com.meituan.android.privacy.interfaces.MtActivityManager;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtPackageManager;
import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.AudioRecorder;
import com.meituan.android.privacy.interfaces.BleScannerGuard;
import com.meituan.android.privacy.interfaces.BluetoothAdapterProxy;
import com.meituan.android.privacy.interfaces.BluetoothLeScannerProxy;
import com.meituan.android.privacy.interfaces.BluetoothDeviceGuard;
import com.meituan.android.privacy.interfaces.BluetoothProfileGuard;
import com.meituan.android.privacy.interfaces.ClipboardGuard;
import com.meituan.android.privacy.interfaces.ClipboardManagerGuard;
import com.meituan.android.privacy.interfaces.ClipboardPackageGuard;
import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.android.privacy.interfaces.LocationManagerGuard;
import com.meituan.android.privacy.interfaces.MediaRecorderGuard;
import com.meituan.android.privacy.interfaces.PreloadTracker;
import com.meituan.android.privacy.interfaces.BaseConfig2;
import com.meituan.android.privacy.interfaces.PrivacyServiceFactory;
import com.meituan.android.privacy.interfaces.SmsManagerGuard;
import com.meituan.android.privacy.interfaces.SubscriptionManagerGuard;
import com.meituan.android.privacy.interfaces.TelecomManagerGuard;
import com.meituan.android.privacy.proxy.ActivityManagerProxy;
import com.meituan.android.privacy.proxy.AudioRecorderProxy;
import com.meituan.android.privacy.proxy.BleScannerProxy;
import com.meituan.android.privacy.proxy.BluetoothAdapterImpl;
import com.meituan.android.privacy.proxy.BluetoothAdapterWrapper;
import com.meituan.android.privacy.proxy.BluetoothManagerProxy;
import com.meituan.android.privacy.proxy.BluetoothProxy;
import com.meituan.android.privacy.proxy.CameraManagerProxy;
import com.meituan.android.privacy.proxy.CameraProxy;
import com.meituan.android.privacy.proxy.ClipboardPackageProxy;
import com.meituan.android.privacy.proxy.ClipboardWrapper;
import com.meituan.android.privacy.proxy.ContentResolverProxy;
import com.meituan.android.privacy.proxy.LeScanProxy;
import com.meituan.android.privacy.proxy.LocationManagerProxy;
import com.meituan.android.privacy.proxy.MediaRecorderProxy;
import com.meituan.android.privacy.proxy.PackageManagerProxy;
import com.meituan.android.privacy.proxy.SensorManagerProxy;
import com.meituan.android.privacy.proxy.SubscriptionManagerProxy;
import com.meituan.android.privacy.proxy.TelecomProxy;
import com.meituan.android.privacy.proxy.TelephonyManagerProxy;
import com.meituan.android.privacy.proxy.WifiManagerProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Initializes proxies guarding various modules
 */
public class ProxyInstaller {
    /**
     * Volatile so the unsynchronized fast-path check sees a true written inside the lock by
     * another thread.
     */
    public static volatile boolean proxiesInstalled = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void installProxies() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5812528)) {
            PatchProxy.accessDispatch(args, null, redirect, 5812528);
            return;
        }
        // Fast path: once installed, calls return without taking the class lock.
        if (proxiesInstalled)
            return;
        synchronized (ProxyInstaller.class) {
            // Checked again under the lock so that two threads racing past the first check
            // register the factory only once.
            if (proxiesInstalled)
                return;
            // Every method below builds a new proxy on each call; nothing is cached or shared
            // between calls.
            PreloadTracker.setServiceFactory(new PrivacyServiceFactory() {
                @Override
                public MtSensorManager getSensorManager(Context context, String bid) {
                    return new SensorManagerProxy(context, bid);
                }

                @Override
                public CameraGuard openDefaultCamera(String bid) {
                    // Builds a CameraProxy for the bid and calls stopFaceDetection on it before
                    // returning it.
                    CameraGuard cameraGuard = new CameraProxy(bid);
                    cameraGuard.stopFaceDetection();
                    return cameraGuard;
                }

                @Override
                public CameraGuard openCamera(String bid, Camera camera) {
                    // Hands the caller's Camera to the new proxy through setCamera.
                    CameraGuard cameraGuard = new CameraProxy(bid);
                    cameraGuard.setCamera(camera);
                    return cameraGuard;
                }

                @Override
                public CameraGuard openCameraById(String bid, int id) {
                    // The id argument is passed to setPreviewFrameRate on the new proxy.
                    CameraGuard cameraGuard = new CameraProxy(bid);
                    cameraGuard.setPreviewFrameRate(id);
                    return cameraGuard;
                }

                @Override
                public ClipboardGuard getAppStateProxy(Context ctx, String bid) {
                    // ClipboardWrapper built without a listener; the overload below also passes a
                    // BaseConfig2 listener.
                    return new ClipboardWrapper(ctx, bid);
                }

                @Override
                public ClipboardGuard getLocationListener(Context ctx, String bid, BaseConfig2 listener) {
                    return new ClipboardWrapper(ctx, bid, listener);
                }

                @Override
                public MtActivityManager getActivityManager(Context ctx, String bid) {
                    return new ActivityManagerProxy(ctx, bid);
                }

                @Nullable
                @Override
                public BleScannerGuard getClipboardProxy(String bid) {
                    // Returns a LeScanProxy for the bid, exposed as a BleScannerGuard.
                    return new LeScanProxy(bid);
                }

                @Override
                public MtPackageManager getPackageManager(Context ctx, String bid) {
                    return new PackageManagerProxy(ctx, bid);
                }

                @Override
                public BluetoothAdapterProxy getBluetoothAdapterProxy() {
                    // Takes no context or bid; a new BluetoothAdapterImpl is built on each call.
                    return new BluetoothAdapterImpl();
                }

                @Override
                public BluetoothLeScannerProxy getBluetoothLeScanner() {
                    return new BleScannerProxy();
                }

                @Override
                public BluetoothDeviceGuard getLocationProxy(Context ctx) {
                    // BluetoothManagerProxy is built from the context alone, with no bid.
                    return new BluetoothManagerProxy(ctx);
                }

                @Override
                public MediaRecorderGuard getMediaProxy(String bid) {
                    // MediaRecorderProxy built with only the bid.
                    return new MediaRecorderProxy(bid);
                }

                @Nullable
                @Override
                public MtBluetoothAdapter getNamedBluetoothAdapter(String bid) {
                    return new BluetoothAdapterWrapper(bid);
                }

                @Override
                public ClipboardPackageGuard getNetworkListener(Context ctx, BaseConfig2 listener) {
                    // ClipboardPackageProxy with a listener; getAccountProxy further down builds
                    // the same type without one.
                    return new ClipboardPackageProxy(ctx, listener);
                }

                @Override
                public AudioRecorder createAudioRecord(String bid, int audioSource,
                                                       int sampleRateInHz, int channelConfig, int audioFormat,
                                                       int bufferSizeInBytes) {
                    // The AudioRecord-style parameters are passed through unchanged and in the
                    // same order.
                    return new AudioRecorderProxy(bid, audioSource, sampleRateInHz,
                            channelConfig, audioFormat, bufferSizeInBytes);
                }

                @Override
                public Camera2Guard getAudioManagerProxy(Context ctx, String bid) {
                    // Returns a CameraManagerProxy, exposed as Camera2Guard.
                    return new CameraManagerProxy(ctx, bid);
                }

                @Nullable
                @Override
                public MtWifiManager getWifiManager(Context ctx, String bid) {
                    // WifiManagerProxy built from the context and bid.
                    return new WifiManagerProxy(ctx, bid);
                }

                @Nullable
                @Override
                public LocationManagerGuard getCalendarProxy(Context ctx, String bid) {
                    // Returns a LocationManagerProxy, exposed as LocationManagerGuard.
                    return new LocationManagerProxy(ctx, bid);
                }

                @Nullable
                @Override
                public BluetoothProfileGuard getStorageProxy(Context ctx, String bid) {
                    // Returns a BluetoothProxy, exposed as BluetoothProfileGuard.
                    return new BluetoothProxy(ctx, bid);
                }

                @Nullable
                @Override
                public SubscriptionManagerGuard getSubscriptionProxy(Context ctx, String bid) {
                    // SubscriptionManager exists only from API level 22, so older devices get null
                    // and callers must handle that.
                    if (Build.VERSION.SDK_INT >= 22) {
                        return new SubscriptionManagerProxy(ctx, bid);
                    }
                    return null;
                }

                @Nullable
                @Override
                public SmsManagerGuard getSmsProxy(Context ctx, String bid) {
                    // Returns a TelecomProxy, exposed as SmsManagerGuard.
                    return new TelecomProxy(ctx, bid);
                }

                @Nullable
                @Override
                public MtTelephonyManager getTelephonyManager(Context ctx, String bid) {
                    // TelephonyManagerProxy built from the context and bid.
                    return new TelephonyManagerProxy(ctx, bid);
                }

                @Override
                public ClipboardPackageGuard getAccountProxy(Context ctx) {
                    // ClipboardPackageProxy without a listener and without a bid.
                    return new ClipboardPackageProxy(ctx);
                }

                @Nullable
                @Override
                public ContentResolverGuard getSettingsProxy(Context ctx, String bid) {
                    // ContentResolverProxy built from the context and bid.
                    return new ContentResolverProxy(ctx, bid);
                }
            });
            // Set last, inside the lock, so the fast path reads true only after the factory has
            // been registered.
            proxiesInstalled = true;
        }
    }
}
