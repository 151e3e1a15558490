/*
 * Client side of a Binder interface that fetches a string ID from a remote service identified by
 * the IOpenID descriptor. Stub.genInterface turns a raw IBinder into an OnePlusIDInterface,
 * returning the binder's own object when it lives in this process and a Proxy otherwise.
 * Proxy.getSerID marshals three strings into a parcel, performs transaction code 1 and reads back
 * the reply string, returning null when anything throws.
 */
package com.meituan.android.common.dfingerprint.dfpid.oaid.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface OnePlusIDInterface extends IInterface {

    abstract class Stub extends Binder implements OnePlusIDInterface {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static OnePlusIDInterface genInterface(IBinder iBinder) {
            Object[] objArr = {iBinder};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "73e3e80a5fecc6aff723465669a934e3",
                    4611686018427387904L)) {
                return (OnePlusIDInterface) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "73e3e80a5fecc6aff723465669a934e3");
            }
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            // Non-null only when the binder's implementation runs in this process; the instanceof
            // check stops a local object of another type from being cast.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (queryLocalInterface != null && queryLocalInterface instanceof OnePlusIDInterface) {
                return (OnePlusIDInterface) queryLocalInterface;
            }
            // Remote case: every call on the returned object goes through the Proxy's transact.
            return new Proxy(iBinder);
        }

        public static class Proxy implements OnePlusIDInterface {
            public static ChangeQuickRedirect changeQuickRedirect;
            public IBinder iBinder;

            public Proxy(IBinder iBinder) {

                Object[] objArr = {iBinder};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "741f48f29b17eeaffbdd38ee14cde3ea", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "741f48f29b17eeaffbdd38ee14cde3ea");
                    return;
                }
                this.iBinder = iBinder;
            }

            public String getSerID(String str, String str1, String str2) {
                Object[] objArr = {str, str1, str2};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fadedb42a0aa72f3b3e4016fac390091",
                        4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fadedb42a0aa72f3b3e4016fac390091");
                }
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    // The token must match the descriptor the remote side checks, and the three
                    // arguments follow in the order the service reads them.
                    parcel.writeInterfaceToken("com.heytap.openid.IOpenID");
                    parcel.writeString(str);
                    parcel.writeString(str1);
                    parcel.writeString(str2);
                    // Flag 0 makes this a synchronous call that blocks until the reply parcel is
                    // filled.
                    iBinder.transact(1, parcel, parcel2, 0);
                    // Rethrows an exception the service wrote into the reply, so the catch below
                    // logs it and the method falls through to return null.
                    parcel2.readException();
                    return parcel2.readString();
                } catch (Exception e) {
                    MTGuardLog.setErrorLogan(e);
                    e.printStackTrace();
                } finally {
                    // Both parcels are obtained before the try, so they are recycled on every
                    // path, including the successful return.
                    parcel.recycle();
                    parcel2.recycle();
                }
                return null;
            }

            @Override
            public IBinder asBinder() {
                return iBinder;
            }
        }
    }
}
