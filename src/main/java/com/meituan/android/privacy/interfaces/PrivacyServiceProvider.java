/*
 * Implements PrivacyServiceFactory as a lazily created singleton that hands out guarded wrappers
 * for system services. Each factory method first lets a PatchProxy redirect take the call. It then
 * asks PreloadTracker for a delegate factory and forwards to it when one is present, and only
 * otherwise builds a fresh Default implementation from the def package. Nothing is cached here, so
 * each call on the default path returns a new object, and construction runs initAspect once per
 * instance.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.aop.AopHelper;
import com.meituan.android.privacy.interfaces.def.DefaultAudioRecorder;
import com.meituan.android.privacy.interfaces.def.DefaultBleScannerGuard;
import com.meituan.android.privacy.interfaces.def.DefaultBluetoothAdapterProxy;
import com.meituan.android.privacy.interfaces.def.DefaultBluetoothDeviceGuard;
import com.meituan.android.privacy.interfaces.def.DefaultBluetoothLeScannerProxy;
import com.meituan.android.privacy.interfaces.def.DefaultBluetoothProfileGuard;
import com.meituan.android.privacy.interfaces.def.DefaultCamera2Guard;
import com.meituan.android.privacy.interfaces.def.DefaultCameraGuard;
import com.meituan.android.privacy.interfaces.def.DefaultClipboardManagerGuard;
import com.meituan.android.privacy.interfaces.def.DefaultClipboardPackageGuard;
import com.meituan.android.privacy.interfaces.def.DefaultContentResolverGuard;
import com.meituan.android.privacy.interfaces.def.DefaultLocationManagerGuard;
import com.meituan.android.privacy.interfaces.def.DefaultMediaRecorderGuard;
import com.meituan.android.privacy.interfaces.def.DefaultMtActivityManager;
import com.meituan.android.privacy.interfaces.def.DefaultMtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.def.DefaultMtPackageManager;
import com.meituan.android.privacy.interfaces.def.DefaultMtSensorManager;
import com.meituan.android.privacy.interfaces.def.DefaultMtTelephonyManager;
import com.meituan.android.privacy.interfaces.def.DefaultMtWifiManager;
import com.meituan.android.privacy.interfaces.def.DefaultSmsManagerGuard;
import com.meituan.android.privacy.interfaces.def.DefaultSubscriptionManagerGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivacyServiceProvider implements PrivacyServiceFactory {

    /**
     * Singleton slot read by getInstance. It is volatile so a thread passing the unlocked null
     * check sees a fully constructed provider, and it is public and non-final, so other code can
     * read or assign it directly.
     */
    public static volatile PrivacyServiceProvider instance;
    /**
     * Static redirect hook passed to PatchProxy in each method below except the constructor;
     * PatchProxy.isSupport decides whether a given method is taken over.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor is public, so instances besides the singleton can be created, and each one
     * runs initAspect.
     */
    public PrivacyServiceProvider() {
        initAspect();
    }

    /**
     * Double-checked locking. The first null test skips the lock once the singleton exists, and
     * the second test inside the lock stops two threads that both saw null from each creating one.
     * Example: threads A and B both see null, A locks and creates the provider, then B locks, sees
     * it set and returns A's object.
     */
    public static PrivacyServiceProvider getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        // A supported redirect returns its own object and skips the singleton logic entirely.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7730108)) {
            return (PrivacyServiceProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7730108);
        }
        if (instance == null) {
            // The class object is the lock, shared by every caller of getInstance.
            synchronized (PrivacyServiceProvider.class) {
                if (instance == null) {
                    instance = new PrivacyServiceProvider();
                }
            }
        }
        return instance;
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public MtActivityManager getActivityManager(Context context, String str) {
        // Arguments are packed in declaration order so PatchProxy can hand them to a redirect.
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, accessDispatch runs it with the
        // packed arguments, and its result, cast to the return type, replaces everything below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4224397)) {
            return (MtActivityManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4224397);
        }
        // The delegate is fetched anew on each call rather than stored, so whatever PreloadTracker
        // returns at call time decides the path, and a null result falls through to the built-in
        // default.
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getActivityManager(context, str);
        }
        // The default keeps both the context and the string.
        return new DefaultMtActivityManager(context, str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public AudioRecorder createAudioRecord(String str, int i, int i2, int i3, int i4, int i5) {
        // The int arguments are boxed with Integer.valueOf because PatchProxy takes an Object
        // array.
        Object[] objArr = {str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5)};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13546412)) {
            return (AudioRecorder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13546412);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.createAudioRecord(str, i, i2, i3, i4, i5);
        }
        return new DefaultAudioRecorder(i, i2, i3, i4, i5);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public CameraGuard openCamera(String str, Camera camera) {
        Object[] objArr = {str, camera};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1898931)) {
            return (CameraGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1898931);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.openCamera(str, camera);
        }
        CameraGuard cameraGuard = new DefaultCameraGuard();
        // setCamera gives the caller's Camera to the fresh guard before it is returned, so on this
        // path the guard is never handed out without its camera.
        cameraGuard.setCamera(camera);
        return cameraGuard;
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public ClipboardManagerGuard getAppStateProxy(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15988720)) {
            return (ClipboardManagerGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15988720);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getAppStateProxy(context, str);
        }
        return new DefaultClipboardManagerGuard(context);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public ClipboardPackageGuard getAccountProxy(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16341621)) {
            return (ClipboardPackageGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16341621);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getAccountProxy(context);
        }
        return new DefaultClipboardPackageGuard(context);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    @Nullable
    public BleScannerGuard getClipboardProxy(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6954137)) {
            return (BleScannerGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6954137);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getClipboardProxy(str);
        }
        return new DefaultBleScannerGuard(str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public Camera2Guard getAudioManagerProxy(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4051858)) {
            return (Camera2Guard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4051858);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getAudioManagerProxy(context, str);
        }
        return new DefaultCamera2Guard(context, str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    @Nullable
    public LocationManagerGuard getCalendarProxy(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14006147)) {
            return (LocationManagerGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14006147);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getCalendarProxy(context, str);
        }
        return new DefaultLocationManagerGuard(context, str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public BluetoothAdapterProxy getBluetoothAdapterProxy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14972440)) {
            return (BluetoothAdapterProxy) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14972440);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getBluetoothAdapterProxy();
        }
        return new DefaultBluetoothAdapterProxy();
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public BluetoothLeScannerProxy getBluetoothLeScanner() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4250866)) {
            return (BluetoothLeScannerProxy) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4250866);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getBluetoothLeScanner();
        }
        return new DefaultBluetoothLeScannerProxy();
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public ClipboardPackageGuard getNetworkListener(Context context, BaseConfig2 baseConfig2) {
        Object[] objArr = {context, baseConfig2};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12722247)) {
            return (ClipboardPackageGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12722247);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getNetworkListener(context, baseConfig2);
        }
        return new DefaultClipboardPackageGuard(context, baseConfig2);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public ClipboardManagerGuard getLocationListener(Context context, String str, BaseConfig2 baseConfig2) {
        Object[] objArr = {context, str, baseConfig2};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6469215)) {
            return (ClipboardManagerGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6469215);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getLocationListener(context, str, baseConfig2);
        }
        return new DefaultClipboardManagerGuard(context, baseConfig2);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public BluetoothDeviceGuard getLocationProxy(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10147995)) {
            return (BluetoothDeviceGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10147995);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getLocationProxy(context);
        }
        return new DefaultBluetoothDeviceGuard(context);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public MediaRecorderGuard getMediaProxy(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15436133)) {
            return (MediaRecorderGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15436133);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getMediaProxy(str);
        }
        return new DefaultMediaRecorderGuard();
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    @Nullable
    public MtBluetoothAdapter getNamedBluetoothAdapter(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7372096)) {
            return (MtBluetoothAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7372096);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getNamedBluetoothAdapter(str);
        }
        return new DefaultMtBluetoothAdapter(str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public MtPackageManager getPackageManager(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9583590)) {
            return (MtPackageManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9583590);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getPackageManager(context, str);
        }
        return new DefaultMtPackageManager(context, str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    @Nullable
    public SmsManagerGuard getSmsProxy(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2631996)) {
            return (SmsManagerGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2631996);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getSmsProxy(context, str);
        }
        return new DefaultSmsManagerGuard(context, str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public MtSensorManager getSensorManager(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3045833)) {
            return (MtSensorManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3045833);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getSensorManager(context, str);
        }
        return new DefaultMtSensorManager(context);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    @Nullable
    public ContentResolverGuard getSettingsProxy(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15203990)) {
            return (ContentResolverGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15203990);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getSettingsProxy(context, str);
        }
        return new DefaultContentResolverGuard(context, str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    @Nullable
    public BluetoothProfileGuard getStorageProxy(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1514094)) {
            return (BluetoothProfileGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1514094);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getStorageProxy(context, str);
        }
        return new DefaultBluetoothProfileGuard(context, str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    @Nullable
    public SubscriptionManagerGuard getSubscriptionProxy(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4513830)) {
            return (SubscriptionManagerGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4513830);
        } else if (Build.VERSION.SDK_INT < 22) {
            return null;
        } else {
            PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
            if (factory != null) {
                return factory.getSubscriptionProxy(context, str);
            }
            return new DefaultSubscriptionManagerGuard(context, str);
        }
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    @Nullable
    public MtTelephonyManager getTelephonyManager(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4089040)) {
            return (MtTelephonyManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4089040);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getTelephonyManager(context, str);
        }
        return new DefaultMtTelephonyManager(context, str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    @Nullable
    public MtWifiManager getWifiManager(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12129381)) {
            return (MtWifiManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12129381);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.getWifiManager(context, str);
        }
        return new DefaultMtWifiManager(context, str);
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public CameraGuard openCameraById(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13885534)) {
            return (CameraGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13885534);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.openCameraById(str, i);
        }
        // Each call builds its own guard, so two calls with the same id yield two separate guards,
        // and each of them runs openById.
        CameraGuard cameraGuard = new DefaultCameraGuard();
        cameraGuard.openById(i);
        return cameraGuard;
    }

    @Override // com.meituan.android.privacy.interfaces.PrivacyServiceFactory
    public CameraGuard openDefaultCamera(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12483951)) {
            return (CameraGuard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12483951);
        }
        PrivacyServiceFactory factory = PreloadTracker.getServiceFactory();
        if (factory != null) {
            return factory.openDefaultCamera(str);
        }
        CameraGuard cameraGuard = new DefaultCameraGuard();
        cameraGuard.openDefault();
        return cameraGuard;
    }

    /**
     * This method is final, so subclasses cannot replace it, and it runs for every provider
     * instance, including ones built outside getInstance.
     */
    public final void initAspect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PrivacyServiceProvider.changeQuickRedirect;
        // A supported redirect replaces the AopHelper call, and the method returns early.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2811843)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2811843);
            return;
        }
        // Triggers the AOP hook for this provider; the flag itself is not used
        boolean aspectEnabled = AopHelper.inspect(this).enabled;
    }
}
