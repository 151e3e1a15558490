package com.meituan.android.common.dfingerprint.dfpid.oaid.interfaces;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the binder contract of the device-id service under the
 * "com.samsung.android.deviceidservice.IDeviceIdService" descriptor.
 */
public interface SamsungIDInterface extends IInterface {

    String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    String getID() throws RemoteException;

    class Proxy implements SamsungIDInterface {
        public IBinder iBinder;

        public Proxy(IBinder iBinder) {
            this.iBinder = iBinder;
        }

        /**
         * Asks the service for the id as transaction code 1 and returns the reply string.
         */
        @Override
        public String getID() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                iBinder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                data.recycle();
                reply.recycle();
            }
        }

        @Override
        public IBinder asBinder() {
            return iBinder;
        }
    }
}
