/*
 * Defines a one-method Binder interface that returns an SSOInfo across processes, in the shape of
 * a generated stub and proxy. A caller turns an IBinder into the interface with asInterface. In
 * the same process it gets the Stub object back; otherwise it gets a Proxy that writes the
 * descriptor token, sends transaction 1 and reads a presence flag followed by the parcelled
 * SSOInfo. On the service side, Stub.onTransact checks the token, calls getSSOInfo and writes the
 * reply in that same order, so the flag-then-object layout must stay in step on both sides.
 */
package com.meituan.passport.sso;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface IRemoteSSOService extends IInterface {
    SSOInfo getSSOInfo() throws RemoteException;
    abstract class Stub extends Binder implements IRemoteSSOService {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Proxy writes this as the request token, and enforceInterface checks it. It is also the
         * key attachInterface registers, so queryLocalInterface can find a local Stub. Changing it
         * on one side only makes every call fail.
         */
        private static final String DESCRIPTOR = "com.meituan.passport.sso.IRemoteSSOService";
        /**
         * Proxy sends this code, while onTransact matches it as the literal 1, so the two must
         * change together.
         */
        public static final int TRANSACTION_getSSOInfo = 1;

        public Stub() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2baee1047043dfa6df4e02ce911f39a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2baee1047043dfa6df4e02ce911f39a", new Class[0], Void.TYPE);
            } else {
                // Registering under DESCRIPTOR is what lets asInterface hand back this object
                // itself when caller and service share a process.
                attachInterface(this, DESCRIPTOR);
            }
        }

        public static IRemoteSSOService asInterface(IBinder iBinder) {
            if (PatchProxy.isSupport(new Object[]{iBinder}, null, changeQuickRedirect, true, "0f2295debd3ea9db140ad51b2987ae21", 4611686018427387904L, new Class[]{IBinder.class}, IRemoteSSOService.class)) {
                return (IRemoteSSOService) PatchProxy.accessDispatch(new Object[]{iBinder}, null, changeQuickRedirect, true, "0f2295debd3ea9db140ad51b2987ae21", new Class[]{IBinder.class}, IRemoteSSOService.class);
            }
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the Stub lives in this process, so calls go to it directly
            // without parcelling. Any other binder gets wrapped in a Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IRemoteSSOService)) {
                return new Proxy(iBinder);
            }
            return (IRemoteSSOService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), parcel, parcel2, new Integer(i2)}, this, changeQuickRedirect, false, "5bd1bc5b0b6bf068396eac731f6619f2", 4611686018427387904L, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i), parcel, parcel2, new Integer(i2)}, this, changeQuickRedirect, false, "5bd1bc5b0b6bf068396eac731f6619f2", new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            switch (i) {
                case 1:
                    // Rejects a request whose token differs from DESCRIPTOR before any service
                    // code runs.
                    parcel.enforceInterface(DESCRIPTOR);
                    SSOInfo sSOInfo = getSSOInfo();
                    // Proxy calls readException before reading anything else, so this marker has
                    // to come first in the reply.
                    parcel2.writeNoException();
                    if (sSOInfo != null) {
                        // Presence flag: 1 means an SSOInfo follows and 0 means null. Proxy reads
                        // the int and creates the object only when the flag is non-zero.
                        parcel2.writeInt(1);
                        sSOInfo.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                // This code gets only the descriptor string written back, without the token check.
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        private static class Proxy implements IRemoteSSOService {
            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                if (PatchProxy.isSupport(new Object[]{iBinder}, this, changeQuickRedirect, false, "06198679d0ab6f0ba2418b1d0e4247e6", 4611686018427387904L, new Class[]{IBinder.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{iBinder}, this, changeQuickRedirect, false, "06198679d0ab6f0ba2418b1d0e4247e6", new Class[]{IBinder.class}, Void.TYPE);
                } else {
                    this.mRemote = iBinder;
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public SSOInfo getSSOInfo() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b71f40bd53d167b54e605588f268779f", 4611686018427387904L, new Class[0], SSOInfo.class)) {
                    return (SSOInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b71f40bd53d167b54e605588f268779f", new Class[0], SSOInfo.class);
                }
                // Both parcels come from the shared pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    // Reads fields in the order Stub wrote them: exception marker, flag, then the
                    // object.
                    return obtain2.readInt() != 0 ? SSOInfo.CREATOR.createFromParcel(obtain2) : null;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
