/*
 * Watches the device's call state and reports every change to native code. One shared instance is
 * built on the first getInstance call and keeps the telephony service and a Handler on the main
 * thread. start() posts a task to that Handler that creates a call-state listener and registers
 * it. On each call-state change, the listener passes the event to its superclass and queues a
 * native bridge call on a background executor. Each method first hands its call to PatchProxy,
 * which runs a replacement body when one is installed.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.meituan.android.common.dfingerprint.DFPTask;
import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneCollector {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    public static volatile PhoneCollector sInstance;
    public Context mContext;

    /**
     * Assigned on the main thread inside the task that start posts, and replaced by a new listener
     * on each start.
     */
    public PhoneStateListener mCallStateListener;
    public TelephonyManager mManager;
    public Handler mHandler;
    /**
     * Holds the same value as the literal that onCallStateChanged passes to the native bridge;
     * this class never reads the constant itself.
     */
    public static final int CALL_STATE_INDEX = 255;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PhoneCollector(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "952d425c0ea63a0aa91c2ef7fa6f9f4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "952d425c0ea63a0aa91c2ef7fa6f9f4b");
            return;
        }
        this.mContext = context;
        // "phone" is the telephony service key; the result can be null, and start checks for that.
        this.mManager = (TelephonyManager) this.mContext.getSystemService("phone");
        // Bound to the main looper whichever thread builds the instance, so posted work always
        // runs on the main thread.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    public static PhoneCollector getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6a973381dc31145a62d862a61aab927d", 4611686018427387904L)) {
            return (PhoneCollector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6a973381dc31145a62d862a61aab927d");
        }
        // Double-checked locking: only the context from the first successful call is kept, and
        // contexts passed later are ignored.
        if (sInstance == null) {
            synchronized (PhoneCollector.class) {
                if (sInstance == null) {
                    sInstance = new PhoneCollector(context);
                }
            }
        }
        return sInstance;
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7042777e5cf3d5d862ea09f8ad224497", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7042777e5cf3d5d862ea09f8ad224497");
            return;
        }
        try {
            // With no telephony service, start returns without registering anything.
            if (this.mManager != null) {
                // Posting makes sure the listener is constructed on the main thread, because a
                // PhoneStateListener delivers its callbacks on the looper of the thread that
                // created it.
                this.mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "2813e3fe6cf2dc48f4c98f29a51c80e6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "2813e3fe6cf2dc48f4c98f29a51c80e6");
                            return;
                        }
                        PhoneCollector.this.mCallStateListener = new CallStateListener();
                        // 32 is the call-state flag, so this listener receives only
                        // onCallStateChanged.
                        PhoneCollector.this.mManager.listen(PhoneCollector.this.mCallStateListener, 32);
                    }
                });
            }
        } catch (Throwable th) {
            // Only failures from posting are caught here; an exception inside run happens later on
            // the main thread, outside this try.
            MTGuardLog.setErrorLogan(th);
        }
    }

    class CallStateListener extends PhoneStateListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CallStateListener() {
            Object[] objArr = {PhoneCollector.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "978db6f1005ed605e7a3aa9ecae9f7f4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "978db6f1005ed605e7a3aa9ecae9f7f4");
            }
        }

        @Override // android.telephony.PhoneStateListener
        public void onCallStateChanged(int i, String str) {
            Object[] objArr = {Integer.valueOf(i), str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6c938a1ef79520d197bead708bc22cd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6c938a1ef79520d197bead708bc22cd");
                return;
            }
            super.onCallStateChanged(i, str);
            try {
                // Callbacks arrive on the main thread, so the native call is moved to a background
                // executor.
                DFPTask.obtainExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "110d84c613154ac27d77280e124ab4d2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "110d84c613154ac27d77280e124ab4d2");
                            return;
                        }
                        // Neither the state i nor the number str is forwarded, so every change is
                        // reported with the same fixed arguments.
                        NBridge.main3(50, new Object[]{255});
                    }
                });
            } catch (Throwable th) {
                // A failure to queue the task is logged and the callback returns normally.
                MTGuardLog.setErrorLogan(th);
            }
        }
    }
}
