/*
 * Defines a Binder interface that delivers a single Message, either to an object in the same
 * process or across processes. Stub.asInterface hands back the local implementation when the
 * binder has one registered under DESCRIPTOR, and otherwise wraps the binder in a Proxy.
 * Proxy.send writes the message into a Parcel and transacts it; on the receiving side,
 * Stub.onTransact reads the Parcel back and calls the implementation's send. Both sides must write
 * and read the descriptor token, then the presence flag, then the message, in that order.
 */
package com.android.internal.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessenger extends IInterface {

    public static abstract class Stub extends Binder implements IMessenger {
        private static final String DESCRIPTOR = "com.android.internal.app.IMessenger";
        static final int TRANSACTION_send = 1;

        static class Proxy implements IMessenger {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void send(Message msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A leading int of 1 or 0 tells the receiver whether a Message follows, so a
                    // null message can still be sent.
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 1 matches TRANSACTION_send and case 1 in onTransact; flag 1 is
                    // IBinder.FLAG_ONEWAY, so the caller does not wait and no reply parcel is
                    // passed.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMessenger asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Anything other than a local object of this interface is wrapped in a Proxy, so every
            // call on it goes through transact.
            if (iin == null || !(iin instanceof IMessenger)) {
                return new Proxy(obj);
            }
            return (IMessenger) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // This rejects a parcel whose leading token differs from DESCRIPTOR before the
                    // flag and message are read.
                    data.enforceInterface(DESCRIPTOR);
                    send(data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null);
                    return true;
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void send(Message message) throws RemoteException;
}
