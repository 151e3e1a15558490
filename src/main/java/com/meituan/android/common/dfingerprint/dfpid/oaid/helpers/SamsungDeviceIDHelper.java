/*
 * Obtains an identifier string from a separate system service over Binder. The constructor builds
 * a ServiceConnection whose onServiceConnected hands the received IBinder into a one-slot blocking
 * queue. getSumsungID binds to the service, blocks on that queue for up to four seconds, then
 * wraps the binder in SamsungIDInterface.Proxy and asks it for the ID. The queue is the only state
 * shared between the binder callback and the calling thread, so the constructor must run before
 * getSumsungID, and any caught failure yields an empty string.
 */
package com.meituan.android.common.dfingerprint.dfpid.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meituan.android.common.dfingerprint.dfpid.oaid.interfaces.SamsungIDInterface;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SamsungDeviceIDHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LinkedBlockingQueue<IBinder> linkedBlockingQueue;
    public ServiceConnection serviceConnection;
    public Context mContext;

    public SamsungDeviceIDHelper(Context context) {

        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement for this constructor, accessDispatch
        // runs it and returns early, so the fields below are left null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96c16fe01c5d82dd27193e5d8ff32c35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96c16fe01c5d82dd27193e5d8ff32c35");
            return;
        }

        // Capacity one: while an earlier binder is still unconsumed, a later offer waits up to
        // four seconds and is then dropped.
        linkedBlockingQueue = new LinkedBlockingQueue<>(1);
        serviceConnection = new ServiceConnection() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                Object[] objArr = {componentName, iBinder};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bce35e0b51d037b59417ee1969dd321", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bce35e0b51d037b59417ee1969dd321");
                    return;
                }
                try {
                    // Runs once the bind completes and passes the binder to the thread blocked in
                    // getSumsungID; an interrupt while waiting for space is caught and logged.
                    linkedBlockingQueue.offer(iBinder, 4, TimeUnit.SECONDS);
                } catch (Throwable e) {
                    MTGuardLog.setErrorLogan(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        mContext = context;
    }

    public String getSumsungID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58baed7795f99714c9f8c256a15b401d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58baed7795f99714c9f8c256a15b401d");
        }

        try {
            mContext.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0);
        } catch (Exception e) {
            MTGuardLog.setErrorLogan(e);
        }
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        // A true result only means the bind request was accepted. The binder arrives later through
        // onServiceConnected, which Android delivers on the main thread, so calling this method on
        // the main thread holds off that callback until poll gives up.
        if (mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // Yields null if no binder was queued within four seconds.
                IBinder iBinder = linkedBlockingQueue.poll(4, TimeUnit.SECONDS);
                SamsungIDInterface samsungIDInterface = new SamsungIDInterface.Proxy(iBinder);
                return samsungIDInterface.getID();
            } catch (Throwable e) {
                MTGuardLog.setErrorLogan(e);
            }
        }
        // Reached when the bind is refused or any step of the lookup throws.
        return "";
    }
}
