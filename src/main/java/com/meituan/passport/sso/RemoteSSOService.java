/*
 * An Android Service that hands out an SSOInfo to other apps over Binder. onBind returns one Stub
 * created in the constructor. That Stub's getSSOInfo delegates to
 * OrderCancelPresenterImpl.getSSOInfo with the service as context. Its onTransact looks up the
 * calling uid's package and passes the transaction on only when CallerVerifier.isTrustedCaller
 * accepts that package. onCreate records the call with ExecutionTracer through an AspectJ join
 * point built in the static initializer. On API 26 and later, onCreate also moves the service to
 * the foreground with a notification from buildNotification.
 */
package com.meituan.passport.sso;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.RestrictTo;

import com.meituan.qcs.core.android.tracing.ExecutionTracer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RemoteSSOService extends Service {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays null until ajc$preClinit runs in the static initializer; onCreate reads it to build
     * each join point.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    private IRemoteSSOService.Stub ssoStub;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "56bc2ebc70a5774cfb820d6b790f18f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "56bc2ebc70a5774cfb820d6b790f18f2", new Class[0], Void.TYPE);
        } else {
            ajc$preClinit();
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("RemoteSSOService.java", RemoteSSOService.class);
        // Built once per class load and describes the onCreate method so the tracer can identify
        // it.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.meituan.passport.sso.RemoteSSOService", "", "", "", "void"), 31);
    }

    public RemoteSSOService() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bd11c302d5fcc746ce175e4879665ffd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bd11c302d5fcc746ce175e4879665ffd", new Class[0], Void.TYPE);
        } else {
            // One stub instance is created per service and returned by every onBind call.
            this.ssoStub = new IRemoteSSOService.Stub() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public SSOInfo getSSOInfo() throws RemoteException {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae81c354347591a3193066e0031e2355", 4611686018427387904L, new Class[0], SSOInfo.class)) {
                        return (SSOInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae81c354347591a3193066e0031e2355", new Class[0], SSOInfo.class);
                    }
                    // Runs on a Binder thread, with this service supplying the context.
                    return OrderCancelPresenterImpl.getSSOInfo(RemoteSSOService.this);
                }

                @Override
                public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
                    // Stays null unless the package lookup below finds a name, which makes the
                    // check reject the call.
                    String str = null;
                    if (PatchProxy.isSupport(new Object[]{new Integer(i), parcel, parcel2, new Integer(i2)}, this, changeQuickRedirect, false, "73325810cdaa80860d446a604e300f99", 4611686018427387904L, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i), parcel, parcel2, new Integer(i2)}, this, changeQuickRedirect, false, "73325810cdaa80860d446a604e300f99", new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                    }
                    // Only callers whose package passes verification may use the service
                    String[] packagesForUid = RemoteSSOService.this.getPackageManager().getPackagesForUid(getCallingUid());
                    // A uid can map to several packages, but only the first name returned is
                    // verified. A null or empty array leaves str null.
                    if (packagesForUid != null && packagesForUid.length > 0) {
                        str = packagesForUid[0];
                    }
                    // Returning false without writing to the reply ends the call here, so
                    // getSSOInfo and the descriptor query are both unreachable for a rejected
                    // caller.
                    if (str == null || !CallerVerifier.isTrustedCaller(RemoteSSOService.this, str)) {
                        return false;
                    }
                    // Hands the accepted call to Stub's switch, which checks the token and writes
                    // the reply.
                    return super.onTransact(i, parcel, parcel2, i2);
                }
            };
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e03fbc6a0e406567f35199fba6d773d7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e03fbc6a0e406567f35199fba6d773d7", new Class[0], Void.TYPE);
            return;
        }
        // Tracing happens before super.onCreate, so it is recorded even if the code below throws.
        JoinPoint makeJP = Factory.makeJP(onCreateJoinPoint, this, this);
        ExecutionTracer.getInstance().trace(makeJP);
        super.onCreate();
        try {
            // From API 26 the foreground notification needs a channel, which buildNotification
            // creates first.
            if (Build.VERSION.SDK_INT >= 26) {
                startForeground(-37201, buildNotification());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override // android.app.Service
    @Nullable
    public IBinder onBind(Intent intent) {
        // Is null only when the constructor was redirected through PatchProxy and the stub was
        // never assigned.
        return this.ssoStub;
    }

    @RequiresApi(api = 26)
    private Notification buildNotification() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b6f1ddfa5cf95fce6f73bd80650289fb", 4611686018427387904L, new Class[0], Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b6f1ddfa5cf95fce6f73bd80650289fb", new Class[0], Notification.class);
        }
        // Despite the variable's name, this is the fully qualified class name. It serves as both
        // the channel id and the builder's channel id, so the two match.
        String simpleName = getClass().getName();
        NotificationChannel notificationChannel = new NotificationChannel(simpleName, "Passport_channel", 3);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // If the manager is unavailable, no channel is created, but a notification for that
        // channel id is still built.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Title and text are empty strings; the notification exists only to satisfy
        // startForeground.
        return new Notification.Builder(this, simpleName).setContentTitle("").setContentText("").build();
    }
}
