/*
 * Defines a Binder interface through which another process is told, per event id, that an event's
 * log was flushed or failed with a reason. Stub is the receiving side: asInterface returns the
 * local object when the binder lives in this process and otherwise wraps the binder in Proxy.
 * onTransact turns each transaction code back into the matching method call. Proxy writes the
 * interface token and strings in the same order that onTransact reads them back.
 */
package com.meituan.qcs.diggers;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told, across processes, whether each event reached the archive.
 */
public interface IDiggersLogStatusCallback extends IInterface {

    void notifyLogFlushed(String eventId) throws RemoteException;

    void notifyLogError(String eventId, String reason) throws RemoteException;

    abstract class Stub extends Binder implements IDiggersLogStatusCallback {
        /**
         * Proxy writes this string as the interface token, and onTransact checks it with
         * enforceInterface, so both sides must use the same value; INTERFACE_TRANSACTION also
         * answers with it.
         */
        static final String DESCRIPTOR = "com.meituan.qcs.diggers.IDiggersLogStatusCallback";
        /**
         * Proxy and onTransact share these transaction codes; the codes must stay distinct and
         * start at FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_notifyLogFlushed = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_notifyLogError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on the same binder
            // within this process finds it and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDiggersLogStatusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder owned by this process gives back the implementation itself, so local calls
            // skip parceling entirely.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDiggersLogStatusCallback) {
                return (IDiggersLogStatusCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notifyLogFlushed:
                    // Rejects a parcel whose token is not DESCRIPTOR before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    notifyLogFlushed(data.readString());
                    return true;
                case TRANSACTION_notifyLogError:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads eventId and then reason, the order in which Proxy writes them;
                    // changing the order on one side only would swap the two strings.
                    notifyLogError(data.readString(), data.readString());
                    return true;
                default:
                    // Codes this stub does not know fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The calls go one way: the archive does not wait for the listener.
         */
        private static class Proxy implements IDiggersLogStatusCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notifyLogFlushed(String eventId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventId);
                    // No reply parcel is passed because a one-way call returns none; the finally
                    // block recycles the data parcel whether transact returns or throws.
                    remote.transact(TRANSACTION_notifyLogFlushed, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyLogError(String eventId, String reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(eventId);
                    data.writeString(reason);
                    remote.transact(TRANSACTION_notifyLogError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
